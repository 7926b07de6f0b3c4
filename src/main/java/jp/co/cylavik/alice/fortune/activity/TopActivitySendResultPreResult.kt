/*
 * Saves the pre-result for an item, then leaves TopActivity. On success it records the selection,
 * hides the progress bar and opens the next screen. On failure it hands over to connectionError.
 */
package jp.co.cylavik.alice.fortune.activity

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import io.realm.RealmResults
import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.commons.CommonMethods
import jp.co.cylavik.alice.fortune.model.realm.ProfileParams

class TopActivitySendResultPreResult(
        private val activity: TopActivity,
        private val recommendItemcds: List<String>,
        private val itemcd: String,
        private val beforeViewName: String,
        private val profileDatas: RealmResults<ProfileParams>) : () -> Unit {

    override fun invoke() {

        // The result screen reads the pre-result of the opened item.
        CommonMethods.savePreResult(activity.realmManager, activity.spm,Prefix.appCode, itemcd, {

            // The selection is recorded with the same app code and item code used for the save,
            // plus the screen it came from.
            activity.realmManager.saveSelectedData(Prefix.appCode, itemcd, beforeViewName, -1)
            activity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
            // A profile list of size 0 opens RegisterActivity, and one or more profiles open
            // ResultActivity.
            activity.presentNextActivity(activity, Intent(activity, (if (profileDatas.size <= 0) RegisterActivity::class.java else ResultActivity::class.java)), false, "right")

        }, {
            // On failure the progress bar is hidden only in the callback given to connectionError,
            // not right away.
            activity.connectionError(activity, {
                activity.findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
            })
        })

    }

}
