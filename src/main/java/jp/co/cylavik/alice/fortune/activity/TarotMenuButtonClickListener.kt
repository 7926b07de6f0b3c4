package jp.co.cylavik.alice.fortune.activity

import android.view.View
import jp.co.cylavik.alice.fortune.Prefix

/**
 * Opens the chooser of the tarot menus
 */
class TarotMenuButtonClickListener(val owner: TarotMenuSetup) : View.OnClickListener {
    override fun onClick(p0: View?) {
        owner.owner.showMenuChooser(Prefix.tarotRecommendItemcds, TarotMenuClickOwner(this))
    }
}
