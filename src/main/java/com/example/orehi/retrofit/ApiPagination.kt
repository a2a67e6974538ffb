/*
 * Paging data of a list reply: current page, page size, item count and page count.
 */
package com.example.orehi.retrofit

data class ApiPagination(
    val page: Int = 1,
    val limit: Int = 0,
    val total: Int = 0,
    val totalPages: Int = 1,
)
