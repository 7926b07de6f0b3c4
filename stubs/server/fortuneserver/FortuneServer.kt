/*
 * Stand-in for the fortune server and the icon-ad list, which can't be had here: a JDK HttpServer
 * on 127.0.0.1 at a free port. Menus and texts come from fortune_server.json; a result is computed
 * from the profile it is sent: each sub menu's reading is picked by the moon age of the birthday
 * (with the partner's for two-person menus) and names the person. Any .png is one solid placeholder.
 */
package fortuneserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

/**
 * One handler on the root path routes each request by splitting its path on slashes: contents_info
 * lists every menu under the requested app code, while preresult and result find the menu by its
 * itemcd and answer 404 for unknown ones. Menus are read from the JSON parsed once at
 * construction. The socket binds to a system-chosen port on creation, so url works before start,
 * but requests are served only after start, and stop closes without waiting for open exchanges.
 */
class FortuneServer {

    private val data = JSONObject(resource("fortune_server.json").toString(Charsets.UTF_8))

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    // The app's value of the system property fortune.server
    val url get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val parts = path.split("/")
            when {
                path.endsWith(".png") -> send(exchange, "image/png", resource("placeholder.png"))
                path == "/AppManager/apps/sort/recent" -> send(exchange, data.getJSONArray("iconAds"))
                parts.size == 4 && parts[1] == "getsugaku" && parts[3] == "contents_info" ->
                    send(exchange, JSONObject().put("showAdFlag", data.getString("showAdFlag"))
                            .put("contents", JSONArray(contents().map { menu(it, parts[2]) })))
                parts.size == 5 && parts[1] == "getsugaku" && content(parts[3]) != null -> when (parts[4]) {
                    "preresult" -> send(exchange, preResult(content(parts[3])!!))
                    "result" -> send(exchange, result(content(parts[3])!!, query(exchange)))
                    else -> send(exchange, "text/plain", ByteArray(0), 404)
                }
                else -> send(exchange, "text/plain", ByteArray(0), 404)
            }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun contents() = (0 until data.getJSONArray("contents").length()).map { data.getJSONArray("contents").getJSONObject(it) }

    private fun content(itemcd: String) = contents().firstOrNull { it.getString("itemcd") == itemcd }

    private fun menu(content: JSONObject, appCode: String) = JSONObject().put("appCode", appCode).also { menu ->
        listOf("itemcd", "title", "category", "person", "price", "oldPrice", "flags", "recommends").forEach { menu.put(it, content.getString(it)) }
    }

    // A "hot" menu's sub menus open today plus the data's day offsets
    private fun preResult(content: JSONObject): JSONArray {
        val subMenus = content.getJSONArray("subMenus")
        return JSONArray((0 until subMenus.length()).map { i ->
            val openedAt = content.optJSONArray("openedAfterDays")?.let { LocalDate.now().plusDays(it.getLong(i)).toString() } ?: ""
            JSONObject().put("title", subMenus.getJSONArray(i).getString(0)).put("text", subMenus.getJSONArray(i).getString(1)).put("openedAt", openedAt)
        })
    }

    private fun result(content: JSONObject, profile: Map<String, String>): JSONObject {
        val isTwoPerson = content.getString("person") == "2"
        val age = if (isTwoPerson) (moonAge(profile["birthday"]) + moonAge(profile["targetBirthday"])) % lunarMonth else moonAge(profile["birthday"])
        val names = profile["fullName"] + "さん" + (if (isTwoPerson) "と" + profile["targetFullName"] + "さん" else "")
        val readings = data.getJSONArray("readings")
        val phase = (age / lunarMonth * readings.length()).toInt()
        val subMenus = content.getJSONArray("subMenus")
        return JSONObject()
                .put("subMenus", JSONArray((0 until subMenus.length()).map { i ->
                    JSONObject().put("id", i).put("title", subMenus.getJSONArray(i).getString(0))
                            .put("body", "${names}へ（月齢${"%.1f".format(age)}）　" + readings.getString((phase + i) % readings.length()))
                            .put("cardId", age.toInt()).put("imageUrl", "$url/cards/${age.toInt()}.png").put("imageMode", "center")
                            .put("imageMarginLeft", 0).put("imageMarginTop", 8).put("imageWidth", 120).put("imageHeight", 180)
                }))
                .put("images", JSONArray(listOf("$url/images/${content.getString("itemcd")}_1.png", "$url/images/${content.getString("itemcd")}_2.png")))
    }

    // Days since the new moon before the birthday; a birthday that is not yyyyMMdd counts as a new moon
    private fun moonAge(birthday: String?): Double {
        val date = runCatching { LocalDate.parse(birthday, DateTimeFormatter.BASIC_ISO_DATE) }.getOrNull() ?: return 0.0
        val days = ChronoUnit.DAYS.between(knownNewMoon, date).toDouble()
        return ((days % lunarMonth) + lunarMonth) % lunarMonth
    }

    private fun query(exchange: HttpExchange) = (exchange.requestURI.rawQuery ?: "").split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun send(exchange: HttpExchange, json: Any) = send(exchange, "application/json", json.toString().toByteArray())

    private fun send(exchange: HttpExchange, type: String, body: ByteArray, status: Int = 200) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun resource(name: String) = FortuneServer::class.java.getResourceAsStream("/$name")!!.use { it.readBytes() }

    companion object {
        private const val lunarMonth = 29.530588853

        private val knownNewMoon = LocalDate.of(2000, 1, 6)
    }
}
