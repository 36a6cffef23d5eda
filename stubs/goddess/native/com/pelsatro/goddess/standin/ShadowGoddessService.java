/*
 * Stand-in for the native library "goddess" (libgoddess.so) that com.pelsatro.goddess.GoddessService
 * loads as its class loads and whose toS it calls; the library is not to be had. Under Robolectric this
 * shadow takes the library's place: the loading is skipped and toS gives no key, as a device without
 * the library would have none. src/test/resources/robolectric.properties names it, so every run that
 * starts the older screens (their tests, and any screen that opens them) has it.
 */
package com.pelsatro.goddess.standin;

import android.content.Context;

import com.pelsatro.goddess.GoddessService;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoddessService.class)
public class ShadowGoddessService {
    @Implementation
    protected static void __staticInitializer__() {}

    @Implementation
    protected String toS(Context context) {
        return null;
    }
}
