/*
 * Wraps AppStore purchases. initialize stores the outcome callbacks and refreshes the
 * monthly-contract flag in preferences from AppStore ownership. startPurchase reports through
 * whichever callbacks were stored last, and before any initialize call these are no-ops.
 */
package jp.co.cylavik.alice.fortune.commons

import android.app.Activity
import appstore.AppStore
import jp.co.cylavik.alice.fortune.Prefix

/**
 * Buys items from the app store and keeps the monthly contract's state.
 */
class BillingManager(private val spm: SharedPreferenceManager) {

    private var onPurchased: () -> Unit = {}

    private var onFailed: () -> Unit = {}

    fun initialize(activity: Activity, onPurchased: () -> Unit, onFailed: () -> Unit) {
        this.onPurchased = onPurchased
        this.onFailed = onFailed
        AppStore.isOwned(activity, Prefix.monthlyContractPurchaseId) { spm.isMonthlyContracted = it }
    }

    fun startPurchase(activity: Activity, purchaseId: String, isSubscription: Boolean) {
        AppStore.purchase(activity, purchaseId, isSubscription) { isPurchased ->
            if (isPurchased) onPurchased() else onFailed()
        }
    }
}
