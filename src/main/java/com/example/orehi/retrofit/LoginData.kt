/*
 * Pairs an AuthUser with a token string, and neither may be null.
 */
package com.example.orehi.retrofit

data class LoginData(val user: AuthUser, val token: String)
