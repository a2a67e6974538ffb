/*
 * The update dialog that StoreShell shows when StoreUpdateViewModel finds a newer version: the
 * version and changelog, download progress, the error with a retry, and a "later" button unless
 * the update is forced. laterLabel is that button's label.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import com.example.orehi.presentation.StoreUpdateViewModel
import androidx.compose.ui.unit.sp

internal val laterLabel: @Composable RowScope.() -> Unit = {
    Text("Позже", fontSize = 14.sp)
}

@Composable
fun UpdateDialog(update: StoreUpdateViewModel) {
    val state by update.uiState.collectAsState()
    val info = state.updateInfo
    if (!state.showDialog || info == null) return
    AlertDialog(
        onDismissRequest = update::dismissDialog,
        title = { Text("Доступна версия ${info.latestVersion}") },
        text = {
            Column {
                info.changelog?.let { Text(it) }
                if (state.isDownloading) LinearProgressIndicator(progress = { state.downloadProgress })
                if (state.needsInstallPermission) Text("Разрешите установку обновлений из этого приложения")
                state.errorMessage?.let { Text(it, color = Color(0xFFC0392B)) }
            }
        },
        confirmButton = {
            if (state.errorMessage != null) TextButton(onClick = { update.clearError(); update.startDownloadAndInstall() }, content = retryLabel)
            else TextButton(onClick = update::startDownloadAndInstall, enabled = !state.isDownloading) { Text("Обновить") }
        },
        dismissButton = { if (!info.forceUpdate) TextButton(onClick = update::dismissDialog, content = laterLabel) },
    )
}
