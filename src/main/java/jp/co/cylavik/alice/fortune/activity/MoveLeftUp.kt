/*
 * Slides childView left and up over 500 ms, with both axis animators running together.
 */
package jp.co.cylavik.alice.fortune.activity

import android.animation.ObjectAnimator
import android.graphics.Point
import android.view.View

/**
 * Move [childView] for left top direction
 */
class MoveLeftUp(val childView: View) : () -> Unit {
    override fun invoke() {
        // A 400×300 view ends at (-250, -150); a side shorter than 150 px reverses that axis's
        // direction.
        val moveDistance = Point(0 - (childView.width - 150), 0 - (childView.height - 150))
        val animX = ObjectAnimator.ofFloat(childView, "translationX", moveDistance.x.toFloat())
        animX.duration = 500
        animX.start()
        val animY = ObjectAnimator.ofFloat(childView, "translationY", moveDistance.y.toFloat())
        animY.duration = 500
        animY.start()
    }
}
