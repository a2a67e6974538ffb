/*
 * Request body whose mode property Gson serializes under the JSON key "when".
 */
package com.example.orehi.retrofit

import com.google.gson.annotations.SerializedName

data class ChatCleanupRequest(
    @SerializedName("when")
    val mode: String,
)
