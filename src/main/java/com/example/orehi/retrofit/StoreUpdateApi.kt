package com.example.orehi.retrofit

import com.example.orehi.model.UpdateInfo
import retrofit2.http.GET
import retrofit2.http.Url

/** In-app update check. */
interface StoreUpdateApi {
    /** Fetch update metadata from the given full URL. */
    @GET
    suspend fun checkForUpdate(@Url url: String): UpdateInfo
}
