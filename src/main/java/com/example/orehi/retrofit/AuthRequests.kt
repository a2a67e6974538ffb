/*
 * Request bodies of the account endpoints.
 */
package com.example.orehi.retrofit

data class LoginRequest(val email: String, val password: String)

/**
 * Only email and password are required; name, nickname and phone may be null.
 */
data class RegisterRequest(
    val email: String,
    val password: String,
    val name: String?,
    val nickname: String?,
    val phone: String?,
)

data class EmailRequest(val email: String)

data class ChangePasswordRequest(val currentPassword: String, val newPassword: String)

/**
 * Pairs the reset token with its email and the new password.
 */
data class ResetPasswordRequest(val email: String, val token: String, val password: String)
