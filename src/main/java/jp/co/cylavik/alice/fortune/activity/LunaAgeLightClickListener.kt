/*
 * Answers a tap on the See Through light: with no menu chosen it shows an alert; for two-person
 * content (person "2") when the last profile has no target name, it offers to open
 * RegisterActivity; otherwise, only while the shared isSeeThroughTouched flag is false, it runs
 * timed fades and a light zoom, then sends the result.
 */
package jp.co.cylavik.alice.fortune.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.Button
import android.widget.ImageView

import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.commons.CommonMethods
import jp.co.cylavik.alice.fortune.commons.showAlertDialog

/**
 * Handles user tap on the light which activates See Through menu
 */
class LunaAgeLightClickListener(val setup: LunaAgeLightSetup) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A label that still equals the prompt text means no menu has been chosen yet.
        if (setup.activity.findViewById<Button>(R.id.seeThroughSelectedMenu).text == "占う項目を選択してください▼") {
            showAlertDialog(
                setup.activity,
                "占う項目を選択してください。",
                "",
                "OK",
                EmptyAction
            )
        } else {
            // The button's tag is an index into seeThroughRecommendItemcd; a tag that is not an
            // integer throws NumberFormatException.
            val itemcd = Prefix.seeThroughRecommendItemcd[setup.activity.findViewById<Button>(R.id.seeThroughSelectedMenu).tag.toString().toInt()]
            val menuInfo = setup.activity.realmManager.getContentsInfo(Prefix.appCode, itemcd)
            val profile = setup.activity.realmManager.getLastProfile()
            // && short-circuits, so profile!! runs only for two-person content, and there a null
            // last profile throws.
            if (menuInfo.person == "2" && profile!!.targetFullName == "") {
                showAlertDialog(
                    setup.activity,
                    Prefix.preResultProfileShortageMainMessage,
                    Prefix.preResultProfileShortageSubMessage,
                    "OK",
                    {
                        setup.activity.presentNextActivity(
                            setup.activity,
                            Intent(setup.activity, RegisterActivity::class.java),
                            false,
                            "right"
                        )
                    }
                )
            } else if (!setup.isSeeThroughTouched.element){
                // Set only when the fades start, so the light still answers after the two-person
                // dialog.
                setup.isSeeThroughTouched.element = true
                // Counted from the tap, lunaAge1 fades in over 500–2500 ms, lunaAge2 over
                // 1500–3500 ms and the light over 3000–5000 ms, and the result goes out at 5000
                // ms.
                CommonMethods.delayProcess(500) {
                    val alphaFadeIn = AlphaAnimation(0f, 1f)
                    alphaFadeIn.duration = 2000
                    // fillAfter keeps the image opaque after the fade instead of letting it
                    // revert.
                    alphaFadeIn.fillAfter = true
                    setup.activity.findViewById<ImageView>(R.id.lunaAge1).startAnimation(alphaFadeIn)
                }
                CommonMethods.delayProcess(1500) {
                    val alphaFadeIn = AlphaAnimation(0f, 1f)
                    alphaFadeIn.duration = 2000
                    alphaFadeIn.fillAfter = true
                    setup.activity.findViewById<ImageView>(R.id.lunaAge2).startAnimation(alphaFadeIn)
                }
                CommonMethods.delayProcess(3000) {
                    val anim_light_alpha = ObjectAnimator.ofFloat(setup.activity.findViewById<ImageView>(R.id.lunaLight), "alpha", 0f, 1f)
                    anim_light_alpha.duration = 2000
                    anim_light_alpha.start()
                    // Given only one value, the animator scales from the light's current size up
                    // to 1000.
                    val anim_light_scaleX = ObjectAnimator.ofFloat(setup.activity.findViewById<ImageView>(R.id.lunaLight), "scaleX", 1000f)
                    anim_light_scaleX.duration = 2000
                    anim_light_scaleX.start()
                    val anim_light_scaleY = ObjectAnimator.ofFloat(setup.activity.findViewById<ImageView>(R.id.lunaLight), "scaleY", 1000f)
                    anim_light_scaleY.duration = 2000
                    anim_light_scaleY.start()
                }
                CommonMethods.delayProcess(5000) {
                    // The tag is read again here instead of reusing itemcd, so a selection changed
                    // during the delay is the one that is sent.
                    setup.activity.sendResult(Prefix.seeThroughRecommendItemcd[setup.activity.findViewById<Button>(R.id.seeThroughSelectedMenu).tag.toString().toInt()], setup.profileDatas, "TopActivity")
                }
            }
        }
    }
}
