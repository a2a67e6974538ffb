/*
 * The signed-in account as the server returns it.
 */
package com.example.orehi.retrofit

data class AuthUser(
    val id: String,
    val email: String,
    val firstName: String? = null,
    val lastName: String? = null,
    val nickname: String? = null,
    val phone: String? = null,
    val telegram: String? = null,
    val emailVerified: Boolean = false,
)
