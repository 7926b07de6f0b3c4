package jp.co.cylavik.alice.fortune.activity

import android.widget.ImageView

import io.realm.RealmResults

import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.model.realm.ProfileParams

import kotlin.jvm.internal.Ref

/**
 * Sets up the tap handler of the See Through light
 */
class LunaAgeLightSetup(
    val activity: TopActivity,
    val isSeeThroughTouched: Ref.BooleanRef,
    val profileDatas: RealmResults<ProfileParams>
) : () -> Unit {
    /**
     * The listener gets this setup, giving it the activity, the shared touched flag and the
     * profiles.
     */
    override fun invoke() {
        // Set light of See Through
        activity.findViewById<ImageView>(R.id.lunaAgeLight).setOnClickListener(LunaAgeLightClickListener(this))
    }
}
