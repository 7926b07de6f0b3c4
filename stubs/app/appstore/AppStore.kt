/*
 * Stand-in for the app store's billing service, which can't be had here. It answers every
 * ownership and purchase question unpaid; only a test switches it to paid.
 */
package appstore

import android.app.Activity

object AppStore {

    var isPaid = false

    var lastPurchaseId = ""

    fun isOwned(activity: Activity, purchaseId: String, answer: (Boolean) -> Unit) = answer(isPaid)

    fun purchase(activity: Activity, purchaseId: String, isSubscription: Boolean, answer: (Boolean) -> Unit) {
        lastPurchaseId = purchaseId
        answer(isPaid)
    }
}
