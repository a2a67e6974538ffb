/*
 * Drives the support chat: opens a session for the guest (the server answers with a chat token
 * that every later call carries), then polls messages and the operator's typing flag while
 * polling runs. Messages sent, images uploaded and cleanups go through call, which turns a failure
 * into error state and returns null. The session id is saved so that checkout can link the order
 * to this chat.
 */
package com.example.orehi.presentation

import android.os.SystemClock
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.orehi.repository.StoreAuthRepository
import com.example.orehi.retrofit.ApiEnvelope
import com.example.orehi.retrofit.ChatCleanupRequest
import com.example.orehi.retrofit.ChatTypingRequest
import com.example.orehi.retrofit.OpenChatRequest
import com.example.orehi.retrofit.SendChatMessageRequest
import com.example.orehi.retrofit.SessionStore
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
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * One instance keeps one chat session: open fills sessionId and chatToken, and every later request
 * in this class reuses both.
 */
class StoreChatViewModel @Inject constructor(
    private val api: StoreChatApi,
    private val session: SessionStore,
    private val authRepository: StoreAuthRepository,
) : ViewModel() {
    private val _state = MutableStateFlow(ChatUiState())
    val state: StateFlow<ChatUiState> = _state

    private var sessionId: String? = null
    private var chatToken = ""
    private var pollJob: Job? = null
    private var isOpen = false
    private var lastTypingAt = 0L

    /**
     * Cancellation is rethrown so stopPolling and onCleared still end the coroutine. Any other
     * failure becomes the error text and a null result, which lets callers chain with ?.let and
     * skip the remaining steps.
     */
    private suspend fun <T> call(block: suspend () -> ApiEnvelope<T>): T? =
        try {
            unwrapApi(block)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _state.update { it.copy(error = e.message ?: "Ошибка соединения") }
            null
        }

    /** Opens the session once; returns its id, or null after recording the failure. */
    private suspend fun open(): String? {
        sessionId?.let { return it }
        _state.update { it.copy(loading = true, error = null) }
        try {
            val response = api.open(OpenChatRequest(authRepository.ensureGuest()), chatToken)
            val chat = response.data
            // A reply with success false or without data is thrown, so the catch below records it
            // the same way as a network failure.
            if (!response.success || chat == null) throw IllegalStateException(response.error ?: "Чат недоступен")
            chatToken = response.chatToken ?: chatToken
            sessionId = chat.sessionId
            session.saveChatSessionId(chat.sessionId)
            // Seeding messages here gives reload its baseline, so messages already in the open
            // reply never count as unread.
            _state.update { it.copy(messages = chat.messages, ready = true, loading = false) }
            return chat.sessionId
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            _state.update { it.copy(loading = false, error = e.message ?: "Чат недоступен") }
            return null
        }
    }

    private suspend fun reload(id: String) {
        val messages = call { api.messages(id, chatToken) } ?: return
        _state.update {
            // New replies from the operator count as unread while the chat is not on screen.
            val fresh = messages.drop(it.messages.size).count { m -> !m.isFromUser }
            // Example: 5 messages are held and the reply has 7, the last two from the operator, so
            // fresh is 2; unreadCount grows by 2 while the chat is closed and is set to 0 while it
            // is open.
            it.copy(messages = messages, unreadCount = if (isOpen) 0 else it.unreadCount + fresh)
        }
    }

    fun setChatOpen(open: Boolean) {
        isOpen = open
        if (open) markRead()
    }

    fun startPolling() {
        // A job already stored makes this a no-op, so repeated calls never start a second loop.
        if (pollJob != null) return
        pollJob = viewModelScope.launch {
            // When open fails the job just ends, yet pollJob still holds it, so later startPolling
            // calls return early until stopPolling resets it.
            val id = open() ?: return@launch
            while (isActive) {
                reload(id)
                call { api.typing(id, token = chatToken) }?.let { t -> _state.update { it.copy(adminTyping = t.typing) } }
                // Each round is a reload and a typing check followed by a three-second pause, so
                // the interval is three seconds plus the time of both requests.
                delay(3_000)
            }
        }
    }

    fun stopPolling() {
        pollJob?.cancel()
        pollJob = null
    }

    fun sync() {
        // A one-off refresh that works with or without polling; a failed open leaves its error in
        // state and skips reload.
        viewModelScope.launch { open()?.let { reload(it) } }
    }

    fun markRead() {
        _state.update { it.copy(unreadCount = 0) }
    }

    fun sendText(text: String) = send(text)

    fun send(content: String, onSent: () -> Unit = {}) {
        val text = content.trim()
        // Blank text, or a send already marked in progress, is dropped before any coroutine
        // starts.
        if (text.isBlank() || _state.value.sending) return
        viewModelScope.launch {
            _state.update { it.copy(sending = true, error = null) }
            open()?.let { id ->
                call { api.send(id, SendChatMessageRequest(content = text), chatToken) }?.let { created ->
                    _state.update { it.copy(messages = it.messages + created) }
                    onSent()
                }
            }
            // Reached after success and after a failed open or send, because open and call return
            // null instead of throwing, so sending is cleared on those paths.
            _state.update { it.copy(sending = false) }
        }
    }

    // Сначала загружаем картинку, потом отправляем сообщение с её адресом.
    fun sendImage(file: MultipartBody.Part, caption: String = "", onSent: () -> Unit = {}) {
        if (_state.value.sending) return
        viewModelScope.launch {
            _state.update { it.copy(sending = true, error = null) }
            // If the upload fails no message is sent, and onSent runs only after the message
            // holding the image URL is created.
            open()?.let { id ->
                call { api.upload(file, id, chatToken) }?.let { upload ->
                    call { api.send(id, SendChatMessageRequest(content = caption.trim(), imageUrl = upload.url), chatToken) }
                        ?.let { created ->
                            _state.update { it.copy(messages = it.messages + created) }
                            onSent()
                        }
                }
            }
            _state.update { it.copy(sending = false) }
        }
    }

    /**
     * The bytes become a multipart part named file; toMediaType throws on a malformed MIME string
     * before sendImage is reached, and a null caption becomes empty.
     */
    fun sendAttachment(bytes: ByteArray, mime: String, fileName: String, caption: String?) =
        sendImage(MultipartBody.Part.createFormData("file", fileName, bytes.toRequestBody(mime.toMediaType())), caption.orEmpty())

    fun signalTyping() {
        val now = SystemClock.elapsedRealtime()
        // Throttle: after a signal at 10 000 ms, calls before 12 000 ms return here; the time is
        // stored even without a session, so the next attempt also waits.
        if (now - lastTypingAt < 2_000) return
        lastTypingAt = now
        val id = sessionId ?: return
        viewModelScope.launch {
            try {
                // Sent outside call, so a failure sets no error in state.
                api.signalTyping(ChatTypingRequest(id), chatToken)
            } catch (_: Exception) {
                // Печать — best-effort.
            }
        }
    }

    /** mode "now" clears the chat at once; "2w" and "2m" set auto-delete, at the server's cleanupAt. */
    fun cleanup(mode: String) {
        if (_state.value.cleaning) return
        viewModelScope.launch {
            _state.update { it.copy(cleaning = true, error = null, notice = null) }
            open()?.let { id ->
                call { api.cleanup(id, ChatCleanupRequest(mode), chatToken) }?.let { result ->
                    reload(id)
                    // reload runs first so the list already shows the cleanup.
                    // substringBefore("T") keeps the date part of an ISO timestamp, and a null
                    // cleanupAt leaves the notice without a date.
                    val notice = if (mode == "now") "Переписка очищена"
                        else "Автоудаление включено" + (result.cleanupAt?.let { ": переписка будет удалена ${it.substringBefore("T")}" } ?: "")
                    _state.update { it.copy(notice = notice) }
                }
            }
            _state.update { it.copy(cleaning = false) }
        }
    }

    fun clearChat() = cleanup("now")

    override fun onCleared() {
        stopPolling()
    }
}
