/*
 * Recycler adapter that shows one row per DeviceItem, labels the current and primary devices, and
 * offers a remove button that calls back with that row's device. It inflates item_device, binds
 * through a view holder carrying the binding, and reads from a public items list that callers
 * replace as a whole.
 */
package app.account;

import kotlin.collections.EmptyList;
import androidx.core.view.ViewCompat;
import kotlin.jvm.functions.Function1;
import app.login.flow.AppConstants;
import app.model.DeviceItem;
import androidx.recyclerview.widget.RecyclerView;
import app.databinding.ItemDeviceBinding;
import kotlin.jvm.internal.Intrinsics;

import com.dralera.client.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import androidx.viewbinding.ViewBindings;

public final class ItemListAdapter extends RecyclerView.Adapter<BindingViewHolder> {
    public List items;
    public final Function1 onItemClick;

    /**
     * items starts as the shared empty list, so the adapter reports zero rows until a caller
     * assigns a new list.
     */
    public ItemListAdapter(MeFragmentLambda onItemClick) {
        EmptyList emptyList = EmptyList.INSTANCE;
        this.items = emptyList;
        this.onItemClick = onItemClick;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(BindingViewHolder bindingViewHolder, int position) {
        DeviceItem deviceItem = (DeviceItem) this.items.get(position);
        boolean z = deviceItem.isCurrent();
        View view = bindingViewHolder.itemView;
        // Each flag adds a space and a localized label, so a current primary device named Box
        // shows as Box followed by both labels, current first.
        String b = z ? " " + view.getContext().getString(R.string.me_device_current) : "";
        String b2 = deviceItem.isPrimary() ? " " + view.getContext().getString(R.string.me_device_primary) : "";
        ItemDeviceBinding apiRepository = bindingViewHolder.binding;
        apiRepository.tvName.setText(deviceItem.getName() + b + b2);
        String str = deviceItem.getDetail();
        // A missing detail line is shown as "--" rather than left blank.
        if (str == null) {
            str = "--";
        }
        apiRepository.tvSub.setText(str);
        // 8 is View.GONE and 0 is View.VISIBLE, so the remove button is hidden only on the row of
        // the current device.
        int i = 8;
        if (!deviceItem.isCurrent()) {
            String str2 = AppConstants.packageName;
            i = 0;
        }
        Button button = apiRepository.btnRemove;
        button.setVisibility(i);
        // The lambda captures this row's item, so a recycled holder gets a fresh listener for its
        // new device on every bind.
        button.setOnClickListener(v -> onItemClick.invoke(deviceItem));
        ViewCompat.setAccessibilityDelegate(button, null);
            }

    @Override
    public final BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_device, parent, false);
        // i tracks the id being looked up so that, when a child is missing, the exception names
        // the first missing view.
        int i = R.id.btn_device_kick;
        Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.btn_device_kick);
        if (button != null) {
            i = R.id.tvName;
            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvName);
            if (textView != null) {
                i = R.id.tvSub;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.tvSub);
                if (textView2 != null) {
                    return new BindingViewHolder(new ItemDeviceBinding((LinearLayout) inflate, button, textView, textView2));
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
