/*
 * Subscribes an email to the newsletter and exposes the outcome as a StateFlow of
 * NewsletterUiState. onEmailChange stores the input and clears the previous result. submit sends
 * the trimmed email through StoreNewsletterApi in viewModelScope and sets status to "success",
 * "already" or "error", with the server's message when there is one and a Russian fallback
 * otherwise.
 */
package com.example.orehi.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.example.orehi.retrofit.StoreNewsletterApi
import com.example.orehi.retrofit.StoreNewsletterRequest

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class StoreNewsletterViewModel @Inject constructor(
    private val api: StoreNewsletterApi,
) : ViewModel() {
    private val _state = MutableStateFlow(NewsletterUiState())
    val state: StateFlow<NewsletterUiState> = _state

    fun onEmailChange(value: String) { _state.update { it.copy(email = value, status = null, message = null) } }

    fun submit() {
        val email = _state.value.email.trim()
        // A blank email or a submission already in progress returns without sending a request.
        if (email.isEmpty() || _state.value.submitting) return
        viewModelScope.launch {
            _state.update { it.copy(submitting = true, status = null, message = null) }
            try {
                val response = api.subscribe(StoreNewsletterRequest(email))
                if (response.success) {
                    _state.update {
                        it.copy(
                            status = if (response.alreadySubscribed) "already" else "success",
                            message = response.message ?: if (response.alreadySubscribed) "Вы уже подписаны на рассылку" else "Вы подписались на рассылку",
                        )
                    }
                } else {
                    _state.update { it.copy(status = "error", message = response.error ?: "Не удалось подписаться") }
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so the coroutine stops instead of being reported as an
                // error.
                throw e
            } catch (e: Exception) {
                _state.update { it.copy(status = "error", message = e.message ?: "Не удалось подписаться") }
            } finally {
                // Runs after every outcome, including cancellation, so submitting never stays
                // true.
                _state.update { it.copy(submitting = false) }
            }
        }
    }
}
