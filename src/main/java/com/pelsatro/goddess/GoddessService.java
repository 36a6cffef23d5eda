/*
 * Loads the goddess native library when the class initializes, then initApp passes a Context to
 * native toS and logs the returned string.
 */
package com.pelsatro.goddess;

import android.content.Context;

import com.huishi.auxc.util.Logger;

public class GoddessService {


    static {
        System.loadLibrary("goddess");
    }

    public String initApp(Context context) {
        Logger.log("-----------初始化APP--------------");
        String result = toS(context);
        Logger.log("--------------" + result);
        return result;
    }


    /**
     * Implemented in the goddess native library; initApp is its only caller here.
     */
    public native String toS(Context context);


}
