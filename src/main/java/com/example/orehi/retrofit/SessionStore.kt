/*
 * Keeps the bearer token and the guest GUID in the app's private preferences, so they last across
 * restarts. NetworkModule reads both on every request, which is why reads are synchronous.
 */
package com.example.orehi.retrofit

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SessionStore @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("store_session", Context.MODE_PRIVATE)

    fun token(): String? = prefs.getString("token", null)
    fun saveToken(token: String) = prefs.edit().putString("token", token).apply()
    fun clearToken() = prefs.edit().remove("token").apply()

    fun guestGuid(): String? = prefs.getString("guest_guid", null)
    fun saveGuestGuid(guid: String) = prefs.edit().putString("guest_guid", guid).apply()
    fun clearGuestGuid() = prefs.edit().remove("guest_guid").apply()

    fun chatSessionId(): String? = prefs.getString("chat_session_id", null)
    fun saveChatSessionId(id: String) = prefs.edit().putString("chat_session_id", id).apply()
}
