/*
 * Handles a tap on one tile of a grid challenge shown in a dialog. The tile's grid value is
 * appended to the answer and shown in the next result box, and the tile is marked with a check.
 * Once as many values as the target sequence holds have been picked, the tiles are disabled and
 * ChallengeSubmitTask is launched in the given scope. All state lives in Ref holders and mutable
 * collections passed in through the constructor, so listeners built with the same objects read and
 * advance the same step, selection, cooldown and failure count.
 */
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

import app.di.AppContainer;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import androidx.appcompat.app.AlertDialog;

/**
 * One instance is made per tile, and index picks both the grid value and the button that belong to
 * it.
 */
public final class ChallengeClickListener implements View.OnClickListener {
    /**
     * Position of this listener's tile, used to index gridValues.element, tiles and
     * selectedIndexes alike, so those lists must share one ordering.
     */
    public final int index;
    /**
     * Epoch millisecond before which taps are ignored, compared directly with
     * System.currentTimeMillis() in onClick.
     */
    public final Ref.LongRef cooldownUntil;
    public final Set selectedIndexes;
    public final Ref.ObjectRef challengeId;
    public final Ref.ObjectRef targetSequence;
    public final Ref.ObjectRef gridValues;
    public final List selectedAnswer;
    public final List resultBoxes;
    /**
     * Count of values picked so far, which is also the index of the next result box to fill;
     * reaching the target size triggers submission.
     */
    public final Ref.IntRef currentStep;
    public final ArrayList tiles;
    public final CoroutineScope scope;
    public final Context context;
    public final Ref.LongRef challengeStartedAt;
    public final List interactions;
    public final String action;
    public final AlertDialog dialog;
    public final Function1 onVerified;
    public final TextView targetTextView;
    /**
     * animationDuration and delay are not used by the tap logic itself; they are forwarded
     * unchanged to ChallengeSubmitTask.
     */
    public final float animationDuration;
    public final Ref.IntRef failureCount;
    public final Handler handler;
    public final float delay;
    public final LinearLayout dialogView;

