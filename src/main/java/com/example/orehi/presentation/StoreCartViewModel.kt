/*
 * Holds the cart screen's state and runs cart operations against the remote cart API, each
 * launched through one helper that sets the loading flag and records errors. Load, add and clear
 * first get a guest session when no token exists, while update and remove do not. Every successful
 * call replaces the whole cart with the server's response.
 */
package com.example.orehi.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.orehi.repository.StoreAuthRepository
import com.example.orehi.retrofit.AddCartRequest
import com.example.orehi.retrofit.StoreCart
import com.example.orehi.retrofit.StoreCartApi
import com.example.orehi.retrofit.StoreCartItem
import com.example.orehi.retrofit.UpdateCartRequest
import com.example.orehi.retrofit.unwrapApi
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class StoreCartViewModel @Inject constructor(
    private val api: StoreCartApi,
    private val auth: StoreAuthRepository
) : ViewModel() {
    private val _state = MutableStateFlow(CartUiState())
    val state: StateFlow<CartUiState> = _state

    fun load() = act {
        if (!auth.hasToken()) auth.ensureGuest()
        _state.update { it.copy(cart = unwrapApi { api.getCart() }, isLoaded = true) }
    }
    fun add(productId: String, variantId: String, quantity: Int = 1, onAdded: () -> Unit = {}) = act {
        if (!auth.hasToken()) auth.ensureGuest()
        val cart = unwrapApi { api.add(AddCartRequest(productId, variantId, quantity)) }
        _state.update { it.copy(cart = cart, message = "Товар добавлен в корзину") }
        // Runs only after the server returns a cart; if unwrapApi throws, the callback is skipped.
        onAdded()
    }
    fun update(item: StoreCartItem, quantity: Int) = act {
        val cart = unwrapApi { api.update(item.id, UpdateCartRequest(quantity)) }
        _state.update { it.copy(cart = cart) }
    }
    fun remove(item: StoreCartItem) = act {
        val cart = unwrapApi { api.remove(item.id) }
        _state.update { it.copy(cart = cart) }
    }
    fun clear() {
        // Empties the cart on screen before the request starts; if the request fails, the previous
        // cart comes back and the error is set.
        val previous = _state.value.cart
        _state.update { it.copy(cart = StoreCart(), message = null) }
        act {
            try {
                if (!auth.hasToken()) auth.ensureGuest()
                val cart = unwrapApi { api.clear() }
                _state.update { it.copy(cart = cart) }
            } catch (e: Exception) {
                _state.update { it.copy(cart = previous) }
                throw e
            }
        }
    }

    private fun act(action: suspend () -> Unit) {
        viewModelScope.launch {
            // Each run clears the previous error and message, so a message set by add lasts only
            // until the next action.
            _state.update { it.copy(isLoading = true, error = null, message = null) }
            // A null exception message falls back to a default connection-error text, and
            // isLoading is reset in finally on success and on failure.
            try { action() } catch (exception: Exception) { _state.update { it.copy(error = exception.message ?: "Ошибка соединения") } } finally { _state.update { it.copy(isLoading = false) } }
        }
    }
}
