/*
 * Robolectric tests for the Appirater rating prompt. Launches are counted either by starting a
 * fresh CategoryActivity (launch) or by calling Appirater.appLaunched on the current one. Elapsed
 * time is faked by moving the stored first-launch time back three days. Each helper notes how many
 * dialogs were shown before acting, so only a rate dialog raised by that action counts. The two
 * tests trace when the prompt appears and what Rate, Later and No do afterwards.
 */
package com.syverix.sslcqpapers.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.syverix.sslcqpapers.TestSupport;
import com.syverix.sslcqpapers.ui.CategoryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppiraterTest extends TestSupport {

    /**
     * Same preferences file Appirater writes to, so the test can read and rewrite its first-launch
     * time.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences(Appirater.PREFS_NAME, Context.MODE_PRIVATE);

    /**
     * Scans only dialogs shown from index shown onward and returns the first one still showing
     * whose title is the rate title, or null when the action raised none.
     */
    private static AlertDialog rateDialogSince(int shown) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = shown; i < dialogs.size(); i++) {
            if (dialogs.get(i) instanceof AlertDialog && dialogs.get(i).isShowing() && "Rate SSLC Question Papers"
                    .equals(String.valueOf(shadowOf((AlertDialog) dialogs.get(i)).getTitle()))) {
                return (AlertDialog) dialogs.get(i);
            }
        }
        return null;
    }

    /**
     * Destroys the previous activity first, so each call is a clean restart whose startup counts
     * as one launch.
     */
    private AlertDialog launch() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        int shown = ShadowDialog.getShownDialogs().size();
        controller = Robolectric.buildActivity(CategoryActivity.class).setup();
        return rateDialogSince(shown);
    }

    /**
     * Counts a launch without restarting by calling Appirater directly with the current activity.
     */
    private AlertDialog appLaunched() {
        int shown = ShadowDialog.getShownDialogs().size();
        Appirater.appLaunched(controller.get());
        return rateDialogSince(shown);
    }

    /**
     * Asserts that none of the n launches raises the rate dialog; restart picks launch() over
     * appLaunched().
     */
    private void silentLaunches(int n, boolean restart) {
        for (int i = 0; i < n; i++) {
            assertNull(restart ? launch() : appLaunched());
        }
    }

    /**
     * Subtracts 3 * 24 * 3600 * 1000 = 259,200,000 ms from the stored first-launch time, as if
     * three days had passed.
     */
    private void threeDaysPass() {
        long first = prefs.getLong(Appirater.PREF_FIRST_LAUNCH, 0);
        prefs.edit().putLong(Appirater.PREF_FIRST_LAUNCH, first - 3 * 24 * 3600 * 1000L).commit();
    }

    /**
     * Clicks the dialog button, then advances the looper 10 ms so its handler runs.
     */
    private static void press(AlertDialog dialog, int button) throws Exception {
        dialog.getButton(button).performClick();
        idle(10);
    }

    @Test
    public void asksAfterFiveLaunchesAndThreeDaysRateOpensStoreAndNeverAsksAgain() throws Exception {
        // Four launches stay silent; after three days the fifth asks, Rate opens the store page
        // for this package, and the next launch stays silent.
        silentLaunches(4, true);
        threeDaysPass();
        AlertDialog dialog = launch();
        assertNotNull(dialog);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.syverix.sslcqpapers"), store.getData());
        silentLaunches(1, true);
    }

    @Test
    public void waitsForBothThresholdsLaterAsksAgainLaterNoNeverAsks() throws Exception {
        // Four launches past three days stay silent, the fifth asks and Later is chosen; five more
        // stay silent until another three days pass, then No is chosen and two launches after
        // three more days stay silent.
        silentLaunches(1, true);
        threeDaysPass();
        silentLaunches(3, false);
        press(appLaunched(), DialogInterface.BUTTON_NEUTRAL);
        silentLaunches(5, false);
        threeDaysPass();
        press(appLaunched(), DialogInterface.BUTTON_NEGATIVE);
        threeDaysPass();
        silentLaunches(2, false);
    }
}
