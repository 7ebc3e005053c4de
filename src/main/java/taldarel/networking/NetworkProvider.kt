package taldarel.networking

import android.os.Handler
import android.os.Looper

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import taldarel.App
import taldarel.store.JWTToken

/**
 * Builds the backend and food database services. Their base URLs are the system properties
 * ptd.api.url and ptd.nutritionix.url, read on each call, so tests and the start command point them
 * at the replacement server; unset, both lead to that server on this machine's default port. Every
 * backend request carries the stored JWT as a Bearer token, and replies come back on the main thread.
 */
object NetworkProvider {

    private val plainClient = OkHttpClient()

    private val authClient = plainClient.newBuilder().addInterceptor { chain ->
        val token = JWTToken(App.appContext).token
        val request = chain.request()
        chain.proceed(if (token == null) request else request.newBuilder().header("Authorization", "Bearer $token").build())
    }.build()

    fun ptdApi(): PtdAPI =
        retrofit(System.getProperty("ptd.api.url", "http://127.0.0.1:8089/"), authClient).create(PtdAPI::class.java)

    fun nutritionixAPI(): NutritionixAPI =
        retrofit(System.getProperty("ptd.nutritionix.url", "http://127.0.0.1:8089/v2/"), plainClient).create(NutritionixAPI::class.java)

    private fun retrofit(baseUrl: String, client: OkHttpClient): Retrofit {
        val main = Handler(Looper.getMainLooper())
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .callbackExecutor { main.post(it) }
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
