/*
 * Builds the app's HTTP stack for Hilt: one base OkHttpClient with fixed timeouts, plus a copy of
 * it that adds TokenInterceptor. Retrofit instances are built over either client, and all of them
 * share one Moshi and the configured base URL. The token service uses the plain client. The five
 * other services come from the single @Authenticated Retrofit, so their requests pass through the
 * interceptor.
 */
package com.dorrino.na.core.networking.di

import com.dorrino.na.core.auth.interceptor.TokenInterceptor
import com.dorrino.na.core.auth.repository.AuthRepositoryImpl
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.networking.ApiSettings
import com.dorrino.na.core.networking.api.AccountApiService
import com.dorrino.na.core.networking.api.ElvisApiService
import com.dorrino.na.core.networking.api.EngineApiService
import com.dorrino.na.core.networking.api.PushApiService
import com.dorrino.na.core.networking.api.TokenApiService
import com.dorrino.na.core.networking.api.WeatherApiService
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Qualifier
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Marks the Retrofit whose client carries TokenInterceptor; an injection point gets that instance
 * only by asking with this qualifier.
 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class Authenticated

/** The app's HTTP clients. Every service lives under [ApiSettings.baseUrl]. */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /**
     * The reflective Kotlin adapters honour constructor defaults and nullability, and the reply
     * types rely on that for absent fields.
     */
    val moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

    /**
     * Retrofit requires a base URL that ends in "/", which ApiSettings.baseUrl guarantees; service
     * paths have no leading slash, so they resolve beneath any path the base URL holds.
     */
    fun retrofit(client: OkHttpClient, baseUrl: String = ApiSettings.baseUrl): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()

    /**
     * Sets a 15 s connect timeout and a 30 s read timeout; every client in this module derives
     * from this one.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(): OkHttpClient =
        OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build()

    @Provides
    @Singleton
    fun provideTokenInterceptor(authRepository: AuthRepositoryImpl, logger: Logger): TokenInterceptor =
        TokenInterceptor(authRepository, logger)

    /** Calls to the app's APIs carry the client-credentials token. */
    @Provides
    @Singleton
    @Authenticated
    fun provideAuthenticatedRetrofit(client: OkHttpClient, tokenInterceptor: TokenInterceptor): Retrofit =
        retrofit(client.newBuilder().addInterceptor(tokenInterceptor).build())

    /**
     * Built on the plain client, so the token request itself does not pass through
     * TokenInterceptor.
     */
    @Provides
    @Singleton
    fun provideTokenApiService(client: OkHttpClient): TokenApiService =
        retrofit(client).create(TokenApiService::class.java)

    @Provides
    @Singleton
    fun provideElvisApiService(@Authenticated retrofit: Retrofit): ElvisApiService = retrofit.create(ElvisApiService::class.java)

    @Provides
    @Singleton
    fun provideEngineApiService(@Authenticated retrofit: Retrofit): EngineApiService = retrofit.create(EngineApiService::class.java)

    @Provides
    @Singleton
    fun provideWeatherApiService(@Authenticated retrofit: Retrofit): WeatherApiService = retrofit.create(WeatherApiService::class.java)

    @Provides
    @Singleton
    fun providePushApiService(@Authenticated retrofit: Retrofit): PushApiService = retrofit.create(PushApiService::class.java)

    @Provides
    @Singleton
    fun provideAccountApiService(@Authenticated retrofit: Retrofit): AccountApiService = retrofit.create(AccountApiService::class.java)
}
