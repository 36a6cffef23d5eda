/*
 * Defers a challenge submission: the constructor captures every piece of the challenge dialog's
 * state. run() then checks each reference for null and passes them all, in order, to
 * AppContainer.submitChallenge. The Ref holders, lists and set are shared with whatever built this
 * runnable. So submitChallenge sees their contents as they are at run time, not at construction,
 * and changes it makes reach every other holder. The runnable returns nothing and keeps no result.
 */
package app.compliance;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.di.AppContainer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.CoroutineScope;
import androidx.appcompat.app.AlertDialog;

public final class ChallengeSubmitRunnable implements Runnable {
    public final String action;
    /**
     * These are mutable holders (LongRef, ObjectRef, IntRef) rather than plain values. One
     * callback can advance the start time, challenge id, step, sequence and grid values, and the
     * next one reads the updated value.
     */
    public final Ref.LongRef challengeStartedAt;
    public final Ref.ObjectRef challengeId;
    public final Context context;
    public final Ref.IntRef currentStep;
    public final AlertDialog dialog;
    public final LinearLayout dialogView;
    public final float dialogPadding;
    public final Ref.ObjectRef gridValues;
    /**
     * Declared as List or Set but always filled from the constructor's ArrayList and LinkedHashSet
     * parameters, so the casts back to those types in run() cannot fail.
     */
    public final List interactions;
    public final TextView targetTextView;
    public final float textSize;
    public final ArrayList tiles;
    public final List resultBoxes;
    public final CoroutineScope scope;
    /**
     * A LinkedHashSet keeps indexes in insertion order and stores a repeated index only once.
     */
    public final Set selectedIndexes;
    public final List selectedAnswer;
    public final Ref.ObjectRef targetSequence;

    /**
     * Parameter order differs from field order and must match the call site argument by argument.
     * textSize and dialogPadding are primitives and get no null check.
     */
    public ChallengeSubmitRunnable(Context context, CoroutineScope scope, TextView targetTextView, float textSize, ArrayList tiles, String action, Ref.LongRef challengeStartedAt, Ref.ObjectRef challengeId, Ref.ObjectRef targetSequence, Ref.IntRef currentStep, ArrayList selectedAnswer, ArrayList interactions, LinkedHashSet selectedIndexes, Ref.ObjectRef gridValues, ArrayList resultBoxes, LinearLayout dialogView, float dialogPadding, AlertDialog dialog) {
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
        Intrinsics.checkNotNullParameter(context, "$context");
        CoroutineScope scope = this.scope;
        Intrinsics.checkNotNullParameter(scope, "$scope");
        TextView targetTextView = this.targetTextView;
        Intrinsics.checkNotNullParameter(targetTextView, "$targetTextView");
        ArrayList tiles = this.tiles;
        Intrinsics.checkNotNullParameter(tiles, "$tiles");
        String action = this.action;
        Intrinsics.checkNotNullParameter(action, "$action");
        Ref.LongRef challengeStartedAt = this.challengeStartedAt;
        Intrinsics.checkNotNullParameter(challengeStartedAt, "$challengeStartedAt");
        Ref.ObjectRef challengeId = this.challengeId;
        Intrinsics.checkNotNullParameter(challengeId, "$challengeId");
        Ref.ObjectRef targetSequence = this.targetSequence;
        Intrinsics.checkNotNullParameter(targetSequence, "$targetSequence");
        Ref.IntRef currentStep = this.currentStep;
        Intrinsics.checkNotNullParameter(currentStep, "$currentStep");
        List selectedAnswer = this.selectedAnswer;
        Intrinsics.checkNotNullParameter(selectedAnswer, "$selectedAnswer");
        List interactions = this.interactions;
        Intrinsics.checkNotNullParameter(interactions, "$interactions");
        Set selectedIndexes = this.selectedIndexes;
        Intrinsics.checkNotNullParameter(selectedIndexes, "$selectedIndexes");
        Ref.ObjectRef gridValues = this.gridValues;
        Intrinsics.checkNotNullParameter(gridValues, "$gridValues");
        List resultBoxes = this.resultBoxes;
        Intrinsics.checkNotNullParameter(resultBoxes, "$resultBoxes");
        LinearLayout dialogView = this.dialogView;
        Intrinsics.checkNotNullParameter(dialogView, "$dialogView");
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        // Arguments follow the constructor's order exactly, with textSize and dialogPadding passed
        // as captured.
        AppContainer.submitChallenge(context, scope, targetTextView, this.textSize, tiles, action, challengeStartedAt, challengeId, targetSequence, currentStep, (ArrayList) selectedAnswer, (ArrayList) interactions, (LinkedHashSet) selectedIndexes, gridValues, (ArrayList) resultBoxes, dialogView, this.dialogPadding, dialog);
    }
}
