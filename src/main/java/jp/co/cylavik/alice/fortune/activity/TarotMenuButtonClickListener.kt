/*
 * Opens TopActivity's chooser over the tarot item codes, and hands the picked index to a new
 * TarotMenuClickOwner that wraps this listener.
 */
package jp.co.cylavik.alice.fortune.activity

import android.view.View
import jp.co.cylavik.alice.fortune.Prefix

/**
 * Opens the chooser of the tarot menus
 */
class TarotMenuButtonClickListener(val setup: TarotMenuSetup) : View.OnClickListener {
    override fun onClick(view: View?) {
        setup.activity.showMenuChooser(Prefix.tarotRecommendItemcds, TarotMenuClickOwner(this))
    }
}
