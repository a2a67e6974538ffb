/*
 * Provides two local checks for the registration form: one returns the first validation message in
 * a fixed order, the other decides whether submit is enabled.
 */
package com.example.orehi.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.orehi.repository.StoreAuthRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Валидация регистрации — локально, без сетевых вызовов.
 * Возвращает текст первой найденной ошибки или null, если всё валидно.
 * Email здесь не проверяется.
 */
fun validateRegistrationInput(
    nickname: String,
    password: String,
    confirmPassword: String = "",
    name: String = "",                 // опциональное — непустое значение должно быть содержательным
): String? {
    // Trimmed length counts, so "  a " fails while " ab " passes.
    if (nickname.trim().length < 2)
        return "Никнейм должен быть не менее 2 символов"
    if (password.length < 6)
        return "Пароль должен быть минимум 6 символов"
    // An empty confirmation skips the match check entirely.
    if (confirmPassword.isNotEmpty() && password != confirmPassword)
        return "Пароли не совпадают"
    // A blank name is accepted; only a nonblank name shorter than two characters after trimming is
    // rejected.
    if (name.trim().isNotEmpty() && name.trim().length < 2)
        return "Имя должно быть не менее 2 символов"
    return null
}

/**
 * Активация кнопки submit на форме регистрации — только in-memory проверка,
 * без сетевых вызовов.
 */
fun isRegistrationSubmitEnabled(
    email: String,
    nickname: String,
    password: String,
    loading: Boolean,
): Boolean =
    !loading && email.isNotBlank() && nickname.trim().isNotBlank() && password.isNotEmpty()

/**
 * Holds the whole auth screen state in one flow. Each action calls the repository and then
 * rewrites parts of that state with copy, so any field a copy does not name keeps its earlier
 * value.
 */
