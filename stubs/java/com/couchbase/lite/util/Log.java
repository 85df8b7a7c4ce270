// Stands in for Couchbase Lite 1.x com.couchbase.lite.util.Log: hands errors to android.util.Log.
package com.couchbase.lite.util;

public class Log {
    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
