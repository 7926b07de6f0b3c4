/*
 * Typed properties over one private SharedPreferences file named by Prefix.projectName. Each
 * getter reads the file on every access, each setter writes asynchronously with apply, and unset
 * keys fall back to false or "1".
 */
package jp.co.cylavik.alice.fortune.commons

import android.content.Context
import jp.co.cylavik.alice.fortune.Prefix

/**
 * The app's settings.
 */
class SharedPreferenceManager(context: Context) {

    private val preferences = context.getSharedPreferences(Prefix.projectName, Context.MODE_PRIVATE)

    // Whether the review prompt was answered
    var isReviewd: Boolean
        get() = preferences.getBoolean("isReviewd", false)
        set(value) = preferences.edit().putBoolean("isReviewd", value).apply()

    // "1" shows the ad of free contents
    var showAdFlag: String
        get() = preferences.getString("showAdFlag", "1")!!
        set(value) = preferences.edit().putString("showAdFlag", value).apply()

    /**
     * BillingManager.initialize sets this from AppStore ownership.
     */
    var isMonthlyContracted: Boolean
        get() = preferences.getBoolean("isMonthlyContracted", false)
        set(value) = preferences.edit().putBoolean("isMonthlyContracted", value).apply()
}
