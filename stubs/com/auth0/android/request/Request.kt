// Stand-in for Auth0's Android SDK request (see com/auth0/android/Auth0.kt).
package com.auth0.android.request

import com.auth0.android.Auth0
import com.auth0.android.Auth0Exception
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** One call to the sign-in domain; [await] runs it off the main thread. */
class Request<T> internal constructor(private val block: () -> T) {
    fun execute(): T = block()

    suspend fun await(): T = withContext(Dispatchers.IO) { block() }
}

/** A JSON call to the account's domain; an HTTP error is thrown as an [Auth0Exception]. */
internal fun Auth0.call(method: String, path: String, form: Map<String, String?> = emptyMap(), bearer: String? = null, json: JSONObject? = null): JSONObject {
    val connection = URL(url(path)).openConnection() as HttpURLConnection
    connection.requestMethod = if (method == "PATCH") "POST" else method
    if (method == "PATCH") connection.setRequestProperty("X-HTTP-Method-Override", "PATCH")
    bearer?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
    if (method != "GET") {
        connection.doOutput = true
        val body = json?.toString() ?: form.filterValues { it != null }.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        connection.setRequestProperty("Content-Type", if (json != null) "application/json" else "application/x-www-form-urlencoded")
        connection.outputStream.use { it.write(body.toByteArray()) }
    }
    val status = connection.responseCode
    val text = (if (status < 400) connection.inputStream else connection.errorStream)?.bufferedReader()?.readText().orEmpty()
    val reply = if (text.isBlank()) JSONObject() else JSONObject(text)
    // HTTP errors come out as a plain Auth0Exception carrying only a message. Auth0's SDK throws
    // AuthenticationException or ManagementException with the error code and status.
    if (status >= 400) throw Auth0Exception(reply.optString("error_description", reply.optString("error", "HTTP $status")))
    return reply
}
