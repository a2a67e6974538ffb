/*
 * Reports this install to the store once: the user's UUID goes to StoreInstallApi, and only a
 * successful report is remembered, so a failed one is tried again on the next start.
 */
package com.example.orehi.utils

import android.util.Log
import com.example.orehi.retrofit.StoreInstallApi
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException

@Singleton
class InstallTracker @Inject constructor(
    private val api: StoreInstallApi,
    private val dataStoreManager: DataStoreManager,
) {
    suspend fun trackIfNeeded() {
        if (dataStoreManager.isInstallTracked()) return
        try {
            api.installingApp(dataStoreManager.getOrGenerateUUID())
            dataStoreManager.setInstallTracked()
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            Log.w("InstallTracker", "Install report failed: ${e.message}")
        }
    }
}
