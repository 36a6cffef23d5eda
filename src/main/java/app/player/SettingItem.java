/*
 * A value that pairs a setting's label with two functions, enabled and toggle, and is compared and
 * hashed by all three fields.
 */
package app.player;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SettingItem {
    public final String label;

    public final Function0 enabled;

    public final Function0 toggle;

    /**
     * The second argument is stored as enabled and the third as toggle, whatever the parameter
     * names suggest.
     */
    public SettingItem(String label, Function0 clickAction, Function0 clickAction2) {
        this.label = label;
        this.enabled = clickAction;
        this.toggle = clickAction2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SettingItem)) {
            return false;
        }
        SettingItem settingItem = (SettingItem) obj;
        if (!Intrinsics.areEqual(this.label, settingItem.label) || !Intrinsics.areEqual(this.enabled, settingItem.enabled) || !Intrinsics.areEqual(this.toggle, settingItem.toggle)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Every field must be non-null here, because hashCode is called on each without a check.
        // equals compares the functions using their own equals.
        return this.toggle.hashCode() + ((this.enabled.hashCode() + (this.label.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "SettingItem(label=" + this.label + ", enabled=" + this.enabled + ", toggle=" + this.toggle + ")";
    }
}
