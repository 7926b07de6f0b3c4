/*
 * As a () -> Unit, this runs when TopActivity invokes it right after construction, and it wires
 * the tarot button to the chooser listener.
 */
package jp.co.cylavik.alice.fortune.activity

import android.widget.Button
import io.realm.RealmResults
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.model.realm.ProfileParams

/**
 * Sets up the chooser of the tarot menu
 */
class TarotMenuSetup(val activity: TopActivity, val profileDatas: RealmResults<ProfileParams>) : () -> Unit {
    override fun invoke() {
        activity.findViewById<Button>(R.id.topTarotSelectedMenu).setOnClickListener(TarotMenuButtonClickListener(this))
    }
}
