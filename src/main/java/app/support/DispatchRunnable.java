/*
 * A single Runnable that performs one of several unrelated jobs, picked by kind, using three
 * untyped arguments whose meaning depends on that kind. Kind 0 calls a Callable and posts its
 * result through a Handler, kind 1 starts an animation, and kind 2 completes a media-browser
 * service connection. Kind 3 reads a bundle for a lifecycle callback, kind 4 drives an app bar
 * fling frame by frame, and any other kind sends a report and then sleeps for a backoff delay.
 * Each branch casts arg1 to arg3 to the types it needs, so callers must place them to match.
 */
package app.support;

import app.appbar.ScrollingAppBar;

import app.playback.PostedTask;

import app.cache.query.ContentRepository;

import app.compat.AnimationDispatcher;
import app.compat.DownloadRequest;

import app.media.MediaConnection;

import app.report.data.ReportEntry;
import app.report.send.ForcedSendTask;

import app.task.ReportCallback;

import app.util.ResultCallback;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.zzd;
import com.google.android.material.appbar.AppBarLayout$BaseBehavior;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public final class DispatchRunnable implements Runnable {

    /**
     * Values 0 to 4 have their own cases in run(); any other value falls to the report-sending
     * default.
     */
    public final int kind;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    /**
     * Arguments arrive as (arg3, arg1, arg2, kind), not in field order, so a mix-up only shows as
     * a ClassCastException when run() executes.
     */
    public DispatchRunnable(Object arg3, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }

    @Override
    public final void run() {
        Object arg2 = this.arg2;
        Object arg1 = this.arg1;
        Object arg3 = this.arg3;
        switch (this.kind) {
            case 0:
                Object result = null;
                // Any exception from the Callable leaves result null, so the task is still posted,
                // with null standing in for a failed call.
                try {
                    result = ((Callable) arg1).call();
                } catch (Exception unused) {
                }
                ResultDispatcher resultDispatcher = (ResultDispatcher) ((ResultCallback) arg2);
                PostedTask task = new PostedTask(resultDispatcher, 2, result);
                ((Handler) arg3).post(task);
                return;
            case 1:
                View view = (View) arg1;
                ContentRepository contentRepository = (ContentRepository) arg2;
                ValueAnimator valueAnimator = (ValueAnimator) arg3;
                AnimationDispatcher.dispatchStart(view, contentRepository);
                valueAnimator.start();
                return;
            case 2:
                ComponentName componentName = (ComponentName) arg1;
                IBinder iBinder = (IBinder) arg2;
                MediaConnection connection = (MediaConnection) arg3;
                if (android.support.v4.media.k_2.b) {
                    Objects.toString(componentName);
                    Objects.toString(iBinder);
                    ((android.support.v4.media.i_2) connection.browser).g();
                }
                // The binder is used only while connection.isActive() holds; otherwise it is
                // ignored.
                if (connection.isActive()) {
                    android.support.v4.media.i_2 browserImpl = (android.support.v4.media.i_2) connection.browser;
                    Bundle bundle = browserImpl.d;
                    // Wraps the binder with the bundle held in d, builds a Messenger around
                    // handler e, and gives handler.b only a weak reference to it; g becomes 2
                    // before the connect request goes out.
                    browserImpl.i = new ContentRepository(iBinder, bundle);
                    android.support.v4.media.a_2 handler = browserImpl.e;
                    browserImpl.j = new Messenger(handler);
                    handler.b = new WeakReference(browserImpl.j);
                    browserImpl.g = 2;
                    try {
                        if (android.support.v4.media.k_2.b) {
                            browserImpl.g();
                        }
                        ContentRepository serviceBinder = browserImpl.i;
                        Context context = browserImpl.a;
                        Messenger callbacks = browserImpl.j;
                        // The request, sent with code 1, carries this app's package name, the
                        // current process id and the root hints from serviceBinder, with the
                        // Messenger passed alongside.
                        Bundle request = new Bundle();
                        request.putString("data_package_name", context.getPackageName());
                        request.putInt("data_calling_pid", android.os.Process.myPid());
                        request.putBundle("data_root_hints", (Bundle) serviceBinder.rootHints);
                        serviceBinder.sendRequest(1, request, callbacks);
                        return;
                    } catch (RemoteException e) {
                        Log.w("MediaBrowserCompat", "RemoteException during connect for " + browserImpl.b);
                        if (android.support.v4.media.k_2.b) {
                            browserImpl.g();
                            return;
                        }
                        return;
                    }
                }
                return;
            case 3:
                zzd fragment = (zzd) arg3;
                // Work happens only when zza(fragment) is positive; then, if zzb(fragment) is
                // non-null, the bundle stored under the key arg2 is read from it.
                if (zzd.zza(fragment) > 0) {
                    LifecycleCallback lifecycleCallback = (LifecycleCallback) arg1;
                    if (zzd.zzb(fragment) != null) {
                        zzd.zzb(fragment).getBundle((String) arg2);
                    }
                    lifecycleCallback.getClass();
                }
                if (zzd.zza(fragment) >= 2) {
                    ((LifecycleCallback) arg1).getClass();
                }
                if (zzd.zza(fragment) >= 3) {
                    ((LifecycleCallback) arg1).getClass();
                }
                if (zzd.zza(fragment) >= 4) {
                    ((LifecycleCallback) arg1).getClass();
                }
                if (zzd.zza(fragment) >= 5) {
                    ((LifecycleCallback) arg1).getClass();
                    return;
                }
                return;
            case 4:
                View view2 = (View) arg2;
                // A null view in arg2, or a null OverScroller in d, ends the branch without doing
                // anything.
                if (view2 != null) {
                    AppBarLayout$BaseBehavior appBarLayout$BaseBehavior = (AppBarLayout$BaseBehavior) arg3;
                    OverScroller overScroller = appBarLayout$BaseBehavior.d;
                    if (overScroller != null) {
                        boolean scrolling = overScroller.computeScrollOffset();
                        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) arg1;
                        // While the scroller still has offset left, B receives the new Y and this
                        // runnable reposts itself for the next animation frame; that repeat is
                        // what moves the fling forward.
                        if (scrolling) {
                            appBarLayout$BaseBehavior.B(coordinatorLayout, view2, appBarLayout$BaseBehavior.d.getCurrY());
                            view2.postOnAnimation(this);
                        } else {
                            // Once scrolling ends, C is called, and if lift is enabled the lift
                            // computed from w(coordinatorLayout) is applied to the bar.
                            ScrollingAppBar bar = (ScrollingAppBar) view2;
                            appBarLayout$BaseBehavior.C(coordinatorLayout, bar);
                            if (bar.liftEnabled) {
                                bar.applyLift(bar.computeLift(AppBarLayout$BaseBehavior.w(coordinatorLayout)));
                            }
                        }
                    }
                    return;
                }
                return;
            default:
                ReportEntry report = (ReportEntry) arg1;
                ReportCallback callback = (ReportCallback) arg2;
                ForcedSendTask forcedSendTask = (ForcedSendTask) arg3;
                // The report is sent before any waiting, and the shared counter in state is reset
                // to 0 once the send call returns.
                forcedSendTask.sendReport(report, callback);
                ((AtomicInteger) forcedSendTask.state.counter).set(0);
                // The base delay is one minute divided by ratePerMinute: at 10 per minute it is
                // 6000 ms. With backoffBase 2 and exponent 3 the delay is 2^3 × 6000 = 48000 ms,
                // and anything above 3600000 ms is clamped to one hour.
                double baseDelay = 60000.0d / forcedSendTask.ratePerMinute;
                double exponent = forcedSendTask.backoffExponent();
                // 指数退避，最长 1 小时
                double delay = Math.min(3600000.0d, Math.pow(forcedSendTask.backoffBase, exponent) * baseDelay);
                Locale locale = Locale.US;
                String.format(locale, "%.2f", Double.valueOf(delay / 1000.0d));
                String id = report.id;
                Log.isLoggable("FirebaseCrashlytics", 3);
                try {
                    // Blocks the running thread for the whole delay; an interrupt simply ends the
                    // wait and run() returns.
                    Thread.sleep((long) delay);
                    return;
                } catch (InterruptedException unused2) {
                    return;
                }
        }
    }

    /**
     * Constructor for kind 1: view, bounds and animator go into arg1, arg2 and arg3, as case 1
     * expects.
     */
    public DispatchRunnable(View view, DownloadRequest request, ContentRepository bounds, ValueAnimator animator) {
        this.kind = 1;
        this.arg1 = view;
        this.arg2 = bounds;
        this.arg3 = animator;
    }
}
