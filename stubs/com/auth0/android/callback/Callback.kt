// Stand-in for Auth0's Android SDK callback (see com/auth0/android/Auth0.kt).
package com.auth0.android.callback

import com.auth0.android.Auth0Exception

interface Callback<T, U : Auth0Exception> {
    fun onSuccess(result: T)

    fun onFailure(error: U)
}
