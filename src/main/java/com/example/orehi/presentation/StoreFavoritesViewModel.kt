/*
 * Holds the favorite product ids loaded from the favorites API, creating a guest session first
 * when no token is stored. Every public call runs through act, which sets the loading flag and
 * turns any failure into an error message in the same state. After a toggle the whole list is
 * fetched again, so the state mirrors the server.
 */
package com.example.orehi.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.orehi.repository.StoreAuthRepository
import com.example.orehi.retrofit.ApiEnvelope
import com.example.orehi.retrofit.StoreApiException
import com.example.orehi.retrofit.StoreFavoritesApi
import com.example.orehi.retrofit.unwrapApi
import com.google.gson.Gson
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException

class StoreFavoritesViewModel @Inject constructor(private val api: StoreFavoritesApi, private val auth: StoreAuthRepository) : ViewModel() {
    private val _state = MutableStateFlow(FavoritesUiState()); val state: StateFlow<FavoritesUiState> = _state
    fun load() = act { if (!auth.hasToken()) auth.ensureGuest(); _state.update { it.copy(items = unwrapApi { api.list() }) } }
    fun toggle(productId: String) = act {
        if (!auth.hasToken()) auth.ensureGuest()
        // Whether the id is in the last loaded list picks the call: an absent id goes to toggle, a
        // present one to remove, whose envelope is only checked for success.
        if (productId !in _state.value.productIds) unwrapApi { api.toggle(productId) } else requireSuccess { api.remove(productId) }
        _state.update { it.copy(items = unwrapApi { api.list() }) }
    }

    // On an HTTP error, prefers the error message from the response body's envelope.
    private suspend fun <T> requireSuccess(block: suspend () -> ApiEnvelope<T>) {
        val envelope = try { block() } catch (error: HttpException) {
            val body = error.response()?.errorBody()?.string()
            // An empty or unparsable error body gives null, so the status-code message is used
            // instead.
            val message = try { Gson().fromJson(body, ApiEnvelope::class.java)?.error } catch (ignored: Exception) { null }
            throw StoreApiException(error.code(), message ?: "Ошибка HTTP ${error.code()}")
        }
        if (!envelope.success) throw StoreApiException(200, envelope.error ?: "Ошибка API")
    }

    private fun act(action: suspend () -> Unit) { viewModelScope.launch {
        _state.update { it.copy(loading = true, error = null) }
        // An exception from the helpers, such as StoreApiException, ends the action, and its
        // message becomes the state's error.
        try { action() } catch (error: Exception) { _state.update { it.copy(error = error.message ?: "Ошибка соединения") } }
        finally { _state.update { it.copy(loading = false) } }
    } }
}
