/*
 * Holds auth screen state as an immutable value; defaults start on LOGIN with no user, empty email
 * and code, and nothing loading.
 */
package com.example.orehi.presentation

import com.example.orehi.retrofit.AuthUser

data class AuthUiState(
    val page: AuthPage = AuthPage.LOGIN,
    val user: AuthUser? = null,
    val loading: Boolean = false,
    val error: String? = null,
    val info: String? = null,
    val email: String = "",
    val token: String = "",
    val checked: Boolean = false,
)
