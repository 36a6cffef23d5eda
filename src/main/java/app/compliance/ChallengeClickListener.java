package app.compliance;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.ui.AppContainer;

/**
 * Click handler for one tile of the challenge grid. Every tile's listener receives the same
 * selection lists, set and counters, so a pick made through one tile is seen by all of them.
 */
public final class ChallengeClickListener implements View.OnClickListener {
    public final int index;
    public final k5.p_2 cooldownUntil;
    public final Set selectedIndexes;
    public final k5.q challengeId;
    public final k5.q targetSequence;
    public final k5.q gridValues;
    public final List selectedAnswer;
    public final List resultBoxes;
    public final k5.o_2 currentStep;
    public final ArrayList tiles;
    public final u5.B_2 scope;
    public final Context context;
    public final k5.p_2 challengeStartedAt;
    public final List interactions;
    public final String action;
    public final androidx.appcompat.app.l_2 dialog;
    public final j5.l_2 onVerified;
    public final TextView targetTextView;
    public final float animationDuration;
    public final k5.o_2 failureCount;
    public final Handler handler;
    public final float delay;
    public final LinearLayout dialogView;

    /**
     * Concrete ArrayList and LinkedHashSet types are required, because onClick casts the fields
     * back to them when it submits.
     */
    public ChallengeClickListener(int index, k5.p_2 cooldownUntil, LinkedHashSet selectedIndexes, k5.q challengeId, k5.q targetSequence, k5.q gridValues, ArrayList selectedAnswer, ArrayList resultBoxes, k5.o_2 currentStep, ArrayList tiles, u5.B_2 scope, Context context, k5.p_2 challengeStartedAt, ArrayList interactions, String action, androidx.appcompat.app.l_2 dialog, j5.l_2 onVerified, TextView targetTextView, float animationDuration, k5.o_2 failureCount, Handler handler, float delay, LinearLayout dialogView) {
        this.index = index;
        this.cooldownUntil = cooldownUntil;
        this.selectedIndexes = selectedIndexes;
        this.challengeId = challengeId;
        this.targetSequence = targetSequence;
        this.gridValues = gridValues;
        this.selectedAnswer = selectedAnswer;
        this.resultBoxes = resultBoxes;
        this.currentStep = currentStep;
        this.tiles = tiles;
        this.scope = scope;
        this.context = context;
        this.challengeStartedAt = challengeStartedAt;
        this.interactions = interactions;
        this.action = action;
        this.dialog = dialog;
        this.onVerified = onVerified;
        this.targetTextView = targetTextView;
        this.animationDuration = animationDuration;
        this.failureCount = failureCount;
        this.handler = handler;
        this.delay = delay;
        this.dialogView = dialogView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        k5.p_2 cooldownUntil = this.cooldownUntil;
        k5.h.e(cooldownUntil, "$cooldownUntil");
        Set selectedIndexes = this.selectedIndexes;
        k5.h.e(selectedIndexes, "$selectedIndexes");
        k5.q challengeId = this.challengeId;
        k5.h.e(challengeId, "$challengeId");
        k5.q targetSequence = this.targetSequence;
        k5.h.e(targetSequence, "$targetSequence");
        k5.q gridValues = this.gridValues;
        k5.h.e(gridValues, "$gridValues");
        List selectedAnswer = this.selectedAnswer;
        k5.h.e(selectedAnswer, "$selectedAnswer");
        List resultBoxes = this.resultBoxes;
        k5.h.e(resultBoxes, "$resultBoxes");
        k5.o_2 currentStep = this.currentStep;
        k5.h.e(currentStep, "$currentStep");
        ArrayList tiles = this.tiles;
        k5.h.e(tiles, "$tiles");
        u5.B_2 scope = this.scope;
        k5.h.e(scope, "$scope");
        Context context = this.context;
        k5.h.e(context, "$context");
        k5.p_2 challengeStartedAt = this.challengeStartedAt;
        k5.h.e(challengeStartedAt, "$challengeStartedAt");
        List interactions = this.interactions;
        k5.h.e(interactions, "$interactions");
        String action = this.action;
        k5.h.e(action, "$action");
        androidx.appcompat.app.l_2 dialog = this.dialog;
        k5.h.e(dialog, "$dialog");
        j5.l_2 onVerified = this.onVerified;
        k5.h.e(onVerified, "$onVerified");
        TextView targetTextView = this.targetTextView;
        k5.h.e(targetTextView, "$targetTextView");
        k5.o_2 failureCount = this.failureCount;
        k5.h.e(failureCount, "$failureCount");
        Handler handler = this.handler;
        k5.h.e(handler, "$handler");
        LinearLayout dialogView = this.dialogView;
        k5.h.e(dialogView, "$dialogView");
        int tileIndex = this.index;
        // Clicks are ignored while currentTimeMillis is below cooldownUntil.b, for a tile already
        // picked (so each tile counts once), when l0 holds for challengeId.b, or when the target
        // sequence is empty.
        if (System.currentTimeMillis() < cooldownUntil.b || selectedIndexes.contains(tileIndex) || s5.p_2.l0((CharSequence) challengeId.b) || ((List) targetSequence.b).isEmpty()) {
            return;
        }
        // Values are appended in tap order. currentStep.b is read as the box index before it is
        // incremented, so it always points at the next empty box. resultBoxes therefore needs at
        // least as many entries as the target sequence.
        int value = ((Number) ((List) gridValues.b).get(tileIndex)).intValue();
        selectedAnswer.add(Integer.valueOf(value));
        ((TextView) resultBoxes.get(currentStep.b)).setText(String.valueOf(value));
        selectedIndexes.add(tileIndex);
        currentStep.b++;
        ((Button) tiles.get(tileIndex)).setText("✓");
        // Submission happens once the number of picks equals the target length, e.g. on the fourth
        // distinct tile for a four-value target. Tiles are disabled first so that no more picks
        // arrive while it runs. completedAt is taken before the task starts.
        if (currentStep.b == ((List) targetSequence.b).size()) {
            AppContainer.disableAll(tiles);
            long completedAt = System.currentTimeMillis();
            float duration = this.animationDuration;
            float retryDelay = this.delay;
            // The casts to ArrayList and LinkedHashSet rely on the concrete types the constructor
            // was given.
            u5.D_2.x(scope, null, null, new ChallengeSubmitTask(context, challengeId, (ArrayList) selectedAnswer, challengeStartedAt, completedAt, (ArrayList) interactions, action, dialog, onVerified, targetTextView, duration, tiles, currentStep, failureCount, cooldownUntil, (ArrayList) resultBoxes, (LinkedHashSet) selectedIndexes, handler, retryDelay, scope, targetSequence, gridValues, dialogView, null), 3);
        }
    }
}
