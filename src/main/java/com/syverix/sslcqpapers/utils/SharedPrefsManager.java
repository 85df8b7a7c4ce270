/*
 * Returns the private SharedPreferences store named by Utils.PURCHASES_PREFS, so all callers share
 * one store.
 */
package com.syverix.sslcqpapers.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syverix.sslcqpapers.Utils;

public class SharedPrefsManager {

    public static SharedPreferences getSharedPrefs(Context context) {
        return context.getSharedPreferences(Utils.PURCHASES_PREFS, Context.MODE_PRIVATE);
    }

}
