// Stand-in for Auth0's Android SDK (see com/auth0/android/Auth0.kt).
package com.auth0.android.authentication

import com.auth0.android.Auth0Exception

class AuthenticationException(val code: String, description: String) : Auth0Exception(description) {
    /** The person closed the sign-in page without signing in. */
    val isCanceled: Boolean get() = code == "a0.authentication_canceled"
}
