/*
 * Holds one immutable snapshot of update dialog state; the view model replaces it through copy on
 * each change.
 */
package com.example.orehi.presentation

import com.example.orehi.model.UpdateInfo

data class UpdateUiState(
    val updateInfo: UpdateInfo? = null,
    val showDialog: Boolean = false,
    val isChecking: Boolean = false,
    val isDownloading: Boolean = false,
    val downloadProgress: Float = 0f,
    val errorMessage: String? = null,
    val needsInstallPermission: Boolean = false
)
