/*
 * Slides childView 300 px down over 500 ms and sets its horizontal translation back to 0, with
 * both animators starting together; the distance is fixed, not taken from the view's size.
 */
package jp.co.cylavik.alice.fortune.activity

import android.animation.ObjectAnimator
import android.graphics.Point
import android.view.View

/**
 * Move [childView] for down direction
 */
class MoveDown(val childView: View) : () -> Unit {
    override fun invoke() {
        val moveDistance = Point(0, 300)
        val animX = ObjectAnimator.ofFloat(childView, "translationX", moveDistance.x.toFloat())
        animX.duration = 500
        animX.start()
        val animY = ObjectAnimator.ofFloat(childView, "translationY", moveDistance.y.toFloat())
        animY.duration = 500
        animY.start()
    }
}
