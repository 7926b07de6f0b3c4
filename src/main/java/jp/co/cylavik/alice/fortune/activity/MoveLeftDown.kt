/*
 * Slides childView left and down over 500 ms, with both axis animators running together.
 */
package jp.co.cylavik.alice.fortune.activity

import android.animation.ObjectAnimator
import android.graphics.Point
import android.view.View

/**
 * Move [childView] for left bottom direction
 */
class MoveLeftDown(val childView: View) : () -> Unit {
    override fun invoke() {
        // Each offset is the size minus 150 px, so a 400×300 view ends at translation (-250, 150)
        // and keeps a 150 px overlap with its spot.
        val moveDistance = Point(0 - (childView.width - 150), childView.height - 150)
        val animX = ObjectAnimator.ofFloat(childView, "translationX", moveDistance.x.toFloat())
        animX.duration = 500
        animX.start()
        val animY = ObjectAnimator.ofFloat(childView, "translationY", moveDistance.y.toFloat())
        animY.duration = 500
        animY.start()
    }
}
