/*
 * Customizes the inherited home screen: it rebuilds the menu list, restyles the top bar, moves the
 * search bar and picks a network status icon. customizeMenuItems reorders the entries it receives
 * and adds search, hot and four spacer entries. It then strips every icon and assigns icons and a
 * per-position integer by final index. onCreate calls the three layout helpers after
 * super.onCreate, so the views they look up already exist. Each helper returns early, changing
 * nothing further, when a view it needs is missing.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.R;
import com.dralera.client.ui.vod.AuroraVodActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.PreferenceStore;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class AuroraHomeActivity extends ItvHomeActivity {

    @Override
    public List<ItvHomeMenuItem> customizeMenuItems(List<ItvHomeMenuItem> items) {
        // getOrNull gives null when the list is shorter than the index, but last throws on an
        // empty list. With a one-item list, the vod and settings entries come from the same item.
        ItvHomeMenuItem vodItem = (ItvHomeMenuItem) CollectionsKt.getOrNull(items, 0);
        ItvHomeMenuItem liveItem = (ItvHomeMenuItem) CollectionsKt.getOrNull(items, 1);
        ItvHomeMenuItem catchupItem = (ItvHomeMenuItem) CollectionsKt.getOrNull(items, 2);
        ItvHomeMenuItem settingsItem = (ItvHomeMenuItem) CollectionsKt.last(items);

        ItvHomeMenuItem customSettings = null;
        if (settingsItem != null) {
            String settingsTitle = getString(2131951649);
            
            // The settings entry is copied with a new title and the key "settings". Only this copy
            // is placed in the result, not the incoming item.
            ItvHomeMenuItem focusedSettings = ItvHomeMenuItem.copy(
                    settingsItem,
                    settingsTitle,
                    null,
                    false,
                    0,
                    "settings",
                    null,
                    7166);

            customSettings = focusedSettings;
        }

        // 搜索项
        String searchTitle = getString(2131951648);
        // Search and hot are new entries, not taken from the incoming list. Each gets an
        // AuroraHomeActions bound to this activity with its own integer.
        ItvHomeMenuItem searchItem = new ItvHomeMenuItem(
                searchTitle,
                null,
                2131099766,
                null,
                false,
                true,
                false,
                "search",
                new AuroraHomeActions(this, 2),
                856);

        // 热门项
        String hotTitle = getString(2131951647);
        ItvHomeMenuItem hotItem = new ItvHomeMenuItem(
                hotTitle,
                null,
                2131099772,
                null,
                false,
                true,
                true,
                "hot",
                new AuroraHomeActions(this, 0),
                2392);

        // The order before the spacers is vod, catchup, live, settings, search. Catchup and live
        // therefore trade places compared with their input indices 2 and 1.
        ArrayList arrayList = new ArrayList(7);
        arrayList.add(vodItem);
        // A missing catchup entry is added as null and dropped later by filterNotNull. Every later
        // entry then shifts down one index, which changes the icon it receives.
        arrayList.add(catchupItem != null ?
                ItvHomeMenuItem.copy(
                        catchupItem,
                        getString(2131951650),
                        null,
                        false,
                        0,
                        null,
                        new AuroraHomeActions(this, 1),
                        4094) : null);
        arrayList.add(liveItem);
        arrayList.add(customSettings);
        arrayList.add(searchItem);

        ArrayList spacerItems = new ArrayList(4);
        for (int i = 0; i < 4; i++) {
            // Four filler entries with empty titles and NoOpAction.FIRST sit between search and
            // hot.
            spacerItems.add(new ItvHomeMenuItem("", null, 2131099766, null, true, false, false, null, NoOpAction.FIRST, 4024));
        }
        // The array always holds the four spacers here, so the guard below always passes.
        Object[] spacerArray = spacerItems.toArray(new ItvHomeMenuItem[0]);
        if (spacerArray != null && spacerArray.length > 0) {
            arrayList.ensureCapacity(arrayList.size() + spacerArray.length);
            Collections.addAll(arrayList, spacerArray);
        }

        // Hot always goes last. With all leading entries present the list holds ten entries, and
        // hot sits at index 9.
        arrayList.add(hotItem);

        Object[] elements = arrayList.toArray(new ItvHomeMenuItem[arrayList.size()]);
        // filterNotNull removes any of vod, catchup, live or settings that was missing from the
        // input.
        List converted = ArraysKt.filterNotNull(elements);
        
        // 移除所有图标
        int capacity = CollectionsKt.collectionSizeOrDefault(converted, 10);
        ArrayList collection = new ArrayList(capacity);
        // Every icon is cleared first, so entries whose index gets no case below end with no icon
        // rather than their old one.
        for (Object item : converted) {
            collection.add(customizeMenuItems$withoutIcon((ItvHomeMenuItem) item));
        }

        // 按 Aurora 逻辑设置不同的图标
        capacity = CollectionsKt.collectionSizeOrDefault(collection, 10);
        arrayList = new ArrayList(capacity);
        int index = 0;
        for (Object menuItem : collection) {
            Integer iconRes;
            // The negative check fires only after int overflow. With at most ten entries it never
            // fires.
            int currentIndex = index++;
            if (currentIndex < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }

            iconRes = null;

            ItvHomeMenuItem menuItemCast = (ItvHomeMenuItem) menuItem;
            // With a full input the indices are: 0 vod, 1 catchup, 2 live, 3 settings, 4 search, 5
            // to 8 spacers (iconRes stays null), 9 hot.
            switch (currentIndex) {
                case 0:
                    iconRes = 2131230843;
                    break;
                case 1:
                    iconRes = 2131230844;
                    break;
                case 2:
                    iconRes = 2131230841;
                    break;
                case 3:
                    iconRes = 2131230846;
                    break;
                case 4:
                    iconRes = 2131230845;
                    break;
                case 9:
                    iconRes = 2131230842;
                    break;
            }

            // The fifth argument is 2 for indices 0 to 3, 1 for 4 and 9, and 0 otherwise. If one
            // leading entry was missing, hot lands at index 8 and gets neither its icon nor 1.
            arrayList.add(ItvHomeMenuItem.copy(
                    menuItemCast,
                null,
            iconRes,
                    false,
                    currentIndex < 4 ?
                    2 : 
            (currentIndex == 4 || currentIndex == 9 ? 1 : 0),
                    null,
                    null,
                    7919));
        }
        return arrayList;
    }

    @Override
    public boolean shouldLockAspect16x9() {
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // configureAuroraTopBar moves bar_network to the end of the top bar. The divider is then
        // inserted after that same bar in its parent.
        configureAuroraTopBar();
        arrangeAuroraContent();
        addAuroraTopDivider();
    }

    @Override
    public void updateNetworkStatusIcon() {
        ImageView barNetwork;
        barNetwork = this.findViewById(R.id.bar_network);
        if (barNetwork == null) return;
        Object service = this.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager cm = service instanceof ConnectivityManager ?
                (ConnectivityManager) service :
                null;
        // Below API 23, capabilities stays null and the disconnected icon is always shown.
        NetworkCapabilities capabilities = cm != null && (Build.VERSION.SDK_INT >= 23) ? 
            cm.getNetworkCapabilities(cm.getActiveNetwork()) :
            null;
        
        int iconRes = 2131230849;  // 默认：未连接
        
        if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            // 以太网
            iconRes = 2131230847;
        } else if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            // WiFi：按信号强度
            Object wifiService = this.getSystemService(Context.WIFI_SERVICE);
            WifiManager wifiManager = wifiService instanceof WifiManager ?
                    (WifiManager) wifiService :
                    null;
            // -100 dBm stands in when there is no WifiManager or no connection info. That value
            // leads to level 0.
            int signalLevel = -100;
            if (wifiManager != null) {
                WifiInfo info = wifiManager.getConnectionInfo();
                signalLevel = info != null ? info.getRssi() : -100;
            }
            // Level 0 reuses the disconnected icon. Only levels 1 and 2 get Wi-Fi icons.
            int level = WifiManager.calculateSignalLevel(signalLevel, 3);  // 3级：0~2
            switch (level) {
                case 0:
                    iconRes = 2131230849;
                    break;
                case 1:
                    iconRes = 2131230850;
                    break;
                default:
                    iconRes = 2131230851;
                    break;
            }
        }
        
        barNetwork.setImageResource(iconRes);
    }
    
    /**
     * Inserts an empty view spanning the parent's width (-1 is MATCH_PARENT) and 3 dp tall,
     * directly after the top bar in the same parent.
     */
    private void addAuroraTopDivider() {
        LinearLayout topTabsBar;
        ViewGroup parent;
        topTabsBar = this.findViewById(R.id.home_top_bar);
        if (topTabsBar == null) return;
        Object barParent = topTabsBar.getParent();
        parent = barParent instanceof ViewGroup ?
                (ViewGroup) barParent :
                null;
        if (parent == null) return;
        View divider = new View(this);
        
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-1, this.dp(3));
        divider.setLayoutParams(params);
        
        int insertIndex = parent.indexOfChild(topTabsBar) + 1;
        parent.addView(divider, insertIndex);
    }

    private void arrangeAuroraContent() {
        View searchBar;
        View categoryContainer;
        RecyclerView nestedScroll;
        searchBar = this.findViewById(R.id.home_bar_search);
        // Both the search bar and the category container must exist, or nothing is rearranged.
        if (searchBar == null || (categoryContainer = this.findViewById(2131362662)) == null) return;
        nestedScroll = this.findViewById(R.id.home_nested_scroll);
        Object parent = searchBar.getParent();
        ViewGroup parentGroup = parent instanceof ViewGroup ?
                (ViewGroup) parent :
                null;
        if (parentGroup == null) return;
        // The search bar is removed before the container's index is read, so it is reinserted
        // directly in front of the container. If the container is not a child of this parent,
        // indexOfChild gives -1 and addView appends the bar at the end.
        parentGroup.removeView(searchBar);
        parentGroup.addView(searchBar, parentGroup.indexOfChild(categoryContainer));
        
        ViewGroup.LayoutParams topBarParams = categoryContainer.getLayoutParams();
        ViewGroup.MarginLayoutParams topBarMargins = topBarParams instanceof ViewGroup.MarginLayoutParams ?
                (ViewGroup.MarginLayoutParams) topBarParams :
                null;
        if (topBarMargins != null) {
            topBarMargins.topMargin = 0;
            categoryContainer.setLayoutParams(topBarMargins);
        }
        // The translation moves the container up 110 dp when drawn without changing its layout
        // slot. This is why its top margin is also zeroed.
        categoryContainer.setTranslationY(-(float) this.dp(110));
        
        ViewGroup.LayoutParams menuParams = searchBar.getLayoutParams();
        ViewGroup.MarginLayoutParams menuMargins = menuParams instanceof ViewGroup.MarginLayoutParams ?
                (ViewGroup.MarginLayoutParams) menuParams :
                null;
        // Example: a 24 px start margin at density 2.0 gives 24 + 96 = 120 px of left padding. The
        // call below also sets the scroll view's top padding to 0.
        int leftPadding = (menuMargins != null ? menuMargins.getMarginStart() : 0) + this.dp(48);
        if (nestedScroll != null) {
            nestedScroll.setPadding(leftPadding, 0, nestedScroll.getPaddingRight(), nestedScroll.getPaddingBottom());
        }
    }

    private void configureAuroraTopBar() {
        LinearLayout statusBar;
        View originalHotTab;
        ImageView originalNetworkIcon;
        statusBar = this.findViewById(R.id.home_top_bar);
        // Nothing changes unless the top bar, bar_tab_vod and bar_network all exist.
        if (statusBar == null || (originalHotTab = this.findViewById(R.id.bar_tab_vod)) == null) return;
        originalNetworkIcon = this.findViewById(R.id.bar_network);
        if (originalNetworkIcon == null) return;
        
        View hotTabText = this.findViewById(R.id.tv_vl1m_year_games_opp);
        if (hotTabText != null) {
            hotTabText.setVisibility(View.GONE);
        }

        // 顶栏 Logo
        ImageView logo = new ImageView(this);
        // The negative start and top margins let the 232 by 80 dp logo extend past the bar's start
        // and top edges.
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(this.dp(232), this.dp(80));
        logoParams.setMarginStart(-this.dp(20));
        logoParams.topMargin = -this.dp(10);
        logoParams.setMarginEnd(this.dp(18));
        logo.setLayoutParams(logoParams);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logo.setImageResource(2131230848);
        logo.setContentDescription(null);

        TextView versionLabel = configureAuroraTopBar$textView(this, "V6.1.8", 24.0F);

        // 为空或空白时显示 "--"
        String rawLabel = PreferenceStore.getInstance(this).getUsername();
        String labelText = "--";
        if (rawLabel != null) {
            String trimmed = StringsKt.trim(rawLabel).toString();
            if (!StringsKt.isBlank(trimmed)) {
                labelText = trimmed;
            }
        }
        TextView accountLabel = configureAuroraTopBar$textView(this, labelText, 24.0F);
        // Zero width with weight 1 lets the account label take all remaining width, which pushes
        // the network icon to the far end.
        ViewGroup.MarginLayoutParams accountParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
        accountParams.setMarginEnd(this.dp(18));
        accountLabel.setLayoutParams(accountParams);

        // The original network icon must be detached before it is added again below, because a
        // view that still has a parent cannot be added to another.
        statusBar.removeView(originalHotTab);
        statusBar.removeView(originalNetworkIcon);
        statusBar.addView(logo, 0);
        statusBar.addView(versionLabel, 1);
        statusBar.addView(accountLabel, 2);

        // 网络图标移到顶栏末尾
        ViewGroup.LayoutParams iconParams = originalNetworkIcon.getLayoutParams();
        LinearLayout.LayoutParams iconLinearParams = iconParams instanceof LinearLayout.LayoutParams ?
                (LinearLayout.LayoutParams) iconParams :
                null;
        if (iconLinearParams != null) {
            iconLinearParams.width = this.dp(36);
            iconLinearParams.height = this.dp(36);
            iconLinearParams.setMarginStart(this.dp(8));
            iconLinearParams.setMarginEnd(0);
            originalNetworkIcon.setLayoutParams(iconLinearParams);
        }
        // Adding without an index appends, so the icon ends up as the bar's last child.
        statusBar.addView(originalNetworkIcon);
    }

    private int dp(int dp) {
        float density = this.getResources().getDisplayMetrics().density;
        // The result is truncated toward zero. For example, 3 dp at density 1.5 gives 4 px, not
        // 4.5.
        return (int) ((float) dp * density);
    }
    
    /**
     * Builds a white (-1 is opaque white) label, vertically centred (gravity 16 is
     * CENTER_VERTICAL), sized in sp. It uses wrap-content sizing and an 18 dp end margin; callers
     * may replace the layout params.
     */
    private static final TextView configureAuroraTopBar$textView(AuroraHomeActivity host, String textValue, float sizeSp) {
        TextView label = new TextView(host);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMarginEnd(host.dp(18));
        label.setLayoutParams(params);
        label.setGravity(16);
        label.setText(textValue);
        label.setTextSize(sizeSp);
        label.setTextColor(-1);
        return label;
    }
    
    private static final ItvHomeMenuItem customizeMenuItems$withoutIcon(ItvHomeMenuItem item) {
        // Copies the item with a null icon argument. The final pass in customizeMenuItems then
        // sets the icon by position.
        return ItvHomeMenuItem.copy(item, null, null, false, 0, null, null, 8149);
    }

    void openAuroraVodPage() {
        // Starts AuroraVodActivity with an explicit intent and no extras.
        this.startActivity(new Intent(this, AuroraVodActivity.class));
    }
}
