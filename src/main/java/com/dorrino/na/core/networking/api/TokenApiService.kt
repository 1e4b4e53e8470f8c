/*
 * Declares the single form-posted request that fetches a client-credentials access token.
 */
package com.dorrino.na.core.networking.api

import com.dorrino.na.core.networking.model.auth.TokenResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The identity service's token endpoint (client credentials). */
interface TokenApiService {
    /**
     * This call does not suspend: it returns a Call, and nothing is sent until the caller runs
     * execute or enqueue.
     */
    @FormUrlEncoded
    @POST("oauth2/token")
    fun requestToken(
        @Field("grant_type") grantType: String,
        @Field("client_id") clientId: String,
        @Field("client_secret") clientSecret: String,
        @Field("scope") scope: String,
    ): Call<TokenResponse>
}
