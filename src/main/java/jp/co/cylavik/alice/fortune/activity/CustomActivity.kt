/*
 * Base activity shared by the app's screens. Each instance owns its own RealmManager and
 * IdManager, plus lazily made preferences and billing helpers, and offers the progress-bar,
 * navigation and error-dialog steps that the screens repeat. Subclasses call initialize after
 * setContentView, because it stores the display size that the view builders later read from
 * Prefix.displaySize. openPreResult shows the progress bar, fetches and stores the teaser through
 * CommonMethods, records the selection, then opens PreResultActivity; on failure, a dialog hides
 * the bar when OK is pressed. Subclasses also read a visible progress bar as a busy flag against
 * repeated taps.
 */
package jp.co.cylavik.alice.fortune.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.commons.BillingManager
import jp.co.cylavik.alice.fortune.commons.CommonMethods
import jp.co.cylavik.alice.fortune.commons.IdManager
import jp.co.cylavik.alice.fortune.commons.SharedPreferenceManager
import jp.co.cylavik.alice.fortune.commons.showAlertDialog
import jp.co.cylavik.alice.fortune.model.realm.RealmManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Base of every screen
 */
open class CustomActivity : Activity() {

    val realmManager = RealmManager()

    /**
     * This is lazy because getSharedPreferences needs the activity's Context, which is attached
     * only after field initialisation.
     */
    val spm by lazy { SharedPreferenceManager(this) }

    val idManager = IdManager()

    /**
     * This is lazy as well, since it needs spm.
     */
    val billingManager by lazy { BillingManager(spm) }

    val matchParent = ViewGroup.LayoutParams.MATCH_PARENT

    val wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT

    // Keeps the display size for the screens' layouts and brings the progress bar to the front
    fun initialize(progressBar: ProgressBar) {
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getSize(Prefix.displaySize)
        progressBar.bringToFront()
    }

    fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
    }

    // プレ結果を取得してプレ結果画面へ
    fun openPreResult(itemcd: String, beforeViewName: String) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        CommonMethods.savePreResult(realmManager, spm, Prefix.appCode, itemcd, {
            realmManager.saveSelectedData(Prefix.appCode, itemcd, beforeViewName, -1)
            hideProgressBar()
            presentNextActivity(this, Intent(this, PreResultActivity::class.java), false, "right")
        }, {
            connectionError(this, ::hideProgressBar)
        })
    }

    fun presentNextActivity(activity: Activity, intent: Intent, isClearTop: Boolean, direction: String) {
        if (isClearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        activity.startActivity(intent)
        // Only "right" gets a custom slide; any other direction keeps the system's default
        // transition.
        if (direction == "right") {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        }
    }

    fun connectionError(activity: Activity, action: () -> Unit) {
        showAlertDialog(activity, Prefix.connectionErrorMainMessage, Prefix.connectionErrorSubMessage, "OK", action)
    }

    // Whole days from today to openedAt ("yyyy-MM-dd"); negative once it has passed
    fun getSubMenuOpenedAtDifferenceDays(openedAt: String): Int {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.JAPAN)
        // Formatting and then parsing the current date drops the time of day, so both values are
        // midnights in the default time zone.
        val today = format.parse(format.format(Date()))!!
        // Example: an openedAt two days ahead gives 172800000 ms / 86400000 = 2, and yesterday
        // gives -1. The rounding absorbs a one-hour daylight-saving shift. A string that does not
        // parse throws a ParseException.
        return Math.round((format.parse(openedAt)!!.time - today.time) / 86400000.0).toInt()
    }
}
