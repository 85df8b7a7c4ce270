/*
 * Counts app launches in its own preferences file. Once both thresholds are met, it shows a
 * three-button rating dialog whose answers are written back to the same preferences. appLaunched
 * is the only entry point and needs a Context that can show a dialog, such as an Activity. "Rate"
 * and "No, thanks" set the flag that stops all further counting, while "Later" restarts both the
 * count and the clock.
 */
package com.syverix.sslcqpapers.utils;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.syverix.sslcqpapers.R;

/**
 * Asks for a rating once the app has been launched often enough over enough days.
 */
public class Appirater {

    public static final String PREFS_NAME = "appirater";
    public static final String PREF_LAUNCH_COUNT = "launch_count";
    public static final String PREF_FIRST_LAUNCH = "date_firstlaunch";
    public static final String PREF_DONT_SHOW = "dontshowagain";

    public static final int LAUNCHES_UNTIL_PROMPT = 5;
    public static final int DAYS_UNTIL_PROMPT = 3;

    /**
     * Counts this launch, keeps the first launch's time, and shows the prompt when both
     * thresholds are reached, unless the user has rated or declined.
     */
    public static void appLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // After the user has rated or declined, launches are no longer counted at all.
        if (prefs.getBoolean(PREF_DONT_SHOW, false)) {
            return;
        }
        long launchCount = prefs.getLong(PREF_LAUNCH_COUNT, 0) + 1;
        long firstLaunch = prefs.getLong(PREF_FIRST_LAUNCH, 0);
        // A stored 0 means there has been no first launch yet. This call records the current time,
        // and the day threshold is measured from it.
        if (firstLaunch == 0) {
            firstLaunch = System.currentTimeMillis();
        }
        // commit writes synchronously, so the new count is stored before the dialog can reset it.
        prefs.edit().putLong(PREF_LAUNCH_COUNT, launchCount).putLong(PREF_FIRST_LAUNCH, firstLaunch).commit();

        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() - firstLaunch >= DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            showRateDialog(context, prefs);
        }
    }

    private static void showRateDialog(final Context context, final SharedPreferences prefs) {
        String appName = context.getString(R.string.app_name);
        new AlertDialog.Builder(context)
                .setTitle("Rate " + appName)
                .setMessage("If you enjoy using " + appName + ", please take a moment to rate it. Thanks for your support!")
                .setPositiveButton("Rate", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String details = "details?id=" + context.getPackageName();
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + details)));
                        } catch (ActivityNotFoundException e) {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + details)));
                        }
                        prefs.edit().putBoolean(PREF_DONT_SHOW, true).commit();
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "Later" sets the count back to 0 and the first launch to now, so the
                        // next prompt needs five more launches and three more days.
                        prefs.edit().putLong(PREF_LAUNCH_COUNT, 0).putLong(PREF_FIRST_LAUNCH, System.currentTimeMillis()).commit();
                    }
                })
                .setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        prefs.edit().putBoolean(PREF_DONT_SHOW, true).commit();
                    }
                })
                .show();
    }
}
