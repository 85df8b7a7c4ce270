package com.android.vending.billing;

/**
 * Stand-in for the Play Store's in-app billing service, which is not rebuilt here.
 * Every purchase answers unpaid unless a test's own call to setPaidForTesting(true) says otherwise.
 */
public class PlayStoreStub {

    private static boolean paid = false;

    /** Test hook only: makes the store answer paid (true) or unpaid (false). */
    public static void setPaidForTesting(boolean p) {
        paid = p;
    }

    /** Asks the store to buy sku; true when it is paid for. */
    public static boolean purchase(String sku) {
        return paid;
    }
}
