package com.solnotor.android.utils;

import android.util.Log;

/**
 * Log wrapper; the tag is the caller's simple class name.
 */
public class LG {
    public static boolean DEBUG = true;

    public static void i(Class<?> clazz, String msg) {
        if (DEBUG) {
            Log.i(clazz.getSimpleName(), "" + msg);
        }
    }

    public static void e(Class<?> clazz, String msg) {
        Log.e(clazz.getSimpleName(), "" + msg);
    }
}
