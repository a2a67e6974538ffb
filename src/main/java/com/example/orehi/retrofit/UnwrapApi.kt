/*
 * Runs one store call and returns its payload. An HTTP error becomes StoreApiException with the
 * status and the error text of the body's envelope; an unsuccessful or empty envelope becomes
 * StoreApiException with status 200.
 */
package com.example.orehi.retrofit

import com.google.gson.Gson
import retrofit2.HttpException

suspend fun <T> unwrapApi(block: suspend () -> ApiEnvelope<T>): T {
    val envelope = try { block() } catch (error: HttpException) {
        val body = error.response()?.errorBody()?.string()
        val message = try { Gson().fromJson(body, ApiEnvelope::class.java)?.error } catch (ignored: Exception) { null }
        throw StoreApiException(error.code(), message ?: "Ошибка HTTP ${error.code()}")
    }
    if (!envelope.success) throw StoreApiException(200, envelope.error ?: "Ошибка API")
    return envelope.data ?: throw StoreApiException(200, envelope.error ?: "Пустой ответ сервера")
}
