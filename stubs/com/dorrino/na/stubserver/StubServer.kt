// Stand-in for the app's own backends (content engine, video service, weather, config, push,
// user interactions and bookmarks, account, uploads, waitlist, token). One small HTTP server on
// loopback (JDK com.sun.net.httpserver, daemon threads) that serves what its data files under
// stubs/server/data/ hold and answers each request from its parameters. Start it with
// StubServer.ensureStarted(): that also points the app's base-URL setting at it.
package com.dorrino.na.stubserver

import com.dorrino.na.core.networking.ApiSettings
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import kotlin.math.abs
import kotlin.math.ceil

class StubServer(private val dataDir: File) {
    private val moshi = Moshi.Builder().build()
    private val anyAdapter = moshi.adapter(Any::class.java).serializeNulls()
    private val mapAdapter = moshi.adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

    private val server: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl: String get() = "http://${server.address.address.hostAddress}:${server.address.port}/"

    // State the requests change.
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val installations = ConcurrentHashMap<String, MutableMap<String, Any?>>()
    private val interactions = ConcurrentHashMap<String, MutableMap<String, Map<String, Any?>>>()
    private val bookmarks = ConcurrentHashMap<String, MutableMap<String, Map<String, Any?>>>()
    private val waitlist = ConcurrentHashMap.newKeySet<String>()
    private val uploads = ConcurrentHashMap<String, Map<String, Any?>>()
    private val passwords = ConcurrentHashMap<String, String>()
    private val deletedUsers = ConcurrentHashMap.newKeySet<String>()
    private val globalUserIds = ConcurrentHashMap<String, String>()
    private val registrations = ConcurrentHashMap<String, MutableMap<String, Any?>>()
    private val mapKeys = ConcurrentHashMap.newKeySet<String>()
    private val emails = ConcurrentHashMap<String, String>()
    private val userTokens = ConcurrentHashMap<String, String>()
    private val refreshTokens = ConcurrentHashMap<String, String>()
    private val userMetadata = ConcurrentHashMap<String, Map<String, Any?>>()

    /** Every request served, as "METHOD path", oldest first. */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    init {
        @Suppress("UNCHECKED_CAST")
        (data("accounts.json") as List<Map<String, Any?>>).forEach {
            passwords[it["userId"] as String] = it["password"] as String
            emails[it["userId"] as String] = it["email"] as String
        }
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        server.createContext("/") { exchange -> exchange.use { handle(it) } }
    }

    fun start(): StubServer = apply { server.start() }

    fun stop() = server.stop(0)

    private class Reply(val status: Int, val body: Any?)

    private fun data(name: String): Any? = anyAdapter.fromJson(File(dataDir, name).readText())

    @Suppress("UNCHECKED_CAST")
    private fun obj(name: String) = data(name) as Map<String, Any?>

