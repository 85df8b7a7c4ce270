/*
 * Checks the purchase flow that starts from the product list. The first download tap leads to
 * BillerActivity. An unpaid purchase leaves both the flag and the screen as they were, while a
 * paid one stores the flag, finishes and shows a toast. Afterwards, the download tap no longer
 * leads to the biller, and the info screen hides its ads. The test builds on ItemSupport's act,
 * tap, next and alert, and on PlayStoreStub's testing switch.
 */
package com.syverix.sslcqpapers.iab;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.PlayStoreStub;
import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.Utils;
import com.syverix.sslcqpapers.ui.ItemSupport;
import com.syverix.sslcqpapers.ui.PropertyInfoActivity;
import com.syverix.sslcqpapers.utils.SharedPrefsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BillerTest extends ItemSupport {

    @After
    public void unpaid() {
        // Runs even when an assertion fails, so every later test starts with the store answering
        // unpaid.
        PlayStoreStub.setPaidForTesting(false);
    }

    private boolean flag() {
        // Reads the same preferences that BillerActivity writes; the value is false when the flag
        // has never been set.
        return SharedPrefsManager.getSharedPrefs(act).getBoolean(Utils.PURCHASE_FLAG, false);
    }

    @Test
    public void buyingStoresFlagThenDownloadsAskAndAdsAreGone() throws Exception {
        act = startSynced();
        tap(0, R.id.img_down_icon);
        Intent i = next();
        assertEquals(BillerActivity.class.getName(), i.getComponent().getClassName());
        BillerActivity biller = Robolectric.buildActivity(BillerActivity.class, i).setup().get();
        View buy = biller.findViewById(R.id.btn_buy);
        buy.performClick();
        assertEquals("The purchase did not complete", ((TextView) biller.findViewById(R.id.txt_biller_status)).getText().toString());
        // The unpaid case comes first, to show that a failed purchase neither stores the flag nor
        // closes the screen.
        assertFalse(flag());
        assertFalse(biller.isFinishing());

        PlayStoreStub.setPaidForTesting(true);
        buy.performClick();
        assertTrue(flag());
        // isFinishing turns true once finish() has run.
        assertTrue(biller.isFinishing());
        assertEquals("Purchase complete", ShadowToast.getTextOfLatestToast());

        tap(0, R.id.img_down_icon);
        assertNull(next());
        // After paying, the same tap is checked to start nothing and to show an alert containing
        // the row's file size, 1.3 KB for row 0.
        assertTrue(alert().contains("1.3 KB"));
        tap(0, R.id.img_info);
        PropertyInfoActivity pi = Robolectric.buildActivity(PropertyInfoActivity.class, next()).setup().get();
        assertEquals(View.GONE, pi.findViewById(R.id.adsLayout).getVisibility());
    }
}
