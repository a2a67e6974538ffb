/*
 * The store API's common reply: a success flag, the payload, the server's error text and, for
 * paged lists, the paging data.
 */
package com.example.orehi.retrofit

data class ApiEnvelope<T>(
    val success: Boolean = false,
    val data: T? = null,
    val error: String? = null,
    val message: String? = null,
    val pagination: ApiPagination? = null,
)
