/*
 * Dispatches a click to one of five actions chosen by a type code, with up to five arguments held
 * in untyped slots whose meaning depends on that code. Two typed constructors fix type 2 (a search
 * filter chip) and type 1 (a ratio option). The general constructor takes any type with raw
 * objects. Each case casts its slots back before calling its handler, so a slot of the wrong class
 * fails with ClassCastException only when the click happens.
 */
package app.player;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.AppUtils;
import app.support.IpFetchScope;

import com.dralera.client.ui.ktv.KtvDownloadManager;
import com.dralera.client.ui.ktv.KtvQueueStore;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import androidx.appcompat.app.AlertDialog;


public final class ClickHandler implements View.OnClickListener {
    public final int type;
    public final Object firstArg;
    public final Object owner;
    public final Object extra;
    public final Object secondExtra;
    public final Object data;

    /**
     * Fixes type 2; the slots are filled so that onClick can pass them to
     * SearchActivity.onResultFilterChipClicked in its expected argument order.
     */
    public ClickHandler(TextView firstArg, SearchActivity owner, List data, String extra, String secondExtra) {
        this.type = 2;
        this.firstArg = firstArg;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
        this.secondExtra = secondExtra;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                PlayerActivity.updateVodSettingsEntryUi2(
                        (PlayerActivity) this.owner,
                        (SettingItem) this.data,
                        (TextView) this.firstArg,
                        (LinearLayout) this.extra,
                        (LinearLayout) this.secondExtra,
                        view);
                return;
            case 1:
                PlayerActivity.forwardVodRatioOptionClick(
                        (PlayerActivity) this.owner,
                        (VodRatioOption) this.data,
                        (LinearLayout) this.extra,
                        (LinearLayout) this.secondExtra,
                        (String) this.firstArg,
                        view);
                return;
            case 2:
                SearchActivity.onResultFilterChipClicked(
                        (TextView) this.firstArg,
                        (SearchActivity) this.owner,
                        (List) this.data,
                        (String) this.extra,
                        (String) this.secondExtra,
                        view);
                return;
            case 3:
                // For type 3 the slots are used differently: owner holds the BooleanRef, data
                // holds the EditText and firstArg holds the fragment, so the general constructor
                // must be called with that layout.
                VodCategoryPlaylistFragment.onPageJumpConfirmed(
                        (Ref.BooleanRef) this.owner,
                        (EditText) this.data,
                        (VodCategoryPlaylistFragment) this.firstArg,
                        (Button) this.extra,
                        (AlertDialog) this.secondExtra,
                        view);
                return;
            // Any type other than 0 to 3 lands here. Each slot is cast and null-checked, so a
            // missing argument throws before the queue is touched.
            default:
                KtvQueueStore ktvQueueStore = (KtvQueueStore) this.owner;
                Intrinsics.checkNotNullParameter(ktvQueueStore, "$store");
                KtvDownloadManager ktvDownloadManager = (KtvDownloadManager) this.data;
                Intrinsics.checkNotNullParameter(ktvDownloadManager, "$downloads");
                IpFetchScope ipFetchScope = (IpFetchScope) this.firstArg;
                Intrinsics.checkNotNullParameter(ipFetchScope, "$b");
                Context context = (Context) this.extra;
                Intrinsics.checkNotNullParameter(context, "$context");
                Ref.ObjectRef adapter = (Ref.ObjectRef) this.secondExtra;
                Intrinsics.checkNotNullParameter(adapter, "$adapter");
                // The queue is emptied before notifyChanged so observers see the empty state, and
                // the group view is rebound only afterwards, with the same store.
                ktvQueueStore.queue.items.clear();
                ktvQueueStore.notifyChanged();
                AppUtils.bindChannelGroupView(ktvQueueStore, ktvDownloadManager, ipFetchScope, context, adapter);
                return;
        }
    }

    public ClickHandler(PlayerActivity owner, VodRatioOption data, LinearLayout extra, LinearLayout secondExtra, String firstArg) {
        this.type = 1;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
        this.secondExtra = secondExtra;
        this.firstArg = firstArg;
    }

    /**
     * Unlike the typed constructors, this one accepts any type value; type 0 can only be built
     * here, with a SettingItem in data and the two layouts in extra and secondExtra.
     */
    public ClickHandler(Object owner, Object data, Object firstArg, Object extra, Object secondExtra, int type) {
        this.type = type;
        this.owner = owner;
        this.data = data;
        this.firstArg = firstArg;
        this.extra = extra;
        this.secondExtra = secondExtra;
    }
}
