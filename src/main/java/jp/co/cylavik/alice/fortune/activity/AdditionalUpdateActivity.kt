/*
 * Reuses the menu list screen, keeping only the menus whose flags string contains "hot".
 */
package jp.co.cylavik.alice.fortune.activity

import jp.co.cylavik.alice.fortune.model.realm.ContentsInfoParams

/**
 * 追加アップデート画面：「hot」のメニューだけの一覧
 */
class AdditionalUpdateActivity : MenuListActivity() {
    override fun isListed(contentsInfoParams: ContentsInfoParams) = contentsInfoParams.flags.contains("hot")
}
