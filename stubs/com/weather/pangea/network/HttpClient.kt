// Stand-in for the pangea map engine's HTTP client (not served): hands each request on to OkHttp.
package com.weather.pangea.network

import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request

class HttpClientOptions

class HttpClient(private val okHttpClient: OkHttpClient) {
    /** The body of a GET of [url]; a status other than 2xx throws [IOException]. */
    fun get(url: String): String = okHttpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
        response.body?.string().orEmpty()
    }
}

fun okHttpEngine(client: OkHttpClient, options: HttpClientOptions): HttpClient = HttpClient(client)
