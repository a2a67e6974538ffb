/*
 * Pairs two required strings, email and token, in a data class.
 */
package com.example.orehi.retrofit

data class VerifyEmailRequest(
    val email: String,
    val token: String,
)
