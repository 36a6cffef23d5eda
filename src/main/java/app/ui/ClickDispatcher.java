/*
 * Routes a click to one of many screen-specific handlers, chosen by a fixed integer kind given at
 * construction. Each kind casts the two captured objects to the types it expects and either calls
 * a static handler with them and the view, or invokes an item-click callback on an adapter. Two
 * kinds carry their own logic: starting catch-up playback for an EPG program, and looking up an
 * artist by position. A mismatch between kind and the captured types fails with a
 * ClassCastException at click time.
 */
package app.ui;

import app.account.ItemListAdapter;
import app.epg.EpgDay;
import app.epg.EpgViewModel;
import app.history.HistoryItem;
import app.history.PlayHistoryAdapter;
import app.history.PosterAdapter;
import app.player.CategoryAdapter;
import app.player.PlayerLauncher;
import app.repo.CatchupTarget;
import app.coroutines.SearchSectionAdapter;
import app.vod.FavoriteVodItem;
import app.vod.MenuSlot;
import app.vod.FilterOption;
import app.vod.NavItemAdapter;
import app.vod.SectionAdapter;
import app.vod.SortOrder;
import app.vod.VodGridAdapter;
import app.vod.VodListAdapter;
import app.vod.VodNavItem;
import app.vod.VodPosterAdapter;
import app.model.Artist;
import app.model.BundleDetails;
import app.model.Channel;
import app.model.DeviceItem;
import app.model.EpgProgram;
import app.model.PlaybackFailure;
import app.model.VodItem;
import app.model.VodSectionItem;

import com.dralera.client.ui.itv.CategoryItem;
import com.dralera.client.ui.itv.ChannelListAdapter;
import com.dralera.client.ui.itv.CorexCatchupActivity;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.CorexShareDeviceActivity;
import com.dralera.client.ui.itv.HotPosterAdapter;
import com.dralera.client.ui.itv.HotPosterItem;
import com.dralera.client.ui.itv.Love69HomeActivity;
import com.dralera.client.ui.itv.VodCategoryEntry;
import com.dralera.client.ui.ktv.ArtistAdapter;
import com.dralera.client.ui.ktv.ArtistViewHolder;
import com.dralera.client.ui.ktv.KtvCategoryController;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;


import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

