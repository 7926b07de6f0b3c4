/*
 * Network-to-Realm helpers plus small view utilities. Each save call builds a URL from Prefix and
 * fetches it through request on a worker thread. On the main thread it then parses the JSON,
 * stores models through RealmManager and calls success; a non-200 status or an IOException calls
 * failure instead and stores nothing. fromJson fills models by reflection, matching JSON keys to
 * field names. The fortune.server system property can redirect every request to another host.
 */
package jp.co.cylavik.alice.fortune.commons

import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.AlphaAnimation
import io.realm.RealmObject
import jp.co.cylavik.alice.fortune.Prefix
import jp.co.cylavik.alice.fortune.model.realm.ContentsInfoParams
import jp.co.cylavik.alice.fortune.model.realm.IconAdParams
import jp.co.cylavik.alice.fortune.model.realm.PreResultParams
import jp.co.cylavik.alice.fortune.model.realm.ProfileParams
import jp.co.cylavik.alice.fortune.model.realm.RealmManager
import jp.co.cylavik.alice.fortune.model.realm.ResultImageParams
import jp.co.cylavik.alice.fortune.model.realm.ResultSubMenuParams
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlin.concurrent.thread

object CommonMethods {

    // The partner's name and birthday are both given
    fun isInputtedTargetProfile(profile: ProfileParams) =
            profile.targetFullName != "" && !profile.targetBirthday.isNullOrEmpty()

    fun isMonthlyContracted(spm: SharedPreferenceManager) = spm.isMonthlyContracted

    // Fetches the menus; the server also tells whether free contents show the ad
    fun saveContentsInfo(realmManager: RealmManager, spm: SharedPreferenceManager, appCode: String,
                         success: () -> Unit, failure: () -> Unit) {
        request(Prefix.contentsInfoUrl(appCode), failure) {
            val json = JSONObject(String(it))
            spm.showAdFlag = json.getString("showAdFlag")
            // Each element of "contents" becomes one ContentsInfoParams through fromJson.
            realmManager.saveContentsInfo(fromJson(json.getJSONArray("contents")) { ContentsInfoParams() })
            success()
        }
    }

    fun savePreResult(realmManager: RealmManager, spm: SharedPreferenceManager, appCode: String, itemcd: String,
                      success: () -> Unit, failure: () -> Unit) {
        request(Prefix.preResultUrl(appCode, itemcd), failure) {
            // itemcd is set before fromJson fills the teaser, so an "itemcd" key in the JSON would
            // overwrite it.
            realmManager.savePreResult(itemcd, fromJson(JSONArray(String(it))) { PreResultParams().apply { this.itemcd = itemcd } })
            success()
        }
    }

    // The result is asked for the last profile, sent under the keys of Prefix.useProfiles
    fun saveResult(realmManager: RealmManager, spm: SharedPreferenceManager, appCode: String, itemcd: String,
                   success: () -> Unit, failure: () -> Unit) {
        val profile = realmManager.getLastProfile()
        val values = listOf(profile.fullName, profile.birthday, profile.gender,
                profile.targetFullName, profile.targetBirthday, profile.targetGender)
        // zip stops at the shorter list, so only as many pairs as there are keys (at most six) are
        // sent. Example: a key k with value "A B" becomes "k=A+B", and a null birthday becomes
        // "k=".
        val query = Prefix.useProfiles.zip(values).joinToString("&") { (key, value) ->
            key + "=" + URLEncoder.encode(value ?: "", "UTF-8")
        }
        // The query is joined with "?", so resultUrl is expected to carry no query of its own.
        request(Prefix.resultUrl(appCode, itemcd) + "?" + query, failure) {
            val json = JSONObject(String(it))
            val images = json.getJSONArray("images")
            realmManager.saveResult(itemcd,
                    fromJson(json.getJSONArray("subMenus")) { ResultSubMenuParams().apply { this.itemcd = itemcd } },
                    (0 until images.length()).map { i -> ResultImageParams().apply { this.itemcd = itemcd; url = images.getString(i) } })
            success()
        }
    }

    fun saveIconAd(realmManager: RealmManager, success: () -> Unit, failure: () -> Unit) {
        request(Prefix.iconAdDataUrl, failure) {
            realmManager.saveIconAd(fromJson(JSONArray(String(it))) { IconAdParams() })
            success()
        }
    }

    fun delayProcess(delay: Long, action: () -> Unit) {
        // Posting to the main looper runs action on the UI thread after delay milliseconds,
        // whichever thread calls this.
        Handler(Looper.getMainLooper()).postDelayed(action, delay)
    }

    // Each object of the array fills the model's fields of the same names
    private fun <E : RealmObject> fromJson(array: JSONArray, newModel: () -> E) = (0 until array.length()).map { i ->
        val json = array.getJSONObject(i)
        newModel().apply {
            // declaredFields lists only the class's own fields; keys missing from the object leave
            // those fields at their defaults.
            javaClass.declaredFields.filter { json.has(it.name) }.forEach {
                it.isAccessible = true
                // Int fields use getInt, which also accepts numeric strings, and every other field
                // is set from getString, so fields must be Int or String. Example: {"price": 300}
                // sets price to "300".
                it.set(this, if (it.type == Int::class.java) json.getInt(it.name) else json.getString(it.name))
            }
        }
    }
}

/**
 * Gets [url] off the main thread and hands the body to [success] on it, or calls [failure]. When
 * the system property fortune.server is set, it takes the place of the URL's scheme and host.
 */
internal fun request(url: String, failure: () -> Unit, success: (ByteArray) -> Unit) {
    // The handler is bound to the main looper, so the callbacks run on the UI thread even though
    // the fetch runs on a new thread.
    val handler = Handler(Looper.getMainLooper())
    thread {
        val body = try {
            val server = System.getProperty("fortune.server")
            // With the property set, only the path and query of the original URL are kept: a URL
            // whose file part is "/a?b=c" becomes server + "/a?b=c".
            val connection = URL(if (server == null) url else server + URL(url).file).openConnection() as HttpURLConnection
            // These are 10-second connect and read limits; a timeout is an IOException and
            // therefore ends in failure.
            connection.connectTimeout = 10000
            connection.readTimeout = 10000
            if (connection.responseCode == HttpURLConnection.HTTP_OK) connection.inputStream.use { it.readBytes() } else null
        } catch (e: IOException) {
            null
        }
        // Exactly one of the two callbacks runs, once per request.
        handler.post { if (body == null) failure() else success(body) }
    }
}

@Suppress("DEPRECATION")
fun getColor(context: Context, id: Int) = context.resources.getColor(id)

fun setAlphaAnimation(view: View, from: Float, to: Float, duration: Long, startOffset: Long) {
    val animation = AlphaAnimation(from, to)
    animation.duration = duration
    animation.startOffset = startOffset
    // fillAfter keeps the final alpha once the animation ends instead of snapping back.
    animation.fillAfter = true
    view.startAnimation(animation)
}

/**
 * Because the dialog is not cancellable, Back and outside taps do not close it, so the positive
 * button is the way out.
 */
fun showAlertDialog(context: Context, title: String, message: String, positiveText: String, positiveAction: () -> Unit) {
    AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> positiveAction() }
            .setCancelable(false)
            .show()
}

/**
 * This two-button variant is also not cancellable, so each close goes through one of the two
 * actions.
 */
fun showAlertDialog(context: Context, title: String, message: String, positiveText: String, negativeText: String,
                    positiveAction: () -> Unit, negativeAction: () -> Unit) {
    AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> positiveAction() }
            .setNegativeButton(negativeText) { _, _ -> negativeAction() }
            .setCancelable(false)
            .show()
}
