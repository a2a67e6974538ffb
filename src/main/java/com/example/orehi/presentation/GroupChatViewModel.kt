/*
 * Drives a group chat screen: while the chat is open it loads the session once, marks it read,
 * then polls messages and the pinned post every five seconds and the typing flag every two
 * seconds, publishing everything through one StateFlow of UI state. setGroupOpen and retry start
 * and stop the two loops. Every request goes through call, which turns a failure into error state
 * and returns null. A 403 also sets forbidden and stops polling. send and sendImage append the
 * created message locally and share the sending flag to block overlapping sends.
 */
package com.example.orehi.presentation

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.orehi.retrofit.ApiEnvelope
import com.example.orehi.retrofit.SendChatMessageRequest
import com.example.orehi.retrofit.StoreApiException
import com.example.orehi.retrofit.StoreChatApi
import com.example.orehi.retrofit.unwrapApi
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.MultipartBody

class GroupChatViewModel @Inject constructor(
    private val api: StoreChatApi,
) : ViewModel() {
    private val _state = MutableStateFlow(GroupChatUiState())
    val state: StateFlow<GroupChatUiState> = _state

    /**
     * A non-null pollJob is the guard startPolling checks, so stopPolling must clear it before
     * polling can start again.
     */
    private var pollJob: Job? = null
    private var typingJob: Job? = null
    /**
     * Both loops re-check this flag on every pass, in addition to being cancelled.
     */
    private var isOpen = false
    private var lastTypingAt = 0L

    // Открыт — стартуем поллинг, закрыт — глушим.
    fun setGroupOpen(open: Boolean) {
        // Repeating the current value is ignored, so opening twice does not restart the loops.
        if (isOpen == open) return
        isOpen = open
        if (open) startPolling() else stopPolling()
    }

    fun retry() {
        if (!isOpen) return
        // Stop comes first because startPolling returns early while pollJob is still set.
        stopPolling()
        startPolling()
    }

    /**
     * Returns the unwrapped payload, or null after recording the failure in state.
     */
    private suspend fun <T> call(block: suspend () -> ApiEnvelope<T>): T? {
        return try {
            unwrapApi(block)
        } catch (e: StoreApiException) {
            if (e.status == 403) {
                // Нет доступа к общему чату — помечаем и останавливаем поллинг.
                _state.update { it.copy(forbidden = true, loaded = false, polling = false, error = null) }
                stopPolling()
            } else if (isOpen) {
                _state.update { it.copy(error = e.message ?: "Общий чат недоступен") }
            }
            null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Errors are only surfaced while the chat is open.
            if (isOpen) _state.update { it.copy(error = e.message ?: "Ошибка соединения") }
            null
        }
    }

    private fun startPolling() {
        if (pollJob != null) return
        _state.update {
            it.copy(
                polling = true,
                error = null,
                forbidden = false,
            )
        }

        pollJob = viewModelScope.launch {
            // If the first load fails, the job ends but pollJob stays set, so only retry or
            // reopening starts polling again.
            val session = call { api.groupChat() } ?: run {
                _state.update { value -> value.copy(polling = false) }
                return@launch
            }
            // A pinned post with blank text and no image is treated as no pinned post.
            val pinned = session.pinnedPost?.takeIf { post ->
                post.content.isNotBlank() || !post.imageUrl.isNullOrBlank()
            }
            _state.update {
                it.copy(
                    messages = session.messages,
                    unreadCount = session.unreadCount,
                    pinnedPost = pinned,
                    loaded = true,
                    polling = false,
                )
            }
            // Открыли — сразу помечаем прочитанным.
            call { api.markGroupRead() }
            // The counter is zeroed even when markGroupRead returned null.
            _state.update { it.copy(unreadCount = 0) }

            while (isActive && isOpen) {
                delay(5_000)
                val messages = call { api.groupMessages() }
                val nextPinned = call { api.groupPinned() }
                messages?.let { next ->
                    val changed = next.size != _state.value.messages.size
                    _state.update { value -> value.copy(messages = next, error = null) }
                    if (changed) {
                        call { api.markGroupRead() }
                        _state.update { value -> value.copy(unreadCount = 0) }
                    }
                }
                // A failed fetch (null) keeps the old pinned post, while an empty post clears it.
                nextPinned?.let { post ->
                    val keep = post.takeIf {
                        it.content.isNotBlank() || !it.imageUrl.isNullOrBlank()
                    }
                    _state.update { value -> value.copy(pinnedPost = keep) }
                }
            }
        }

        typingJob = viewModelScope.launch {
            while (isActive && isOpen) {
                val signal = call { api.groupTyping() }
                signal?.let { s -> _state.update { it.copy(typing = s.typing) } }
                delay(2_000)
            }
        }
    }

    private fun stopPolling() {
        pollJob?.cancel()
        pollJob = null
        typingJob?.cancel()
        typingJob = null
    }

    fun send(content: String, onSent: () -> Unit = {}) {
        val text = content.trim()
        // Text is trimmed first, so "  hi " sends "hi", and whitespace-only input is dropped.
        if (text.isBlank() || _state.value.sending) return

        viewModelScope.launch {
            _state.update { it.copy(sending = true, error = null) }
            call { api.sendGroupMessage(SendChatMessageRequest(content = text)) }
                ?.let { created ->
                    _state.update { current ->
                        current.copy(messages = current.messages + created)
                    }
                    // onSent runs only after a successful send, but sending is reset either way.
                    onSent()
                }
            _state.update { it.copy(sending = false) }
        }
    }

    // Сначала загружаем картинку, потом отправляем сообщение.
    fun sendImage(file: MultipartBody.Part, caption: String = "", onSent: () -> Unit = {}) {
        if (_state.value.sending) return
        viewModelScope.launch {
            _state.update { it.copy(sending = true, error = null) }
            // If the upload fails, no message is sent. The caption may be empty, giving an
            // image-only message.
            call { api.uploadGroup(file) }
                ?.let { upload ->
                    call {
                        api.sendGroupMessage(
                            SendChatMessageRequest(content = caption.trim(), imageUrl = upload.url),
                        )
                    }
                        ?.let { created ->
                            _state.update { current ->
                                current.copy(messages = current.messages + created)
                            }
                            onSent()
                        }
                }
            _state.update { it.copy(sending = false) }
        }
    }

    fun signalTyping() {
        val now = SystemClock.elapsedRealtime()
        // Throttled to one signal per 2000 ms. After a signal at 10000, a call at 11500 is dropped
        // and one at 12000 goes out.
        if (now - lastTypingAt < 2_000) return
        lastTypingAt = now
        viewModelScope.launch {
            try {
                api.signalGroupTyping()
            } catch (_: Exception) {
                // Печать — best-effort, no noise.
            }
        }
    }

    override fun onCleared() {
        // Cancels both loops when the view model is cleared.
        stopPolling()
        super.onCleared()
    }
}
