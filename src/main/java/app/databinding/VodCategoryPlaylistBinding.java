/*
 * Builds the fragment's view tree from vod_category_playlist and keeps each view as a final field,
 * found by its vcp_-prefixed id in the private constructor. The fields sit in three areas: two
 * list columns, a header with the third-level chips and four filter rows, and the poster area with
 * its status texts. Callers get an instance only through inflate, which also decides whether the
 * tree is attached to the parent.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.dralera.client.ui.vod.HorizontalSwipeLinearLayout;

import com.dralera.client.R;

/**
 * View binding of layout vod_category_playlist (VodCategoryPlaylistFragment): the bundle (primary) and
 * category (secondary) columns, the header with third-level chips and the region/type/year/sort filter
 * rows, and the paged poster grid with its status texts.
 */
public final class VodCategoryPlaylistBinding {
    public final FrameLayout root;
    public final LinearLayout contentRoot;
    public final LinearLayout primaryPanel;
    public final RecyclerView primaryList;
    public final LinearLayout secondaryPanel;
    /**
     * Declared as HorizontalSwipeLinearLayout, so the vcp_containerSecondActions view in the
     * layout must be that class, or the lookup's cast fails.
     */
    public final HorizontalSwipeLinearLayout containerSecondActions;
    public final RecyclerView recyclerSecondActions;
    public final RecyclerView secondaryList;
    /**
     * Typed as a plain View, so any view class in the layout fits; only View methods are reachable
     * through it.
     */
    public final View secondaryDivider;
    public final LinearLayout containerMain;
    public final LinearLayout headerBar;
    public final LinearLayout containerHeaderTop;
    public final TextView secondaryDropdownButton;
    public final TextView textSourceTab;
    public final LinearLayout containerProviderEntries;
    /**
     * textCategoryStats and tvCategoryStats are separate views with separate ids; updating one
     * leaves the other unchanged.
     */
    public final TextView textCategoryStats;
    public final TextView textPageSummary;
    public final TextView tvCategoryStats;
    /**
     * Both page controls are Buttons, unlike the TextView-based secondaryDropdownButton above.
     */
    public final Button btnPageJump;
    public final Button buttonPageNext;
    public final LinearLayout thirdChipBar;
    public final HorizontalScrollView thirdMenuScroll;
    public final LinearLayout thirdChipRow;
    /**
     * Region, type, year and sort each repeat the same five views: the bar, a container, a
     * FrameLayout host, a HorizontalScrollView and the LinearLayout row. A change to one filter's
     * layout structure usually has to be made in all four.
     */
    public final LinearLayout regionFilterBar;
    public final LinearLayout regionChipContainer;
    public final FrameLayout regionChipFixedHost;
    public final HorizontalScrollView regionChipScroll;
    public final LinearLayout regionChipRow;
    public final LinearLayout typeFilterBar;
    public final LinearLayout typeChipContainer;
    public final FrameLayout typeChipFixedHost;
    public final HorizontalScrollView typeChipScroll;
    public final LinearLayout typeChipRow;
    public final LinearLayout yearFilterBar;
    public final LinearLayout yearChipContainer;
    public final FrameLayout yearChipFixedHost;
    public final HorizontalScrollView yearChipScroll;
    public final LinearLayout yearChipRow;
    public final LinearLayout sortFilterBar;
    public final LinearLayout sortChipContainer;
    public final FrameLayout sortChipFixedHost;
    public final HorizontalScrollView sortChipScroll;
    public final LinearLayout sortChipRow;
    public final LinearLayout contentArea;
    public final FrameLayout posterPanel;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * posterList, primaryList, secondaryList and recyclerSecondActions are four distinct
     * RecyclerViews; each needs its own adapter and layout manager.
     */
    public final RecyclerView posterList;
    public final TextView textEmpty;
    public final TextView tvImmersiveStats;
    public final TextView tvPageStatus;
    public final TextView tvLoadStatus;
    public final TextView posterStatusView;
    public final TextView categoryPageErrorView;
    public final FrameLayout overlayPanel;

