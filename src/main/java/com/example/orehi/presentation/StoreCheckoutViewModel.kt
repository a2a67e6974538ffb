/*
 * Validates a cart and checkout form, builds a checkout request and submits it, then loads order
 * history and single orders, all reported through one immutable state flow. Each network action
 * runs in viewModelScope, sets its loading flag, writes either a result or an error message, and
 * clears the flag in finally. History and order lookups need a stored token, while submit first
 * obtains a guest session when no token is stored.
 */
package com.example.orehi.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.orehi.repository.StoreAuthRepository
import com.example.orehi.retrofit.CheckoutDeliveryRequest
import com.example.orehi.retrofit.CheckoutItemRequest
import com.example.orehi.retrofit.CreateCheckoutRequest
import com.example.orehi.retrofit.SessionStore
import com.example.orehi.retrofit.StoreCart
import com.example.orehi.retrofit.StoreCheckoutApi
import com.example.orehi.retrofit.unwrapApi
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StoreCheckoutViewModel @Inject constructor(
    private val api: StoreCheckoutApi,
    private val auth: StoreAuthRepository,
    private val session: SessionStore,
) : ViewModel() {
    /**
     * Only this class writes the state; the UI reads it through the read-only state below.
     */
    private val _state = MutableStateFlow(CheckoutUiState())
    val state: StateFlow<CheckoutUiState> = _state

    fun submit(cart: StoreCart, form: CheckoutForm, couponCode: String? = null) {
        // Ignores the call while a submission is running or after an order exists, so a confirmed
        // order is not placed twice until resetConfirmation clears it.
        if (_state.value.submitting || _state.value.order != null) return
        // Trimmed once and reused for both the top-level email and the delivery email.
        val email = form.email.trim()
        if (cart.items.isEmpty()) {
            _state.update { it.copy(submitError = "Корзина пуста") }
            return
        }
        // Checks run in order: empty cart, delivery and payment type, validateCheckout, then
        // quantities. The first failure sets submitError and returns before any network call.
        if (form.deliveryType !in DELIVERY_TYPES || form.paymentType !in PAYMENT_TYPES) {
            _state.update { it.copy(submitError = "Выберите способ доставки и оплаты") }
            return
        }
        validateCheckout(form)?.let { error ->
            _state.update { it.copy(submitError = error) }
            return
        }
        // Bounds are inclusive, so 1 and 1000 pass while 0 or 1001 reject the whole cart.
        if (cart.items.any { it.quantity !in 1..1000 }) {
            _state.update { it.copy(submitError = "Некорректное количество товара") }
            return
        }
        val request = CreateCheckoutRequest(
            items = cart.items.map { item ->
                CheckoutItemRequest(productId = item.productId, variantId = item.variantId, quantity = item.quantity)
            },
            customerEmail = email,
            customerPhone = form.phone.trim().ifBlank { null },
            customerName = listOf(form.firstName.trim(), form.lastName.trim())
                .filter { it.isNotBlank() }
                .joinToString(" ")
                .ifBlank { null },
            customerTelegram = form.telegram.trim().ifBlank { null },
            customerVk = form.vk.trim().ifBlank { null },
            notes = form.notes.trim().ifBlank { null },
            delivery = CheckoutDeliveryRequest(
                firstName = form.firstName.trim().ifBlank { null },
                lastName = form.lastName.trim().ifBlank { null },
                phone = form.phone.trim().ifBlank { null },
                email = email,
                deliveryType = form.deliveryType,
                paymentType = form.paymentType,
                city = form.city.trim().ifBlank { null },
                region = form.region.trim().ifBlank { null },
                postalCode = form.postalCode.trim().ifBlank { null },
                pvzCode = if (form.deliveryType == "CDEK") {
                    // For CDEK a blank pickup-point code falls back to the street text. For
                    // example, pvzCode "" and street "A1" give "A1", and both blank give null.
                    form.pvzCode.trim().ifBlank { form.street.trim() }.ifBlank { null }
                } else form.pvzCode.trim().ifBlank { null },
                street = form.street.trim().ifBlank { null },
                house = form.house.trim().ifBlank { null },
                room = form.room.trim().ifBlank { null },
            ),
            couponCode = couponCode,
            chatSessionId = session.chatSessionId(),
        )
        viewModelScope.launch {
            // Clearing submitError here hides an earlier failure while the retry is in flight.
            _state.update { it.copy(submitting = true, submitError = null) }
            try {
                // When no token is stored, a guest session is obtained before the create call.
                if (!auth.hasToken()) auth.ensureGuest()
                val order = unwrapApi { api.create(request) }
                // A blank id counts as a failure, and its message reaches submitError through the
                // catch below.
                if (order.id.isBlank()) throw IllegalStateException("Сервер не вернул номер заказа")
                _state.update { it.copy(order = order) }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a cancelled scope is not shown to the user as a
                // checkout error.
                throw e
            } catch (e: Exception) {
                _state.update {
                    it.copy(submitError = e.message ?: "Не удалось оформить заказ")
                }
            } finally {
                // Runs on success, failure and cancellation, so the flag can never stay stuck on
                // true.
                _state.update { it.copy(submitting = false) }
            }
        }
    }

    fun loadHistory() {
        // Without a token the error is set synchronously and the current orders list is left
        // unchanged.
        if (!auth.hasToken()) {
            _state.update { it.copy(historyError = "История заказов доступна после входа") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(historyLoading = true, historyError = null) }
            try {
                val orders = unwrapApi { api.orders() }
                // On failure orders keeps its previous value, and only historyError changes.
                _state.update { it.copy(orders = orders) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update {
                    it.copy(historyError = e.message ?: "Не удалось загрузить заказы")
                }
            } finally {
                _state.update { it.copy(historyLoading = false) }
            }
        }
    }

    fun openOrder(id: String) {
        if (!auth.hasToken()) {
            _state.update { it.copy(orderError = "История заказов доступна после входа") }
            return
        }
        viewModelScope.launch {
            // The previous order is cleared first so that it is not shown while a different id is
            // loading.
            _state.update { it.copy(selectedOrder = null, orderLoading = true, orderError = null) }
            try {
                val order = unwrapApi { api.order(id) }
                _state.update { it.copy(selectedOrder = order) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update { it.copy(orderError = e.message ?: "Не удалось загрузить заказ") }
            } finally {
                _state.update { it.copy(orderLoading = false) }
            }
        }
    }

    fun closeOrder() = _state.update { it.copy(selectedOrder = null, orderError = null) }

    /**
     * Clearing order removes the guard in submit and allows a new checkout.
     */
    fun resetConfirmation() =
        _state.update { it.copy(submitError = null, order = null) }

    companion object {
        /**
         * Form values outside these sets are rejected in submit before the request is built.
         */
        private val DELIVERY_TYPES = setOf("PICKUP", "CDEK", "RUSSIAN_POST")
        private val PAYMENT_TYPES = setOf("CARD", "QR")
    }
}

/*
 * Validates a checkout form and turns order and payment status codes into Russian labels.
 * validateCheckout returns the message of the first rule that fails, or null when all pass, and
 * unknown codes come back unchanged.
 */
private val checkoutEmail = Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$")

fun validateCheckout(form: CheckoutForm): String? {
    if (!form.email.trim().matches(checkoutEmail)) return "Укажите корректный email"
    if (form.deliveryType == "RUSSIAN_POST") {
        // Passes when either the first or the last name is filled in, and fails only when both are
        // blank.
        if (listOf(form.firstName, form.lastName).all { it.isBlank() }) return "Укажите ФИО"
        if (form.phone.isBlank()) return "Укажите телефон"
        if (form.postalCode.isBlank()) return "Укажите индекс"
    } else {
        if (form.city.isBlank()) return "Укажите город доставки"
        if (form.street.isBlank()) return "Укажите адрес"
    }
    if (form.telegram.trim().length > 100 || form.vk.trim().length > 100) return "Контакт слишком длинный"
    return null
}

fun orderStatusLabel(status: String): String = when (status) {
    "PENDING" -> "Ожидает оплаты"
    "CONFIRMED" -> "Оплачен"
    "PROCESSING" -> "В обработке"
    "SHIPPED" -> "Отправлен"
    "DELIVERED" -> "Доставлен"
    "CANCELLED" -> "Отменён"
    else -> status
}

fun paymentStatusLabel(status: String?): String = when (status) {
    "PAID" -> "Оплачен"
    "PENDING" -> "Ожидает"
    "REFUNDED" -> "Возврат"
    "FAILED" -> "Ошибка"
    // A missing payment status is shown as awaiting confirmation.
    null -> "ожидает подтверждения"
    else -> status
}
