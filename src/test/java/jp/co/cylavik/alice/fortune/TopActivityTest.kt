/*
 * Robolectric tests of TopActivity against the stub fortune server: the menus and icon ads it
 * shows, the tarot card and see-through light that each need a chosen menu and enough profile
 * data, menu titles that first ask for a review or for registration, sendResult, and the
 * connection error dialog. Menus are chosen through the list dialogs of the chooser buttons. Timed
 * steps after a tap are passed by advancing the main looper's clock before the started result is
 * built.
 */
package jp.co.cylavik.alice.fortune

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import jp.co.cylavik.alice.fortune.activity.PreResultActivity
import jp.co.cylavik.alice.fortune.activity.RegisterActivity
import jp.co.cylavik.alice.fortune.activity.ResultActivity
import jp.co.cylavik.alice.fortune.activity.TopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The top screen against the stub fortune server.
 */
@RunWith(RobolectricTestRunner::class)
class TopActivityTest : ServerTestBase() {

    // Opens the chooser of [buttonId] and picks the [index]th menu
    private fun choose(top: TopActivity, buttonId: Int, index: Int): List<String> {
        top.findViewById<Button>(buttonId).performClick()
        // The offered items are read before the click and returned, so callers can check what the
        // chooser listed.
        val items = shadowOf(latestDialog()).items.map { it.toString() }
        shadowOf(latestDialog()).clickOnItem(index)
        return items
    }

    private fun menuTitle(top: TopActivity, title: String): View {
        val menus = top.findViewById<LinearLayout>(R.id.menuTitleLinearLayout)
        // Takes the first menu row whose texts include title; first() throws when no row matches.
        return (0 until menus.childCount).map { menus.getChildAt(it) }.first { texts(it).contains(title) }
    }

    private fun subMenuTexts(result: ResultActivity) = texts(result.findViewById(R.id.subMenuLinearLayout))

    @Test
    fun topScreenShowsTheMenusAndIconAds() {
        val top = openTop()
        val titles = texts(top.findViewById(R.id.menuTitleLinearLayout))
        // Titles, prices and the added-menu label all sit in the same menu container.
        assertTrue(titles.containsAll(listOf("月のタロット 今日の恋", "あの人と結ばれる運命", "800円", "【追加】月が告げる恋の未来")))
        assertEquals(2, (top.findViewById<RelativeLayout>(R.id.iconAdRelativeLayout).getChildAt(0) as ViewGroup).childCount)
        // The progress bar is hidden once the menus are shown.
        assertEquals(View.INVISIBLE, top.findViewById<ProgressBar>(R.id.progressBar).visibility)
    }

    @Test
    fun tarotCardTapChecksTheMenuAndThePartner() {
        // A profile without a partner, so a two-person menu lacks data.
        saveProfile(withPartner = false)
        val top = openTop()
        val card = top.findViewById<RelativeLayout>(R.id.topTarotParentView).getChildAt(0)
        card.performClick()
        // A tap before any menu is chosen only asks for one.
        assertEquals("占う項目を選択してください。", dialogTitle())

        choose(top, R.id.topTarotSelectedMenu, 1)
        card.performClick()
        // Menu 1 needs a partner, so the tap shows the profile shortage dialog, whose positive
        // button leads to registration.
        assertEquals(Prefix.preResultProfileShortageMainMessage, dialogTitle())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        opened(top, RegisterActivity::class.java)
    }

    @Test
    fun tarotRevealSendsTheResultOfTheChosenMenu() {
        saveProfile(withPartner = false)
        val top = openTop()
        // The chooser lists three tarot menus in this order, and picking index 0 labels the button
        // with that menu.
        assertEquals(listOf("月のタロット 今日の恋", "月のタロット あの人との相性", "月のタロット 仕事運"),
                choose(top, R.id.topTarotSelectedMenu, 0))
        assertEquals("月のタロット 今日の恋", top.findViewById<Button>(R.id.topTarotSelectedMenu).text)

        top.findViewById<RelativeLayout>(R.id.topTarotParentView).getChildAt(3).performClick()
        // After the fourth card is tapped, 5500 ms of looper time pass so the timed steps run
        // before the result intent is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500))
        val result = opened(top, ResultActivity::class.java)
        assertTrue(subMenuTexts(result).contains("今日の恋の流れ"))
        // The one-person menu addresses only the saved profile.
        assertTrue(subMenuTexts(result).any { it.startsWith("山田花子さんへ") })
    }

