/*
 * Bundles an auth page with an email and token string.
 */
package com.example.orehi.presentation

data class AuthEmailLink(
    val page: AuthPage,
    val email: String,
    val token: String,
)
