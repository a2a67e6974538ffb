/*
 * Provides two local checks for the registration form: one returns the first validation message in
 * a fixed order, the other decides whether submit is enabled.
 */
package com.example.orehi.presentation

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
