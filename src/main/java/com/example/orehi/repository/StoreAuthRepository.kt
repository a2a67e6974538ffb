/*
 * Wraps the store's authentication API and keeps the local session (auth token and guest id) in
 * step with each result. Login and email verification save the returned token and drop the guest
 * id, while logout and a 401 on the profile lookup clear the token. A guest id is created on first
 * need and reused once saved. Envelope responses checked here throw StoreApiException with status
 * 200 and the server's error text, or a fixed fallback message.
 */
package com.example.orehi.repository

import com.example.orehi.retrofit.AuthUser
import com.example.orehi.retrofit.ChangePasswordRequest
import com.example.orehi.retrofit.EmailRequest
import com.example.orehi.retrofit.LoginRequest
import com.example.orehi.retrofit.ProfileRequest
import com.example.orehi.retrofit.RegisterRequest
import com.example.orehi.retrofit.ResetPasswordRequest
import com.example.orehi.retrofit.SessionStore
import com.example.orehi.retrofit.StoreApiException
import com.example.orehi.retrofit.StoreAuthApi
import com.example.orehi.retrofit.VerifyEmailRequest
import com.example.orehi.retrofit.unwrapApi

import java.util.concurrent.CancellationException

import javax.inject.Inject
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Singleton

import retrofit2.HttpException

@Singleton
class StoreAuthRepository @Inject constructor(
    private val api: StoreAuthApi,
    private val session: SessionStore,
) {
    /**
     * Only checks that a token is stored locally, not that the server still accepts it;
     * currentUser makes that check.
     */
    fun hasToken(): Boolean = session.token() != null

    /** Calls at start (auth, cart, favorites…) run at once; one creates the guest, the rest reuse it. */
    private val guestLock = Mutex()

    suspend fun ensureGuest(): String = guestLock.withLock {
        // A saved guest id is returned without any network call, so a guest is created only when
        // none is stored.
        session.guestGuid()?.let { return it }
        val response = api.createGuest()
        val guid = response.guid
        // Both success and a non-blank guid are required, so a successful response with an empty
        // guid still throws.
        if (response.success && !guid.isNullOrBlank()) {
            session.saveGuestGuid(guid)
            return guid
        }
        // Status 200 is passed because the HTTP call itself returned a body; the failure comes
        // from the envelope's success flag.
        throw StoreApiException(200, response.error ?: "Не удалось создать гостевую сессию")
    }

    suspend fun currentUser(): AuthUser? {
        // With no token there is no request, and the result is null, as for a logged-out user.
        if (!hasToken()) return null
        return try {
            unwrapApi { api.me() }
        } catch (e: StoreApiException) {
            if (e.status == 401) {
                session.clearToken()
                null
            } else {
                throw e
            }
        } catch (e: HttpException) {
            if (e.code() == 401) {
                session.clearToken()
                null
            } else {
                throw e
            }
        }
    }

    suspend fun login(email: String, password: String): AuthUser? {
        // The email is trimmed but the password is not, so spaces count as part of the password.
        val data = unwrapApi { api.login(LoginRequest(email.trim(), password)) }
        session.saveToken(data.token)
        // Dropping the guest id means a later ensureGuest call creates a fresh guest.
        session.clearGuestGuid()
        return data.user
    }

    suspend fun register(
        email: String,
        password: String,
        name: String?,
        nickname: String?,
        phone: String?,
    ) {
        val envelope = api.register(
            RegisterRequest(
                email.trim(),
                password,
                name,
                nickname,
                phone,
            )
        )
        // Registration saves no token; a session starts only through verifyEmail or login.
        if (!envelope.success) {
            throw StoreApiException(200, envelope.error ?: "Ошибка регистрации")
        }
    }

    suspend fun verifyEmail(email: String, token: String): AuthUser? {
        val envelope = api.verifyEmail(
            VerifyEmailRequest(
                email = email.trim(),
                token = token.trim(),
            )
        )
        if (!envelope.success) {
            throw StoreApiException(200, envelope.error ?: "Не удалось подтвердить email")
        }
        // A successful envelope without data returns null and leaves the session unchanged.
        val data = envelope.data ?: return null
        session.saveToken(data.token)
        session.clearGuestGuid()
        return data.user
    }

    suspend fun resendVerification(email: String) {
        val envelope = api.resendVerification(EmailRequest(email.trim()))
        if (!envelope.success) {
            throw StoreApiException(200, envelope.error ?: "Не удалось отправить письмо")
        }
    }

    suspend fun forgotPassword(email: String) {
        val envelope = api.forgotPassword(EmailRequest(email.trim()))
        if (!envelope.success) {
            throw StoreApiException(200, envelope.error ?: "Не удалось отправить письмо")
        }
    }

    suspend fun resetPassword(email: String, token: String, password: String) {
        val envelope = api.resetPassword(
            ResetPasswordRequest(
                email = email.trim(),
                token = token.trim(),
                password = password,
            )
        )
        if (!envelope.success) {
            throw StoreApiException(200, envelope.error ?: "Не удалось сменить пароль")
        }
    }

    suspend fun changePassword(current: String, next: String) {
        val envelope = api.changePassword(
            ChangePasswordRequest(
                current,
                next,
            )
        )
        if (!envelope.success) {
            throw StoreApiException(200, envelope.error ?: "Не удалось сменить пароль")
        }
    }

    suspend fun updateProfile(
        userId: String,
        firstName: String?,
        lastName: String?,
        nickname: String?,
        phone: String?,
        telegram: String?,
    ): AuthUser? {
        // The update's result is discarded and the profile is fetched again through me(), so the
        // returned user reflects server state; a failure in either call propagates.
        unwrapApi {
            api.updateProfile(
                userId,
                ProfileRequest(
                    firstName,
                    lastName,
                    nickname,
                    phone,
                    telegram,
                )
            )
        }
        // Reload the profile after the update
        return unwrapApi { api.me() }
    }

    suspend fun logout() {
        try {
            api.logout()
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine stops, but the finally block still clears
            // the token.
            if (e is CancellationException) throw e
            // Local session is still cleared if the network request fails.
        } finally {
            // Runs after success, failure or cancellation, so the local logout always happens; the
            // guest id is kept.
            session.clearToken()
        }
    }
}
