/*
 * Robolectric tests of ResultActivity, reached from a top screen built over a saved profile with a
 * partner, either through TopActivity.sendResult or, for the trial view, through sendPreResult and
 * the pre-result screen's more button. Views are found by id or walked recursively for their texts
 * and buttons, and sub menu bodies are told apart from titles by the profile name they begin with.
 * The tests cover menu, profile and recommend content, which motif views each item kind shows,
 * purchases through the AppStore stub and its isPaid flag, back navigation by the stored
 * beforeViewName, and hot menu sub menus that open later.
 */
package jp.co.cylavik.alice.fortune

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import appstore.AppStore
import jp.co.cylavik.alice.fortune.activity.CustomActivity
import jp.co.cylavik.alice.fortune.activity.MenuListActivity
import jp.co.cylavik.alice.fortune.activity.PreResultActivity
import jp.co.cylavik.alice.fortune.activity.ResultActivity
import jp.co.cylavik.alice.fortune.activity.TopActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate

/**
 * The result screen the app opens once a result is fetched for the saved profile.
 */
@RunWith(RobolectricTestRunner::class)
class ResultActivityTest : ServerTestBase() {

    private val top by lazy { saveProfile(); openTop() }

    private fun openResult(itemcd: String): ResultActivity {
        // Passes every stored profile with TopActivity as the source screen; opened then waits for
        // the started ResultActivity intent and builds it.
        top.sendResult(itemcd, top.realmManager.getProfile(), "TopActivity")
        return opened(top, ResultActivity::class.java)
    }

    // The trial view, as the pre-result screen opens it for a priced item not yet bought
    private fun openTrial(itemcd: String): ResultActivity {
        top.sendPreResult(itemcd, top.realmManager.getProfile())
        val preResult = opened(top, PreResultActivity::class.java)
        // The click starts ResultActivity from the pre-result screen, so the next opened call
        // waits on preResult, not on top.
        buttons(preResult.findViewById(R.id.subMenuLinearLayout), "もっと見る").first().performClick()
        return opened(preResult, ResultActivity::class.java)
    }

    /**
     * Depth-first walk collecting each Button whose text equals text exactly, in child order, so
     * first() is the topmost match.
     */
    private fun buttons(view: View, text: String): List<Button> = when {
        view is Button && view.text == text -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { buttons(view.getChildAt(it), text) }
        else -> emptyList()
    }

    private fun subMenuTexts(result: Activity) = texts(result.findViewById(R.id.subMenuLinearLayout))

    /**
     * Bodies begin with the saved profile's name, which the titles do not, so this count tells how
     * many sub menus show their full text.
     */
    private fun bodies(result: Activity) = subMenuTexts(result).filter { it.startsWith("山田花子さん") }

    @Test
    fun resultShowsTheMenuProfilesSubMenusRecommendsAndIconAds() {
        val result = openResult("love021")
        assertTrue(texts(result.findViewById(R.id.titleRelativeLayout)).contains("あの人と結ばれる運命"))
        assertEquals(listOf("山田花子", "1990年05月21日", "女性"), texts(result.findViewById(R.id.profileMeLinearLayout)).take(3))
        assertEquals(listOf("佐藤太郎", "1988年02月03日", "男性"), texts(result.findViewById(R.id.profileTargetLinearLayout)).take(3))
        // Dropping the bodies leaves the two sub menu titles, in order.
        assertEquals(listOf("二人の宿縁", "結ばれる時"), subMenuTexts(result).filter { !it.startsWith("山田") })
        assertEquals(2, bodies(result).filter { it.startsWith("山田花子さんと佐藤太郎さんへ") }.size)
        assertEquals(listOf("二人の月の相性", "あなたの月のリズム"), texts(result.findViewById(R.id.recommendLinearLayout)))
        // The first child of the ad container holds one view per stored icon ad, two here.
        assertEquals(2, (result.findViewById<RelativeLayout>(R.id.iconAdRelativeLayout).getChildAt(0) as ViewGroup).childCount)
        // paid content shows no ad
        assertNull(result.findViewById(R.id.advertising3))
    }

