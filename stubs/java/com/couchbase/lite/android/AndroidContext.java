// Stands in for Couchbase Lite 1.x com.couchbase.lite.android.AndroidContext: gives the app's files directory.
package com.couchbase.lite.android;

import android.content.Context;

import java.io.File;

public class AndroidContext {
    private final Context context;

    public AndroidContext(Context context) {
        this.context = context;
    }

    public File getFilesDir() {
        return context.getFilesDir();
    }
}