    @Suppress("UNCHECKED_CAST")
    private fun list(name: String) = data(name) as List<Map<String, Any?>>

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trimEnd('/')
        val method = ex.requestMethod
        requests += "$method $path"
        val query = parseForm(ex.requestURI.rawQuery)
        val raw = ex.requestBody.readBytes()
        if (method == "GET" && path.startsWith("/media/")) return media(ex, path.removePrefix("/media/"))
        val reply = try {
            if (path != "/oauth2/token" && !path.startsWith("/auth/") && !path.startsWith("/api/v1/") && ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ") !in tokens) {
                Reply(401, mapOf("error" to "missing or unknown token"))
            } else {
                route(method, path.split('/').drop(1), query, raw, ex.requestHeaders.getFirst("Content-Type").orEmpty(), ex.requestHeaders.getFirst("Authorization"))
            }
        } catch (e: NoSuchElementException) {
            Reply(404, mapOf("error" to (e.message ?: "not found")))
        } catch (e: IllegalArgumentException) {
            Reply(400, mapOf("error" to (e.message ?: "bad request")))
        }
        val bytes = anyAdapter.toJson(absoluteMedia(reply.body)).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(reply.status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    /** Media paths in the data ("/media/...") are answered as this server's own addresses. */
    private fun absoluteMedia(value: Any?): Any? = when (value) {
        is String -> if (value.startsWith("/media/")) baseUrl + value.drop(1) else value
        is Map<*, *> -> value.mapValues { absoluteMedia(it.value) }
        is List<*> -> value.map(::absoluteMedia)
        else -> value
    }

    /**
     * A content item's media, built for the request: "{id}.wav" is its sound track (a quiet tone as
     * long as the item, 8 kHz mono; the livestream ten minutes), "{id}.vtt" its captions (the title).
     * Players send no token, so media needs none.
     */
    private fun media(ex: HttpExchange, name: String) {
        val id = name.substringBeforeLast('.')
        val item = list("content.json").firstOrNull { it["id"] == id } ?: list("livestream.json").firstOrNull { it["id"] == id }
        val bytes: ByteArray = when {
            item == null -> return ex.sendResponseHeaders(404, -1)
            name.endsWith(".vtt") -> "WEBVTT\n\n00:00.000 --> 00:05.000\n${item["title"]}\n".toByteArray()
            name.endsWith(".wav") -> wav(((item["length"] as? String)?.toIntOrNull() ?: LIVE_SECONDS).coerceAtLeast(1))
            else -> return ex.sendResponseHeaders(404, -1)
        }
        ex.responseHeaders.add("Content-Type", if (name.endsWith(".vtt")) "text/vtt" else "audio/wav")
        try {
            ex.sendResponseHeaders(200, bytes.size.toLong())
            ex.responseBody.write(bytes)
        } catch (e: java.io.IOException) {
            // The player stopped reading.
        }
    }

    private fun wav(seconds: Int): ByteArray {
        val rate = 8000
        val data = ByteArray(rate * seconds) { i -> (128 + 8 * kotlin.math.sin(2 * Math.PI * 440 * i / rate)).toInt().toByte() }
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(rate); putInt(rate); putShort(1); putShort(8)
            put("data".toByteArray()); putInt(data.size)
        }
        return header.array() + data
    }

    private fun json(raw: ByteArray): Map<String, Any?> =
        mapAdapter.fromJson(String(raw)) ?: throw IllegalArgumentException("empty body")

    private fun route(method: String, p: List<String>, q: Map<String, String>, raw: ByteArray, type: String, auth: String? = null): Reply = when {
        method == "POST" && p == listOf("oauth2", "token") -> token(parseForm(String(raw)))
        p.firstOrNull() == "auth" -> signIn(method, p.drop(1), raw, auth?.removePrefix("Bearer "))
        method == "GET" && p.size == 4 && p[0] == "elvis" && p[3] == "livestream" -> Reply(200, livestream(p[2]))
        method == "GET" && p.size == 4 && p[0] == "elvis" && p[3] == "up-next" -> Reply(200, upNext(p[2], q["pageSize"]?.toInt() ?: 10))
        method == "POST" && p == listOf("engine", "page") -> json(raw).let {
            if (it["url"] == "/articlePage") Reply(200, articlePage(required(it, "contentId")))
            else Reply(200, page(it["url"] as? String ?: "", pageNumber(it["pageNumber"])))
        }
        method == "POST" && p == listOf("engine", "page", "build") -> json(raw).let { Reply(200, page("/" + (it["name"] as? String ?: "").trimStart('/'), 1)) }
        method == "GET" && p == listOf("engine", "list") -> Reply(200, contentList(q))
        method == "GET" && p.size == 3 && p[1] == "articles" -> Reply(200, article(p[2]))
        method == "GET" && p == listOf("engine", "config") -> Reply(200, config(q))
        method == "GET" && p == listOf("engine", "config", "personalization") -> Reply(200, personalization(q))
        method == "POST" && p == listOf("engine", "user-interactions") -> Reply(200, upsertInteraction(json(raw)))
        method == "GET" && p == listOf("engine", "user-interactions") -> Reply(200, mapOf("items" to interactions[required(q, "userId")]?.values.orEmpty().toList()))
        p.getOrNull(1) == "bookmarks" -> bookmark(method, p.getOrNull(2), q, raw)
        method == "POST" && p == listOf("engine", "waitlist") -> joinWaitlist(json(raw))
        method == "GET" && p.firstOrNull() == "weather" -> Reply(200, weather(p.getOrNull(1), q))
        method == "GET" && p == listOf("scout", "incidents") -> Reply(200, incidents(q))
        method == "GET" && p.size == 3 && p[0] == "scout" && p[1] == "incidents" -> Reply(200, incident(p[2]))
        method == "PUT" && p == listOf("push", "installations") -> Reply(200, upsertInstallation(json(raw)))
        method == "PUT" && p == listOf("push", "topics") -> Reply(200, upsertTopics(json(raw)))
        method == "GET" && p.size == 3 && p[0] == "push" -> Reply(200, installations[p[2]] ?: throw NoSuchElementException("no installation ${p[2]}"))
        method == "GET" && p == listOf("account", "global-user-config") -> Reply(200, globalUserConfig(q))
        method == "GET" && p == listOf("account", "device-registration") -> Reply(200, registration(required(q, "appId"), required(q, "deviceId")))
        method == "PUT" && p == listOf("account", "device-registration") -> Reply(200, updateRegistration(json(raw)))
        p.firstOrNull() == "account" -> account(method, p.drop(1), json(raw))
        method == "POST" && p == listOf("ugc", "upload") -> Reply(201, upload(raw, type))
        method == "GET" && p == listOf("api", "v1", "auth") -> mapAuth(q)
        method == "GET" && p.take(2) == listOf("api", "v1") && q["key"] !in mapKeys -> Reply(401, mapOf("error" to "unknown key"))
        method == "GET" && p == listOf("api", "v1", "radars", "status") -> Reply(200, mapOf("mapId" to required(q, "map_id"), "localRadars" to obj("radar.json")["localRadars"]))
        method == "GET" && p == listOf("api", "v1", "layers", "frames") -> Reply(200, frames(q))
        else -> Reply(404, mapOf("error" to "no route $method /${p.joinToString("/")}"))
    }

