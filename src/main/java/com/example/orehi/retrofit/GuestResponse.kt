/*
 * Carries a success flag plus optional guid, userId and error strings.
 */
package com.example.orehi.retrofit

data class GuestResponse(
    val success: Boolean = false,
    val guid: String? = null,
    val userId: String? = null,
    val error: String? = null
)
