package com.syverix.sslcqpapers.iab;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.PlayStoreStub;
import com.syverix.sslcqpapers.R;
import com.syverix.sslcqpapers.Utils;
import com.syverix.sslcqpapers.utils.SharedPrefsManager;

/**
 * Offers the unlock of offline downloads (and removal of ads). The Buy button asks the store; a paid
 * answer stores Utils.PURCHASE_FLAG and closes the screen, an unpaid one leaves the flag as it was.
 */
public class BillerActivity extends AppCompatActivity {

    /**
     * The SKU passed to PlayStoreStub.purchase.
     */
    public static final String SKU_UNLOCK = "unlock_downloads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_biller);

        findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store answers within the click. Only true counts as paid.
                if (PlayStoreStub.purchase(SKU_UNLOCK)) {
                    // apply() writes to disk later, but in-memory reads see the flag at once, so
                    // screens opened after this one read true.
                    SharedPrefsManager.getSharedPrefs(BillerActivity.this).edit().putBoolean(Utils.PURCHASE_FLAG, true).apply();
                    Toast.makeText(BillerActivity.this, "Purchase complete", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // The screen stays open so Buy can be tapped again.
                    String msg = "The purchase did not complete";
                    ((TextView) findViewById(R.id.txt_biller_status)).setText(msg);
                    Toast.makeText(BillerActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
