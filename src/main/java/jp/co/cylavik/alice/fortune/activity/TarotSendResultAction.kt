/*
 * Sends the result for the tarot item chosen on topTarotSelectedMenu: the button's tag, parsed as
 * an integer, indexes tarotRecommendItemcds, and profileDatas is passed along with it.
 */
package jp.co.cylavik.alice.fortune.activity

import android.widget.Button

import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R

class TarotSendResultAction(val menuClick: TarotMenuClickOwner) : () -> Unit {
    override fun invoke() {
        menuClick.listener.setup.activity.sendResult(Prefix.tarotRecommendItemcds[menuClick.listener.setup.activity.findViewById<Button>(R.id.topTarotSelectedMenu).tag.toString().toInt()], menuClick.listener.setup.profileDatas, "TopActivity")
    }
}
