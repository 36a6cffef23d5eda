package app.binding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

/**
 * View binding of a KTV side-menu row (layout ktv_menu_row): the title, the action row's state
 * text, and the switch row's container with its switch and ON/OFF label.
 */
public final class ListItemRowBinding {
    public final LinearLayout ktvMenuItem;
    public final TextView ktvMenuTitle;
    public final SwitchCompat ktvSwitchValue;
    public final TextView ktvMenuDownloadState;
    public final FrameLayout ktvSwitchContainer;
    public final TextView valueText;

    public ListItemRowBinding(LinearLayout ktvMenuItem, TextView ktvMenuTitle, SwitchCompat ktvSwitchValue, TextView ktvMenuDownloadState, FrameLayout ktvSwitchContainer, TextView valueText) {
        this.ktvMenuItem = ktvMenuItem;
        this.ktvMenuTitle = ktvMenuTitle;
        this.ktvSwitchValue = ktvSwitchValue;
        this.ktvMenuDownloadState = ktvMenuDownloadState;
        this.ktvSwitchContainer = ktvSwitchContainer;
        this.valueText = valueText;
    }
}
