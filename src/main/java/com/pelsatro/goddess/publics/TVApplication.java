package com.pelsatro.goddess.publics;

import android.content.Context;
import android.content.res.Resources;

/**
 * The application context of the older screens. The process runs com.dralera.client.ClientApp, so
 * this holds the context that BaseActivity hands it when a screen is created.
 */
public final class TVApplication {
    public static boolean isDebug = false;
    private static Context context;

    private TVApplication() {}

    /** Keeps the application context and reads the settings (the backend address) as a screen starts. */
    public static void attach(Context base) {
        if (context == null) {
            context = base.getApplicationContext();
        }
        Config.load(base);
    }

    public static Context getInstance() {
        return context;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static Resources getAppResources() {
        return context.getResources();
    }

    /** Watches finished screens for leaks in debug builds; this build has no leak checker. */
    public interface RefWatcher {
        void watch(Object watched);
    }

    public static RefWatcher getRefWatcher(Context context) {
        return watched -> { };
    }

    public static void onActivityResume(Context activity) {}

    public static void onActivityPause(Context activity) {}

    public static void onActivityResumed(Context activity) {}

    public static void onActivityPaused(Context activity) {}
}