class StoreAuthViewModel @Inject constructor(
    private val repository: StoreAuthRepository
) : ViewModel() {
    private val _state = MutableStateFlow(AuthUiState())
    val state: StateFlow<AuthUiState> = _state

    init {
        viewModelScope.launch {
            try {
                // Makes sure a guest session exists before asking for the current user when no
                // token is stored.
                if (!repository.hasToken()) repository.ensureGuest()
                // When currentUser returns null, a guest session is requested again and user stays
                // null, which sends the page to LOGIN below.
                val user = repository.currentUser() ?: run { repository.ensureGuest(); null }
                // The update reads the latest state, so VERIFY or RESET set by openEmailLink
                // during this check is kept. Otherwise a null user gives LOGIN and a known user
                // gives ACCOUNT.
                _state.update {
                    it.copy(
                        user = user,
                        page = if (it.page == AuthPage.VERIFY || it.page == AuthPage.RESET) it.page else if (user == null) AuthPage.LOGIN else AuthPage.ACCOUNT,
                        checked = true
                    )
                }
            } catch (error: Exception) {
                // On failure checked stays false, so the startup check counts as not done. The
                // error shows the exception message or a fixed fallback text.
                _state.update { it.copy(error = error.message ?: "Ошибка соединения", checked = false) }
            }
        }
    }

    fun open(page: AuthPage) {
        // Clearing error and info stops a message from one page showing on the next.
        _state.update { it.copy(page = page, error = null, info = null) }
    }

    fun refreshCurrentUser() {
        viewModelScope.launch {
            try {
                // Only user is replaced. A null result clears it, while a thrown exception leaves
                // it as it was.
                _state.update { it.copy(user = repository.currentUser()) }
            } catch (error: Exception) {
                // A failed refresh keeps the current state.
            }
        }
    }

    fun openEmailLink(link: AuthEmailLink) {
        _state.update {
            // Page, email and token come from the link and messages are cleared. User and loading
            // are not touched.
            it.copy(
                page = link.page,
                error = null,
                info = null,
                email = link.email,
                token = link.token
            )
        }
    }

    fun login(email: String, password: String) = perform {
        val user = repository.login(email, password)
        // The trimmed email is stored for later pages. The password is never kept in state.
        _state.update { it.copy(page = AuthPage.ACCOUNT, user = user, info = "Вы вошли в аккаунт", email = email.trim()) }
    }

    fun register(email: String, password: String, name: String, nickname: String, phone: String) = perform {
        // Input that fails the form's rules is reported as the error and nothing is sent.
        validateRegistrationInput(nickname, password, name = name)?.let { throw IllegalArgumentException(it) }
        // Blank optional fields go as null. Only nickname is trimmed before the blank check, so
        // name and phone keep their spaces.
        repository.register(email, password, name.takeIf { it.isNotBlank() }, nickname.trim().takeIf { it.isNotBlank() }, phone.takeIf { it.isNotBlank() })
        // Registering does not sign in: the page moves to VERIFY and user is left unchanged.
        _state.update { it.copy(page = AuthPage.VERIFY, info = "Проверьте почту для подтверждения email", email = email.trim()) }
    }

    fun verifyEmail(email: String, code: String) = perform {
        val user = repository.verifyEmail(email, code)
        // A null user from verifyEmail leads to LOGIN with its own message. A non-null one leads
        // to ACCOUNT.
        _state.update {
            it.copy(
                page = if (user == null) AuthPage.LOGIN else AuthPage.ACCOUNT,
                user = user,
                info = if (user == null) "Email уже подтверждён. Теперь войдите" else "Email подтверждён. Вы вошли в аккаунт"
            )
        }
    }

    fun resendVerification(email: String) = perform {
        repository.resendVerification(email)
        _state.update { it.copy(info = "Письмо отправлено повторно") }
    }

    fun forgotPassword(email: String) = perform {
        repository.forgotPassword(email)
        _state.update { it.copy(page = AuthPage.RESET, info = "Проверьте почту и перейдите по ссылке из письма.", email = email.trim()) }
    }

    fun resetPassword(email: String, code: String, password: String) = perform {
        repository.resetPassword(email, code, password)
        _state.update { it.copy(page = AuthPage.LOGIN, info = "Пароль изменён. Теперь можно войти с новым паролем.") }
    }

    fun changePassword(current: String, next: String) = perform {
        repository.changePassword(current, next)
        _state.update { it.copy(info = "Пароль успешно изменён") }
    }

    fun updateProfile(firstName: String, lastName: String, nickname: String, phone: String, telegram: String) = perform {
        // With no loaded user there is no id, so the action ends without a repository call.
        // Loading is still toggled and messages are cleared.
        val id = _state.value.user?.id ?: return@perform
        val user = repository.updateProfile(
            id,
            firstName.trim().takeIf { it.isNotBlank() },
            lastName.trim().takeIf { it.isNotBlank() },
            nickname.trim().takeIf { it.isNotBlank() },
            phone.trim().takeIf { it.isNotBlank() },
            telegram.trim().takeIf { it.isNotBlank() }
        )
        _state.update { it.copy(user = user, info = "Профиль сохранён") }
    }

    fun logout() = perform {
        repository.logout()
        // State is cleared before the guest call. If ensureGuest throws, the screen already shows
        // LOGIN with no user, and perform reports the error.
        _state.update { it.copy(page = AuthPage.LOGIN, user = null, info = "Вы вышли") }
        repository.ensureGuest()
    }

    // Runs an action with the loading flag set, reporting failures as the error message.
    private fun perform(action: suspend () -> Unit) {
        viewModelScope.launch {
            // Clearing error and info first means each run shows only its own outcome.
            _state.update { it.copy(loading = true, error = null, info = null) }
            try {
                action()
            } catch (error: Exception) {
                // Only error is set here. Page and user keep any change the action made before it
                // threw.
                _state.update { it.copy(error = error.message ?: "Ошибка соединения") }
            } finally {
                // This runs after success or failure, so loading does not stay true after an
                // exception.
                _state.update { it.copy(loading = false) }
            }
        }
    }
}