/* Click listener shared by several screens; kind selects which captured pair handles the click. */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 28 have explicit cases, and any other value takes
     * the default branch.
     */
    public final int kind;
    /**
     * First captured object, usually the adapter, activity or model that handles the click.
     */
    public final Object owner;
    /**
     * Second captured object, usually the clicked item or the context the handler needs.
     */
    public final Object arg;

    /**
     * Argument order is first capture, kind, then second capture, which is not the field order.
     */
    public ClickDispatcher(Object capture1, int kind, Object capture2) {
        this.kind = kind;
        this.owner = capture1;
        this.arg = capture2;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            // Opens the file captured in arg.
            case 0:  UpgradeDownloadUi.openFile((UpgradeDownloadUi) owner, (File) arg); break;
            // Selects the captured day by its date.
            case 1:  ((EpgViewModel) owner).selectDay(((EpgDay) arg).date); break;
            case 2:  ((PosterAdapter) owner).onItemClick.invoke(((FavoriteVodItem) arg).id); break;
            case 3:  ((PlayHistoryAdapter) owner).onItemClick.invoke(((HistoryItem) arg).id); break;
            case 4:  PlayerActivity.buildVlcErrorDialog$lambda$46((PlayerActivity) owner, (PlaybackFailure) arg, view); break;
            case 5:  ((CategoryAdapter) owner).onItemClick.invoke((VodItem) arg); break;
            case 6:  LoginActivity.handleServiceRegistration$lambda$14((Ref.BooleanRef) owner, (LoginActivity) arg, view); break;
            case 7:  ((ItemListAdapter) owner).onItemClick.invoke((DeviceItem) arg); break;
            case 8:  SearchActivity.onCreate$lambda$21((TextView) owner, (SearchActivity) arg, view); break;
            case 9:  ((SearchSectionAdapter) owner).onItemClick.invoke((VodItem) arg); break;
            case 10: AuroraVodActivity.buildMenuSlotView$lambda$7((MenuSlot) owner, (AuroraVodActivity) arg, view); break;
            case 11: ((VodListAdapter) owner).onItemClick.invoke((VodSectionItem) arg); break;
            case 12: ((VodGridAdapter) owner).onItemClick.invoke((VodItem) arg); break;
            case 13: VodCategoryPlaylistFragment.buildCategoryPositionContent$lambda$11$lambda$14((FilterOption) owner, (VodCategoryPlaylistFragment) arg, view); break;
            case 14: VodCategoryPlaylistFragment.buildSortContent$lambda$6$lambda$5((VodCategoryPlaylistFragment) owner, (SortOrder) arg, view); break;
            case 15: VodCategoryPlaylistFragment.buildSearchContent$lambda$4$lambda$2((VodCategoryPlaylistFragment) owner, (String) arg, view); break;
            case 16: VodCategoryPlaylistFragment.buildBundleContent$lambda$25$lambda$20((VodCategoryPlaylistFragment) owner, (BundleDetails) arg, view); break;
            case 17: ((NavItemAdapter) owner).onItemClick.invoke((VodNavItem) arg); break;
            case 18: ((SectionAdapter) owner).onItemClick.invoke((VodSectionItem) arg); break;
            case 19: ((VodPosterAdapter) owner).onItemClick.invoke((VodItem) arg); break;
            case 20: {
                // The listener captured in arg handles the click first, and the call on owner
                // comes after it.
                U2.i_2 bar = (U2.k_2) owner;
                ((View.OnClickListener) arg).onClick(view);
                bar.a(1);
                break;
            }
            case 21: CorexCatchupActivity.showConfirmDialog$lambda$15((CorexCatchupActivity) owner, (String) arg, view); break;
            case 22: {
                EpgProgram program = (EpgProgram) owner;
                CorexCatchupActivity activity = (CorexCatchupActivity) arg;
                // A program without catch-up shows a short toast and starts nothing.
                if (!program.catchupAvailable) {
                    Toast.makeText(activity, 2131951678, 0).show();
                } else {
                    PlayerLauncher launcher = PlayerActivity.Companion;
                    Channel channel = activity.selectedChannel;
                    // With no channel selected, the click is silently dropped.
                    if (channel != null) {
                        // The playback target pairs the selected channel id with the program id.
                        CatchupTarget target = new CatchupTarget(channel.id, program.id);
                        Channel current = activity.selectedChannel;
                        String title;
                        // Fall back to the program title when the channel has no name.
                        if (current == null || (title = current.name) == null) {
                            title = program.title;
                        }
                        // Starts the player activity for the target, titled by channel name or
                        // program title.
                        PlayerLauncher.start$default(launcher, activity, target, title, null, null, false, null, false, 0L, null, false, null, null, null,
                                null, null, 131056);
                    }
                }
                break;
            }
            case 23: CorexHomeActivity.updateCategoryButton$lambda$15((CategoryItem) owner, (CorexHomeActivity) arg, view); break;
            case 24: CorexShareDeviceActivity.showDeleteConfirmationDialog$lambda$13((CorexShareDeviceActivity) owner, (DeviceItem) arg, view); break;
            // onAppClick is invoked as a one-argument function with the app's ResolveInfo.
            case 25: ((Function1) ((ChannelListAdapter) owner).onAppClick).invoke((ResolveInfo) arg); break;
            case 26: ((HotPosterAdapter) owner).onItemClick.invoke((HotPosterItem) arg); break;
            case 27: Love69HomeActivity.buildCategoryButton$lambda$8((VodCategoryEntry) owner, (Love69HomeActivity) arg, view); break;
            case 28: ((ArtistAdapter) owner).onItemClick.invoke((Artist) arg); break;
            // Reached for every kind outside 0 to 28.
            default: {
                KtvCategoryController controller = (KtvCategoryController) owner;
                ArtistViewHolder holder = (ArtistViewHolder) arg;
                // getOrNull returns null when the holder's index falls outside the artist list,
                // for example for a stale or unbound holder.
                Artist artist = (Artist) CollectionsKt.getOrNull(controller.artists, holder.b());
                // A missing artist drops the click instead of throwing.
                if (artist != null) {
                    controller.onArtistClick.invoke(artist);
                }
                break;
            }
        }
    }
}
