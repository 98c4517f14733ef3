package app.api

import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiClient {
    private val service: ConfigService = Retrofit.Builder()
        // The config server's address is a setting: the system property "pixelcoloring.api",
        // by default the local config server on loopback port 8089.
        .baseUrl(System.getProperty("pixelcoloring.api", "http://127.0.0.1:8089/"))
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ConfigService::class.java)

    fun getConfig(): Call<ConfigResponse> = service.getConfig()

    companion object {
        @Volatile
        var instance: ApiClient? = null
    }
}
