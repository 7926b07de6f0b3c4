/*
 * Handles a menu-title tap on TopActivity. For items flagged "standard" it first asks once for a
 * store review. Otherwise it passes the item code and the profiles to sendPreResult.
 */
package jp.co.cylavik.alice.fortune.activity

import android.content.Intent
import android.net.Uri
import io.realm.RealmResults
import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.commons.showAlertDialog
import jp.co.cylavik.alice.fortune.model.realm.ContentsInfoParams
import jp.co.cylavik.alice.fortune.model.realm.ProfileParams

class TopActivityMenuTitleReview(private val activity: TopActivity,
                                 private val contentsInfoParams: ContentsInfoParams,
                                 private val profileDatas: RealmResults<ProfileParams>) : () -> Unit {

    override fun invoke() {
        // Only items whose flags include "standard" can get the review prompt. Any other item goes
        // straight to sendPreResult.
        if (contentsInfoParams.flags.contains("standard")) {
            if (!activity.spm.isReviewd) {
                showAlertDialog(activity, Prefix.isReviewdMainMessage, "いつもご利用いただき誠にありがとうございます。\nよろしければレビューにご協力いただけないでしょうか。\n先生の励みになりますので是非よろしくお願いいたします。", "レビューする", "後にする", {
                    // Both buttons set isReviewd, so a later tap takes the else branch. Neither
                    // callback calls sendPreResult, so the tap that showed the dialog does not
                    // open the item.
                    activity.spm.isReviewd = true

                    // The market scheme opens the store listing for this app's own package name.
                    val uri = Uri.parse("market://details?id=${Prefix.packageName}")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    activity.startActivity(intent)
                }, {
                    activity.spm.isReviewd = true
                })
            } else {
                activity.sendPreResult(contentsInfoParams.itemcd, profileDatas)
            }
        } else {
            activity.sendPreResult(contentsInfoParams.itemcd, profileDatas)
        }
    }

}
