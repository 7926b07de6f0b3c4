package jp.co.cylavik.alice.fortune.activity

import android.content.DialogInterface
import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R

/**
 * Takes the tarot menu picked in the chooser and stays on the activity for the card tap's result
 */
class TarotMenuClickOwner(val listener: TarotMenuButtonClickListener) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        listener.setup.activity.selectMenu(R.id.topTarotSelectedMenu, Prefix.tarotRecommendItemcds, which)
        listener.setup.activity.tarotMenuClickOwner = this
    }
}

/**
 * Sends the result of the tarot menu that was picked last
 */
fun tarotSendResultAction(activity: TopActivity) = TarotSendResultAction(activity.tarotMenuClickOwner!!)
