/*
 * Subscribe result as two flags plus optional message and error, all defaulted.
 */
package com.example.orehi.retrofit

data class StoreNewsletterResponse(
    val success: Boolean = false,
    val alreadySubscribed: Boolean = false,
    val message: String? = null,
    val error: String? = null
)
