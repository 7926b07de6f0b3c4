/*
 * Robolectric tests of the pre-result, registration, menu list and additional update screens, each
 * reached through the intents the app starts and checked through the stored selected data. The
 * pre-result test stops the stub server partway to reach the connection error dialog. Registration
 * is driven by filling the four text fields and pressing register, and the shared helpers wait for
 * started intents and dialogs on the main looper.
 */
package jp.co.cylavik.alice.fortune

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import jp.co.cylavik.alice.fortune.activity.AdditionalUpdateActivity
import jp.co.cylavik.alice.fortune.activity.MenuListActivity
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

/**
 * The pre-result, registration and menu-list screens.
 */
@RunWith(RobolectricTestRunner::class)
class ScreensTest : ServerTestBase() {

    private fun openPreResult(top: TopActivity, itemcd: String): PreResultActivity {
        // Sends the pre-result for every stored profile, then builds the PreResultActivity that
        // top starts.
        top.sendPreResult(itemcd, top.realmManager.getProfile())
        return opened(top, PreResultActivity::class.java)
    }

    /**
     * The third child of the first sub menu row is taken as its look-more control, so reordering
     * that row's layout breaks this helper.
     */
    private fun lookMore(preResult: PreResultActivity) =
            (preResult.findViewById<LinearLayout>(R.id.subMenuLinearLayout).getChildAt(0) as LinearLayout).getChildAt(2).performClick()

    private fun register(activity: RegisterActivity, fullName: String, birthday: String, targetBirthday: String) {
        activity.findViewById<EditText>(R.id.fullName).setText(fullName)
        activity.findViewById<EditText>(R.id.birthday).setText(birthday)
        // The partner name is fixed, so cases differ only in the partner birthday.
        activity.findViewById<EditText>(R.id.targetFullName).setText("佐藤太郎")
        activity.findViewById<EditText>(R.id.targetBirthday).setText(targetBirthday)
        activity.findViewById<Button>(R.id.registerButton).performClick()
    }

    @Test
    fun preResultShowsItsSubMenusAndLooksMoreAsTrialOrInFull() {
        saveProfile()
        val top = openTop()
        val preResult = openPreResult(top, "free002")
        assertTrue(texts(preResult.findViewById(R.id.titleRelativeLayout)).contains("あなたの月のリズム"))
        assertTrue(texts(preResult.findViewById(R.id.subMenuLinearLayout)).containsAll(listOf("オリエンタルムーン", "ウェスタンムーン")))
        lookMore(preResult)
        opened(preResult, ResultActivity::class.java)
        // Looking more at a free item records PreResult as the source of the opened result.
        assertEquals("PreResult", top.realmManager.getSelectedData().beforeViewName)

        val priced = openPreResult(top, "love021")
        lookMore(priced)
        opened(priced, ResultActivity::class.java)
        // A priced item opens its partial view, recorded as PreResultPartly.
        assertEquals("PreResultPartly", top.realmManager.getSelectedData().beforeViewName)

        // With the server stopped, the next look-more request fails.
        server.stop()
        lookMore(priced)
        // The dialog appears only once the request fails on its own thread, so the main looper is
        // run until it exists.
        waitUntil { latestDialog() != null }
        assertEquals(Prefix.connectionErrorMainMessage, dialogTitle())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        // Dismissing the error dialog leaves the progress bar hidden.
        assertEquals(View.INVISIBLE, priced.findViewById<ProgressBar>(R.id.progressBar).visibility)

        priced.findViewById<Button>(R.id.backButton).performClick()
        assertTrue(priced.isFinishing)
    }

    @Test
    fun registrationFromTheTopSavesTheProfileAndOpensTheTopAfresh() {
        val top = openTop()
        // With no profile stored, sendPreResult asks through a dialog whose positive button leads
        // to registration.
        top.sendPreResult("free002", top.realmManager.getProfile())
        clickDialogButton(DialogInterface.BUTTON_POSITIVE)
        val registration = opened(top, RegisterActivity::class.java)
        // An empty partner birthday is accepted.
        register(registration, "山田花子", "19900521", "")
        // Registration starts a fresh top with FLAG_ACTIVITY_CLEAR_TOP rather than only finishing
        // back to the old one.
        val afresh = shadowOf(registration).nextStartedActivity
        assertEquals(TopActivity::class.java.name, afresh.component!!.className)
        assertTrue(afresh.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        assertEquals("山田花子", top.realmManager.getLastProfile().fullName)
        assertEquals("19900521", top.realmManager.getLastProfile().birthday)
    }

    @Test
    fun registrationRefusesAnEmptyNameOrABirthdayThatIsNotEightDigits() {
        val registration = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // The first three cases break the name or birthday rule; the fourth gives a seven-digit
        // partner birthday.
        val refused = listOf(listOf("", "19900521", ""), listOf("山田花子", "1990521", ""),
                listOf("山田花子", "1990-521", ""), listOf("山田花子", "19900521", "1988023"))
        for ((fullName, birthday, targetBirthday) in refused) {
            register(registration, fullName, birthday, targetBirthday)
            // Every refusal shows the same dialog and starts nothing, and the dialog is dismissed
            // before the next case.
            assertEquals("入力内容をご確認ください。", dialogTitle())
            clickDialogButton(DialogInterface.BUTTON_POSITIVE)
            assertNull(shadowOf(registration).nextStartedActivity)
        }
        // None of the refused inputs stored a profile.
        assertEquals(0, registration.realmManager.getProfile().size)

        // The same activity, reused after the refusals, stores a valid eight-digit partner
        // birthday as typed.
        register(registration, "山田花子", "19900521", "19880203")
        assertEquals("19880203", registration.realmManager.getLastProfile().targetBirthday)
    }

    @Test
    fun menuListOpensThePreResultOfTheTappedMenu() {
        saveProfile()
        val top = openTop()
        top.findViewById<Button>(R.id.menuListButton).performClick()
        val menuList = opened(top, MenuListActivity::class.java)
        val menus = menuList.findViewById<LinearLayout>(R.id.menuListLinearLayout)
        // Eleven menu rows are expected; index 7, the eighth row, must open the pre-result titled
        // below.
        assertEquals(11, menus.childCount)
        menus.getChildAt(7).performClick()
        val preResult = opened(menuList, PreResultActivity::class.java)
        assertTrue(texts(preResult.findViewById(R.id.titleRelativeLayout)).contains("二人の月の相性"))
        // The menu list records MenuList as the source, which ResultActivity's back button uses to
        // return to the menu list.
        assertEquals("MenuList", top.realmManager.getSelectedData().beforeViewName)
    }

    @Test
    fun additionalUpdateListsTheHotMenusOnly() {
        saveProfile()
        // The top screen is opened and dropped before the additional update screen is built, so it
        // has done its loading first.
        openTop()
        val additionalUpdate = Robolectric.buildActivity(AdditionalUpdateActivity::class.java).setup().get()
        val menus = additionalUpdate.findViewById<LinearLayout>(R.id.menuListLinearLayout)
        // Only the hot menu is listed, as three texts: title, sub title and price.
        assertEquals(listOf("【追加】月が告げる恋の未来", "恋の行方", "500円"), texts(menus))
        menus.getChildAt(0).performClick()
        opened(additionalUpdate, PreResultActivity::class.java)
        assertEquals("AdditionalUpdate", additionalUpdate.realmManager.getSelectedData().beforeViewName)
        assertEquals("love030", additionalUpdate.realmManager.getSelectedData().itemcd)
    }
}