    /**
     * Takes concrete ArrayList and LinkedHashSet types, and onClick casts the fields back to these
     * when building ChallengeSubmitTask, so passing other implementations would make that cast
     * throw ClassCastException.
     */
    public ChallengeClickListener(int index, Ref.LongRef cooldownUntil, LinkedHashSet selectedIndexes, Ref.ObjectRef challengeId, Ref.ObjectRef targetSequence, Ref.ObjectRef gridValues, ArrayList selectedAnswer, ArrayList resultBoxes, Ref.IntRef currentStep, ArrayList tiles, CoroutineScope scope, Context context, Ref.LongRef challengeStartedAt, ArrayList interactions, String action, AlertDialog dialog, Function1 onVerified, TextView targetTextView, float animationDuration, Ref.IntRef failureCount, Handler handler, float delay, LinearLayout dialogView) {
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
        // checkNotNullParameter throws as soon as any captured value is null, so a missing
        // dependency ends the click with an exception instead of a silent skip.
        Ref.LongRef cooldownUntil = this.cooldownUntil;
        Intrinsics.checkNotNullParameter(cooldownUntil, "$cooldownUntil");
        Set selectedIndexes = this.selectedIndexes;
        Intrinsics.checkNotNullParameter(selectedIndexes, "$selectedIndexes");
        Ref.ObjectRef challengeId = this.challengeId;
        Intrinsics.checkNotNullParameter(challengeId, "$challengeId");
        Ref.ObjectRef targetSequence = this.targetSequence;
        Intrinsics.checkNotNullParameter(targetSequence, "$targetSequence");
        Ref.ObjectRef gridValues = this.gridValues;
        Intrinsics.checkNotNullParameter(gridValues, "$gridValues");
        List selectedAnswer = this.selectedAnswer;
        Intrinsics.checkNotNullParameter(selectedAnswer, "$selectedAnswer");
        List resultBoxes = this.resultBoxes;
        Intrinsics.checkNotNullParameter(resultBoxes, "$resultBoxes");
        Ref.IntRef currentStep = this.currentStep;
        Intrinsics.checkNotNullParameter(currentStep, "$currentStep");
        ArrayList tiles = this.tiles;
        Intrinsics.checkNotNullParameter(tiles, "$tiles");
        CoroutineScope scope = this.scope;
        Intrinsics.checkNotNullParameter(scope, "$scope");
        Context context = this.context;
        Intrinsics.checkNotNullParameter(context, "$context");
        Ref.LongRef challengeStartedAt = this.challengeStartedAt;
        Intrinsics.checkNotNullParameter(challengeStartedAt, "$challengeStartedAt");
        List interactions = this.interactions;
        Intrinsics.checkNotNullParameter(interactions, "$interactions");
        String action = this.action;
        Intrinsics.checkNotNullParameter(action, "$action");
        AlertDialog dialog = this.dialog;
        Intrinsics.checkNotNullParameter(dialog, "$dialog");
        Function1 onVerified = this.onVerified;
        Intrinsics.checkNotNullParameter(onVerified, "$onVerified");
        TextView targetTextView = this.targetTextView;
        Intrinsics.checkNotNullParameter(targetTextView, "$targetTextView");
        Ref.IntRef failureCount = this.failureCount;
        Intrinsics.checkNotNullParameter(failureCount, "$failureCount");
        Handler handler = this.handler;
        Intrinsics.checkNotNullParameter(handler, "$handler");
        LinearLayout dialogView = this.dialogView;
        Intrinsics.checkNotNullParameter(dialogView, "$dialogView");
        int tileIndex = this.index;
        // Clicks are ignored while currentTimeMillis is below cooldownUntil.element, for a tile already
        // picked (so each tile counts once), when l0 holds for challengeId.element, or when the target
        // sequence is empty.
        if (System.currentTimeMillis() < cooldownUntil.element || selectedIndexes.contains(tileIndex) || StringsKt.isBlank((CharSequence) challengeId.element) || ((List) targetSequence.element).isEmpty()) {
            return;
        }
        // Values are appended in tap order. currentStep.element is read as the box index before it is
        // incremented, so it always points at the next empty box. resultBoxes therefore needs at
        // least as many entries as the target sequence.
        int value = ((Number) ((List) gridValues.element).get(tileIndex)).intValue();
        // Example with a target of three values: taps on tiles 4, 0 and 7 append their grid values
        // in that order, fill boxes 0, 1 and 2, and leave currentStep at 3.
        selectedAnswer.add(Integer.valueOf(value));
        ((TextView) resultBoxes.get(currentStep.element)).setText(String.valueOf(value));
        // Recording the index here is what makes a second tap on the same tile return at the guard
        // above; the button text is then replaced by a check mark, so the picked value stays
        // visible only in its result box.
        selectedIndexes.add(tileIndex);
        currentStep.element++;
        ((Button) tiles.get(tileIndex)).setText("✓");
        // Equality is enough because the tiles are disabled as soon as the count matches; with a
        // target size of 4, the fourth accepted tap makes currentStep 4 and submits.
        if (currentStep.element == ((List) targetSequence.element).size()) {
            // Tiles are disabled before the coroutine starts, so no further tap can add a value
            // while the answer is being submitted.
            AppContainer.disableAll(tiles);
            // completedAt is read at the final tap, not when the task runs, so the submitted
            // timing ends at the user's last selection.
            long completedAt = System.currentTimeMillis();
            float duration = this.animationDuration;
            float retryDelay = this.delay;
            // The task is given the same holder and collection objects, not their current values,
            // so any change it makes to step, selection, cooldown or failure count is seen by
            // every tile listener.
            BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChallengeSubmitTask(context, challengeId, (ArrayList) selectedAnswer, challengeStartedAt, completedAt, (ArrayList) interactions, action, dialog, onVerified, targetTextView, duration, tiles, currentStep, failureCount, cooldownUntil, (ArrayList) resultBoxes, (LinkedHashSet) selectedIndexes, handler, retryDelay, scope, targetSequence, gridValues, dialogView, null));
        }
    }
}