    @Test
    fun freeResultShowsTheAdAndTheRecommendsSecondSubMenu() {
        // free003 is opened first so its sub menus are stored for the resave further down.
        openResult("free003")
        val result = openResult("free002")
        assertEquals(Prefix.advertisingUrl(3), shadowOf(result.findViewById<WebView>(R.id.advertising3)).lastLoadedUrl)
        val recommends = texts(result.findViewById(R.id.recommendLinearLayout))
        assertTrue(recommends.containsAll(listOf("二人の月の相性", "相性を深めるには", "もっと見る")))
        // The recommend for free003 lists a sub menu title other than its first one, plus a more
        // button.
        assertFalse(recommends.contains("二人の相性度"))

        // a result stored without images still opens, and a recommend with one sub menu shows none
        top.realmManager.saveResult("free003", top.realmManager.getResultSubMenu("free003").take(1), emptyList())
        // Storing the selected data directly lets ResultActivity be built without an intent; -1
        // matches the default index of SelectedDataParams.
        top.realmManager.saveSelectedData("NKH", "free003", "TopActivity", -1)
        // With one sub menu left, exactly one body shows.
        assertEquals(1, bodies(Robolectric.buildActivity(ResultActivity::class.java).setup().get()).size)
        top.realmManager.saveSelectedData("NKH", "free002", "TopActivity", -1)
        // free002 now recommends free003 with a single sub menu, so its recommend shows no more
        // button.
        val recommendsOfOne = texts(Robolectric.buildActivity(ResultActivity::class.java).setup().get().findViewById(R.id.recommendLinearLayout))
        assertTrue(recommendsOfOne.contains("二人の月の相性"))
        assertFalse(recommendsOfOne.contains("もっと見る"))
    }

    @Test
    fun motifsFollowTheItemKind() {
        // the views each kind hides or removes, and one it shows
        val kinds = listOf(
                Triple("free020", listOf(R.id.motif_title_1, R.id.motif1_2, R.id.profileTargetRelativeLayout), R.id.motif1_1),
                Triple("free023", listOf(R.id.motif_title_1, R.id.motif_title_3, R.id.motif2_2), R.id.motif2_1),
                Triple("free002", listOf(R.id.motif_title_1, R.id.motif1_2, R.id.profileTargetLinearLayout), R.id.motif1_1),
                Triple("free003", listOf(R.id.myMotifLinearLayout, R.id.motif_title_4, R.id.motif2_1), R.id.motif_title_3),
                Triple("love010", listOf(R.id.motif_title_1, R.id.motif1_2, R.id.profileTargetRelativeLayout), R.id.myMotifLinearLayout),
                Triple("love021", listOf(R.id.motif_title_1, R.id.motif_title_3, R.id.motif1_2, R.id.motif2_2), R.id.profileTargetRelativeLayout))
        // Each itemcd reopens the result from the same top screen, and the itemcd is the assertion
        // message that names the failing kind.
        for ((itemcd, hidden, shown) in kinds) {
            val result = openResult(itemcd)
            // A view missing from the layout counts as gone, because the elvis default is
            // compared, not the null, so removed and hidden views pass alike.
            hidden.forEach { assertTrue(itemcd, result.findViewById<View>(it)?.visibility ?: View.GONE == View.GONE) }
            assertEquals(itemcd, View.VISIBLE, result.findViewById<View>(shown).visibility)
        }
    }

    @Test
    fun trialPurchaseStaysIdleWhenUnpaidAndReopensInFullWhenPaid() {
        val trial = openTrial("love021")
        // The trial of a priced item not yet bought shows no full body.
        assertEquals(0, bodies(trial).size)
        buttons(trial.findViewById(R.id.subMenuLinearLayout), "購入する").first().performClick()
        // The stub store records the id of the last purchase started.
        assertEquals("love021", AppStore.lastPurchaseId)
        assertEquals(View.INVISIBLE, trial.findViewById<ProgressBar>(R.id.progressBar).visibility)
        // An unpaid purchase hides the progress bar again and starts no screen.
        assertNull(shadowOf(trial).nextStartedActivity)

        // a paid store also answers that the monthly contract is owned: a member buys the
        // discounted recommend item under "member."
        AppStore.isPaid = true
        val memberTrial = openTrial("love021")
        buttons(memberTrial.findViewById(R.id.subMenuLinearLayout), "購入する").first().performClick()
        assertEquals("member.love021", AppStore.lastPurchaseId)
        // A paid purchase reopens the result in full from the trial screen and stores a history
        // entry for the last profile.
        val full = opened(memberTrial, ResultActivity::class.java)
        assertTrue(top.realmManager.getAppraisalHistoryFound("NKH", "love021", top.realmManager.getLastProfile().id))
        assertEquals(2, bodies(full).size)

        // an item without a discount keeps its own id, member or not
        buttons(openTrial("love030").findViewById(R.id.subMenuLinearLayout), "購入する").first().performClick()
        // love030 has no discounted id, so a member still buys it under its own id.
        assertEquals("love030", AppStore.lastPurchaseId)
    }