    private fun required(q: Map<String, Any?>, key: String): String =
        (q[key] as? String)?.takeIf { it.isNotBlank() } ?: throw IllegalArgumentException("$key is required")

    private fun pageNumber(value: Any?): Int = value?.toString()?.toDoubleOrNull()?.toInt()?.coerceAtLeast(1) ?: 1

    private fun token(form: Map<String, String>): Reply {
        if (form["grant_type"] != "client_credentials") return Reply(400, mapOf("error" to "unsupported_grant_type"))
        // Any non-blank client_id and client_secret get a token here, and their values are never
        // checked against registered clients; an OAuth 2.0 server that follows the standard checks
        // the client's credentials and answers invalid_client when they don't match.
        if (form["client_id"].isNullOrBlank() || form["client_secret"].isNullOrBlank()) return Reply(401, mapOf("error" to "invalid_client"))
        val token = "tok-" + UUID.randomUUID()
        // The token stays in the set for as long as this server runs, so it never stops working,
        // even though the reply below says it expires in 3600 seconds; a real OAuth 2.0 server
        // rejects an access token once its stated lifetime has passed.
        tokens += token
        return Reply(200, mapOf("access_token" to token, "expires_in" to 3600, "token_type" to "Bearer", "scope" to form["scope"]))
    }

