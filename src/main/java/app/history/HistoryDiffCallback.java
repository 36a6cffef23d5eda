/*
 * Tells DiffUtil how to compare six kinds of list, chosen by variant: 0 DownloadEntry, 1
 * FavoriteVodItem, 2 HistoryItem, 3 VodItem, 4 ItvCategory and any other value ItvChannel. Items
 * match by request key for variant 0 and by an id field otherwise. Contents match by equals,
 * except that history items ignore updatedAtMs. Only variant 0 returns its own change payload.
 * Elements of both lists must be of the variant's type, or the casts throw.
 */
package app.history;

import app.catalog.VodItem;
import app.vod.DownloadEntry;
import app.vod.FavoriteVodItem;

import kotlin.jvm.internal.Intrinsics;

import androidx.recyclerview.widget.DiffUtil;

import com.dralera.client.ui.itv.ItvCategory;
import com.dralera.client.ui.itv.ItvChannel;

import java.util.List;

public final class HistoryDiffCallback extends DiffUtil.Callback {
    /**
     * Fixed at construction; the same value selects the branch in every method.
     */
    public final int variant;
    public final List oldItems;
    public final List newItems;

    /**
     * Both lists are kept as given and read during the diff, so neither may change while it runs.
     */
    public HistoryDiffCallback(List oldItems, int variant, List newItems) {
        this.variant = variant;
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    @Override
    public final boolean areContentsTheSame(int oldPosition, int newPosition) {
        switch (this.variant) {
            case 0:
                return Intrinsics.areEqual(this.oldItems.get(oldPosition), this.newItems.get(newPosition));
            case 1:
                return Intrinsics.areEqual(this.oldItems.get(oldPosition), this.newItems.get(newPosition));
            case 2:
                // Compare history items while ignoring updatedAtMs.
                return HistoryItem.copy((HistoryItem) this.oldItems.get(oldPosition), null, 1791).equals(HistoryItem.copy((HistoryItem) this.newItems.get(newPosition), null, 1791));
            case 3:
                return Intrinsics.areEqual(this.oldItems.get(oldPosition), this.newItems.get(newPosition));
            case 4:
                return Intrinsics.areEqual(this.oldItems.get(oldPosition), this.newItems.get(newPosition));
            default:
                return Intrinsics.areEqual(this.oldItems.get(oldPosition), this.newItems.get(newPosition));
        }
    }

    @Override
    public final boolean areItemsTheSame(int oldPosition, int newPosition) {
        switch (this.variant) {
            case 0:
                // Entries are the same item when their requests give equal keys, the same key
                // HistoryAdapter.indexOfKey searches by.
                return Intrinsics.areEqual(((DownloadEntry) this.oldItems.get(oldPosition)).request.key(), ((DownloadEntry) this.newItems.get(newPosition)).request.key());
            case 1:
                return ((FavoriteVodItem) this.oldItems.get(oldPosition)).vodId == ((FavoriteVodItem) this.newItems.get(newPosition)).vodId;
            case 2:
                return ((HistoryItem) this.oldItems.get(oldPosition)).vodId == ((HistoryItem) this.newItems.get(newPosition)).vodId;
            case 3:
                return ((VodItem) this.oldItems.get(oldPosition)).vodId == ((VodItem) this.newItems.get(newPosition)).vodId;
            case 4:
                // Category ids go through Intrinsics.areEqual, so two null ids also count as the
                // same item.
                return Intrinsics.areEqual(((ItvCategory) this.oldItems.get(oldPosition)).id, ((ItvCategory) this.newItems.get(newPosition)).id);
            default:
                return ((ItvChannel) this.oldItems.get(oldPosition)).id == ((ItvChannel) this.newItems.get(newPosition)).id;
        }
    }

    @Override
    public Object getChangePayload(int oldPosition, int newPosition) {
        switch (this.variant) {
            case 0: {
                DownloadEntry oldEntry = (DownloadEntry) this.oldItems.get(oldPosition);
                DownloadEntry newEntry = (DownloadEntry) this.newItems.get(newPosition);
                if (DownloadEntry.fromRequest(oldEntry).equals(DownloadEntry.fromRequest(newEntry))) {
                    return "status";
                }
                return null;
            }
            default:
                // DiffUtil.Callback's default returns null, so other variants always rebind fully.
                return super.getChangePayload(oldPosition, newPosition);
        }
    }

    @Override
    public final int getNewListSize() {
        switch (this.variant) {
            case 0:
                return this.newItems.size();
            case 1:
                return this.newItems.size();
            case 2:
                return this.newItems.size();
            case 3:
                return this.newItems.size();
            case 4:
                return this.newItems.size();
            default:
                return this.newItems.size();
        }
    }

    @Override
    public final int getOldListSize() {
        switch (this.variant) {
            case 0:
                return this.oldItems.size();
            case 1:
                return this.oldItems.size();
            case 2:
                return this.oldItems.size();
            case 3:
                return this.oldItems.size();
            case 4:
                return this.oldItems.size();
            default:
                return this.oldItems.size();
        }
    }
}
