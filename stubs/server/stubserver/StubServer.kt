package stubserver

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import my.fireworks.pohkong.data.remote.model.CommonResponse
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.util.Base64
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/**
 * Stand-in for the app's loyalty back end (the server behind PohKongAPI), which can't be had here:
 * a JDK HttpServer on a free loopback port with its state in memory ([store]). Each endpoint the
 * app calls computes its answer from the form it is sent and from the store, and answers with the
 * app's own model classes serialised by Gson. Requests are routed by the part of the path after
 * "/loyalty/", whatever the host, so a call to the fixed honorific-list address arrives here too
 * when the JVM's http.proxyHost/http.proxyPort point at this server.
 */
class StubServer private constructor(val store: Store, private val http: HttpServer) {

    val baseUrl: String = "http://127.0.0.1:${http.address.port}/loyalty/"

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val routes: Map<String, Handler> =
        authRoutes() + profileRoutes() + rewardRoutes() + walletRoutes() + jewelBoxRoutes() + transactionRoutes() +
            inboxRoutes() + newsRoutes() + branchRoutes() + directoryRoutes() + miscRoutes()

    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path ?: ""
            val at = path.indexOf("/loyalty/")
            val route = if (at >= 0) path.substring(at + "/loyalty/".length) else path.trimStart('/')
            val body = ex.requestBody.readBytes()
            val form = Form.parse(ex.requestURI.rawQuery, String(body, Charsets.ISO_8859_1))
            val handler = routes[route]
            if (handler != null) {
                val answer = synchronized(store) {
                    try {
                        Call(store, form, baseUrl).handler()
                    } catch (r: Reply) {
                        r.body
                    }
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer).toByteArray())
            } else {
                val page = synchronized(store) { Call(store, form, baseUrl).resource(route) }
                if (page != null) send(ex, 200, page.first, page.second)
                else send(ex, 404, "application/json; charset=utf-8", gson.toJson(fail("Unknown endpoint $route")).toByteArray())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            send(ex, 500, "application/json; charset=utf-8", gson.toJson(fail("Server error: ${e.message}")).toByteArray())
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        /** Starts a server on 127.0.0.1 at a free port, with the seed data unless a store is given. */
        @JvmStatic
        @JvmOverloads
        fun start(store: Store = Store().apply { seed() }): StubServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            val server = StubServer(store, http)
            http.createContext("/") { server.handle(it) }
            http.start()
            return server
        }
    }
}

internal typealias Handler = Call.() -> Any

/** Thrown by a handler to answer at once (a failed check). */
internal class Reply(val body: Any) : RuntimeException(null, null, false, false)

/** The form fields of one request; a key sent twice keeps its first value. */
class Form(private val fields: Map<String, List<String>>) {
    operator fun get(key: String): String? = fields[key]?.firstOrNull()
    fun has(key: String) = fields.containsKey(key)

    companion object {
        fun parse(vararg parts: String?): Form {
            val map = LinkedHashMap<String, MutableList<String>>()
            for (part in parts) {
                if (part.isNullOrEmpty()) continue
                for (pair in part.split('&')) {
                    if (pair.isEmpty()) continue
                    val eq = pair.indexOf('=')
                    val k = decode(if (eq < 0) pair else pair.substring(0, eq))
                    val v = if (eq < 0) "" else decode(pair.substring(eq + 1))
                    map.getOrPut(k) { mutableListOf() }.add(v)
                }
            }
            return Form(map)
        }

        /** Form decoding that keeps a "%" not followed by two hex digits as it is. */
        fun decode(s: String): String {
            val out = ByteArrayOutputStream()
            var i = 0
            while (i < s.length) {
                val c = s[i]
                if (c == '+') out.write(' '.code)
                else if (c == '%' && i + 2 < s.length && s[i + 1].isHex() && s[i + 2].isHex()) {
                    out.write(s.substring(i + 1, i + 3).toInt(16)); i += 2
                } else out.write(c.code and 0xff)
                i++
            }
            return String(out.toByteArray(), Charsets.UTF_8)
        }

        private fun Char.isHex() = this in '0'..'9' || this in 'a'..'f' || this in 'A'..'F'
    }
}

/** One request being answered: its form, the store and the server's own address. */
class Call(val store: Store, val form: Form, val baseUrl: String) {
    operator fun get(key: String): String = form[key] ?: ""

    fun url(path: String) = baseUrl + path
    fun img(name: String) = url("img/$name.png")

    /** The member named by custid whose current token is sent under [tokenKey]. */
    fun member(tokenKey: String = "sectoken"): Member {
        val m = store.member(this["custid"].trim()) ?: throw Reply(fail(NOT_FOUND))
        checkToken(m, this[tokenKey])
        return m
    }

    /** The member whose current token this call carries (calls that send no custid). */
    fun tokenMember(): Member {
        val t = this["sectoken"]
        store.memberByToken(t)?.let { return it }
        throw Reply(fail(TOKEN_MESSAGE, TOKEN_STATUS))
    }

