package jp.co.cylavik.alice.fortune

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import appstore.AppStore
import fortuneserver.FortuneServer
import io.realm.Realm
import jp.co.cylavik.alice.fortune.activity.TopActivity
import jp.co.cylavik.alice.fortune.model.realm.ProfileParams
import jp.co.cylavik.alice.fortune.model.realm.RealmManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Starts the stub fortune server for each test, points the app at it and empties the store.
 */
abstract class ServerTestBase {

    lateinit var server: FortuneServer

    @Before
    fun startServer() {
        Realm.getDefaultInstance().deleteAll()
        AppStore.isPaid = false
        server = FortuneServer().start()
        System.setProperty("fortune.server", server.url)
    }

    @After
    fun stopServer() {
        server.stop()
        System.clearProperty("fortune.server")
    }
}

// A registered profile, with a partner when [withPartner]
fun saveProfile(withPartner: Boolean = true) = RealmManager().saveProfile(ProfileParams().apply {
    fullName = "山田花子"
    birthday = "19900521"
    gender = "女性"
    if (withPartner) {
        targetFullName = "佐藤太郎"
        targetBirthday = "19880203"
        targetGender = "男性"
    }
})

// The top screen once its menus are shown
fun openTop(): TopActivity {
    val top = Robolectric.buildActivity(TopActivity::class.java).setup().get()
    waitUntil { top.findViewById<LinearLayout>(R.id.menuTitleLinearLayout).childCount > 0 }
    return top
}

fun latestDialog() = ShadowAlertDialog.getLatestAlertDialog()

fun dialogTitle() = shadowOf(latestDialog()).title.toString()

// Presses the latest dialog's button ([which]: DialogInterface.BUTTON_POSITIVE, ...)
fun clickDialogButton(which: Int) {
    latestDialog().getButton(which).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

// Runs the main looper until [condition] holds, while requests answer on their threads
fun waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

// The texts that [view] and its children show
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

// The screen that [from] started, as a [clazz], set up
fun <T : Activity> opened(from: Activity, clazz: Class<T>): T {
    waitUntil { shadowOf(from).peekNextStartedActivity() != null }
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(clazz.name, intent.component?.className)
    return Robolectric.buildActivity(clazz, intent).setup().get()
}
