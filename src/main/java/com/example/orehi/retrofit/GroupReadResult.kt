/*
 * Carries one integer count, marked, which defaults to zero.
 */
package com.example.orehi.retrofit

data class GroupReadResult(val marked: Int = 0)