    @Test
    fun seeThroughLightAnswersAgainAfterTheTwoPersonCheck() {
        saveProfile(withPartner = false)
        val top = openTop()
        val light = top.findViewById<ImageView>(R.id.lunaAgeLight)
        light.performClick()
        assertEquals("占う項目を選択してください。", dialogTitle())

        choose(top, R.id.seeThroughSelectedMenu, 1)
        light.performClick()
        // Choosing the two-person menu without a partner gives the shortage dialog, left
        // unanswered here.
        assertEquals(Prefix.preResultProfileShortageMainMessage, dialogTitle())

        choose(top, R.id.seeThroughSelectedMenu, 0)
        assertEquals("透視 あなたの本当の気持ち", top.findViewById<Button>(R.id.seeThroughSelectedMenu).text)
        light.performClick()
        // With the one-person menu chosen, the same light answers after 5000 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        val result = opened(top, ResultActivity::class.java)
        assertTrue(subMenuTexts(result).contains("心の奥"))
        assertTrue(subMenuTexts(result).any { it.startsWith("山田花子さんへ") })
    }

    @Test
    fun standardMenuTitleAsksForAReviewOnceThenOpensThePreResult() {
        saveProfile()
        val top = openTop()
        val standard = menuTitle(top, "★5レビューで開放 特別鑑定")
        standard.performClick()
        assertEquals("レビューのお願い", dialogTitle())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // The first tap asks for a review; agreeing starts a market: URI for the app's package.
        assertEquals("market://details?id=jp.co.cylavik.alice.fortune", shadowOf(top).nextStartedActivity.dataString)

        standard.performClick()
        // The second tap skips the review and opens the pre-result.
        val preResult = opened(top, PreResultActivity::class.java)
        assertTrue(texts(preResult.findViewById(R.id.subMenuLinearLayout)).contains("あなたの恋愛運"))
        // one tap, one request
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(top).nextStartedActivity)
    }

    @Test
    fun menuTitleWithoutProfileMovesToRegistration() {
        val top = openTop()
        menuTitle(top, "あなたの月のリズム").performClick()
        // With no profile stored the title shows the no-profile dialog, and confirming leads to
        // registration.
        assertEquals(Prefix.preResultProfileNothingMainMessage, dialogTitle())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        opened(top, RegisterActivity::class.java)
    }

    @Test
    fun sendResultOpensTheResultComputedForTheProfiles() {
        saveProfile()
        val top = openTop()
        top.sendResult("free003", top.realmManager.getProfile(), "TopActivity")
        val result = opened(top, ResultActivity::class.java)
        // sendResult stores its third argument as the selected data's source.
        assertEquals("TopActivity", result.realmManager.getSelectedData().beforeViewName)
        // With both persons saved, the bodies address them together.
        assertTrue(subMenuTexts(result).any { it.startsWith("山田花子さんと佐藤太郎さんへ") })
    }

    @Test
    fun sendResultWithoutProfileMovesToRegistration() {
        val top = openTop()
        // Here no dialog has to be confirmed before registration starts.
        top.sendResult("free002", top.realmManager.getProfile(), "TopActivity")
        opened(top, RegisterActivity::class.java)
    }

    @Test
    fun failedRequestShowsTheConnectionErrorDialog() {
        // The server is stopped before the top is built, so its first request fails and the error
        // dialog appears.
        server.stop()
        val top = Robolectric.buildActivity(TopActivity::class.java).setup().get()
        waitUntil { latestDialog() != null }
        assertEquals(Prefix.connectionErrorMainMessage, dialogTitle())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // Confirming the error dialog leaves the progress bar hidden.
        assertEquals(View.INVISIBLE, top.findViewById<ProgressBar>(R.id.progressBar).visibility)
    }
}
