/*
 * Suspend POST that sends the guid as a query parameter, not a body, returning InstallApp.
 */
package com.example.orehi.retrofit

import com.example.orehi.model.InstallApp
import retrofit2.http.POST
import retrofit2.http.Query

interface StoreInstallApi {
    @POST("user/install")
    suspend fun installingApp(@Query("guid") guid: String): InstallApp
}
