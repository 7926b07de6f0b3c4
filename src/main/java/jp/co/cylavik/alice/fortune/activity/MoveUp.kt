/*
 * Slides childView up over 500 ms by its height minus 50 px and sets its horizontal translation
 * back to 0.
 */
package jp.co.cylavik.alice.fortune.activity

import android.animation.ObjectAnimator
import android.graphics.Point
import android.view.View

/**
 * Move [childView] for up direction
 */
class MoveUp(val childView: View) : () -> Unit {
    override fun invoke() {
        // A view 300 px tall ends at translationY -250, which leaves a 50 px band over its
        // original spot.
        val moveDistance = Point(0, (0 - (childView.height - 50)))
        val animX = ObjectAnimator.ofFloat(childView, "translationX", moveDistance.x.toFloat())
        animX.duration = 500
        animX.start()
        val animY = ObjectAnimator.ofFloat(childView, "translationY", moveDistance.y.toFloat())
        animY.duration = 500
        animY.start()
    }
}
