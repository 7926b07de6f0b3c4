/*
 * Lists the stored menus as tappable titles, filtered through isListed, which subclasses override.
 * A tap fetches the chosen menu's teaser and opens its screen.
 */
package jp.co.cylavik.alice.fortune.activity

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.make.classes.makeMenuTitle
import jp.co.cylavik.alice.fortune.model.realm.ContentsInfoParams

/**
 * メニュー一覧画面
 */
open class MenuListActivity : CustomActivity() {

    // Which menus the list shows
    open fun isListed(contentsInfoParams: ContentsInfoParams) = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu_list)
        initialize(findViewById(R.id.progressBar))

        // The menus are read as already stored in Realm, and nothing is fetched here, so an empty
        // store gives an empty list.
        for (contentsInfoParams in realmManager.getContentsInfo().filter { isListed(it) }) {
            val menuTitle = makeMenuTitle(spm, this, idManager, contentsInfoParams, Prefix.displaySize.x, true, true, true, 0, 10,
                    { sendPreResult(contentsInfoParams.itemcd) })
            findViewById<LinearLayout>(R.id.menuListLinearLayout).addView(menuTitle)
        }

        findViewById<Button>(R.id.backButton).setOnClickListener {
            finish()
        }
    }

    // 遷移元はこの画面の名前（"MenuList" など）
    private fun sendPreResult(itemcd: String) {
        // A visible progress bar means a teaser fetch is running, and ignoring the tap stops a
        // second request from starting.
        if (findViewById<ProgressBar>(R.id.progressBar).visibility == View.VISIBLE) {
            return
        }
        // Example: in AdditionalUpdateActivity this passes "AdditionalUpdate", and in the base
        // class it passes "MenuList".
        openPreResult(itemcd, javaClass.simpleName.removeSuffix("Activity"))
    }
}
