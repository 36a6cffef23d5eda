/*
 * Serves two unrelated lists through one RecyclerView adapter, and the constructor used sets kind.
 * That kind then picks the row type in onCreateViewHolder and the binding logic in
 * onBindViewHolder. Kind 0, built with a CorexCatchupActivity, shows EPG programs as plain text
 * rows. Kind 1, built with a LiveStateCallback, shows installed apps as icon-and-label tiles from
 * ResolveInfo entries. The extra field holds whichever context object the constructor received and
 * is cast back by kind, so kind and extra must stay paired.
 */
package com.dralera.client.ui.itv;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.dralera.client.R;

import java.util.Date;
import java.util.List;

import app.live.LiveStateCallback;
import app.model.EpgProgram;
import app.nav.FocusListener;
import app.ui.ClickDispatcher;
import app.ui.binding.ChannelItemBinding;
import kotlin.jvm.internal.Intrinsics;
import androidx.viewbinding.ViewBindings;

public final class ChannelListAdapter extends RecyclerView.Adapter {
    public final int kind;
    /**
     * Holds the CorexCatchupActivity for kind 0 or the LiveStateCallback for kind 1. Kind 0 casts
     * it back on every bind.
     */
    public final Object extra;
    public final List items;

    public ChannelListAdapter(CorexCatchupActivity corexCatchupActivity, List list) {
        super();
        this.kind = 0;
        Intrinsics.checkNotNullParameter(list, "items");
        this.extra = corexCatchupActivity;
        this.items = list;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        switch (this.kind) {
            case 0:
                ProgramViewHolder programViewHolder = (ProgramViewHolder) viewHolder;
                EpgProgram epgProgram = (EpgProgram) this.items.get(i);
                CorexCatchupActivity corexCatchupActivity = (CorexCatchupActivity) this.extra;
                // Row text is the program start, converted by epochMillis and formatted with the
                // activity's timeFormat, then three spaces, then the title. For example, a start
                // that formats as 20:30 with the title News gives "20:30   News".
                String str = corexCatchupActivity.timeFormat.format(new Date(corexCatchupActivity.epochMillis(epgProgram.start))) + "   " + epgProgram.title;
                TextView textView = programViewHolder.titleView;
                textView.setText(str);
                // The background and both listeners are set again on every bind because holders
                // are recycled. This way a reused row acts on the program now at its position.
                textView.setBackground(null);
                textView.setOnFocusChangeListener(new FocusListener(8, corexCatchupActivity));
                textView.setOnClickListener(new ClickDispatcher(epgProgram, 22, corexCatchupActivity));
                return;
            default:
                AppGridViewHolder appGridViewHolder = (AppGridViewHolder) viewHolder;
                ResolveInfo resolveInfo = (ResolveInfo) this.items.get(i);
                // The PackageManager comes from the row's own context; loadIcon and loadLabel
                // resolve the app's icon and label through it.
                PackageManager packageManager = appGridViewHolder.itemView.getContext().getPackageManager();
                ChannelItemBinding channelItemBinding = appGridViewHolder.binding;
                ((ShapeableImageView) channelItemBinding.icon).setImageDrawable(resolveInfo.loadIcon(packageManager));
                ((TextView) channelItemBinding.title).setText(resolveInfo.loadLabel(packageManager));
                ((FrameLayout) channelItemBinding.root).setOnClickListener(new ClickDispatcher(this, 25, resolveInfo));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                return new ProgramViewHolder(new TextView(viewGroup.getContext()));
            default:
                Intrinsics.checkNotNullParameter(viewGroup, "parent");
                // The tile layout is inflated against the parent but not attached to it, because
                // RecyclerView attaches rows itself.
                View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(2131558499, viewGroup, false);
                int i2 = R.id.icon;
                ShapeableImageView shapeableImageView = (ShapeableImageView) ViewBindings.findChildViewById(inflate, R.id.icon);
                // The icon is checked before the text, so if both are missing the error names the
                // icon id; i2 tracks which id to report.
                if (shapeableImageView != null) {
                    FrameLayout frameLayout = (FrameLayout) inflate;
                    TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.text);
                    if (textView != null) {
                        return new AppGridViewHolder(new ChannelItemBinding(frameLayout, shapeableImageView, textView, 1));
                    }
                    i2 = R.id.text;
                }
                // Reached only when a required child is absent. It throws NullPointerException
                // naming that child's resource.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i2)));
        }
    }

    /**
     * Kind 1 constructor. The apps list and callback are stored here, and the list must be
     * non-null.
     */
    public ChannelListAdapter(List list, LiveStateCallback liveStateCallback) {
        super();
        this.kind = 1;
        Intrinsics.checkNotNullParameter(list, "apps");
        this.items = list;
        this.extra = liveStateCallback;
    }

    @Override
    public final int getItemCount() {
        // Both kinds count the same list, so the row count is always items.size().
        return this.items.size();
    }
}
