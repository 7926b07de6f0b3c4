/*
 * Robolectric tests of three info screens opened from the top screen's buttons. Each test builds
 * TopActivity, clicks a button, waits through opened for the started intent and builds the target
 * screen from it. Two screens are checked for their text and white color, the app navigation
 * screen for the page its web view loaded and the inquiry mail intent it starts, and every test
 * ends by pressing back and expecting the screen to finish.
 */
package jp.co.cylavik.alice.fortune

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import jp.co.cylavik.alice.fortune.activity.DivinationIntroductionActivity
import jp.co.cylavik.alice.fortune.activity.FortuneAppNaviActivity
import jp.co.cylavik.alice.fortune.activity.FortuneTellerActivity
import jp.co.cylavik.alice.fortune.activity.TopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The info screens opened from the top screen's buttons.
 */
@RunWith(RobolectricTestRunner::class)
class InfoScreensTest : ServerTestBase() {

    /**
     * Builds a fresh top screen on each call; opened asserts that the started intent names clazz
     * before building and setting it up.
     */
    private fun <T : android.app.Activity> openFromTop(buttonId: Int, clazz: Class<T>): T {
        val top = Robolectric.buildActivity(TopActivity::class.java).setup().get()
        top.findViewById<Button>(buttonId).performClick()
        return opened(top, clazz)
    }

    /**
     * Compares with Color.WHITE, the opaque white int, so a partly transparent white fails.
     */
    private fun assertWhiteTexts(activity: android.app.Activity, vararg ids: Int) = ids.forEach {
        assertEquals(Color.WHITE, activity.findViewById<TextView>(it).currentTextColor)
    }

    @Test
    fun divinationIntroductionShowsWhiteTextsAndBackCloses() {
        val activity = openFromTop(R.id.divinationIntroductionButton, DivinationIntroductionActivity::class.java)
        assertTrue(activity.findViewById<TextView>(R.id.divinationIntroduction1).text.contains("◆ムーンタロット"))
        assertWhiteTexts(activity, R.id.divinationIntroduction1, R.id.divinationIntroductionText2, R.id.divinationIntroductionText3)
        activity.findViewById<Button>(R.id.backButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun fortuneTellerShowsWhiteTextsAndBackCloses() {
        val activity = openFromTop(R.id.fortuneTellerButton, FortuneTellerActivity::class.java)
        assertTrue(activity.findViewById<TextView>(R.id.fortuneTellerText1).text.startsWith("大学卒業後"))
        assertTrue(activity.findViewById<TextView>(R.id.fortuneTellerText2).text.startsWith("恋愛、結婚"))
        assertWhiteTexts(activity, R.id.fortuneTellerText1, R.id.fortuneTellerText2)
        activity.findViewById<Button>(R.id.backButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun appNaviLoadsItsPageAndSendsAnInquiryMail() {
        val activity = openFromTop(R.id.fortuneAppNaviButton, FortuneAppNaviActivity::class.java)
        // Only the path suffix is checked, so the test does not depend on the host of the loaded
        // page.
        assertTrue(shadowOf(activity.findViewById<WebView>(R.id.appNaviContent)).lastLoadedUrl.endsWith("/osusume/osusumes"))

        activity.findViewById<Button>(R.id.inquiryButton).performClick()
        // nextStartedActivity removes the intent from the queue, so the second click below is
        // judged on an empty queue.
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        // The subject is the app's own mail title, and the body must carry the device name and
        // Android release of the running build.
        assertEquals(Prefix.mailTitle, mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("◆端末情報： 【${Build.DEVICE}】　Android ${Build.VERSION.RELEASE}"))
        // a device without a mail app stays on the screen
        shadowOf(activity.application).checkActivities(true)
        // With checkActivities on, Robolectric refuses to start an intent that no installed
        // activity resolves; none handles mailto here, so the click must start nothing and leave
        // the screen open.
        activity.findViewById<Button>(R.id.inquiryButton).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)

        activity.findViewById<Button>(R.id.backButton).performClick()
        assertTrue(activity.isFinishing)
    }
}
