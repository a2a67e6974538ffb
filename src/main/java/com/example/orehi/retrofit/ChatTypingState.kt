/*
 * Typing-status reply with a single flag that defaults to false.
 */
package com.example.orehi.retrofit

data class ChatTypingState(
    val typing: Boolean = false,
)
