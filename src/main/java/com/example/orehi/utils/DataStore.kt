/*
 * The app's one Preferences DataStore, shared through the Context extension that DataStoreManager
 * reads and writes.
 */
package com.example.orehi.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "orehi_settings")