    /** Public calls: a token that was issued once but is stale now still asks for a new one. */
    fun checkStaleToken() {
        val t = this["sectoken"]
        if (t.isNotEmpty() && store.members.any { t in it.oldTokens && it.token != t }) throw Reply(fail(TOKEN_MESSAGE, TOKEN_STATUS))
    }

    private fun checkToken(m: Member, token: String) {
        if (m.token == null || m.token != token) throw Reply(fail(TOKEN_MESSAGE, TOKEN_STATUS))
    }

    /** GET pages and images: ("content type", bytes) or null when there is no such resource. */
    fun resource(route: String): Pair<String, ByteArray>? = when {
        route.startsWith("img/") -> "image/png" to image(route.removePrefix("img/").removeSuffix(".png"))
        route.startsWith("pages/") || route == "game/play.php" -> "text/html; charset=utf-8" to page(route).toByteArray()
        else -> null
    }

    private fun image(name: String): ByteArray {
        if (name.startsWith("avatar-")) {
            val pic = store.member(name.removePrefix("avatar-"))?.profilePic ?: ""
            try {
                val bytes = Base64.getMimeDecoder().decode(pic)
                if (bytes.isNotEmpty()) return bytes
            } catch (e: IllegalArgumentException) {
            }
        }
        return solidPng(320, 200, PALETTE[Math.floorMod(name.hashCode(), PALETTE.size)])
    }

    /** A plain placeholder picture in one solid colour, written as a PNG by hand (no AWT). */
    private fun solidPng(w: Int, h: Int, rgb: Int): ByteArray {
        val row = ByteArray(1 + w * 3)
        for (x in 0 until w) { row[1 + 3 * x] = (rgb shr 16).toByte(); row[2 + 3 * x] = (rgb shr 8).toByte(); row[3 + 3 * x] = rgb.toByte() }
        val pixels = ByteArrayOutputStream()
        DeflaterOutputStream(pixels).use { z -> repeat(h) { z.write(row) } }
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        fun chunk(type: String, body: ByteArray) {
            val typed = type.toByteArray() + body
            data.writeInt(body.size); data.write(typed); data.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
        chunk("IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", pixels.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    private fun page(route: String): String {
        val (title, text) = when (route) {
            "game/play.php" -> {
                val m = store.member(this["custid"])
                "Spin &amp; Win" to (if (m == null) "Please log in to play." else "Good luck, ${m.name}! You have ${m.points} points.")
            }
            "pages/reward" -> store.reward(this["id"]).let { (it?.name ?: "Reward") to (it?.description ?: "No such reward.") }
            "pages/choose-branch" -> chooseBranchPage()
            "pages/share" -> store.vouchers.firstOrNull { it.id == this["voucher"] }
                .let { v -> "Shared voucher" to (v?.let { store.reward(it.rewardId)?.name } ?: "No such voucher.") }
            else -> route.removePrefix("pages/").replace('-', ' ').replaceFirstChar { it.uppercase() } to
                "Information for members."
        }
        return "<html><head><title>$title</title></head><body><h1>$title</h1><p>$text</p></body></html>"
    }

    private fun chooseBranchPage(): Pair<String, String> {
        val v = store.vouchers.firstOrNull { it.id == this["voucher"] } ?: return "Choose a branch" to "No such voucher."
        if (this["branch"].isNotEmpty() && store.branch(this["branch"]) != null) v.redeemBranchId = this["branch"]
        val chosen = v.redeemBranchId?.let { store.branch(it)?.title }
        val links = store.branches.joinToString("") { "<li><a href=\"choose-branch?voucher=${v.id}&branch=${it.id}\">${it.title}</a></li>" }
        return "Choose a branch" to ((if (chosen != null) "Collect at: $chosen" else "Choose where to collect your prize:") + "<ul>$links</ul>")
    }
}

private val PALETTE = intArrayOf(0xE8C39E, 0xB5D3E7, 0xD8B4D8, 0xBFE0C0, 0xF2D98C, 0xC9C9E8)

const val SUCCESS = "success"
const val NOT_FOUND = "Member ID does not found in Database. We will redirect you to the login page."
const val TOKEN_STATUS = "Get new token"
const val TOKEN_MESSAGE = "Your session has expired. Get new token."

/** CommonResponse is a Java class with private fields and no setters, so it is filled by field name. */
fun common(status: String, message: String? = null, img: String? = null): CommonResponse =
    javaModel(CommonResponse::class.java, "status" to status, "message" to message, "img" to img)

fun ok(message: String) = common(SUCCESS, message)
fun fail(message: String, status: String = "failed") = common(status, message)

fun <T> javaModel(cls: Class<T>, vararg values: Pair<String, Any?>): T {
    val o = cls.getDeclaredConstructor().newInstance()
    for ((name, value) in values) cls.getDeclaredField(name).apply { isAccessible = true }.set(o, value)
    return o
}

internal infix fun String.serves(handler: Handler): Pair<String, Handler> = this to handler
