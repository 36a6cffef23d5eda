package app.databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** View binding of layout item_device (one row of the Me page's device list). */
public final class ItemDeviceBinding {
    public final LinearLayout root;
    public final Button btnRemove;
    public final Button btnKick;
    public final TextView tvName;
    public final TextView tvSub;

    public ItemDeviceBinding(LinearLayout root, Button btnRemove, TextView tvName, TextView tvSub) {
        this.root = root;
        this.btnRemove = btnRemove;
        this.btnKick = btnRemove;
        this.tvName = tvName;
        this.tvSub = tvSub;
    }
}