    /**
     * The sign-in service (Auth0's part): the hosted web login against the accounts (a sign-up hint
     * makes a new account), token renewal, logout, and the user's profile for the user's own token.
     */
    private fun signIn(method: String, p: List<String>, raw: ByteArray, bearer: String?): Reply {
        when {
            method == "POST" && p == listOf("web-login") -> {
                val form = parseForm(String(raw))
                val email = required(form, "email").trim().lowercase()
                val password = required(form, "password")
                var userId = emails.entries.firstOrNull { it.value.equals(email, true) && it.key !in deletedUsers }?.key
                if (userId == null && form["screen_hint"] == "signup") {
                    require(EMAIL.matches(email) && password.length >= 8) { "a valid e-mail and a password of 8 or more characters are needed" }
                    userId = "user-" + (2000 + emails.size)
                    emails[userId] = email
                    passwords[userId] = password
                }
                if (userId == null || passwords[userId] != password) return Reply(401, mapOf("error" to "invalid_grant", "error_description" to "Wrong email or password."))
                return Reply(200, issue(userId, required(form, "client_id"), form["scope"]))
            }
            method == "POST" && p == listOf("token") -> {
                val form = parseForm(String(raw))
                val userId = refreshTokens[required(form, "refresh_token")] ?: return Reply(403, mapOf("error" to "invalid_grant"))
                return Reply(200, issue(userId, required(form, "client_id"), null))
            }
            method == "POST" && p == listOf("logout") -> return Reply(200, mapOf("loggedOut" to true))
            p.size == 2 && p[0] == "users" -> {
                val userId = userTokens[bearer] ?: return Reply(401, mapOf("error" to "invalid_token"))
                if (userId != p[1]) return Reply(403, mapOf("error" to "not this user's token"))
                if (method == "POST") {
                    @Suppress("UNCHECKED_CAST")
                    userMetadata[userId] = (userMetadata[userId].orEmpty() + (json(raw)["user_metadata"] as? Map<String, Any?>).orEmpty())
                }
                return Reply(200, mapOf("user_id" to userId, "email" to emails[userId], "name" to emails[userId]?.substringBefore('@'), "user_metadata" to userMetadata[userId].orEmpty()))
            }
            else -> return Reply(404, mapOf("error" to "no route"))
        }
    }

    private fun issue(userId: String, clientId: String, scope: String?): Map<String, Any?> {
        val access = "user-tok-" + UUID.randomUUID()
        val refresh = "refresh-" + UUID.randomUUID()
        userTokens[access] = userId
        refreshTokens[refresh] = userId
        val encoder = java.util.Base64.getUrlEncoder().withoutPadding()
        val claims = anyAdapter.toJson(mapOf("sub" to userId, "email" to emails[userId], "name" to emails[userId]?.substringBefore('@'), "aud" to clientId, "iss" to baseUrl))
        // The id token is unsigned: its header says alg "none" and its signature part is empty.
        // Auth0 signs the ID tokens it issues, so code that verifies the signature accepts a real
        // token and rejects this one.
        val idToken = encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".toByteArray()) + "." + encoder.encodeToString(claims.toByteArray()) + "."
        return mapOf("access_token" to access, "refresh_token" to refresh, "id_token" to idToken, "token_type" to "Bearer", "expires_in" to 86400, "scope" to scope)
    }

    private fun livestream(stationId: String) =
        list("livestream.json").firstOrNull { it["stationId"].asId() == stationId } ?: throw NoSuchElementException("no livestream for station $stationId")

    private fun upNext(stationId: String, pageSize: Int): Map<String, Any?> {
        @Suppress("UNCHECKED_CAST")
        val items = (obj("upnext.json")[stationId] as? List<Map<String, Any?>>) ?: throw NoSuchElementException("no schedule for station $stationId")
        return mapOf("items" to items.sortedBy { it["startTime"] as? String }.take(pageSize))
    }

    /** A content page by path; its modules are served three per page. */
    private fun page(path: String, pageNumber: Int): Map<String, Any?> {
        val pages = obj("pages.json")
        @Suppress("UNCHECKED_CAST")
        val page = pages[path] as? Map<String, Any?> ?: topicPage(path)
        @Suppress("UNCHECKED_CAST")
        val modules = (page["modules"] as List<Map<String, Any?>>).map { module -> resolveModule(module) }
        val totalPages = ceil(modules.size / MODULES_PER_PAGE.toDouble()).toInt().coerceAtLeast(1)
        return page + mapOf(
            "path" to path,
            "pageNumber" to pageNumber,
            "totalPages" to totalPages,
            "modules" to modules.drop((pageNumber - 1) * MODULES_PER_PAGE).take(MODULES_PER_PAGE),
        )
    }

