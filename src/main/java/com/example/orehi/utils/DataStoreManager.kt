/*
 * Stores one user's identity, an install-tracking flag and an applied promo code in the app
 * context's Preferences DataStore, with one shared instance. Every write runs through edit, which
 * applies its change as a single update. Reads either expose live flows or take one snapshot with
 * first/firstOrNull.
 */
package com.example.orehi.utils

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map

@Singleton
class DataStoreManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    // User identification keys
    companion object {
        /**
         * These key names are the stored identifiers, so renaming one leaves values saved under
         * the old name unread.
         */
        val UUID_KEY = stringPreferencesKey("user_uuid")
        val USER_ID_KEY = intPreferencesKey("user_id")
        val INSTALL_TRACKED_KEY = booleanPreferencesKey("install_tracked")
        val PROMO_CODE_KEY = stringPreferencesKey("applied_promo_code")
    }

    // User identification flows
    val userUUID: Flow<String?> = context.dataStore.data.map { preferences ->
        preferences[UUID_KEY]
    }

    val userId: Flow<Int?> = context.dataStore.data.map { preferences ->
        preferences[USER_ID_KEY]
    }

    // User identification methods
    suspend fun saveUUID(uuid: String) {
        context.dataStore.edit { preferences ->
            preferences[UUID_KEY] = uuid
        }
    }

    suspend fun saveUserId(userId: Int) {
        context.dataStore.edit { preferences ->
            preferences[USER_ID_KEY] = userId
        }
    }

    suspend fun getOrGenerateUUID(): String {
        // firstOrNull takes one snapshot, so this returns instead of waiting for later changes.
        val existingUUID = userUUID.firstOrNull()
        // A stored UUID is reused; only when none exists is a random one created and saved, so
        // later calls return the same value.
        return if (existingUUID != null) {
            existingUUID
        } else {
            val newUUID = UUID.randomUUID().toString()
            saveUUID(newUUID)
            newUUID
        }
    }

    // Install tracking methods
    suspend fun isInstallTracked(): Boolean {
        // A missing flag counts as false, so a fresh install reports untracked until
        // setInstallTracked runs.
        return context.dataStore.data.map { preferences ->
            preferences[INSTALL_TRACKED_KEY] ?: false
        }.first()
    }

    suspend fun setInstallTracked() {
        context.dataStore.edit { preferences ->
            preferences[INSTALL_TRACKED_KEY] = true
        }
    }

    suspend fun savePromoCode(code: String) {
        context.dataStore.edit { preferences ->
            preferences[PROMO_CODE_KEY] = code
        }
    }

    suspend fun clearPromoCode() {
        // After removal, promoCode() returns null.
        context.dataStore.edit { preferences ->
            preferences.remove(PROMO_CODE_KEY)
        }
    }

    // Stored code trimmed, or null when missing or blank
    suspend fun promoCode(): String? {
        // For example, "  SAVE10 " yields "SAVE10", and a stored "   " yields null.
        return context.dataStore.data.map { preferences ->
            preferences[PROMO_CODE_KEY]?.trim()?.takeIf { it.isNotBlank() }
        }.firstOrNull()
    }
}
