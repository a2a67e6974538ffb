/*
 * Keeps the review screen's state in one StateFlow and sends reviews and image uploads through
 * StoreReviewApi, with each call wrapped in unwrapApi. submit checks login and input at once, then
 * runs the request in viewModelScope, which sets isLoading and then a message or an error.
 * uploadImage suspends, so the caller must run it in its own coroutine.
 */
package com.example.orehi.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.orehi.repository.StoreAuthRepository
import com.example.orehi.retrofit.StoreReviewApi
import com.example.orehi.retrofit.StoreReviewImage
import com.example.orehi.retrofit.SubmitReviewRequest
import com.example.orehi.retrofit.unwrapApi
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

class StoreReviewViewModel @Inject constructor(
    private val api: StoreReviewApi,
    private val auth: StoreAuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ReviewUiState())
    val state: StateFlow<ReviewUiState> = _state

    /**
     * Returns whatever unwrapApi yields for the upload; nothing here catches its failures or
     * touches state.
     */
    suspend fun uploadImage(file: MultipartBody.Part): StoreReviewImage =
        unwrapApi { api.upload(file) }

    fun clearMessage() {
        // Resets both one-shot texts and keeps isLoading as it is.
        _state.update { it.copy(error = null, message = null) }
    }

    fun submit(
        productId: String,
        rating: Int,
        text: String,
        title: String? = null,
        pros: String? = null,
        cons: String? = null,
        imageIds: List<String> = emptyList(),
        onSuccess: () -> Unit = {},
    ) {
        // Both guards return before any coroutine starts, so a rejected call never sets isLoading.
        if (!auth.hasToken()) {
            _state.update { it.copy(error = "Чтобы оставить отзыв, войдите в аккаунт", message = null) }
            return
        }
        // Length counts trimmed text, so "  abc  " has length 3 and is rejected; a rating of 0 or
        // 6 fails too.
        if (rating !in 1..5 || text.trim().length < 5) {
            _state.update { it.copy(error = "Выберите оценку и напишите не менее 5 символов", message = null) }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null, message = null) }
            try {
                unwrapApi {
                    api.submit(
                        SubmitReviewRequest(
                            productId = productId,
                            rating = rating,
                            text = text.trim(),
                            title = title?.trim()?.takeIf { it.isNotEmpty() },
                            pros = pros?.trim()?.takeIf { it.isNotEmpty() },
                            cons = cons?.trim()?.takeIf { it.isNotEmpty() },
                            imageIds = imageIds.takeIf { it.isNotEmpty() },
                        )
                    )
                }
                _state.update {
                    it.copy(message = "Ваш отзыв отправлен и ожидает модерации")
                }
                // Runs on viewModelScope's main dispatcher after the message is set, and only if
                // unwrapApi returned without throwing.
                onSuccess()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _state.update { it.copy(error = e.message ?: "Не удалось отправить отзыв") }
            } finally {
                // Loading ends on every path, including cancellation
                _state.update { it.copy(isLoading = false) }
            }
        }
    }
}
