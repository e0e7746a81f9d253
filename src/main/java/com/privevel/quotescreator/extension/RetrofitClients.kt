/*
 * Creates Retrofit instances for three API bases that share the same timeout settings. Each getter
 * builds a fresh OkHttpClient, sets its base URL, optionally adds a Gson converter and returns the
 * built instance. Nothing is cached, so callers that want to reuse a client must keep the returned
 * Retrofit themselves.
 */
package com.privevel.quotescreator.extension

import com.google.gson.Gson

import retrofit2.Retrofit

import retrofit2.converter.gson.GsonConverterFactory

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/**
 * Both values are in seconds: 30 s to connect, and 1000 s (about 16.7 minutes) between reads.
 */
private const val CONNECTION_TIME_OUT: Long = 30
private const val READ_TIME_OUT: Long = 1000


/**
 * Without useGson no converter is added, so service methods can only return Retrofit's built-in
 * types such as ResponseBody.
 */
fun getBackgroundRetrofit(useGson: Boolean = false): Retrofit {
    val builder = Retrofit.Builder()
            .baseUrl("https://www.app-server.example/appapi/api/v2/")
            .client(okHttpClient())

    if (useGson) {
        // A default Gson maps JSON keys to field names as they are, with no naming policy.
        val gson = Gson()
        builder.addConverterFactory(GsonConverterFactory.create(gson))
    }
    return builder.build()
}

fun getFontsRetrofit(useGson: Boolean = false): Retrofit {
    val builder = Retrofit.Builder()
            .baseUrl("https://www.font-server.example/app/api/v2/")
            .client(okHttpClient())

    if (useGson) {
        val gson = Gson()
        builder.addConverterFactory(GsonConverterFactory.create(gson))
    }
    return builder.build()
}

fun getQuotesRetrofit(useGson: Boolean = false): Retrofit {
    val builder = Retrofit.Builder()
            .baseUrl("https://www.app-server.example/api/v1/")
            .client(okHttpClient())

    if (useGson) {
        val gson = Gson()
        builder.addConverterFactory(GsonConverterFactory.create(gson))
    }
    return builder.build()
}


/**
 * Builds a new client on every call, so each Retrofit instance gets its own connection pool.
 */
fun okHttpClient(): OkHttpClient {
    val builder = OkHttpClient.Builder()

    builder.connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
    builder.readTimeout(READ_TIME_OUT,TimeUnit.SECONDS)
    return builder.build()
}
