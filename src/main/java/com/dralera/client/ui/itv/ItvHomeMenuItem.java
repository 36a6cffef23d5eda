/*
 * Holds the settings for one home screen menu tile: title, icon or icon URL, colours and
 * background, visibility and layout flags, a role string, and the click action. It is an immutable
 * value with field-by-field equality, a hash and a text form. A mask-taking constructor fills in
 * default values, and a static copy rebuilds an item with some fields replaced.
 */
package com.dralera.client.ui.itv;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ItvHomeMenuItem {
    public final String title;
    public final Integer icon;
    public final int color;
    public final String iconUrl;
    public final Integer background;
    public final boolean showIcon;
    public final boolean hidden;
    public final boolean narrow;
    public final int titleOffsetLines;
    public final boolean stackBelowPrevious;
    public final String auroraRole;
    public final boolean isContentButton;
    /**
     * Compared with equals in equals and hashed in hashCode, so two items built with different
     * lambda instances are normally unequal.
     */
    public final Function0 onClick;

    public ItvHomeMenuItem(String str, Integer num, int i9, String str2, Integer num2, boolean z8, boolean z9, boolean z10, int i10, boolean z11, String str3, boolean z12, Function0 function0) {
        Intrinsics.checkNotNullParameter(str, "title");
        this.title = str;
        this.icon = num;
        this.color = i9;
        this.iconUrl = str2;
        this.background = num2;
        this.showIcon = z8;
        this.hidden = z9;
        this.narrow = z10;
        this.titleOffsetLines = i10;
        this.stackBelowPrevious = z11;
        this.auroraRole = str3;
        this.isContentButton = z12;
        this.onClick = function0;
    }

    // Bits set in the mask select the default value of the matching optional argument.
    public ItvHomeMenuItem(String str, Integer num, int i9, String str2, boolean z8, boolean z9, boolean z10, String str3, Function0 function0, int mask) {
        // Background is always null and titleOffsetLines always 0. showIcon and isContentButton
        // come only from mask bits 0x20 and 0x800, so both are false unless those bits are set.
        // For example, mask 0x48 gives iconUrl null, hidden false, and the passed narrow,
        // stackBelowPrevious and auroraRole.
        this(str, num, i9, (mask & 8) != 0 ? null : str2, null, (mask & 0x20) != 0, (mask & 0x40) != 0 ? false : z8,
                (mask & 0x80) != 0 ? false : z9, 0, (mask & 0x200) != 0 ? false : z10, (mask & 0x400) != 0 ? null : str3,
                (mask & 0x800) != 0, function0);
    }

    // Copies an item; bits set in the mask keep the original's value for the matching field.
    public static ItvHomeMenuItem copy(ItvHomeMenuItem item, String str, Integer num, boolean z8, int i9, String str2, Function0 function0, int mask) {
        String title;
        if ((mask & 1) != 0) {
            title = item.title;
        } else {
            title = str;
        }
        // Without bit 2, icon becomes null rather than a passed value, and iconUrl behaves the
        // same with bit 8.
        Integer icon = (mask & 2) != 0 ? item.icon : null;
        // color, hidden, narrow, stackBelowPrevious and isContentButton are always carried over.
        // No mask bit replaces them.
        int color = item.color;
        String iconUrl = (mask & 8) != 0 ? item.iconUrl : null;
        Integer background = (mask & 0x10) != 0 ? item.background : num;
        boolean showIcon = (mask & 0x20) != 0 ? item.showIcon : z8;
        boolean hidden = item.hidden;
        boolean narrow = item.narrow;
        // For example, mask 0x1001 keeps title and onClick, clears icon and iconUrl, and takes
        // background, showIcon, titleOffsetLines and auroraRole from the arguments.
        int titleOffsetLines = (mask & 0x100) != 0 ? item.titleOffsetLines : i9;
        boolean stackBelowPrevious = item.stackBelowPrevious;
        String auroraRole = (mask & 0x400) != 0 ? item.auroraRole : str2;
        boolean isContentButton = item.isContentButton;
        Function0 onClick;
        if ((mask & 0x1000) != 0) {
            onClick = item.onClick;
        } else {
            onClick = function0;
        }
        // title and onClick must end up non-null. A cleared mask bit with a null argument throws
        // here instead of building an item.
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        return new ItvHomeMenuItem(title, icon, color, iconUrl, background, showIcon, hidden, narrow, titleOffsetLines, stackBelowPrevious, auroraRole, isContentButton, onClick);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ItvHomeMenuItem)) {
            return false;
        }
        ItvHomeMenuItem itvHomeMenuItem = (ItvHomeMenuItem) obj;
        // Compares all thirteen fields in declaration order. Nullable ones go through areEqual, so
        // two nulls count as equal.
        return Intrinsics.areEqual(this.title, itvHomeMenuItem.title) && Intrinsics.areEqual(this.icon, itvHomeMenuItem.icon) && this.color == itvHomeMenuItem.color && Intrinsics.areEqual(this.iconUrl, itvHomeMenuItem.iconUrl) && Intrinsics.areEqual(this.background, itvHomeMenuItem.background) && this.showIcon == itvHomeMenuItem.showIcon && this.hidden == itvHomeMenuItem.hidden && this.narrow == itvHomeMenuItem.narrow && this.titleOffsetLines == itvHomeMenuItem.titleOffsetLines && this.stackBelowPrevious == itvHomeMenuItem.stackBelowPrevious && Intrinsics.areEqual(this.auroraRole, itvHomeMenuItem.auroraRole) && this.isContentButton == itvHomeMenuItem.isContentButton && Intrinsics.areEqual(this.onClick, itvHomeMenuItem.onClick);
    }

    @Override
    public final int hashCode() {
        // Folds fields in declaration order with factor 31. Null counts as 0, and booleans count
        // as 1231 or 1237 like Boolean.hashCode. The result stays consistent with equals.
        int hashCode = this.title.hashCode() * 31;
        Integer num = this.icon;
        int hashCode2 = (((hashCode + (num == null ? 0 : num.hashCode())) * 31) + this.color) * 31;
        String str = this.iconUrl;
        int hashCode3 = (hashCode2 + (str == null ? 0 : str.hashCode())) * 31;
        Integer num2 = this.background;
        int hashCode4 = (((((((((((hashCode3 + (num2 == null ? 0 : num2.hashCode())) * 31) + (this.showIcon ? 1231 : 1237)) * 31) + (this.hidden ? 1231 : 1237)) * 31) + (this.narrow ? 1231 : 1237)) * 31) + this.titleOffsetLines) * 31) + (this.stackBelowPrevious ? 1231 : 1237)) * 31;
        String str2 = this.auroraRole;
        return this.onClick.hashCode() + ((((hashCode4 + (str2 != null ? str2.hashCode() : 0)) * 31) + (this.isContentButton ? 1231 : 1237)) * 31);
    }

    @Override
    public final String toString() {
        return "ItvHomeMenuItem(title=" + this.title + ", icon=" + this.icon + ", color=" + this.color + ", iconUrl=" + this.iconUrl + ", background=" + this.background + ", showIcon=" + this.showIcon + ", hidden=" + this.hidden + ", narrow=" + this.narrow + ", titleOffsetLines=" + this.titleOffsetLines + ", stackBelowPrevious=" + this.stackBelowPrevious + ", auroraRole=" + this.auroraRole + ", isContentButton=" + this.isContentButton + ", onClick=" + this.onClick + ")";
    }
}
