/*
 * Carries a list of typing strings, empty when none are given.
 */
package com.example.orehi.retrofit

data class GroupTypingState(val typing: List<String> = emptyList())