    /** A topic's page: one module per story under the topic's path, newest first. */
    private fun topicPage(path: String): Map<String, Any?> {
        val topic = path.trim('/')
        val stories = list("content.json").filter { (it["path"] as? String).orEmpty().trim('/').startsWith(topic) }
        if (topic.isEmpty() || stories.isEmpty()) throw NoSuchElementException("no page $path")
        return mapOf(
            "title" to topic.substringAfterLast('/'),
            "modules" to stories.sortedByDescending { it["datePublished"] as? String }
                .map { mapOf("moduleName" to "PRIMARY_STORY", "contentListLayoutType" to "list", "contentListAspectRatio" to "16:9", "contentIds" to listOf(it["id"])) },
        )
    }

    /**
     * A module names the content it lists by id; each is filled in from the content store. A module
     * without ids (such as the explore page's categories) lists its entries itself.
     */
    private fun resolveModule(module: Map<String, Any?>): Map<String, Any?> {
        if ("contentIds" !in module) return module
        val content = list("content.json").associateBy { it["id"] }
        @Suppress("UNCHECKED_CAST")
        val ids = module["contentIds"] as? List<String> ?: emptyList()
        return module - "contentIds" + ("contentList" to ids.mapNotNull { content[it]?.let(::summary) })
    }

    private fun summary(item: Map<String, Any?>): Map<String, Any?> = item - "body"

