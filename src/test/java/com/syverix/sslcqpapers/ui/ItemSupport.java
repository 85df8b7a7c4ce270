package com.syverix.sslcqpapers.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.TestSupport;
import com.syverix.sslcqpapers.Utils;
import com.syverix.sslcqpapers.utils.SharedPrefsManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/** Rows of the synced product list (p01 PDF, p02 video, p03 PPTX, p04 PDF at 0..3) and what they start. */
public abstract class ItemSupport extends TestSupport {

    /**
     * Set by each test to the activity it started.
     */
    protected CategoryActivity act;

    protected View row(int pos) {
        RecyclerView list = (RecyclerView) act.findViewById(R.id.recycle_product);
        // Throws if the row is not laid out, so tests scroll to a row before using it.
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    protected View tap(int pos, int id) throws InterruptedException {
        View v = row(pos).findViewById(id);
        v.performClick();
        // Lets the work posted by the click run.
        idle(10);
        return v;
    }

    /** The next activity started by any context, or null. */
    public static Intent next() {
        // Each call consumes one started activity, so a second call sees the next one or null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static File dcim(String sub) {
        // Files live under DCIM/Questionpapers/<type>/<name>.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Questionpapers/" + sub);
    }

    public static void setPaidFlag() {
        // commit writes before returning, so the next tap sees the flag.
        SharedPrefsManager.getSharedPrefs(RuntimeEnvironment.getApplication()).edit().putBoolean(Utils.PURCHASE_FLAG, true).commit();
    }

    public static void networkOff(Context c) {
        // A null active network makes the device count as offline.
        shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The message of the latest alert dialog if it is showing, else null. */
    public static String alert() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog gives null, so an old dialog never matches.
        return d != null && d.isShowing() ? shadowOf(d).getMessage().toString() : null;
    }
}
