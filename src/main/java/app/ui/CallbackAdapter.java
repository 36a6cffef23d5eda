package app.ui;

import android.widget.ImageView;

import java.util.LinkedHashMap;

import app.history.PosterClearAction;
import app.history.PosterViewHolder;
import app.vod.SectionItemViewHolder;
import app.vod.SectionPosterFailLambda;
import app.vod.VodListAdapter;
import app.model.VodSectionItem;

/**
 * 描述：按 caseIndex 分派的单参数回调（由所用构造函数决定行为）
 *
 */
public final class CallbackAdapter extends k5.i_2 implements j5.l_2 {
    /**
     * caseIndex is fixed by the constructor used. Each case in c casts owner, text, extra and
     * callback to the types that constructor stored, so the two must stay aligned.
     */
    public final int caseIndex;
    public final Object owner;
    public final String text;
    public final Object extra;
    public final Object callback;

    /**
     * Case 0 receives a Throwable and records a finished KeyedTaskManager task.
     */
    public CallbackAdapter(KeyedTaskManager keyedTaskManager, String str, SnapshotHolder snapshotHolder, u5.g0_2 job) {
        super(1);
        this.caseIndex = 0;
        this.owner = keyedTaskManager;
        this.text = str;
        this.extra = snapshotHolder;
        this.callback = job;
    }

    public CallbackAdapter(PosterViewHolder posterViewHolder, ImageView.ScaleType scaleType, j5.a_2 action, String str) {
        super(1);
        this.caseIndex = 1;
        this.owner = posterViewHolder;
        this.extra = scaleType;
        this.text = str;
        this.callback = action;
    }

    public CallbackAdapter(SectionItemViewHolder sectionItemViewHolder, VodListAdapter vodListAdapter, String str, VodSectionItem vodSectionItem) {
        super(1);
        this.caseIndex = 2;
        this.owner = sectionItemViewHolder;
        this.extra = vodListAdapter;
        this.callback = vodSectionItem;
        this.text = str;
    }

    /**
     * Case 3 keeps three strings and a map. The rewriter gets owner, the map, callback, the
     * match's first group and text, in that order.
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
    public final Object c(Object obj) {
        int caseIndex = this.caseIndex;
        String str = this.text;
        Object obj2 = this.callback;
        Object obj3 = this.extra;
        switch (caseIndex) {
            case 0: {
                Throwable th = (Throwable) obj;
                k5.h.e(th, "it");
                KeyedTaskManager keyedTaskManager = (KeyedTaskManager) this.owner;
                // The entry and job captured at registration travel with the new coroutine, so
                // EntryRemovalContinuation can tell whether the key was re-registered meanwhile.
                u5.D_2.v(keyedTaskManager.scope, null, null, new EntryRemovalContinuation(keyedTaskManager, str, (SnapshotHolder) obj3, (u5.g0_2) obj2, null), 3);
                return W4.m_2.a;
            }
            case 1: {
                P1.b_2 request = (P1.b_2) obj;
                k5.h.e(request, "$this$load");
                PosterViewHolder posterViewHolder = (PosterViewHolder) this.owner;
                request.b(new PosterClearAction(posterViewHolder, 2), new FailoverService(posterViewHolder, 2, (ImageView.ScaleType) obj3), new FailoverService(str, (j5.a_2) obj2, 3));
                return W4.m_2.a;
            }
            case 2: {
                P1.b_2 request2 = (P1.b_2) obj;
                k5.h.e(request2, "$this$load");
                // All three request policies are set to ENABLED before the success and failure
                // callbacks are attached.
                R1.a_2 policy = R1.a_2.ENABLED;
                request2.b = policy;
                request2.c = policy;
                request2.d = policy;
                SectionItemViewHolder sectionItemViewHolder = (SectionItemViewHolder) this.owner;
                VodListAdapter vodListAdapter = (VodListAdapter) obj3;
                VodSectionItem vodSectionItem = (VodSectionItem) obj2;
                P1.b_2.c(request2, new UiCallbackLambda(sectionItemViewHolder, vodListAdapter, vodSectionItem, 2), new SectionPosterFailLambda(sectionItemViewHolder, vodListAdapter, str, vodSectionItem), 1);
                return W4.m_2.a;
            }
            default: {
                s5.d_2 match = (s5.d_2) obj;
                k5.h.e(match, "it");
                // Requires the match to have a first capture group. The rewritten value is wrapped
                // back as URI="...".
                return G.a_2.a("URI=\"", com.dralera.client.ui.ktv.HlsUriRewriter.rewrite((String) this.owner, (LinkedHashMap) obj3, (String) obj2, (String) match.a().get(1), str), "\"");
            }
        }
    }
}
