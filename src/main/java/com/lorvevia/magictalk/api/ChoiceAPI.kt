/*
 * Retrofit declaration for fetching the list of character tests, with responses marked cacheable
 * for 28800 seconds, or eight hours.
 */
package com.lorvevia.magictalk.api

import com.lorvevia.magictalk.data.CharacterTest
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

interface ChoiceAPI {
    @GET("choice/mini-test")
    @Headers(value = ["Cache-Control: public, max-age=28800"])
    fun getCharacterTest(): Call<ApiResponse<ArrayList<CharacterTest>>>
}
