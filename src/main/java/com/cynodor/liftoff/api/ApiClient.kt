package com.cynodor.liftoff.api

import com.cynodor.liftoff.LiftOffApplication
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    fun getClient(host: String): ApiInterface {
        // Lenient Gson accepts JSON that strict parsing would reject.
        var gson = GsonBuilder()
            .setLenient()
            .create()

        var interceptor: HttpLoggingInterceptor = HttpLoggingInterceptor()
        // HEADERS logs request and response lines and headers, never the bodies with their tokens
        // and personal data.
        interceptor.level = HttpLoggingInterceptor.Level.HEADERS
        // keep bearer tokens out of the request log
        interceptor.redactHeader("Authorization")

        var httpClient: OkHttpClient.Builder = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES)
            .writeTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .addInterceptor (interceptor)

        var retrofit: Retrofit = Retrofit.Builder()
            .baseUrl("https://${getHost(host)}")
            .client(httpClient.build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()

        return retrofit.create(ApiInterface::class.java)
    }

    /**
     * Uses the same host resolution as getClient, so image URLs follow the test or main
     * environment.
     */
    fun getBuildingImageURL(host: String, buildingId: String): String {
        return "https://${getHost(host)}/api/buildings/image/$buildingId"
    }

    fun getHeaders(accessToken: String) = mapOf(Pair("Authorization", "Bearer $accessToken"), Pair("Accept", "application/json"), Pair("Content-Type", "application/json"))

    // "main" resolves to the main host, prefixed with "test." in the test environment
    fun getHost(value: String): String {

        // Read on every call, so a change in environment takes effect on the next client or URL
        // built.
        val prefix = if (LiftOffApplication.isTestEnv()) "test." else ""

        return when(value){
            "main" -> "${prefix}${MAIN}"
            else -> value
        }
    }

    const val MAIN = "app.service.example"
}