    @Test
    fun recommendedMenuOpensItsPreResult() {
        val result = openResult("free002")
        // The first recommend row stands for free003.
        result.findViewById<LinearLayout>(R.id.recommendLinearLayout).getChildAt(0).performClick()
        val preResult = opened(result, PreResultActivity::class.java)
        assertEquals("free003", preResult.realmManager.getSelectedData().itemcd)
        // The recommend tap records ResultRecommend as the source before the pre-result opens.
        assertEquals("ResultRecommend", preResult.realmManager.getSelectedData().beforeViewName)
        assertTrue(subMenuTexts(preResult).contains("二人の相性度"))
    }

    @Test
    fun backGoesByWhereTheUserCameFrom() {
        val result = openResult("free002")
        // ResultRecommend leads back to the top screen, the same as TopActivity.
        val targets = mapOf("MenuList" to MenuListActivity::class.java, "TopActivity" to TopActivity::class.java,
                "ResultRecommend" to TopActivity::class.java)
        for ((beforeViewName, target) in targets) {
            // Each source is set straight in the store, then the back button and the system back
            // must both start the same target.
            result.realmManager.saveSelectedData("NKH", "free002", beforeViewName, -1)
            result.findViewById<Button>(R.id.backButton).performClick()
            // The source name is the assertion message, so a failure shows which case broke.
            assertEquals(beforeViewName, target.name, shadowOf(result).nextStartedActivity.component!!.className)
            result.onBackPressed()
            assertEquals(beforeViewName, target.name, shadowOf(result).nextStartedActivity.component!!.className)
        }
        // Coming from the pre-result, back starts nothing and only finishes, revealing the
        // pre-result beneath.
        result.realmManager.saveSelectedData("NKH", "free002", "PreResult", -1)
        result.findViewById<Button>(R.id.backButton).performClick()
        assertNull(shadowOf(result).nextStartedActivity)
        assertTrue(result.isFinishing)

        result.findViewById<Button>(R.id.backTopButton).performClick()
        val backTop = shadowOf(result).nextStartedActivity
        assertEquals(TopActivity::class.java.name, backTop.component!!.className)
        // FLAG_ACTIVITY_CLEAR_TOP makes the existing top screen come forward and closes the
        // screens above it.
        assertTrue(backTop.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }

    @Test
    fun hotMenuShowsOpenedAtMessagesUntilBoughtOrContracted() {
        // love030 has sub menus that open later: unpaid, one body shows with the days-left and
        // members-only notes.
        val unpaid = openResult("love030")
        assertEquals(1, bodies(unpaid).size)
        assertTrue(subMenuTexts(unpaid).containsAll(listOf("3日後公開", "月額会員登録で閲覧可能")))

        AppStore.isPaid = true
        val member = openResult("love030")
        // A member sees two bodies but still the days-left note, with no members-only note.
        assertEquals(2, bodies(member).size)
        assertTrue(subMenuTexts(member).contains("3日後公開"))
        assertFalse(subMenuTexts(member).contains("月額会員登録で閲覧可能"))

        AppStore.isPaid = false
        // The history entry alone marks love030 as bought for the last profile, with the store set
        // back to unpaid.
        top.realmManager.saveAppraisalHistory("NKH", "love030", top.realmManager.getLastProfile().id)
        val bought = openResult("love030")
        // A bought item shows all three bodies and neither note.
        assertEquals(3, bodies(bought).size)
        assertFalse(subMenuTexts(bought).any { it.endsWith("公開") || it.endsWith("可能") })
    }

    @Test
    fun openedAtDifferenceCountsWholeDaysFromToday() {
        // Built without setup, so the helper is called before onCreate has run.
        val activity = Robolectric.buildActivity(CustomActivity::class.java).get()
        val today = LocalDate.now()
        // Dates are ISO yyyy-MM-dd strings from LocalDate.toString; three days ahead gives 3, two
        // days back gives -2, so past dates come out negative.
        assertEquals(0, activity.getSubMenuOpenedAtDifferenceDays(today.toString()))
        assertEquals(3, activity.getSubMenuOpenedAtDifferenceDays(today.plusDays(3).toString()))
        assertEquals(-2, activity.getSubMenuOpenedAtDifferenceDays(today.minusDays(2).toString()))
    }
}
