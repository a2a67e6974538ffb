/*
 * An uploaded chat image and the URL it is served from.
 */
package com.example.orehi.retrofit

data class ChatUpload(val url: String)
