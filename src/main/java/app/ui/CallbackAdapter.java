/*
 * Wraps four unrelated one-argument callbacks in one Function1, and the constructor used decides
 * which one it is. Each constructor stores a fixed caseIndex and packs its arguments into the
 * shared owner, text, extra and callback slots, so what each slot holds depends on the case.
 * invoke switches on caseIndex, casts the slots back to the types that constructor took, and casts
 * its single argument to the type that case expects. Case 0 hands work to a coroutine on a
 * KeyedTaskManager, cases 1 and 2 attach handlers to the passed object, and case 3 rewrites one
 * regex match.
 */
package app.ui;

import android.widget.ImageView;

import java.util.LinkedHashMap;

import app.history.PosterClearAction;
import app.history.PosterViewHolder;
import app.vod.SectionItemViewHolder;
import app.vod.SectionPosterFailLambda;
import app.vod.VodListAdapter;
import app.model.VodSectionItem;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.MatchResult;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/**
 * 描述：按 caseIndex 分派的单参数回调（由所用构造函数决定行为）
 *
 */
public final class CallbackAdapter extends Lambda implements Function1 {
    /**
     * Selects the branch in invoke: 0 to 3 match the four constructors in order, and 3 is handled
     * by the default branch.
     */
    public final int caseIndex;
    public final Object owner;
    public final String text;
    public final Object extra;
    public final Object callback;

    /**
     * Case 0 holds the manager, the key, that key's SnapshotHolder and the job; invoke later
     * launches an EntryRemovalContinuation built from exactly these four.
     */
    public CallbackAdapter(KeyedTaskManager keyedTaskManager, String str, SnapshotHolder snapshotHolder, Job job) {
        super(1);
        this.caseIndex = 0;
        this.owner = keyedTaskManager;
        this.text = str;
        this.extra = snapshotHolder;
        this.callback = job;
    }

    public CallbackAdapter(PosterViewHolder posterViewHolder, ImageView.ScaleType scaleType, Function0 action, String str) {
        super(1);
        this.caseIndex = 1;
        this.owner = posterViewHolder;
        this.extra = scaleType;
        this.text = str;
        this.callback = action;
    }

    /**
     * Case 2 puts the adapter in extra and the section item in callback, and invoke casts them
     * back in that arrangement.
     */
    public CallbackAdapter(SectionItemViewHolder sectionItemViewHolder, VodListAdapter vodListAdapter, String str, VodSectionItem vodSectionItem) {
        super(1);
        this.caseIndex = 2;
        this.owner = sectionItemViewHolder;
        this.extra = vodListAdapter;
        this.callback = vodSectionItem;
        this.text = str;
    }

    /**
     * Case 3 stores its arguments out of order: the first string goes to text, the second to owner
     * and the last to callback. The default branch passes them to the rewriter as owner, map,
     * callback, match group, text.
     */
    public CallbackAdapter(String str, String str2, LinkedHashMap linkedHashMap, String str3) {
        super(1);
        this.caseIndex = 3;
        this.text = str;
        this.owner = str2;
        this.extra = linkedHashMap;
        this.callback = str3;
    }

    @Override
    public final Object invoke(Object obj) {
        int caseIndex = this.caseIndex;
        String str = this.text;
        Object obj2 = this.callback;
        Object obj3 = this.extra;
        switch (caseIndex) {
            case 0: {
                // The throwable is only null-checked and is not used further; the real work
                // happens in the launched EntryRemovalContinuation, which rechecks the manager's
                // state before recording anything.
                Throwable th = (Throwable) obj;
                Intrinsics.checkNotNullParameter(th, "it");
                KeyedTaskManager keyedTaskManager = (KeyedTaskManager) this.owner;
                BuildersKt.launch(keyedTaskManager.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new EntryRemovalContinuation(keyedTaskManager, str, (SnapshotHolder) obj3, (Job) obj2, null));
                return Unit.INSTANCE;
            }
            case 1: {
                P1.b_2 request = (P1.b_2) obj;
                Intrinsics.checkNotNullParameter(request, "$this$load");
                PosterViewHolder posterViewHolder = (PosterViewHolder) this.owner;
                request.b(new PosterClearAction(posterViewHolder, 2), new FailoverService(posterViewHolder, 2, (ImageView.ScaleType) obj3), new FailoverService(str, (Function0) obj2, 3));
                return Unit.INSTANCE;
            }
            case 2: {
                P1.b_2 request2 = (P1.b_2) obj;
                Intrinsics.checkNotNullParameter(request2, "$this$load");
                // The same ENABLED value is written to all three fields b, c and d before the two
                // handlers are attached.
                R1.a_2 policy = R1.a_2.ENABLED;
                request2.b = policy;
                request2.c = policy;
                request2.d = policy;
                SectionItemViewHolder sectionItemViewHolder = (SectionItemViewHolder) this.owner;
                VodListAdapter vodListAdapter = (VodListAdapter) obj3;
                VodSectionItem vodSectionItem = (VodSectionItem) obj2;
                P1.b_2.c(request2, new UiCallbackLambda(sectionItemViewHolder, vodListAdapter, vodSectionItem, 2), new SectionPosterFailLambda(sectionItemViewHolder, vodListAdapter, str, vodSectionItem), 1);
                return Unit.INSTANCE;
            }
            default: {
                MatchResult match = (MatchResult) obj;
                Intrinsics.checkNotNullParameter(match, "it");
                // Group 1 of the match is rewritten, and G.a_2.a receives the rewritten value
                // between a URI=" prefix and a closing quote. Its return value replaces the whole
                // match, so the regex must capture the URI value as group 1.
                return G.a_2.a("URI=\"", com.dralera.client.ui.ktv.HlsUriRewriter.rewrite((String) this.owner, (LinkedHashMap) obj3, (String) obj2, (String) match.getGroupValues().get(1), str), "\"");
            }
        }
    }
}
