/*
 * Shows the teaser of the menu picked on the previous screen. It reads the selection record, draws
 * the menu title and one sub menu per stored teaser, and each sub menu's button fetches the full
 * result. The selection record and the teasers must already be in Realm, which openPreResult
 * ensures before it starts this screen. Once the result is saved, the next screen depends on
 * whether any profile exists.
 */
package jp.co.cylavik.alice.fortune.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.commons.CommonMethods
import jp.co.cylavik.alice.fortune.make.classes.makeMenuTitle
import jp.co.cylavik.alice.fortune.make.classes.makeSubMenu
import jp.co.cylavik.alice.fortune.model.realm.ContentsInfoParams
import jp.co.cylavik.alice.fortune.model.realm.ResultSubMenuParams

/**
 * プレ結果画面
 */
class PreResultActivity : CustomActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_result)
        initialize(findViewById(R.id.progressBar))

        // This relies on the record that saveSelectedData wrote just before this screen was
        // started.
        val selectedDataParams = realmManager.getSelectedData()
        val contentsInfoParams = realmManager.getContentsInfo(selectedDataParams.appCode, selectedDataParams.itemcd)

        // タイトル生成
        val menuTitle = makeMenuTitle(spm, this, idManager, contentsInfoParams, Prefix.displaySize.x, true, true, true, 0, 0, {})
        findViewById<RelativeLayout>(R.id.titleRelativeLayout).addView(menuTitle)

        // プレ結果のサブメニュー生成
        for (preResultParams in realmManager.getPreResult(contentsInfoParams.itemcd)) {
            // In result mode, only the teaser's title and text and a "もっと見る" button are drawn, so
            // an empty ResultSubMenuParams and no opening message suffice.
            val subMenu = makeSubMenu(this, spm, idManager, contentsInfoParams, preResultParams, ResultSubMenuParams(), "",
                    contentsInfoParams.flags.contains("hot"), true, true, { sendResult(contentsInfoParams) })
            findViewById<LinearLayout>(R.id.subMenuLinearLayout).addView(subMenu)
        }

        findViewById<Button>(R.id.backButton).setOnClickListener {
            finish()
        }
    }

    // 結果を取得して結果画面へ、有料で未購入の場合はお試し表示
    private fun sendResult(contentsInfoParams: ContentsInfoParams) {
        // This guard ignores taps while a result fetch is already running.
        if (findViewById<ProgressBar>(R.id.progressBar).visibility == View.VISIBLE) {
            return
        }
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        val itemcd = contentsInfoParams.itemcd
        CommonMethods.saveResult(realmManager, spm, Prefix.appCode, itemcd, {
            val isPurchased = realmManager.getAppraisalHistoryFound(Prefix.appCode, itemcd, realmManager.getLastProfile().id)
            // A paid menu (price other than "0") with no purchase history for the last profile is
            // marked "PreResultPartly". For example, an unbought price of "300" gives
            // "PreResultPartly", while price "0" always gives "PreResult".
            val beforeViewName = if (contentsInfoParams.price != "0" && !isPurchased) "PreResultPartly" else "PreResult"
            realmManager.saveSelectedData(Prefix.appCode, itemcd, beforeViewName, -1)
            hideProgressBar()
            // With no saved profile the user goes to registration instead of the result screen.
            presentNextActivity(this, Intent(this, (if (realmManager.getProfile().size <= 0) RegisterActivity::class.java else ResultActivity::class.java)), false, "right")
        }, {
            connectionError(this, ::hideProgressBar)
        })
    }
}
