/*
 * Keeps the server's preview of a promo code for the current cart in a state flow, while the code
 * itself is stored in DataStore. sync re-checks the saved code when the cart changes, apply checks
 * a typed code and saves the code the server returns, and remove drops it. Each request first gets
 * a guest token if none is held. A failed check clears the saved code, and only apply shows an
 * error.
 */
package com.example.orehi.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.orehi.repository.StoreAuthRepository
import com.example.orehi.retrofit.CheckoutItemRequest
import com.example.orehi.retrofit.CheckoutPromoRequest
import com.example.orehi.retrofit.StoreCartItem
import com.example.orehi.retrofit.StoreCheckoutApi
import com.example.orehi.retrofit.unwrapApi
import com.example.orehi.utils.DataStoreManager
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StorePromoViewModel @Inject constructor(
    private val api: StoreCheckoutApi,
    private val auth: StoreAuthRepository,
    private val dataStore: DataStoreManager,
) : ViewModel() {
    private val _state = MutableStateFlow(PromoUiState())
    val state: StateFlow<PromoUiState> = _state

    /**
     * Holds the running sync or apply request so that a later sync, apply or remove can cancel it
     * before a stale preview reaches the state.
     */
    private var requestJob: Job? = null

    fun sync(items: List<StoreCartItem>, cartLoaded: Boolean) {
        requestJob?.cancel()
        if (items.isEmpty()) {
            _state.update { it.copy(preview = null, error = null) }
            // The saved code is cleared only when cartLoaded is true, so an empty list seen before
            // the cart has loaded leaves it alone.
            if (cartLoaded) {
                viewModelScope.launch { dataStore.clearPromoCode() }
            }
            return
        }
        requestJob = viewModelScope.launch {
            // With no saved code there is nothing to preview, so the state is reset and the
            // request ends.
            val code = dataStore.promoCode() ?: run {
                _state.update { it.copy(preview = null, error = null) }
                return@launch
            }
            try {
                if (!auth.hasToken()) auth.ensureGuest()
                val preview = unwrapApi {
                    api.previewPromo(CheckoutPromoRequest(code = code, items = items.toPreviewItems()))
                }
                _state.update { it.copy(preview = preview, error = null) }
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                dataStore.clearPromoCode()
                _state.update { it.copy(preview = null, error = null) }
            }
        }
    }

    fun apply(rawCode: String, items: List<StoreCartItem>) {
        val code = rawCode.trim()
        // The checking flag stops a second apply while one is still running.
        if (code.isEmpty() || items.isEmpty() || _state.value.checking) return
        requestJob?.cancel()
        _state.update { it.copy(checking = true, error = null) }
        requestJob = viewModelScope.launch {
            try {
                if (!auth.hasToken()) auth.ensureGuest()
                val preview = unwrapApi {
                    api.previewPromo(CheckoutPromoRequest(code = code, items = items.toPreviewItems()))
                }
                // Saves preview.code from the server, not the typed text, so later sync calls send
                // that value.
                dataStore.savePromoCode(preview.code)
                _state.update { it.copy(preview = preview, error = null) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                dataStore.clearPromoCode()
                _state.update { it.copy(preview = null, error = e.message ?: "Не удалось проверить промокод") }
            } finally {
                // Resets checking whether the request succeeds, fails or is cancelled.
                _state.update { it.copy(checking = false) }
            }
        }
    }

    fun remove() {
        requestJob?.cancel()
        _state.update { it.copy(preview = null, error = null) }
        viewModelScope.launch { dataStore.clearPromoCode() }
    }

    private fun List<StoreCartItem>.toPreviewItems() =
        map { CheckoutItemRequest(productId = it.productId, variantId = it.variantId, quantity = it.quantity) }
}
