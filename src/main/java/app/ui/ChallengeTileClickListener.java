/*
 * Handles a click on one tile of a pick-the-sequence challenge grid shown in a dialog. Each
 * accepted click reads the tile's grid value, appends it to the answers and writes it into the
 * next result box. It then marks the tile and advances the step counter. When the step count
 * reaches the length of the target sequence, a coroutine is launched to submit the answers along
 * with timing and the recorded interactions. Clicks during the cooldown, on a tile already picked,
 * or while no challenge is loaded do nothing. The holders and lists are kept by reference, so the
 * caller and the submit coroutine see the same state.
 */
package app.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;


import kotlin.jvm.internal.Ref;


import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/* ChallengeTileClickListener.java */
public final class ChallengeTileClickListener implements View.OnClickListener {
    /**
     * Clicks before this timestamp are ignored. The same holder is passed to the submit coroutine.
     */
    public final Ref.LongRef cooldownUntil;
    public final int index;
    /**
     * Grid positions already picked, so one tile cannot be used twice within a round.
     */
    public final Set selectedIndexes;
    /**
     * These holders wrap the challenge id string, the target sequence list and the grid value
     * list. Their element can be replaced while this listener keeps the same holder.
     */
    public final Ref.ObjectRef challengeId;
    public final Ref.ObjectRef targetSequence;
    public final Ref.ObjectRef gridValues;
    /**
     * Values picked so far, in click order; this is the answer that gets submitted.
     */
    public final List selectedAnswers;
    public final List resultBoxes;
    /**
     * Number of picks so far. It is also the index of the result box that the next pick fills.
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
    public final float scale;
    public final Ref.IntRef failureCount;
    public final Handler handler;
    public final float cellSize;

    public final LinearLayout dialogView;

    /**
     * Only stores references. Nothing is copied, so every change made through these objects is
     * visible to every other holder of them.
     */
    public ChallengeTileClickListener(int index, Ref.LongRef cooldownUntil, LinkedHashSet selectedIndexes, Ref.ObjectRef challengeId, Ref.ObjectRef targetSequence, Ref.ObjectRef gridValues, ArrayList selectedAnswers, ArrayList resultBoxes, Ref.IntRef currentStep, ArrayList tiles, CoroutineScope coroutineScope, Context context, Ref.LongRef challengeStartedAt, ArrayList interactions, String action, AlertDialog dialog, Function1 onVerified, TextView targetTextView, float scale, Ref.IntRef failureCount, Handler handler, float cellSize, LinearLayout dialogView) {
        this.index = index;
        this.cooldownUntil = cooldownUntil;
        this.selectedIndexes = selectedIndexes;
        this.challengeId = challengeId;
        this.targetSequence = targetSequence;
        this.gridValues = gridValues;
        this.selectedAnswers = selectedAnswers;
        this.resultBoxes = resultBoxes;
        this.currentStep = currentStep;
        this.tiles = tiles;
        this.scope = coroutineScope;
        this.context = context;
        this.challengeStartedAt = challengeStartedAt;
        this.interactions = interactions;
        this.action = action;
        this.dialog = dialog;
        this.onVerified = onVerified;
        this.targetTextView = targetTextView;
        this.scale = scale;
        this.failureCount = failureCount;
        this.handler = handler;
        this.cellSize = cellSize;
        this.dialogView = dialogView;
    }

    @Override
    public final void onClick(View it) {
        long now = System.currentTimeMillis();

        // A click at exactly the cooldown timestamp is accepted.
        if (now >= cooldownUntil.element) {
            Set set = this.selectedIndexes;
            // All three guards must pass: the tile is not yet picked, the challenge id is not
            // blank, and the target sequence is not empty.
            if (!set.contains(index) && !StringsKt.isBlank((CharSequence) challengeId.element) && !((List) targetSequence.element).isEmpty()) {
                // The tile's position indexes directly into the grid values, so tiles and grid
                // values must line up one to one.
                Number num = (Number) ((List) gridValues.element).get(index);
                int i = num.intValue();
                selectedAnswers.add(i);
                List boxList = resultBoxes;
                // The current step selects the box. For example, the third pick has step 2 and
                // fills the third box.
                TextView box = (TextView) boxList.get(currentStep.element);
                String text = String.valueOf(i);
                box.setText(text);
                // The tile is marked as picked and the step advanced only after its value is
                // written. This keeps the answers, boxes and step count in lockstep.
                set.add(index);
                currentStep.element++;
                ArrayList tileButtons = tiles;
                Button tile = (Button) tileButtons.get(index);
                String checkMark = "\u2713";
                tile.setText(checkMark);
                // For example, with a four-element target, the fourth distinct pick moves the step
                // from 3 to 4 and triggers submission.
                if (currentStep.element == ((List) targetSequence.element).size()) {
                    // Sequence complete: submit the answer.
                    r3.l0_2.Y(tileButtons);
                    // End time of the attempt, sent with the start time held in
                    // challengeStartedAt.
                    long currentTimeMillis = System.currentTimeMillis();
                    ArrayList answers = (ArrayList) selectedAnswers;
                    ArrayList events = (ArrayList) interactions;
                    ArrayList boxes = (ArrayList) resultBoxes;
                    // Launches in the given scope with default start. The coroutine receives the
                    // shared holders, lists and views so it can act on the result.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VerificationSubmitCoroutine(context, challengeId, answers, challengeStartedAt, currentTimeMillis, events, action, dialog, onVerified, targetTextView, scale, tiles, currentStep, failureCount, cooldownUntil, boxes, (LinkedHashSet) set, handler, cellSize, scope, targetSequence, gridValues, dialogView, null));
                    return;
                }
            }
        }
    }
}
