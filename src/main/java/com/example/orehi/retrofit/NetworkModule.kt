/*
 * Builds one shared OkHttpClient and Retrofit for dependency injection, then creates every store
 * API interface from that single Retrofit. Before each request goes out, the client reads the
 * bearer token and guest GUID from SessionStore and attaches them as headers. If a response is a
 * 401 for the token that is still stored, the client clears that token, except on login and
 * register. Connections are allowed only to the server host, and its certificate is checked
 * against a domain name. The host is the fixed IP unless the orehi.server system property names
 * another (host or host:port).
 */
package com.example.orehi.retrofit

import com.google.gson.GsonBuilder

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton
import javax.net.ssl.HttpsURLConnection

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
object NetworkModule {
    val serverHost: String get() = System.getProperty("orehi.server") ?: "203.0.113.7"

    /**
     * require throws IllegalArgumentException when Retrofit is built if the URL loses its "/api/"
     * suffix. Retrofit needs the trailing slash, and the login/register path check in the client
     * assumes the "/api/" prefix.
     */
    internal fun getBaseUrl(): String {
        val url = "https://$serverHost/api/"

        require(url.endsWith("/api/")) { "Invalid API base URL" }

        return url
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(sessionStore: SessionStore): OkHttpClient {
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.NONE
        }

        return OkHttpClient.Builder()
            .addInterceptor(Interceptor { chain ->
                val requestBuilder = chain.request().newBuilder()
                
                // SessionStore is read on every request, so a new or cleared token applies to the
                // next call without rebuilding the client. header() replaces any Authorization
                // value the request already carried.
                sessionStore.token()?.let {
                    requestBuilder.header("Authorization", "Bearer $it")
                }
                // The guest GUID is added independently of the token, so both headers go out when
                // both are stored.
                sessionStore.guestGuid()?.let {
                    requestBuilder.header("X-Guest-GUID", it)
                }
                
                val request = requestBuilder.build()
                val response: Response = chain.proceed(request)

                // Drop the stored token only if the server rejected that same token outside of login/register
                val requestToken = request.header("Authorization")?.removePrefix("Bearer ")
                // Suppose a request was sent with token A and the store now holds B because a
                // newer session began. A 401 then leaves B in place. A request sent without a
                // token never clears anything.
                if (response.code == 401 && requestToken != null && requestToken == sessionStore.token()) {
                    val path = request.url.encodedPath
                    // encodedPath is matched exactly, so base URL plus "auth/login" gives
                    // "/api/auth/login". A 401 from login or register leaves the stored token
                    // untouched.
                    if (path !in setOf("/api/auth/login", "/api/auth/register")) {
                        sessionStore.clearToken()
                    }
                }

                // The response is passed on unchanged even after clearing, so callers still
                // receive the 401.
                response
            })
            .addInterceptor(logging)
            .hostnameVerifier { hostname, session ->
                // Accept only the server IP, checking its certificate against the domain name
                val defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
                // Any other host name fails verification, even one that resolves to the same
                // address. The certificate must also be valid for store.example rather than for
                // the IP.
                hostname == serverHost.substringBefore(':') && defaultVerifier.verify("store.example", session)
            }
            .build()
    }

    @Provides
    @Singleton
    @Named("defaultRetrofit")
    fun provideRetrofit(okHttpClient: OkHttpClient): Retrofit {
        val gson = GsonBuilder().create()

        return Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }

    @Provides
    @Singleton
    fun provideStoreAuthApi(@Named("defaultRetrofit") retrofit: Retrofit): StoreAuthApi {
        // Each API is created once from the same Retrofit, so all of them share the header
        // injection, 401 handling and host check.
        return retrofit.create(StoreAuthApi::class.java)
    }

    @Provides
    @Singleton
    fun provideStoreCatalogApi(@Named("defaultRetrofit") retrofit: Retrofit): StoreCatalogApi {
        return retrofit.create(StoreCatalogApi::class.java)
    }
    @Provides
    @Singleton
    fun provideStoreCartApi(@Named("defaultRetrofit") retrofit: Retrofit): StoreCartApi {
        return retrofit.create(StoreCartApi::class.java)
    }
    @Provides
    @Singleton
    fun provideStoreFavoritesApi(@Named("defaultRetrofit") retrofit: Retrofit): StoreFavoritesApi {
        return retrofit.create(StoreFavoritesApi::class.java)
    }
    @Provides
    @Singleton
    fun provideStoreCheckoutApi(@Named("defaultRetrofit") retrofit: Retrofit): StoreCheckoutApi {
        return retrofit.create(StoreCheckoutApi::class.java)
    }
    @Provides
    @Singleton
    fun provideStoreChatApi(@Named("defaultRetrofit") retrofit: Retrofit): StoreChatApi {
        return retrofit.create(StoreChatApi::class.java)
    }
    @Provides
    @Singleton
    fun provideStoreNewsletterApi(@Named("defaultRetrofit") retrofit: Retrofit): StoreNewsletterApi {
        return retrofit.create(StoreNewsletterApi::class.java)
    }
    @Provides
    @Singleton
    fun provideStoreReviewApi(@Named("defaultRetrofit") retrofit: Retrofit): StoreReviewApi {
        return retrofit.create(StoreReviewApi::class.java)
    }
    @Provides
    @Singleton
    fun provideStoreInstallApi(@Named("defaultRetrofit") retrofit: Retrofit): StoreInstallApi {
        return retrofit.create(StoreInstallApi::class.java)
    }
    @Provides
    @Singleton
    fun provideStoreUpdateApi(@Named("defaultRetrofit") retrofit: Retrofit): StoreUpdateApi {
        return retrofit.create(StoreUpdateApi::class.java)
    }
}
