// Stand-in for Auth0's Android SDK (com.auth0.android:auth0, not served here; the served
// com.auth0:auth0 is the server-side Java SDK). Called members only. The web login and logout,
// token renewal and the user profile go to the local sign-in stand-in (StubServer's /auth/ routes)
// at the account's domain; the credential stores keep their credentials in SharedPreferences.
package com.auth0.android

/** The Auth0 account: the application's client id and the sign-in domain (a base URL). */
class Auth0(val clientId: String, val domain: String) {
    internal fun url(path: String): String = domain.trimEnd('/') + "/" + path
}

open class Auth0Exception(message: String, cause: Throwable? = null) : RuntimeException(message, cause)
