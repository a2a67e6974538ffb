/*
 * Lists six auth pages; AuthUiState starts on LOGIN by default.
 */
package com.example.orehi.presentation

enum class AuthPage {
    LOGIN,
    REGISTER,
    VERIFY,
    FORGOT,
    RESET,
    ACCOUNT,
}
