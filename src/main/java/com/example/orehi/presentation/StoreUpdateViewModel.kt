/*
 * Drives an in-app update flow and exposes it as one StateFlow of UpdateUiState. checkForUpdates
 * fetches update metadata, compares its latestVersion with the installed versionName and raises
 * the dialog when the remote one is newer. startDownloadAndInstall needs updateInfo from a
 * successful check: it downloads the APK with progress, rejects it unless its package name and
 * signers match the installed app, then hands it to the installer. Each state change copies the
 * current value, so fields not named in a copy keep their prior values.
 */
package com.example.orehi.presentation

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.orehi.model.UpdateInfo
import com.example.orehi.retrofit.StoreUpdateApi
import com.example.orehi.retrofit.NetworkModule
import com.example.orehi.utils.ApkUpdateHelper
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

@HiltViewModel
class StoreUpdateViewModel @Inject constructor(
    application: Application,
    private val updateApi: StoreUpdateApi,
    private val okHttpClient: OkHttpClient
) : AndroidViewModel(application) {

    private val _uiState = MutableStateFlow(UpdateUiState())
    val uiState: StateFlow<UpdateUiState> = _uiState.asStateFlow()

    private var hasCheckedForUpdates = false

    private val context: Context
        get() = getApplication<Application>().applicationContext

    /**
     * forceCheck = true повторяет проверку, даже если она уже выполнялась.
     */
    fun checkForUpdates(forceCheck: Boolean = false) {
        if (hasCheckedForUpdates && !forceCheck) return
        // Set before the coroutine starts, so a second call while a check is running returns
        // early; it stays true after a failure too, so a retry needs forceCheck.
        hasCheckedForUpdates = true

        viewModelScope.launch {
            // Clears a stale error so the UI shows only this attempt's outcome.
            _uiState.value = _uiState.value.copy(isChecking = true, errorMessage = null)

            try {
                val fullUrl = resolveUpdateJsonUrl()
                Log.d(TAG, "Checking update from $fullUrl")

                val updateInfo = updateApi.checkForUpdate(fullUrl)
                val currentVersion = getCurrentVersion()

                Log.d(TAG, "Current version: $currentVersion, Latest version: ${updateInfo.latestVersion}")

                // A null versionName counts as no update; isChecking is cleared in both branches
                // and in the catch, so the spinner stops on each path.
                if (currentVersion != null && isNewVersionAvailable(currentVersion, updateInfo.latestVersion)) {
                    _uiState.value = _uiState.value.copy(
                        updateInfo = updateInfo,
                        showDialog = true,
                        isChecking = false
                    )
                } else {
                    _uiState.value = _uiState.value.copy(isChecking = false)
                }
            } catch (e: Exception) {
                Log.w(TAG, "Update check failed: ${e.message}")
                // The raw exception message is stored, and a null message leaves errorMessage
                // null.
                _uiState.value = _uiState.value.copy(isChecking = false, errorMessage = e.message)
            }
        }
    }

    fun startDownloadAndInstall() {
        // Without a prior successful check there is nothing to download, so the call does nothing.
        val updateInfo = _uiState.value.updateInfo ?: return

        // Проверяем разрешение на установку
        if (!ApkUpdateHelper.canRequestPackageInstalls(context)) {
            // Returns without downloading; the caller has to invoke this method again once the
            // user grants the permission in settings.
            _uiState.value = _uiState.value.copy(needsInstallPermission = true)
            ApkUpdateHelper.openInstallPermissionSettings(context)
            return
        }

        // Progress is reset before launching so a repeated download starts from zero, and
        // needsInstallPermission is cleared because the permission is now held.
        _uiState.value = _uiState.value.copy(
            isDownloading = true,
            downloadProgress = 0f,
            errorMessage = null,
            needsInstallPermission = false
        )

        viewModelScope.launch {
            // onProgress writes only its first argument into state; the other two values it
            // receives are ignored.
            val result = ApkUpdateHelper.downloadApk(
                context = context,
                apkUrl = updateInfo.downloadUrl,
                okHttpClient = okHttpClient,
                onProgress = { progress, _, _ ->
                    _uiState.value = _uiState.value.copy(downloadProgress = progress)
                }
            )

            // The file is verified before install; on mismatch it is deleted so an unverified APK
            // is not left on disk.
            result.onSuccess { apkFile ->
                if (!isSignedLikeInstalledApp(apkFile)) {
                    apkFile.delete()
                    _uiState.value = _uiState.value.copy(
                        isDownloading = false,
                        errorMessage = "Подпись обновления не совпадает с подписью приложения"
                    )
                    return@onSuccess
                }
                _uiState.value = _uiState.value.copy(isDownloading = false)
                val installed = ApkUpdateHelper.installApk(context, apkFile)
                // The dialog closes only when the installer was launched and the update is
                // optional; a forced update keeps it open.
                if (installed && !updateInfo.forceUpdate) {
                    _uiState.value = _uiState.value.copy(showDialog = false)
                }
            }.onFailure { e ->
                _uiState.value = _uiState.value.copy(
                    isDownloading = false,
                    errorMessage = e.message ?: "Ошибка скачивания обновления"
                )
            }
        }
    }

    fun dismissDialog() {
        val updateInfo = _uiState.value.updateInfo
        // Forced updates ignore dismissal, keeping the dialog shown.
        if (updateInfo?.forceUpdate == true) return

        _uiState.value = _uiState.value.copy(showDialog = false)
    }

    fun clearError() {
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }

    /**
     * Returns true only when the downloaded archive declares this app's package name and its
     * signers match the installed app; a parse failure, a null field or any exception yields
     * false.
     */
    private fun isSignedLikeInstalledApp(apkFile: File): Boolean {
        val pm = context.packageManager
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val archive = pm.getPackageArchiveInfo(
                    apkFile.absolutePath,
                    PackageManager.GET_SIGNING_CERTIFICATES
                ) ?: return false
                if (archive.packageName != context.packageName) return false
                val signers = archive.signingInfo?.apkContentsSigners ?: return false
                // all() is true on an empty list, so isNotEmpty rejects an archive with no
                // signers; each raw X.509 certificate must be held by the installed package.
                signers.isNotEmpty() && signers.all {
                    pm.hasSigningCertificate(
                        context.packageName,
                        it.toByteArray(),
                        PackageManager.CERT_INPUT_RAW_X509
                    )
                }
            } else {
                @Suppress("DEPRECATION")
                val archive = pm.getPackageArchiveInfo(
                    apkFile.absolutePath,
                    PackageManager.GET_SIGNATURES
                ) ?: return false
                if (archive.packageName != context.packageName) return false
                @Suppress("DEPRECATION")
                val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
                @Suppress("DEPRECATION")
                val archiveSigs = archive.signatures?.map { it.toCharsString() }?.toSet() ?: return false
                @Suppress("DEPRECATION")
                val installedSigs = installed.signatures?.map { it.toCharsString() }?.toSet() ?: return false
                // Before P the signature sets must be equal, e.g. one signer on each side with
                // identical bytes; an extra signer on either side fails, and two empty sets also
                // fail.
                archiveSigs.isNotEmpty() && archiveSigs == installedSigs
            }
        } catch (e: Exception) {
            Log.w(TAG, "APK signature check failed: ${e.message}")
            false
        }
    }

    private fun getCurrentVersion(): String? {
        return try {
            val packageInfo = context.packageManager.getPackageInfo(
                context.packageName,
                0
            )
            // versionName can be null, which checkForUpdates treats as no update available.
            packageInfo.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG, "Package not found: ${e.message}")
            null
        }
    }

    /**
     * Строит URL к update.json: если базовый URL заканчивается на /api/,
     * берём часть до последнего /api/ и добавляем /loading/update.json.
     */
    private fun resolveUpdateJsonUrl(): String {
        val baseUrl = NetworkModule.getBaseUrl()
        // A base ending in /api/ keeps the part before its last /api/ and appends
        // /loading/update.json, so host/api/ becomes host/loading/update.json.
        return if (baseUrl.endsWith("/api/")) {
            baseUrl.substringBeforeLast("/api/") + "/loading/update.json"
        } else {
            "https://${NetworkModule.serverHost}/loading/update.json"
        }
    }

    companion object {
        private const val TAG = "StoreUpdateViewModel"

        /**
         * Compares dot-separated numeric segments left to right, padding the shorter list with
         * zeros: 1.2 against 1.10 gives [1,2] against [1,10], and 10 > 2 returns true, while 1.2
         * against 1.2.0 ties and returns false. Non-numeric segments are dropped, so 1.2-beta
         * parses as [1].
         */
        fun isNewVersionAvailable(currentVersion: String, latestVersion: String): Boolean {
            val currentParts = currentVersion.split(".").mapNotNull { it.toIntOrNull() }
            val latestParts = latestVersion.split(".").mapNotNull { it.toIntOrNull() }

            val maxLength = maxOf(currentParts.size, latestParts.size)
            for (i in 0 until maxLength) {
                val current = currentParts.getOrElse(i) { 0 }
                val latest = latestParts.getOrElse(i) { 0 }
                if (latest > current) return true
                if (latest < current) return false
            }
            return false
        }
    }
}
