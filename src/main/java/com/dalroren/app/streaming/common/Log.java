/*
 * Writes error messages, with or without a throwable's stack trace, to the Android log under one
 * fixed tag.
 */
package com.dalroren.app.streaming.common;

class Log {
        private static final String TAG = "android-crop";

        public static void e(String msg) {
            android.util.Log.e(TAG, msg);
        }

        public static void e(String msg, Throwable throwable) {
            android.util.Log.e(TAG, msg, throwable);
        }
    }
