package com.pelsatro.goddess;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native library "goddess" is not to be had: its loading is skipped and toS gives no key, as a
 * device without the library would have none.
 */
@Implements(GoddessService.class)
public class ShadowGoddessService {
    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected String toS(Context context) {
        return null;
    }
}
