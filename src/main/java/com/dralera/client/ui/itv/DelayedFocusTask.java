/*
 * Runs one of several deferred actions, picked by the int kind, against the target object given at
 * construction. Each branch casts target to the type that kind expects, so a mismatched pair fails
 * with a ClassCastException only when run executes. Kinds 0 to 3 and 5 call static methods on
 * activities, and kinds 7 to 9 and the default call into the target itself. Kind 4 resizes a
 * channel item into a centred square. Kind 6 loads an emoji font and reports the result, or any
 * failure, to a callback under the loader's lock.
 */
package com.dralera.client.ui.itv;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.nio.MappedByteBuffer;

import binding.ChannelItemBinding;
import kotlin.jvm.internal.Intrinsics;

public final class DelayedFocusTask implements Runnable {
    /**
     * Selects the branch in run; every value outside 0 to 9 falls to the default branch.
     */
    public final int kind;
    public final Object target;

    public DelayedFocusTask(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Stays null unless the child's params are FrameLayout params, and the gravity assignment
        // in kind 4 depends on that.
        FrameLayout.LayoutParams layoutParams = null;
        switch (this.kind) {
            case 0:
                CorexHomeActivity.m((CorexHomeActivity) this.target);
                break;
            case 1:
                CorexShareDeviceActivity.j((CorexShareDeviceActivity) this.target);
                break;
            case 2:
                CorexShareDeviceActivity.n((Button) this.target);
                break;
            case 3:
                ItvAppsActivity.j((ItvAppsActivity) this.target);
                break;
            case 4:
                ChannelItemBinding channelItemBinding = (ChannelItemBinding) this.target;
                // Throws a NullPointerException if target is null, before any view is touched.
                Intrinsics.checkNotNullParameter(channelItemBinding, "$b");
                FrameLayout frameLayout = (FrameLayout) channelItemBinding.container;
                View childAt = frameLayout.getChildAt(0);
                if (childAt != null) {
                    // The side is two thirds of the container's smaller dimension, truncated to
                    // int: a 300x240 container gives min 240, 240*2/3 = 160. An unmeasured
                    // container of size 0 gives 0.
                    int size = (int) ((Math.min(frameLayout.getWidth(), frameLayout.getHeight()) * 2.0f) / 3.0f);
                    ViewGroup.LayoutParams layoutParams2 = frameLayout.getLayoutParams();
                    // Only the container's height changes, to the child's side, so the example
                    // container becomes 300x160 and keeps its width.
                    layoutParams2.height = size;
                    frameLayout.setLayoutParams(layoutParams2);
                    ViewGroup.LayoutParams layoutParams3 = childAt.getLayoutParams();
                    layoutParams3.width = size;
                    layoutParams3.height = size;
                    if (layoutParams3 instanceof FrameLayout.LayoutParams) {
                        layoutParams = (FrameLayout.LayoutParams) layoutParams3;
                    }
                    if (layoutParams != null) {
                        // Gravity value 17 equals Gravity.CENTER, so the square child is centred
                        // in the wider container.
                        layoutParams.gravity = 17;
                    }
                    childAt.setLayoutParams(layoutParams3);
                    // Both views request layout so the changed params take effect on the next
                    // pass.
                    frameLayout.requestLayout();
                    childAt.requestLayout();
                }
                break;
            case 5:
                Love69HomeActivity.F((Love69HomeActivity) this.target);
                break;
            case 6:
                f0.p_2 fontLoaderTask = (f0.p_2) this.target;
                // Under lock p, the load is skipped entirely if field t is already null.
                synchronized (fontLoaderTask.p) {
                    if (fontLoaderTask.t == null) {
                        return;
                    }
                }
                try {
                    N.h fontInfo = fontLoaderTask.d();
                    int resultCode = fontInfo.e;
                    if (resultCode == 2) {
                        synchronized (fontLoaderTask.p) {
                        }
                    }
                    // Any non-zero result code becomes an exception, which the outer catch reports
                    // through R.
                    if (resultCode != 0) {
                        throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
                    }
                    A4.m_2 metadataRepo;
                    try {
                        int traceState = M.m_2.a;
                        // Trace sections nest, and each finally ends exactly one, so they stay
                        // balanced even when building the typeface or repo throws.
                        Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
                        G3.e_2 fontProvider = fontLoaderTask.o;
                        Context context = fontLoaderTask.b;
                        // getClass() throws a NullPointerException when field o is null, which the
                        // catch below then reports.
                        fontProvider.getClass();
                        Typeface typeface = I.g_2.a.w(context, new N.h[]{fontInfo}, 0);
                        MappedByteBuffer buffer = a.a_2.A(fontLoaderTask.b, fontInfo.a);
                        // A missing buffer or typeface is turned into an exception and reported
                        // like any other failure.
                        if (buffer == null || typeface == null) {
                            throw new RuntimeException("Unable to open file.");
                        }
                        try {
                            Trace.beginSection("EmojiCompat.MetadataRepo.create");
                            metadataRepo = new A4.m_2(typeface, Y4.c_2.M(buffer));
                        } finally {
                            Trace.endSection();
                        }
                    } finally {
                        Trace.endSection();
                    }
                    // t is read again under the lock, and S is invoked only if it is still
                    // non-null.
                    synchronized (fontLoaderTask.p) {
                        Y3.a_2 callback = fontLoaderTask.t;
                        if (callback != null) {
                            callback.S(metadataRepo);
                        }
                    }
                    fontLoaderTask.b();
                } catch (Throwable th) {
                    synchronized (fontLoaderTask.p) {
                        Y3.a_2 callback = fontLoaderTask.t;
                        if (callback != null) {
                            callback.R(th);
                        }
                    }
                    fontLoaderTask.b();
                }
                break;
            case 7:
                y0.i_2 viewHost = (y0.i_2) this.target;
                y0.a_2 viewState = viewHost.c();
                viewHost.S(viewState, 1028, new y0.c_2(viewState, 22));
                viewHost.r.d();
                break;
            case 8:
                z0.f_2 animationEntry = (z0.f_2) this.target;
                if (!animationEntry.o) {
                    z0.i_2 animationListener = animationEntry.n;
                    if (animationListener != null) {
                        animationListener.c(animationEntry.b);
                    }
                    // Removing the entry and setting o means the listener fires at most once; a
                    // later run of the same entry does nothing.
                    animationEntry.p.y.remove(animationEntry);
                    animationEntry.o = true;
                }
                break;
            case 9:
                ((z0.c_2) this.target).c(null);
                break;
            default:
                ((z2.c_2) this.target).y.jumpToCurrentState();
                break;
        }
    }
}
