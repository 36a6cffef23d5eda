/*
 * Two-argument callback whose kind picks one of three jobs, with holder, view and argument as
 * untyped slots cast per kind. Kind 0 receives a success flag and a message and posts a
 * RechargeStatusRunnable to the button. Kind 1 logs a warning and may clear the holder's showing
 * field. Other kinds reset the poster image and may reveal the subtitle and overlay views. Every
 * kind returns Unit.
 */
package app.ui;

import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.player.CategoryViewHolder;
import app.vod.SectionItemViewHolder;
import app.vod.VodHelper;
import app.vod.VodListAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;
import model.Channel;
import app.model.VodSectionItem;

public final class UiCallbackLambda extends Lambda implements Function2 {
    // 0: recharge result, 1: channel logo load failure, otherwise: section poster load failure.
    public final int kind;
    public final Object holder;
    public final Object view;
    public final Object argument;

    /**
     * Slot order is holder, view, argument; for kind 0 that is button, status view and dialog, as
     * RechargeClickListener passes them.
     */
    public UiCallbackLambda(Object first, Object second, Object third, int kind) {
        super(2);
        this.kind = kind;
        this.holder = first;
        this.view = second;
        this.argument = third;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                boolean success = ((Boolean) first).booleanValue();
                String msg = (String) second;
                AlertDialog dialog = (AlertDialog) this.argument;
                TextView statusView = (TextView) this.view;
                Button button = (Button) this.holder;
                // Posting to the button moves the view updates onto the UI thread, whatever thread
                // invoked this callback.
                button.post(new RechargeStatusRunnable(success, statusView, msg, button, dialog));
                return Unit.INSTANCE;
            case 1:
                R1.b_2 request = (R1.b_2) first;
                R1.c_2 error = (R1.c_2) second;
                CategoryViewHolder position = (CategoryViewHolder) this.holder;
                // Clears showing only if the holder's key still equals the captured string, so a
                // failure for a different key leaves the holder alone.
                if (Intrinsics.areEqual(position.key, (String) this.view)) {
                    position.showing = null;
                }
                Channel channel = (Channel) this.argument;
                Log.w("ChannelAdapter", "logo-load-failed url=" + request.b + " channelId=" + channel.id + " name=" + channel.name + " err=" + error);
                return Unit.INSTANCE;
            default:
                SectionItemViewHolder holder = (SectionItemViewHolder) this.holder;
                VodHelper.resetImage(holder.posterView, ImageView.ScaleType.FIT_XY);
                VodListAdapter adapter = (VodListAdapter) this.view;
                VodSectionItem item = (VodSectionItem) this.argument;
                // Subtitle and overlay become visible only for a compact adapter and a non-blank
                // title; otherwise their visibility is left as it was.
                if (adapter.compact && !StringsKt.isBlank(item.title)) {
                    holder.subtitleView.setVisibility(0);
                    holder.overlayView.setVisibility(0);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
        }
    }
}
