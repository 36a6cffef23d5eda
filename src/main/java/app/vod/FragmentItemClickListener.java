/*
 * Click listener bound to a fragment and a SectionItem: kind 0 forwards the item and the clicked
 * view to buildSectionChip2, and any other kind forwards them to rebuildThirdChips2.
 */
package app.vod;

import android.view.View;

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import sections.SectionItem;

public final class FragmentItemClickListener implements View.OnClickListener {

    public final int kind;

    public final VodCategoryPlaylistFragment fragment;

    public final SectionItem item;

    /**
     * Arguments come as fragment, item, kind. The item is captured at construction, so a listener
     * always reports the item it was built with, whatever view it is attached to.
     */
    public FragmentItemClickListener(VodCategoryPlaylistFragment vodCategoryPlaylistFragment, SectionItem sectionItem, int i) {
        this.kind = i;
        this.fragment = vodCategoryPlaylistFragment;
        this.item = sectionItem;
    }

    @Override
    public final void onClick(View view) {
        VodCategoryPlaylistFragment vodCategoryPlaylistFragment = this.fragment;
        SectionItem sectionItem = this.item;
        switch (this.kind) {
            case 0:
                VodCategoryPlaylistFragment.buildSectionChip2(vodCategoryPlaylistFragment, sectionItem, view);
                return;
            default:
                VodCategoryPlaylistFragment.rebuildThirdChips2(vodCategoryPlaylistFragment, sectionItem, view);
                return;
        }
    }
}
