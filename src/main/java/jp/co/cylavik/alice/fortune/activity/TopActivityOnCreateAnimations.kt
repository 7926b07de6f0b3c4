/*
 * Makes the tarot cards on TopActivity float until the user taps one. That tap checks that a menu
 * item is chosen and that the profile has what the item needs. It then stops the floating and
 * moves the cards one after another. After that a light grows over the screen, and the result
 * action runs. One flag shared by every card's listener lets only the first accepted tap start
 * this.
 */
package jp.co.cylavik.alice.fortune.activity

import android.animation.ObjectAnimator
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import io.realm.RealmResults
import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.R
import jp.co.cylavik.alice.fortune.commons.CommonMethods
import jp.co.cylavik.alice.fortune.commons.showAlertDialog
import jp.co.cylavik.alice.fortune.model.realm.ProfileParams

class TopActivityOnCreateAnimations(private val activity: TopActivity,
                                    private val profileDatas: RealmResults<ProfileParams>) : () -> Unit {

    override fun invoke() {

        // It stays true when a tap is turned away by a dialog, so the user can fix the problem and
        // tap again.
        var isNeverTouch = true

        // cards float up and down until one of them is touched
        var neverTouchedAnimators = ArrayList<ObjectAnimator>()
        // The animator for child i is stored at index i. The click handler ends them by the same
        // index, so the child count must not change in between.
        for (i in 0 until activity.findViewById<RelativeLayout>(R.id.topTarotParentView).childCount) {

            val v = activity.findViewById<RelativeLayout>(R.id.topTarotParentView).getChildAt(i)

            // Each card drifts to translationY 10 and back, 1000 ms each way, until a tap ends it.
            neverTouchedAnimators.add(ObjectAnimator.ofFloat(v, "translationY", 10f))

            neverTouchedAnimators[i].duration = 1000
            neverTouchedAnimators[i].repeatCount = ObjectAnimator.INFINITE
            neverTouchedAnimators[i].repeatMode = ObjectAnimator.REVERSE
            neverTouchedAnimators[i].start()

            v.setOnClickListener {
                if (isNeverTouch) {

                    val selectedButton = activity.findViewById<Button>(R.id.topTarotSelectedMenu)


                    // The button still shows its placeholder text, so no menu item has been
                    // chosen. The user is told to pick one and nothing else happens.
                    if (selectedButton.text == "占う項目を選択してください▼") {
                        showAlertDialog(activity, "占う項目を選択してください。", "", "OK", {})
                        return@setOnClickListener
                    }

                    val recommendItemcds = Prefix.tarotRecommendItemcds
                    // The selected button's tag is an index into tarotRecommendItemcds, so a tag
                    // of "2" picks the third item code. A tag that is not a number throws
                    // NumberFormatException.
                    val itemcd = recommendItemcds[activity.findViewById<Button>(R.id.topTarotSelectedMenu).tag.toString().toInt()]
                    val contentsInfoParams = activity.realmManager.getContentsInfo(Prefix.appCode, itemcd)
                    val profile = activity.realmManager.getLastProfile()

                    // Items whose person is "2" need a target name in the last saved profile. If
                    // the name is empty, the user is sent to RegisterActivity instead. The !!
                    // throws if getLastProfile returns null.
                    if (contentsInfoParams.person == "2") {
                        if (profile!!.targetFullName == "") {
                            showAlertDialog(activity, Prefix.preResultProfileShortageMainMessage, Prefix.preResultProfileShortageSubMessage, "OK", {
                                activity.presentNextActivity(activity, Intent(activity, RegisterActivity::class.java), false, "right")
                            })
                            return@setOnClickListener
                        }
                    }

                    // staggered reveal of the cards, the sixth one is also shrunk
                    for (j in 0 until activity.findViewById<RelativeLayout>(R.id.topTarotParentView).childCount) {

                        val v = activity.findViewById<RelativeLayout>(R.id.topTarotParentView).getChildAt(j)

                        // Each card's float is ended before its move is scheduled. A card past
                        // index 5 is stopped but never moved.
                        neverTouchedAnimators.get(j).end()
                        // The delays set the order the cards move in: card 3 at 1000 ms, 2 at
                        // 1400, 5 at 1800, 1 at 2200, 0 at 2600 and 4 at 3000.
                        when (j) {
                            0 -> CommonMethods.delayProcess(2600, MoveLeftUp(v))
                            1 -> CommonMethods.delayProcess(2200, MoveUp(v))
                            2 -> CommonMethods.delayProcess(1400, MoveRightUp(v))
                            3 -> CommonMethods.delayProcess(1000, MoveLeftDown(v))
                            4 -> CommonMethods.delayProcess(3000, MoveDown(v))
                            5 -> {
                                CommonMethods.delayProcess(1800, MoveRightDown(v))
                                // This card shrinks at once, over 1000 ms, to 0.6 wide and 0.55
                                // high, while its move waits 1800 ms. The scale is applied to
                                // topTarot6 by id, not to v.
                                var scaleAnimator = ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topTarot6), "scaleX", 0.6f)
                                scaleAnimator.duration = 1000
                                scaleAnimator.start()
                                scaleAnimator = ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topTarot6), "scaleY", 0.55f)
                                scaleAnimator.duration = 1000
                                scaleAnimator.start()
                            }
                        }
                    }


                    // At 3500 ms, after the last card starts at 3000, the light fades in and
                    // scales up over two seconds; tarotSendResultAction runs 2000 ms later, 5500 ms
                    // after the tap.
                    CommonMethods.delayProcess(3500, {
                        run {
                            var lightAnimator = ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topTarotAnimationLight), "alpha", 0f, 1f)
                            lightAnimator.duration = 2000
                            lightAnimator.start()
                            lightAnimator = ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topTarotAnimationLight), "scaleX", 1000f)
                            lightAnimator.duration = 2000
                            lightAnimator.start()
                            lightAnimator = ObjectAnimator.ofFloat(activity.findViewById<ImageView>(R.id.topTarotAnimationLight), "scaleY", 1000f)
                            lightAnimator.duration = 2000
                            lightAnimator.start()
                            CommonMethods.delayProcess(2000, tarotSendResultAction(activity))
                        }
                    })

                    // This is set only after every step has been scheduled, so the early returns
                    // above leave all cards tappable.
                    isNeverTouch = false

                }
            }

        }
    }
}
