/*
 * Opens (or resumes) the support chat of this guest or user.
 */
package com.example.orehi.retrofit

data class OpenChatRequest(val guestGuid: String? = null)
