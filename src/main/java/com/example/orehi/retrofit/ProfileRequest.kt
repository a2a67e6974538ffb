/*
 * Carries optional profile fields, and each one stays null unless it is set.
 */
package com.example.orehi.retrofit

data class ProfileRequest(
    val firstName: String? = null,
    val lastName: String? = null,
    val nickname: String? = null,
    val phone: String? = null,
    val telegram: String? = null
)
