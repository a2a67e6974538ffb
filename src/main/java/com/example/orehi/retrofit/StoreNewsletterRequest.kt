/*
 * The email to subscribe to the newsletter.
 */
package com.example.orehi.retrofit

data class StoreNewsletterRequest(val email: String)
