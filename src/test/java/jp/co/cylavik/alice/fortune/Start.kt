package jp.co.cylavik.alice.fortune

import android.widget.LinearLayout
import jp.co.cylavik.alice.fortune.activity.TopActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start command (mvn -B test -Dtest=Start): the top screen against the stub fortune server,
 * printing what it shows.
 */
@RunWith(RobolectricTestRunner::class)
class Start : ServerTestBase() {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(TopActivity::class.java).setup().get()
        waitUntil { activity.findViewById<LinearLayout>(R.id.menuTitleLinearLayout).childCount > 0 }
        println("${Prefix.appName}: " + texts(activity.window.decorView).filter { it != "" }.joinToString(" | "))
    }
}
