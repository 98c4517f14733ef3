/*
 * Declares the config GET request, resolved against the client's base URL.
 */
package app.api

import retrofit2.Call
import retrofit2.http.GET

interface ConfigService {
    @GET("config")
    fun getConfig(): Call<ConfigResponse>
}
