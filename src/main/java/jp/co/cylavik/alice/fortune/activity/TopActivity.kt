/*
 * Home screen. It runs three setup objects, wires the see-through chooser and the navigation
 * buttons, then fetches the menus and icon ads and draws them. The two fetches are chained: icon
 * ads are requested only after the menus are saved, and nothing is drawn until both succeed.
 * Either failure shows the connection dialog, whose OK hides the progress bar. Each chooser writes
 * the picked title onto its button and keeps the index as the tag, while tarotMenuClickOwner
 * remembers the last tarot pick. sendPreResult requires a saved profile first, and sendResult
 * fetches a result and hands the rest of the flow to TopActivitySendResultPreResult.
 */
package jp.co.cylavik.alice.fortune.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import io.realm.RealmResults
import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.commons.CommonMethods
import jp.co.cylavik.alice.fortune.commons.showAlertDialog
import jp.co.cylavik.alice.fortune.make.classes.makeIconAd
import jp.co.cylavik.alice.fortune.make.classes.makeMenuTitle
import jp.co.cylavik.alice.fortune.model.realm.ProfileParams
import kotlin.jvm.internal.Ref

/**
 * トップ画面
 */
class TopActivity : CustomActivity() {

    // The tarot menu picked last, for the card tap's result
    var tarotMenuClickOwner: TarotMenuClickOwner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top)
        initialize(findViewById(R.id.progressBar))

        // The profiles are read once here and shared by the setup objects and the tap handlers
        // below.
        val profileDatas = realmManager.getProfile()

        TopActivityOnCreateAnimations(this, profileDatas)()
        // A new Ref.BooleanRef gives the setup a mutable flag, starting false, that it can share
        // with its callbacks.
        LunaAgeLightSetup(this, Ref.BooleanRef(), profileDatas)()
        TarotMenuSetup(this, profileDatas)()
        findViewById<Button>(R.id.seeThroughSelectedMenu).setOnClickListener {
            // The see-through pick is kept only as the button's text and tag, whereas the tarot
            // pick is also stored in tarotMenuClickOwner.
            showMenuChooser(Prefix.seeThroughRecommendItemcd) { _, which ->
                selectMenu(R.id.seeThroughSelectedMenu, Prefix.seeThroughRecommendItemcd, which)
            }
        }

        findViewById<Button>(R.id.menuListButton).setOnClickListener {
            presentNextActivity(this, Intent(this, MenuListActivity::class.java), false, "right")
        }
        findViewById<Button>(R.id.divinationIntroductionButton).setOnClickListener {
            presentNextActivity(this, Intent(this, DivinationIntroductionActivity::class.java), false, "right")
        }
        findViewById<Button>(R.id.fortuneTellerButton).setOnClickListener {
            presentNextActivity(this, Intent(this, FortuneTellerActivity::class.java), false, "right")
        }
        findViewById<Button>(R.id.fortuneAppNaviButton).setOnClickListener {
            presentNextActivity(this, Intent(this, FortuneAppNaviActivity::class.java), false, "right")
        }

        // メニューとアイコン広告を取得して表示する
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // The nesting orders the work: icon ads are fetched only after the contents info is saved.
        CommonMethods.saveContentsInfo(realmManager, spm, Prefix.appCode, {
            CommonMethods.saveIconAd(realmManager, {
                // Every stored menu is drawn, with no isListed-style filter as in
                // MenuListActivity.
                for (contentsInfoParams in realmManager.getContentsInfo()) {
                    val menuTitle = makeMenuTitle(spm, this, idManager, contentsInfoParams, Prefix.displaySize.x, true, true, true, 0, 10,
                            TopActivityMenuTitleReview(this, contentsInfoParams, profileDatas))
                    findViewById<LinearLayout>(R.id.menuTitleLinearLayout).addView(menuTitle)
                }
                findViewById<RelativeLayout>(R.id.iconAdRelativeLayout).addView(makeIconAd(idManager, realmManager, this))
                hideProgressBar()
            }, { connectionError(this, ::hideProgressBar) })
        }, { connectionError(this, ::hideProgressBar) })
    }

    // A chooser of the menus' titles
    fun showMenuChooser(itemcds: List<String>, listener: DialogInterface.OnClickListener) {
        // Titles are looked up in Realm by item code, so the menus must already be saved. The list
        // order sets the which index passed to the listener.
        AlertDialog.Builder(this)
                .setItems(itemcds.map { realmManager.getContentsInfo(Prefix.appCode, it).title }.toTypedArray(), listener)
                .show()
    }

    // The button shows the picked menu's title and keeps its index as the tag
    fun selectMenu(buttonId: Int, itemcds: List<String>, which: Int) {
        val button = findViewById<Button>(buttonId)
        button.text = realmManager.getContentsInfo(Prefix.appCode, itemcds[which]).title
        // The tag holds the index into itemcds, not the item code itself.
        button.tag = which
    }

    fun sendResult(itemcd: String, profileDatas: RealmResults<ProfileParams>, beforeViewName: String) {
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        // recommends joins item codes with "_", so "a_b" splits into [a, b], and an empty string
        // gives one empty entry.
        val recommendItemcds = realmManager.getContentsInfo(Prefix.appCode, itemcd).recommends.split("_")
        CommonMethods.saveResult(realmManager, spm, Prefix.appCode, itemcd,
                TopActivitySendResultPreResult(this, recommendItemcds, itemcd, beforeViewName, profileDatas), {
            connectionError(this, ::hideProgressBar)
        })
    }

    fun sendPreResult(itemcd: String, profileDatas: RealmResults<ProfileParams>) {
        // プロフィールが未登録の場合は登録画面へ
        if (profileDatas.size <= 0) {
            // The dialog cannot be cancelled. Its OK opens registration, and this method returns
            // without fetching anything.
            showAlertDialog(this, Prefix.preResultProfileNothingMainMessage, Prefix.preResultProfileNothingSubMessage, "OK") {
                presentNextActivity(this, Intent(this, RegisterActivity::class.java), false, "right")
            }
            return
        }
        // The source name is the fixed "TopActivity", whereas MenuListActivity strips the
        // "Activity" suffix.
        openPreResult(itemcd, "TopActivity")
    }
}
