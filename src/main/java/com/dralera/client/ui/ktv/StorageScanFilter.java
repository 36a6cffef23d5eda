/*
 * One-argument Kotlin lambda with a root fixed at construction, acting as a directory filter or a
 * name resolver depending on its mode.
 */
package com.dralera.client.ui.ktv;

import java.io.File;

// Mode 0 accepts directories to scan (the root, or anything not hidden, "Android" or "LOST.DIR");
// other modes resolve a file name against the root.
public final class StorageScanFilter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final int mode;
    public final File root;

    public StorageScanFilter(File root, int mode) {
        super(1);
        this.mode = mode;
        this.root = root;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (mode) {
            case 0: {
                File file = (File) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(file, "dir");
                boolean accepted;
                // The root itself is always accepted, even if its own name would be rejected, such
                // as a root named Android.
                if (!file.equals(this.root)) {
                    String name = file.getName();
                    kotlin.jvm.internal.Intrinsics.checkNotNull(name);
                    // "Android" is matched ignoring case, so "android" is rejected, but "LOST.DIR"
                    // must match exactly, so "lost.dir" passes; any name starting with a dot, such
                    // as ".thumbnails", is rejected.
                    accepted = !name.startsWith(".") && !name.equalsIgnoreCase("Android")
                            && !name.equals("LOST.DIR");
                } else {
                    accepted = true;
                }
                return accepted;
            }
            case 1: {
                String fileName = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileName, "fileName");
                return new File(this.root, fileName);
            }
            // Every mode other than 0 and 1 resolves the name in the same way as mode 1.
            default: {
                String fileName = (String) obj;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileName, "fileName");
                return new File(this.root, fileName);
            }
        }
    }
}