    private fun contentList(q: Map<String, String>): Map<String, Any?> {
        val path = required(q, "path").trim('/')
        val types = q["types"]?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }.orEmpty()
        val size = q["size"]?.toInt()?.coerceIn(1, 100) ?: 20
        val page = pageNumber(q["page"])
        val matching = list("content.json").filter { item ->
            (item["path"] as? String).orEmpty().trim('/').startsWith(path) && (types.isEmpty() || item["type"] in types)
        }.sortedByDescending { it["datePublished"] as? String }
        return mapOf(
            "path" to "/$path",
            "page" to page,
            "total" to matching.size,
            "items" to matching.drop((page - 1) * size).take(size).map(::summary),
        )
    }

    /** The page of one article or video (contentId): a single module listing it. */
    private fun articlePage(contentId: String): Map<String, Any?> =
        mapOf("path" to "/articlePage", "pageNumber" to 1, "totalPages" to 1, "modules" to listOf(mapOf("moduleName" to "articlePage", "contentList" to listOf(summary(article(contentId))))))

    /** An article or video; an article's full page (its body and media, article.json) is laid over its summary. */
    private fun article(id: String): Map<String, Any?> {
        val item = list("content.json").firstOrNull { it["id"] == id } ?: throw NoSuchElementException("no content $id")
        @Suppress("UNCHECKED_CAST")
        val page = obj("article.json")[id] as? Map<String, Any?> ?: return item
        return item + page.mapValues { (key, value) -> (item[key] as? Map<*, *>)?.let { it + (value as Map<*, *>) } ?: value }
    }

    private fun config(q: Map<String, String>): Any? {
        val siteId = required(q, "siteId")
        val type = q["type"] ?: "STATION_APP_CONFIG"
        @Suppress("UNCHECKED_CAST")
        val site = obj("config.json")[siteId] as? Map<String, Any?> ?: throw NoSuchElementException("no config for site $siteId")
        return site[type] ?: throw NoSuchElementException("no $type for site $siteId")
    }

    private fun personalization(q: Map<String, String>): Any? {
        val siteId = required(q, "siteId")
        val platform = q["platform"] ?: "native-app"
        @Suppress("UNCHECKED_CAST")
        val topics = (obj("personalization.json")[siteId] as? List<Map<String, Any?>>) ?: throw NoSuchElementException("no personalization for site $siteId")
        return mapOf("siteId" to siteId, "platform" to platform, "topics" to topics.filter { platform in (it["platforms"] as? List<*>).orEmpty() })
    }

    private fun upsertInteraction(body: Map<String, Any?>): Map<String, Any?> {
        val userId = required(body, "userId")
        val itemId = required(body, "itemId")
        val eventType = required(body, "eventType")
        val forUser = interactions.getOrPut(userId) { ConcurrentHashMap() }
        // "clear" takes back the stored reaction; any other event type replaces it.
        if (eventType == "clear") forUser.remove(itemId)
        else forUser[itemId] = mapOf("itemId" to itemId, "eventType" to eventType, "sentAt" to body["sentAt"], "siteId" to body["siteId"])
        return mapOf("userId" to userId, "itemId" to itemId, "eventType" to eventType, "count" to forUser.size)
    }

    private fun bookmark(method: String, id: String?, q: Map<String, String>, raw: ByteArray): Reply = when (method) {
        "GET" -> Reply(200, mapOf("items" to bookmarks[required(q, "userId")]?.values.orEmpty().toList()))
        "POST" -> {
            val body = json(raw)
            val userId = required(body, "userId")
            val forUser = bookmarks.getOrPut(userId) { ConcurrentHashMap() }
            val itemId = required(body, "id")
            if (forUser.size >= MAX_BOOKMARKS && !forUser.containsKey(itemId)) Reply(409, mapOf("error" to "bookmark limit reached"))
            else {
                forUser[itemId] = body
                Reply(200, mapOf("items" to forUser.values.toList()))
            }
        }
        "DELETE" -> {
            val forUser = bookmarks[required(q, "userId")]
            if (forUser?.remove(id) == null) Reply(404, mapOf("error" to "no bookmark $id"))
            else Reply(200, mapOf("items" to forUser.values.toList()))
        }
        else -> Reply(405, mapOf("error" to "method not allowed"))
    }

    private fun joinWaitlist(body: Map<String, Any?>): Reply {
        val email = required(body, "email").trim().lowercase()
        require(EMAIL.matches(email)) { "invalid email" }
        return if (waitlist.add(email)) Reply(201, mapOf("email" to email, "position" to waitlist.size))
        else Reply(409, mapOf("error" to "already on the waitlist"))
    }

    /** Weather answers come from the configured place nearest the given coordinates. */
    private fun weather(kind: String?, q: Map<String, String>): Any? {
        val places = list("weather.json")
        if (kind == "locations" && q["query"] == null && q["lat"] != null) return listOf(nearest(places, q) - "forecast" - "airQuality" - "alerts")
        if (kind == "locations") {
            val query = required(q, "query").lowercase()
            return places.filter { "${it["city"]}, ${it["stateAbbr"]} ${it["zipCode"]}".lowercase().contains(query) }
                .map { it - "forecast" - "airQuality" - "alerts" }
        }
        val place = nearest(places, q)
        val distance = abs((place["lat"] as Double) - q.getValue("lat").toDouble()) + abs((place["lon"] as Double) - q.getValue("lon").toDouble())
        return when (kind) {
            "alerts" -> if (distance > ALERT_RADIUS_DEGREES) emptyList<Any>() else place["alerts"]
            "forecast" -> mapOf("city" to place["city"], "stateAbbr" to place["stateAbbr"]) + (place["forecast"] as Map<*, *>).mapKeys { it.key.toString() }
            "air-quality" -> place["airQuality"]
            else -> throw NoSuchElementException("no weather/$kind")
        }
    }

    /** The map services' sign-in: any app key gets the service's settings and a data key of its own. */
    private fun mapAuth(q: Map<String, String>): Reply {
        if (q["key"].isNullOrBlank()) return Reply(401, mapOf("error" to "key is required"))
        @Suppress("UNCHECKED_CAST")
        val service = obj("radar.json")["service"] as Map<String, Any?>
        val dataKey = "sun-" + UUID.randomUUID()
        mapKeys += dataKey
        val settings = (service - "serviceId" - "serviceName") + ("sunAPIKey" to dataKey)
        return Reply(200, mapOf(
            "serviceId" to service["serviceId"], "serviceName" to service["serviceName"], "appId" to q["app_id"],
            "features" to listOf(mapOf("settings" to listOf(mapOf("gen2Settings" to settings)))),
        ))
    }

    /** A weather layer's frame times (epoch ms), a step apart: the last `past` minutes up to now, then the next `future`. */
    private fun frames(q: Map<String, String>): Map<String, Any?> {
        val product = required(q, "product")
        @Suppress("UNCHECKED_CAST")
        val spec = (obj("radar.json")["products"] as Map<String, Map<String, Any?>>)[product] ?: throw NoSuchElementException("no product $product")
        val step = (spec["stepMinutes"] as Double).toLong() * 60_000
        val now = System.currentTimeMillis() / step * step
        val past = (q["past"]?.toLongOrNull() ?: 0) * 60_000 / step
        val future = if (spec["forecast"] == true) (q["future"]?.toLongOrNull() ?: 0) * 60_000 / step else 0
        return mapOf(
            "product" to product,
            "observed" to (past downTo 0).map { now - it * step },
            "forecast" to (1..future).map { now + it * step },
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun scoutIncidents() = obj("scout.json")["incidents"] as List<Map<String, Any?>>

    /**
     * Incidents within radiusKm (default 50) of lat/lon, newest first; lowerBound and upperBound, when
     * both are given, keep only incidents whose latitude lies between them.
     */
    private fun incidents(q: Map<String, String>): Map<String, Any?> {
        val lat = q["lat"]?.toDoubleOrNull() ?: throw IllegalArgumentException("lat is required")
        val lon = q["lon"]?.toDoubleOrNull() ?: throw IllegalArgumentException("lon is required")
        val radiusKm = q["radiusKm"]?.toDoubleOrNull() ?: 50.0
        val lower = q["lowerBound"]?.toDoubleOrNull()
        val upper = q["upperBound"]?.toDoubleOrNull()
        val items = scoutIncidents().filter {
            val itemLat = it["latitude"] as Double
            distanceKm(lat, lon, itemLat, it["longitude"] as Double) <= radiusKm &&
                (lower == null || upper == null || itemLat in lower..upper)
        }.sortedByDescending { it["startedAt"] as String }
        return mapOf("items" to items, "total" to items.size)
    }

    private fun incident(id: String) = scoutIncidents().firstOrNull { it["id"] == id } ?: throw NoSuchElementException("no incident $id")

    private fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = Math.sin(dLat / 2).let { it * it } +
            Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2).let { it * it }
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a))
    }

    private fun nearest(places: List<Map<String, Any?>>, q: Map<String, String>): Map<String, Any?> {
        val lat = q["lat"]?.toDoubleOrNull() ?: throw IllegalArgumentException("lat is required")
        val lon = q["lon"]?.toDoubleOrNull() ?: throw IllegalArgumentException("lon is required")
        return places.minBy { abs((it["lat"] as Double) - lat) + abs((it["lon"] as Double) - lon) }
    }

    private fun upsertInstallation(body: Map<String, Any?>): Map<String, Any?> {
        val id = required(body, "installationId")
        required(body, "pnsHandle")
        val stored = body.toMutableMap()
        installations[id] = stored
        return stored
    }

    private fun upsertTopics(body: Map<String, Any?>): Map<String, Any?> {
        val id = required(body, "installationId")
        val topics = (body["topics"] as? List<*>)?.map { it.toString() } ?: throw IllegalArgumentException("topics is required")
        // The device's registration keeps the chosen topics too.
        (body["deviceId"] as? String)?.let { registration(body["applicationId"] as? String ?: "523", it)["topics"] = topics }
        val installation = installations[id] ?: throw NoSuchElementException("no installation $id")
        installation["notificationTopic"] = topics
        installation["properties"] = mapOf("topics" to topics)
        return installation
    }

    /** The app-wide user id: one per signed-in user, else one per device. */
    private fun globalUserConfig(q: Map<String, String>): Map<String, Any?> {
        val deviceId = required(q, "deviceId")
        val key = q["userId"]?.takeIf { it.isNotBlank() }?.let { "user:$it" } ?: "device:$deviceId"
        val id = globalUserIds.getOrPut(key) { "dorrino-" + (globalUserIds.size + 1) }
        return mapOf("userId" to id, "deviceId" to deviceId)
    }

    /** A device's registration, made (active, no topics) on first read. */
    private fun registration(appId: String, deviceId: String): MutableMap<String, Any?> =
        registrations.getOrPut("$appId:$deviceId") {
            mutableMapOf("appId" to appId, "deviceId" to deviceId, "status" to "Active", "topics" to emptyList<String>(), "metadata" to null)
        }

    private fun updateRegistration(body: Map<String, Any?>): Map<String, Any?> {
        val metadata = body["metadata"] as? Map<*, *> ?: throw IllegalArgumentException("metadata is required")
        val deviceId = metadata["deviceId"] as? String ?: throw IllegalArgumentException("metadata.deviceId is required")
        val key = "${required(body, "clientId")}:$deviceId"
        val stored = registrations[key] ?: throw NoSuchElementException("no registration $key")
        stored["metadata"] = metadata
        stored["status"] = required(body, "status")
        return stored
    }

    private fun account(method: String, p: List<String>, body: Map<String, Any?>): Reply {
        val userId = required(body, "userId")
        if (userId in deletedUsers || !passwords.containsKey(userId)) return Reply(404, mapOf("error" to "no account $userId"))
        return when {
            method == "POST" && p == listOf("password", "change") -> {
                if (passwords[userId] != body["currentPassword"]) Reply(401, mapOf("error" to "current password is wrong"))
                else {
                    val next = required(body, "newPassword")
                    require(next.length >= 8) { "new password is too short" }
                    passwords[userId] = next
                    Reply(200, mapOf("userId" to userId, "changed" to true))
                }
            }
            method == "POST" && p == listOf("password", "forgot") ->
                if (!emails[userId].equals(required(body, "email").trim(), ignoreCase = true)) Reply(400, mapOf("error" to "not this account's e-mail"))
                else Reply(200, mapOf("userId" to userId, "emailSent" to true))
            method == "DELETE" && p.isEmpty() -> {
                deletedUsers += userId
                Reply(200, mapOf("userId" to userId, "deleted" to true))
            }
            else -> Reply(404, mapOf("error" to "no route"))
        }
    }

    /** A multipart upload: the file part's name and size are kept, with the metadata part. */
    private fun upload(raw: ByteArray, contentType: String): Map<String, Any?> {
        val boundary = contentType.substringAfter("boundary=", "").trim('"')
        require(boundary.isNotEmpty()) { "multipart body expected" }
        val text = String(raw, Charsets.ISO_8859_1)
        val parts = text.split("--$boundary").drop(1).dropLast(1).map { part ->
            val headers = part.substringBefore("\r\n\r\n")
            val content = part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
            Triple(Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1), Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1), content)
        }
        val file = parts.firstOrNull { it.second != null } ?: throw IllegalArgumentException("no file part")
        val id = "ugc-" + (uploads.size + 1)
        val record = mapOf(
            "id" to id,
            "fileName" to file.second,
            "bytes" to file.third.length,
            "metadata" to parts.firstOrNull { it.first == "metadata" }?.third,
            "url" to "${baseUrl}ugc/$id",
        )
        uploads[id] = record
        return record
    }

    private fun Any?.asId(): String = when (this) {
        is Double -> toLong().toString()
        else -> toString()
    }

    companion object {
        private const val MODULES_PER_PAGE = 3
        private const val LIVE_SECONDS = 600
        private const val MAX_BOOKMARKS = 500
        private const val ALERT_RADIUS_DEGREES = 1.5
        private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

        @Volatile
        private var shared: StubServer? = null

        /** Where the data files are: the setting stub.server.data, else stubs/server/data above the working folder. */
        fun defaultDataDir(): File =
            System.getProperty("stub.server.data")?.let(::File)
                ?: generateSequence(File("").absoluteFile) { it.parentFile }
                    .map { File(it, "stubs/server/data") }
                    .firstOrNull { it.isDirectory }
                ?: throw IllegalStateException("stubs/server/data not found")

        /** Starts the shared server once and points the app's base-URL setting at it. */
        @Synchronized
        // Each Robolectric sandbox loads this class anew and so has its own server: every call points
        // the JVM-wide setting at the caller's one.
        fun ensureStarted(): StubServer = (shared ?: StubServer(defaultDataDir()).start().also { shared = it })
            .also {
                System.setProperty(ApiSettings.BASE_URL_PROPERTY, it.baseUrl)
                System.setProperty("twc.mapsdk.baseUrl", it.baseUrl)
            }

        fun parseForm(raw: String?): Map<String, String> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
    }
}
