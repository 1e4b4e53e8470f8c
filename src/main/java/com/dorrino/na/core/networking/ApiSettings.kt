package com.dorrino.na.core.networking

/**
 * Where the app's backends live. The base URL is a setting (system property
 * [BASE_URL_PROPERTY]); the start host and the tests point it at the local stand-in server.
 */
object ApiSettings {
    const val BASE_URL_PROPERTY = "dorrino.api.baseUrl"
    private const val DEFAULT_BASE_URL = "http://localhost:8089/"

    val baseUrl: String
        get() = (System.getProperty(BASE_URL_PROPERTY) ?: DEFAULT_BASE_URL).let { if (it.endsWith("/")) it else "$it/" }
}
