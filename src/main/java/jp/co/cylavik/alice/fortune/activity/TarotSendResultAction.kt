package jp.co.cylavik.alice.fortune.activity

import android.widget.Button

import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R

/**
 * Sends the tarot item code chosen by the index in the selected-menu button's tag, together with
 * the profiles.
 */
class TarotSendResultAction(val owner: TarotMenuClickOwner) : () -> Unit {
    override fun invoke() {
        owner.owner.owner.owner.sendResult(Prefix.tarotRecommendItemcds[owner.owner.owner.owner.findViewById<Button>(R.id.topTarotSelectedMenu).tag.toString().toInt()], owner.owner.owner.profileDatas, "TopActivity")
    }
}
