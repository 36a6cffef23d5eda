/*
 * Routes a view click to one of several screens' handlers, chosen by the integer mode fixed at
 * construction. The three Object fields hold the values each mode captured, and onClick casts them
 * back to concrete types only when a click arrives, so a mode paired with the wrong argument types
 * fails with ClassCastException at click time. Poster-style modes play a short scale-up and hand
 * the real action to an ActionRunnable that runs when the animation ends. The remaining modes
 * forward straight to static handlers on the owning activity or act on a KTV controller.
 */
package app.epg;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import app.coroutines.CardViewHolder;
import app.coroutines.SearchSectionAdapter;
import app.databinding.ItemBinding;
import app.history.HistoryItem;
import app.history.ItemViewHolder;
import app.history.PlayHistoryAdapter;
import app.history.PosterAdapter;
import app.history.PosterViewHolder;
import app.media.ActionRunnable;
import app.model.VodItem;
import app.player.PlayerActionLambda;
import app.vod.FavoriteVodItem;
import app.vod.FocusableViewHolder;
import app.vod.VodPosterAdapter;

import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.ktv.ActionRowHolder;
import com.dralera.client.ui.ktv.KtvHomeActivity;
import com.dralera.client.ui.ktv.KtvPane;
import com.dralera.client.ui.ktv.KtvQueueAction;
import com.dralera.client.ui.ktv.KtvSongListController;
import com.dralera.client.ui.ktv.SongFilter;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler implements View.OnClickListener {

    // Selects which screen's click handling this listener performs
    public final int mode;
    /**
     * first, item and owner carry whatever each mode captured; their concrete types differ per
     * mode, as the casts in onClick show.
     */
    public final Object first;
    public final Object item;
    public final Object owner;

    /**
     * Constructor for the player's preview-day tab that always uses mode 3, which matches the
     * PlayerActivity, EpgDay and PlayerActionLambda casts in that branch.
     */
    public ClickHandler(PlayerActivity activity, EpgDay day, PlayerActionLambda owner) {
        this.mode = 3;
        this.first = activity;
        this.item = day;
        this.owner = owner;
    }

    /**
     * The parameter order (first, owner, item, mode) differs from the field order, so swapping
     * owner and item breaks the casts in onClick.
     */
    public ClickHandler(Object first, Object owner, Object item, int mode) {
        this.mode = mode;
        this.first = first;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Any mode outside 0 to 7 falls through to the default KTV action-row branch.
        switch (this.mode) {
            case 0: {
                EpgViewModel viewModel = (EpgViewModel) this.owner;
                EpgDay day = (EpgDay) this.item;
                EpgActivity.onDayClick((EpgActivity) this.first, viewModel, day, view);
                return;
            }
            case 1: {
                ItemViewHolder holder = (ItemViewHolder) this.first;
                // Each checkNotNullParameter throws NullPointerException on a null capture, so a
                // bad value surfaces before any animation starts.
                Intrinsics.checkNotNullParameter(holder, "$holder");
                PosterAdapter adapter = (PosterAdapter) this.owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                FavoriteVodItem item1 = (FavoriteVodItem) this.item;
                Intrinsics.checkNotNullParameter(item1, "$item");
                // The binding root is cast to FrameLayout. Cancelling first keeps a repeated click
                // from stacking a second scale on one already running, and ActionRunnable mode 4
                // fires only after the 80 ms scale to 1.05 completes.
                ItemBinding binding = holder.binding;
                ((FrameLayout) binding.root).animate().cancel();
                ((FrameLayout) binding.root).animate().scaleX(1.05f).scaleY(1.05f).setDuration(80L).withEndAction(new ActionRunnable(holder, adapter, item1, 4)).start();
                return;
            }
            case 2: {
                PosterViewHolder holder = (PosterViewHolder) this.first;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                PlayHistoryAdapter adapter = (PlayHistoryAdapter) this.owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                HistoryItem item1 = (HistoryItem) this.item;
                Intrinsics.checkNotNullParameter(item1, "$item");
                // Uses the same press animation as mode 1, but the end action is ActionRunnable
                // mode 5 carrying the history item.
                ItemBinding binding = holder.binding;
                ((FrameLayout) binding.root).animate().cancel();
                ((FrameLayout) binding.root).animate().scaleX(1.05f).scaleY(1.05f).setDuration(80L).withEndAction(new ActionRunnable(holder, adapter, item1, 5)).start();
                return;
            }
            case 3: {
                PlayerActivity activity = (PlayerActivity) this.first;
                PlayerActionLambda owner = (PlayerActionLambda) this.owner;
                // Hands the captured day and action lambda, plus the clicked view, to the player's
                // static handler.
                PlayerActivity.onPreviewDayTabClick(activity, (EpgDay) this.item, owner, view);
                return;
            }
            case 4: {
                LoginActivity owner = (LoginActivity) this.owner;
                EditText field = (EditText) this.item;
                // The EditText in first and the one in item go in as separate arguments around the
                // owner, so their order matters to onFieldClick.
                LoginActivity.onFieldClick((EditText) this.first, owner, field, view);
                return;
            }
            case 5: {
                CardViewHolder holder = (CardViewHolder) this.first;
                Intrinsics.checkNotNullParameter(holder, "$h");
                SearchSectionAdapter adapter = (SearchSectionAdapter) this.owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                VodItem item1 = (VodItem) this.item;
                Intrinsics.checkNotNullParameter(item1, "$v");
                // A search result card gets the same 80 ms press animation and finishes with
                // ActionRunnable mode 9.
                ItemBinding binding = holder.binding;
                ((FrameLayout) binding.root).animate().cancel();
                ((FrameLayout) binding.root).animate().scaleX(1.05f).scaleY(1.05f).setDuration(80L).withEndAction(new ActionRunnable(holder, adapter, item1, 9)).start();
                return;
            }
            case 6: {
                FocusableViewHolder holder = (FocusableViewHolder) this.first;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                VodPosterAdapter adapter = (VodPosterAdapter) this.owner;
                Intrinsics.checkNotNullParameter(adapter, "this$0");
                VodItem item1 = (VodItem) this.item;
                Intrinsics.checkNotNullParameter(item1, "$item");
                // This animates the View taken from the holder rather than a binding root, and
                // ends with ActionRunnable mode 13.
                View itemView = holder.a;
                itemView.animate().cancel();
                itemView.animate().scaleX(1.05f).scaleY(1.05f).setDuration(80L).withEndAction(new ActionRunnable(holder, adapter, item1, 13)).start();
                return;
            }
            case 7: {
                KtvPane pane = (KtvPane) this.owner;
                SongFilter filter = (SongFilter) this.item;
                // Passes the pane and filter through to the KTV home activity's filter handler.
                KtvHomeActivity.onFilterClick((KtvHomeActivity) this.first, pane, filter, view);
                return;
            }
            default: {
                ActionRowHolder holder = (ActionRowHolder) this.first;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                KtvSongListController controller = (KtvSongListController) this.owner;
                Intrinsics.checkNotNullParameter(controller, "this$0");
                KtvQueueAction action = (KtvQueueAction) this.item;
                Intrinsics.checkNotNullParameter(action, "$action");
                // The index is read at click time and checked against the controller's current
                // list, so a stale row does nothing instead of indexing out of range. For example,
                // with 5 items only 0 to 4 reach handleAction, while -1 or 5 are ignored.
                int position = holder.b();
                if (position >= 0 && position < controller.items.size()) {
                    controller.viewModel.handleAction(position, action);
                    return;
                }
                return;
            }
        }
    }
}
