package app.player;

public final class SettingItem {
    public final String label;

    public final j5.a_2 enabled;

    public final j5.a_2 toggle;

    /**
     * clickAction is stored as enabled and clickAction2 as toggle.
     */
    public SettingItem(String label, j5.a_2 clickAction, j5.a_2 clickAction2) {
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
        if (!k5.h.a(this.label, settingItem.label) || !k5.h.a(this.enabled, settingItem.enabled) || !k5.h.a(this.toggle, settingItem.toggle)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Dereferences all three fields, so a null label or callback throws here.
        return this.toggle.hashCode() + ((this.enabled.hashCode() + (this.label.hashCode() * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "SettingItem(label=" + this.label + ", enabled=" + this.enabled + ", toggle=" + this.toggle + ")";
    }
}