    /**
     * Every lookup starts at root and searches the whole inflated tree. An id missing from the
     * layout leaves its field null without error.
     */
    private VodCategoryPlaylistBinding(FrameLayout root) {
        this.root = root;
        this.contentRoot = root.findViewById(R.id.vcp_contentRoot);
        this.primaryPanel = root.findViewById(R.id.vcp_primaryPanel);
        this.primaryList = root.findViewById(R.id.vcp_primaryList);
        this.secondaryPanel = root.findViewById(R.id.vcp_secondaryPanel);
        this.containerSecondActions = root.findViewById(R.id.vcp_containerSecondActions);
        this.recyclerSecondActions = root.findViewById(R.id.vcp_recyclerSecondActions);
        this.secondaryList = root.findViewById(R.id.vcp_secondaryList);
        this.secondaryDivider = root.findViewById(R.id.vcp_secondaryDivider);
        this.containerMain = root.findViewById(R.id.vcp_containerMain);
        this.headerBar = root.findViewById(R.id.vcp_headerBar);
        this.containerHeaderTop = root.findViewById(R.id.vcp_containerHeaderTop);
        this.secondaryDropdownButton = root.findViewById(R.id.vcp_secondaryDropdownButton);
        this.textSourceTab = root.findViewById(R.id.vcp_textSourceTab);
        this.containerProviderEntries = root.findViewById(R.id.vcp_containerProviderEntries);
        this.textCategoryStats = root.findViewById(R.id.vcp_textCategoryStats);
        this.textPageSummary = root.findViewById(R.id.vcp_textPageSummary);
        this.tvCategoryStats = root.findViewById(R.id.vcp_tvCategoryStats);
        this.btnPageJump = root.findViewById(R.id.vcp_btnPageJump);
        this.buttonPageNext = root.findViewById(R.id.vcp_buttonPageNext);
        this.thirdChipBar = root.findViewById(R.id.vcp_thirdChipBar);
        this.thirdMenuScroll = root.findViewById(R.id.vcp_thirdMenuScroll);
        this.thirdChipRow = root.findViewById(R.id.vcp_thirdChipRow);
        this.regionFilterBar = root.findViewById(R.id.vcp_regionFilterBar);
        this.regionChipContainer = root.findViewById(R.id.vcp_regionChipContainer);
        this.regionChipFixedHost = root.findViewById(R.id.vcp_regionChipFixedHost);
        this.regionChipScroll = root.findViewById(R.id.vcp_regionChipScroll);
        this.regionChipRow = root.findViewById(R.id.vcp_regionChipRow);
        this.typeFilterBar = root.findViewById(R.id.vcp_typeFilterBar);
        this.typeChipContainer = root.findViewById(R.id.vcp_typeChipContainer);
        this.typeChipFixedHost = root.findViewById(R.id.vcp_typeChipFixedHost);
        this.typeChipScroll = root.findViewById(R.id.vcp_typeChipScroll);
        this.typeChipRow = root.findViewById(R.id.vcp_typeChipRow);
        this.yearFilterBar = root.findViewById(R.id.vcp_yearFilterBar);
        this.yearChipContainer = root.findViewById(R.id.vcp_yearChipContainer);
        this.yearChipFixedHost = root.findViewById(R.id.vcp_yearChipFixedHost);
        this.yearChipScroll = root.findViewById(R.id.vcp_yearChipScroll);
        this.yearChipRow = root.findViewById(R.id.vcp_yearChipRow);
        this.sortFilterBar = root.findViewById(R.id.vcp_sortFilterBar);
        this.sortChipContainer = root.findViewById(R.id.vcp_sortChipContainer);
        this.sortChipFixedHost = root.findViewById(R.id.vcp_sortChipFixedHost);
        this.sortChipScroll = root.findViewById(R.id.vcp_sortChipScroll);
        this.sortChipRow = root.findViewById(R.id.vcp_sortChipRow);
        this.contentArea = root.findViewById(R.id.vcp_contentArea);
        this.posterPanel = root.findViewById(R.id.vcp_posterPanel);
        this.swipeRefresh = root.findViewById(R.id.vcp_swipeRefresh);
        this.posterList = root.findViewById(R.id.vcp_posterList);
        this.textEmpty = root.findViewById(R.id.vcp_textEmpty);
        this.tvImmersiveStats = root.findViewById(R.id.vcp_tvImmersiveStats);
        this.tvPageStatus = root.findViewById(R.id.vcp_tvPageStatus);
        this.tvLoadStatus = root.findViewById(R.id.vcp_tvLoadStatus);
        this.posterStatusView = root.findViewById(R.id.vcp_posterStatusView);
        this.categoryPageErrorView = root.findViewById(R.id.vcp_categoryPageErrorView);
        this.overlayPanel = root.findViewById(R.id.vcp_overlayPanel);
    }

    public static VodCategoryPlaylistBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is always inflated with attachToParent false. A non-null parent still supplies
        // the LayoutParams for the root's layout_ attributes, and the returned value is the
        // inflated root itself. Inflating with true would instead return the parent, and the
        // FrameLayout cast would then apply to the parent.
        View root = inflater.inflate(R.layout.vod_category_playlist, parent, false);
        if (attachToParent) {
            // When attachToParent is true, the parent must be non-null or addView throws a
            // NullPointerException. The view joins the parent as its last child.
            parent.addView(root);
        }
        // The layout's root element must be a FrameLayout, otherwise this cast throws
        // ClassCastException.
        return new VodCategoryPlaylistBinding((FrameLayout) root);
    }
}
