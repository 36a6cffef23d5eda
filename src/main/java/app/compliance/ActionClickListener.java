/*
 * Routes clicks from many lists and screens through one View.OnClickListener. The integer type
 * picks a branch, and each branch casts the two stored objects to the types it expects. It then
 * forwards the click to an adapter callback, a view model, an activity or fragment handler, or the
 * upgrade installer. Most branches read onClick as the owner and item as the clicked data, but
 * types 6, 8, 10, 13, 22, 23 and 27 swap them. So the pair given to the constructor must match the
 * branch for its type, or the cast throws a ClassCastException when the view is clicked.
 */
package app.compliance;

import app.device.DeviceAdapter;
import app.epg.EpgDay;
import app.epg.EpgViewModel;
import app.grid.VodGridAdapter;
import app.history.FavoriteVodAdapter;
import app.history.HistoryItem;
import app.history.PlayHistoryVodAdapter;
import app.model.Artist;
import app.model.BundleCategory;
import app.model.Channel;
import app.model.Device;
import app.model.EpgProgram;
import app.model.PlayerMenuItem;
import app.model.PosterItem;
import app.model.VodItem;
import app.playback.PlaybackLauncher;
import app.playback.RelatedVodAdapter;
import app.remote.fetch.RangeRequest;
import app.vod.CategoryAdapter;
import app.vod.FavoriteVodItem;
import app.vod.PosterAdapter;
import app.vod.RegionOption;
import app.vod.SectionAdapter;
import app.vod.SortOrder;
import app.vod.VodNavItem;
import app.vod.VodSectionAdapter;
import app.vod.VodSectionAdapter2;
import app.vod.VodTab;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dralera.client.ui.itv.AppListAdapter;
import com.dralera.client.ui.itv.CategoryItem;
import com.dralera.client.ui.itv.CorexCatchupActivity;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.CorexShareDeviceActivity;
import com.dralera.client.ui.itv.HomeTile;
import com.dralera.client.ui.itv.ItvMenuAdapter;
import com.dralera.client.ui.itv.ItvMenuItem;
import com.dralera.client.ui.itv.Love69HomeActivity;
import com.dralera.client.ui.ktv.ArtistGridAdapter;
import com.dralera.client.ui.ktv.ArtistListAdapter;
import com.dralera.client.ui.ktv.ArtistViewHolder;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.LoginActivity;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.AuroraVodActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import java.io.File;
import androidx.recyclerview.widget.RecyclerView;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Clicked data for most types, but the owning activity or fragment for the swapped types 6, 8,
     * 10, 13, 22, 23 and 27.
     */
    public final Object item;
    /**
     * Selects the branch in onClick. Values 0 to 28 have their own case, and every other value
     * falls to the artist-grid branch.
     */
    public final int type;
    /**
     * Despite the name, this is not a callback itself. It is usually the adapter or screen that
     * owns the handler, or the clicked data for the swapped types.
     */
    public final Object onClick;

    /**
     * Argument order is (onClick, type, item), unlike the field order. Nothing is checked here, so
     * a wrong pairing only shows up on click.
     */
    public ActionClickListener(Object onClick, int type, Object item) {
        this.type = type;
        this.onClick = onClick;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Each case casts the stored objects, checks the captured ones for null through Intrinsics
        // where present, and returns. No case falls through to the next.
        switch (this.type) {
            case 0:
                // Installs the APK file captured when the listener was built, through the same
                // installApk call the download collector uses on completion.
                UpgradeDownloader upgradeDownloader = (UpgradeDownloader) this.onClick;
                Intrinsics.checkNotNullParameter(upgradeDownloader, "this$0");
                File file = (File) this.item;
                Intrinsics.checkNotNullParameter(file, "$file");
                UpgradeDownloader.installApk(upgradeDownloader, file);
                return;
            case 1:
                EpgViewModel epgViewModel = (EpgViewModel) this.onClick;
                Intrinsics.checkNotNullParameter(epgViewModel, "$vm");
                EpgDay epgDay = (EpgDay) this.item;
                Intrinsics.checkNotNullParameter(epgDay, "$day");
                // Only the day's date is forwarded, so the view model picks the selected day from
                // that value alone.
                epgViewModel.selectDay(epgDay.date);
                return;
            case 2:
                FavoriteVodAdapter favoriteVodAdapter = (FavoriteVodAdapter) this.onClick;
                Intrinsics.checkNotNullParameter(favoriteVodAdapter, "this$0");
                FavoriteVodItem favoriteVodItem = (FavoriteVodItem) this.item;
                Intrinsics.checkNotNullParameter(favoriteVodItem, "$item");
                // Favorites and play history forward only the Long vodId, so their callbacks
                // receive an id rather than the item itself.
                Long favoriteVodId = favoriteVodItem.vodId;
                favoriteVodAdapter.onItemClick.invoke(favoriteVodId);
                return;
            case 3:
                PlayHistoryVodAdapter playHistoryVodAdapter = (PlayHistoryVodAdapter) this.onClick;
                Intrinsics.checkNotNullParameter(playHistoryVodAdapter, "this$0");
                HistoryItem historyItem = (HistoryItem) this.item;
                Intrinsics.checkNotNullParameter(historyItem, "$item");
                Long historyVodId = historyItem.vodId;
                playHistoryVodAdapter.onItemClick.invoke(historyVodId);
                return;
            case 4:
                // Activity and fragment handlers take the tapped view as their last argument,
                // after the two stored objects in the order that handler declares.
                PlayerActivity.onMenuItemClick((PlayerActivity) this.onClick, (PlayerMenuItem) this.item, view);
                return;
            case 5:
                RelatedVodAdapter relatedVodAdapter = (RelatedVodAdapter) this.onClick;
                Intrinsics.checkNotNullParameter(relatedVodAdapter, "this$0");
                VodItem vodItem = (VodItem) this.item;
                Intrinsics.checkNotNullParameter(vodItem, "$item");
                relatedVodAdapter.onItemClick.invoke(vodItem);
                return;
            case 6:
                // Swapped pair: onClick holds a shared Kotlin BooleanRef and item the
                // LoginActivity. Any change to the Ref's element is seen by later clicks and by
                // every other holder of the same Ref.
                LoginActivity.onToggleClick((Ref.BooleanRef) this.onClick, (LoginActivity) this.item, view);
                return;
            case 7:
                DeviceAdapter deviceAdapter = (DeviceAdapter) this.onClick;
                Intrinsics.checkNotNullParameter(deviceAdapter, "this$0");
                Device device = (Device) this.item;
                Intrinsics.checkNotNullParameter(device, "$d");
                deviceAdapter.onItemClick.invoke(device);
                return;
            case 8:
                SearchActivity searchActivity = (SearchActivity) this.item;
                // Swapped pair: the key's TextView is in onClick and the SearchActivity in item.
                SearchActivity.onKeyClick((TextView) this.onClick, searchActivity, view);
                return;
            case 9:
                VodGridAdapter vodGridAdapter = (VodGridAdapter) this.onClick;
                Intrinsics.checkNotNullParameter(vodGridAdapter, "this$0");
                VodItem vodItem2 = (VodItem) this.item;
                Intrinsics.checkNotNullParameter(vodItem2, "$v");
                vodGridAdapter.onItemClick.invoke(vodItem2);
                return;
            case 10:
                AuroraVodActivity.onTabClick((VodTab) this.onClick, (AuroraVodActivity) this.item, view);
                return;
            case 11:
                VodSectionAdapter2 vodSectionAdapter2 = (VodSectionAdapter2) this.onClick;
                Intrinsics.checkNotNullParameter(vodSectionAdapter2, "this$0");
                PosterItem posterItem = (PosterItem) this.item;
                Intrinsics.checkNotNullParameter(posterItem, "$item");
                vodSectionAdapter2.onClick.c(posterItem);
                return;
            case 12:
                PosterAdapter posterAdapter = (PosterAdapter) this.onClick;
                Intrinsics.checkNotNullParameter(posterAdapter, "this$0");
                VodItem vodItem3 = (VodItem) this.item;
                Intrinsics.checkNotNullParameter(vodItem3, "$v");
                posterAdapter.onItemClick.invoke(vodItem3);
                return;
            case 13:
                // Four filter handlers on the fragment share this listener. Region (13) stores the
                // option first and the fragment second, while sort, year and category (14 to 16)
                // store the fragment first.
                VodCategoryPlaylistFragment.onRegionClick((RegionOption) this.onClick, (VodCategoryPlaylistFragment) this.item, view);
                return;
            case 14:
                VodCategoryPlaylistFragment.onSortClick((VodCategoryPlaylistFragment) this.onClick, (SortOrder) this.item, view);
                return;
            case 15:
                VodCategoryPlaylistFragment.onYearClick((VodCategoryPlaylistFragment) this.onClick, (String) this.item, view);
                return;
            case 16:
                VodCategoryPlaylistFragment.onCategoryClick((VodCategoryPlaylistFragment) this.onClick, (BundleCategory) this.item, view);
                return;
            case 17:
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.onClick;
                Intrinsics.checkNotNullParameter(categoryAdapter, "this$0");
                VodNavItem vodNavItem = (VodNavItem) this.item;
                Intrinsics.checkNotNullParameter(vodNavItem, "$item");
                categoryAdapter.onItemClick.invoke(vodNavItem);
                return;
            case 18:
                SectionAdapter sectionAdapter = (SectionAdapter) this.onClick;
                Intrinsics.checkNotNullParameter(sectionAdapter, "this$0");
                sectionAdapter.onItemClick.invoke((PosterItem) this.item);
                return;
            case 19:
                VodSectionAdapter vodSectionAdapter = (VodSectionAdapter) this.onClick;
                Intrinsics.checkNotNullParameter(vodSectionAdapter, "this$0");
                VodItem vodItem4 = (VodItem) this.item;
                Intrinsics.checkNotNullParameter(vodItem4, "$item");
                vodSectionAdapter.onItemClick.invoke(vodItem4);
                return;
            case 20:
                // The wrapped listener held in item runs first, with the same view, and only then
                // is a(1) called on the object in onClick.
                U2.i_2 snackbar = (U2.k_2) this.onClick;
                ((View.OnClickListener) this.item).onClick(view);
                snackbar.a(1);
                return;
            case 21:
                CorexCatchupActivity.onDateClick((CorexCatchupActivity) this.onClick, (String) this.item, view);
                return;
            case 22:
                // Catch-up playback: here onClick holds the program and item holds the activity.
                EpgProgram program = (EpgProgram) this.onClick;
                Intrinsics.checkNotNullParameter(program, "$item");
                CorexCatchupActivity corexCatchupActivity = (CorexCatchupActivity) this.item;
                Intrinsics.checkNotNullParameter(corexCatchupActivity, "this$0");
                // A program without an archive cannot be replayed. The user gets a toast with
                // duration 0, which is Toast.LENGTH_SHORT, and nothing starts.
                if (!program.hasArchive) {
                    Toast.makeText(corexCatchupActivity, 2131951678, 0).show();
                    return;
                }
                PlaybackLauncher playbackLauncher = PlayerActivity.Companion;
                Channel channel = corexCatchupActivity.selectedChannel;
                // With no selected channel the click does nothing, because the range request needs
                // the channel id.
                if (channel != null) {
                    // The request pairs the selected channel's id with the program's id, for
                    // example channel 12 with program 3401.
                    RangeRequest rangeRequest = new RangeRequest(channel.id, program.id);
                    Channel currentChannel = corexCatchupActivity.selectedChannel;
                    String playTitle;
                    // The player title prefers the channel name and falls back to the program
                    // title when the channel or its name is null.
                    if (currentChannel == null || (playTitle = currentChannel.name) == null) {
                        playTitle = program.title;
                    }
                    // Only the activity, request and title carry values; most remaining arguments
                    // are passed as null, false or 0.
                    PlaybackLauncher.startPlayer(playbackLauncher, corexCatchupActivity, rangeRequest, playTitle, null, null, false, null, false, 0L, null, false, null, null, null, null, null, 131056);
                    return;
                }
                return;
            case 23:
                CorexHomeActivity.onCategoryClick((CategoryItem) this.onClick, (CorexHomeActivity) this.item, view);
                return;
            case 24:
                CorexShareDeviceActivity.onDeviceClick((CorexShareDeviceActivity) this.onClick, (Device) this.item, view);
                return;
            case 25:
                AppListAdapter appListAdapter = (AppListAdapter) this.onClick;
                Intrinsics.checkNotNullParameter(appListAdapter, "this$0");
                ResolveInfo resolveInfo = (ResolveInfo) this.item;
                Intrinsics.checkNotNullParameter(resolveInfo, "$app");
                ((Function1) appListAdapter.onAppClick).invoke(resolveInfo);
                return;
            case 26:
                ItvMenuAdapter itvMenuAdapter = (ItvMenuAdapter) this.onClick;
                Intrinsics.checkNotNullParameter(itvMenuAdapter, "this$0");
                ItvMenuItem itvMenuItem = (ItvMenuItem) this.item;
                Intrinsics.checkNotNullParameter(itvMenuItem, "$item");
                itvMenuAdapter.onItemClick.invoke(itvMenuItem);
                return;
            case 27:
                Love69HomeActivity.onTileClick((HomeTile) this.onClick, (Love69HomeActivity) this.item, view);
                return;
            case 28:
                ArtistListAdapter artistListAdapter = (ArtistListAdapter) this.onClick;
                Intrinsics.checkNotNullParameter(artistListAdapter, "this$0");
                Artist artist = (Artist) this.item;
                Intrinsics.checkNotNullParameter(artist, "$artist");
                artistListAdapter.onItemClick.invoke(artist);
                return;
            default:
                ArtistGridAdapter artistGridAdapter = (ArtistGridAdapter) this.onClick;
                Intrinsics.checkNotNullParameter(artistGridAdapter, "this$0");
                RecyclerView.ViewHolder holder = (ArtistViewHolder) this.item;
                Intrinsics.checkNotNullParameter(holder, "$holder");
                // The artist is looked up at click time from the holder's current binding
                // position, so a recycled holder reports the artist it now shows. getOrNull
                // returns null for RecyclerView.NO_POSITION (-1) or an index past the end of
                // artists, and such clicks are ignored.
                Artist clickedArtist = (Artist) CollectionsKt.getOrNull(artistGridAdapter.artists, holder.getBindingAdapterPosition());
                if (clickedArtist != null) {
                    artistGridAdapter.onArtistClick.c(clickedArtist);
                    return;
                }
                return;
        }
    }
}
