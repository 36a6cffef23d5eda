package app.compliance;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.challenge.AppContainer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Carries every value one challenge submission needs and passes them, unchanged, to
 * AppContainer.submitChallenge when run. The collections are stored by reference, so anything the
 * caller adds to them after construction is seen by the submit.
 */
public final class ChallengeSubmitRunnable implements Runnable {
    public final String action;
    public final k5.p_2 challengeStartedAt;
    public final k5.q challengeId;
    public final Context context;
    public final k5.o_2 currentStep;
    public final androidx.appcompat.app.l_2 dialog;
    public final LinearLayout dialogView;
    public final float dialogPadding;
    public final k5.q gridValues;
    public final List interactions;
    public final TextView targetTextView;
    public final float textSize;
    public final ArrayList tiles;
    public final List resultBoxes;
    public final u5.B_2 scope;
    public final Set selectedIndexes;
    public final List selectedAnswer;
    public final k5.q targetSequence;

    /**
     * Parameter order differs from field declaration order, so callers must follow this signature,
     * not the field list.
     */
    public ChallengeSubmitRunnable(Context context, u5.B_2 scope, TextView targetTextView, float textSize, ArrayList tiles, String action, k5.p_2 challengeStartedAt, k5.q challengeId, k5.q targetSequence, k5.o_2 currentStep, ArrayList selectedAnswer, ArrayList interactions, LinkedHashSet selectedIndexes, k5.q gridValues, ArrayList resultBoxes, LinearLayout dialogView, float dialogPadding, androidx.appcompat.app.l_2 dialog) {
        this.context = context;
        this.scope = scope;
        this.targetTextView = targetTextView;
        this.textSize = textSize;
        this.tiles = tiles;
        this.action = action;
        this.challengeStartedAt = challengeStartedAt;
        this.challengeId = challengeId;
        this.targetSequence = targetSequence;
        this.currentStep = currentStep;
        this.selectedAnswer = selectedAnswer;
        this.interactions = interactions;
        this.selectedIndexes = selectedIndexes;
        this.gridValues = gridValues;
        this.resultBoxes = resultBoxes;
        this.dialogView = dialogView;
        this.dialogPadding = dialogPadding;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        Context context = this.context;
        k5.h.e(context, "$context");
        u5.B_2 scope = this.scope;
        k5.h.e(scope, "$scope");
        TextView targetTextView = this.targetTextView;
        k5.h.e(targetTextView, "$targetTextView");
        ArrayList tiles = this.tiles;
        k5.h.e(tiles, "$tiles");
        String action = this.action;
        k5.h.e(action, "$action");
        k5.p_2 challengeStartedAt = this.challengeStartedAt;
        k5.h.e(challengeStartedAt, "$challengeStartedAt");
        k5.q challengeId = this.challengeId;
        k5.h.e(challengeId, "$challengeId");
        k5.q targetSequence = this.targetSequence;
        k5.h.e(targetSequence, "$targetSequence");
        k5.o_2 currentStep = this.currentStep;
        k5.h.e(currentStep, "$currentStep");
        List selectedAnswer = this.selectedAnswer;
        k5.h.e(selectedAnswer, "$selectedAnswer");
        List interactions = this.interactions;
        k5.h.e(interactions, "$interactions");
        Set selectedIndexes = this.selectedIndexes;
        k5.h.e(selectedIndexes, "$selectedIndexes");
        k5.q gridValues = this.gridValues;
        k5.h.e(gridValues, "$gridValues");
        List resultBoxes = this.resultBoxes;
        k5.h.e(resultBoxes, "$resultBoxes");
        LinearLayout dialogView = this.dialogView;
        k5.h.e(dialogView, "$dialogView");
        androidx.appcompat.app.l_2 dialog = this.dialog;
        k5.h.e(dialog, "$dialog");
        // These casts always succeed because the constructor only accepts ArrayList and
        // LinkedHashSet for these fields, and the fields are final. If the constructor parameters
        // are widened to List or Set, these casts must change as well.
        AppContainer.submitChallenge(context, scope, targetTextView, this.textSize, tiles, action, challengeStartedAt, challengeId, targetSequence, currentStep, (ArrayList) selectedAnswer, (ArrayList) interactions, (LinkedHashSet) selectedIndexes, gridValues, (ArrayList) resultBoxes, dialogView, this.dialogPadding, dialog);
    }
}
