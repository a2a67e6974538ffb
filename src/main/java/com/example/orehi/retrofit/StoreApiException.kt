/*
 * A failed store call: the HTTP status (200 when the envelope itself reported the failure) and the
 * message that the screens show.
 */
package com.example.orehi.retrofit

class StoreApiException(val status: Int, message: String) : Exception(message)
