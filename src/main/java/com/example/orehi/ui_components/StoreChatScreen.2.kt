/*
 * Builds the pieces of a two-tab chat screen: a support tab and a group tab, a message input row
 * with image attachment, an empty-state placeholder and a cleanup menu. All screen state lives in
 * MutableState holders owned by the caller, and small read and write helpers wrap their values.
 * Click handlers are remembered lambdas that call those helpers and the view models. The selected
 * tab drives both the tab buttons' look and, through chatOpenEffect, which view model is told its
 * chat is open. Sending and image picking go through StoreChatViewModel and are blocked until the
 * state is ready and not sending.
 */
package com.example.orehi.ui_components

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.orehi.presentation.GroupChatViewModel
import com.example.orehi.presentation.StoreChatViewModel

/**
 * Reads the current tab. When this is called from a composable, reading the value subscribes that
 * composable, so changing the tab recomposes it.
 */
private fun selectedTab(selectedTab: MutableState<ChatTab>) =
    selectedTab.value

private fun messageText(text: MutableState<String>) =
    text.value

private fun errorText(error: MutableState<String?>) =
    error.value

private fun showCleanupMenu(show: MutableState<Boolean>) =
    show.value

/**
 * Writes the cleanup menu's expanded flag. Both the open and close paths go through here, so the
 * menu and every cleanup action agree on the same holder.
 */
private fun setShowCleanupMenu(
    show: MutableState<Boolean>,
    value: Boolean
) {
    show.value = value
}

/**
 * Picker result handler. A null uri returns at once and changes no state.
 */
private fun onImagePicked(
    context: Context,
    vm: StoreChatViewModel,
    error: MutableState<String?>,
    text: MutableState<String>,
    uri: Uri?
) {
    if (uri == null) return
    try {
        // Any exception thrown while building the part or starting the send is caught below. The
        // error is cleared first so an earlier failure does not stay on screen. The current input
        // text goes out with the image, and the lambda clears the input when the view model
        // invokes it.
        val part = chatImagePart(context, uri)
        setErrorText(error, null)
        vm.sendImage(part, messageText(text)) {
            setMessageText(text, "")
        }
    } catch (e: Exception) {
        // Shows the exception's message, or a fixed fallback text when the exception has no
        // message.
        setErrorText(
            error,
            e.message ?: "Не удалось выбрать изображение"
        )
    }
}

// Tells both view models which chat tab is currently shown.
private fun DisposableEffectScope.chatOpenEffect(
    vm: StoreChatViewModel,
    groupVm: GroupChatViewModel,
    selectedTab: MutableState<ChatTab>
): DisposableEffectResult {
    // Both flags come from the same tab value, so they can never both be true.
    vm.setChatOpen(selectedTab(selectedTab) == ChatTab.DIRECT)
    groupVm.setGroupOpen(selectedTab(selectedTab) == ChatTab.GROUP)

    // On dispose both flags are set to false. Leaving the composition, or re-running the effect,
    // therefore marks both chats closed until the next setup runs.
    return onDispose {
        vm.setChatOpen(false)
        groupVm.setGroupOpen(false)
    }
}

/**
 * Switches to the group tab first, then calls refresh. This runs on every tap, including when the
 * group tab is already selected.
 */
private fun selectGroupTab(
    refresh: () -> Unit,
    selectedTab: MutableState<ChatTab>
) {
    setSelectedTab(selectedTab, ChatTab.GROUP)
    refresh()
}

/**
 * Each cleanup action closes the menu and then calls vm.cleanup with a code. The codes are "now",
 * "2w" and "2m", matching the three menu labels.
 */
private fun cleanupNow(
    vm: StoreChatViewModel,
    showCleanupMenu: MutableState<Boolean>
) {
    setShowCleanupMenu(showCleanupMenu, false)
    vm.cleanup("now")
}

private fun cleanupTwoWeeks(
    vm: StoreChatViewModel,
    showCleanupMenu: MutableState<Boolean>
) {
    setShowCleanupMenu(showCleanupMenu, false)
    vm.cleanup("2w")
}

private fun cleanupTwoMonths(
    vm: StoreChatViewModel,
    showCleanupMenu: MutableState<Boolean>
) {
    setShowCleanupMenu(showCleanupMenu, false)
    vm.cleanup("2m")
}

@Composable
private fun chatTabRow(
    refresh: () -> Unit,
    selectedTab: MutableState<ChatTab>
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top
    ) {
        // The direct-tab handler is remembered with no keys, so the same lambda is reused across
        // recompositions. The group-tab handler is keyed on refresh, so a new refresh lambda from
        // the caller is picked up.
        ChatTabButton(
            label = "Поддержка",
            selected = selectedTab(selectedTab) == ChatTab.DIRECT,
            onClick = remember {
                { setSelectedTab(selectedTab, ChatTab.DIRECT) }
            }
        )

        ChatTabButton(
            label = "Общая группа",
            selected = selectedTab(selectedTab) == ChatTab.GROUP,
            onClick = remember(refresh) {
                { selectGroupTab(refresh, selectedTab) }
            }
        )
    }
}

@Composable
private fun chatInputRow(
    imagePicker: ManagedActivityResultLauncher<String, Uri?>,
    vm: StoreChatViewModel,
    state: State<ChatUiState>,
    text: MutableState<String>
) {
    // safeDrawing limited to the bottom side includes the IME and navigation bar insets. This
    // keeps the row above the on-screen keyboard and system bars.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .windowInsetsPadding(
                WindowInsets.safeDrawing.only(
                    WindowInsetsSides.Bottom
                )
            )
            .padding(
                horizontal = 12.dp,
                vertical = 8.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(
            onClick = remember(imagePicker) {
                { imagePicker.launch("image/*") }
            },
            modifier = Modifier
                .size(42.dp)
                .clip(CircleShape)
                .background(Color(0xFFF7FAF6))
                .border(
                    1.dp,
                    Color(0xFFE5E8E5),
                    CircleShape
                ),
            enabled = state.value.ready &&
                !state.value.sending
        ) {
            Icon(
                imageVector = Icons.Default.Image,
                contentDescription = "Картинка"
            )
        }

        // Every edit is routed through onMessageChange together with the view model. The lambda is
        // rebuilt only when vm changes.
        OutlinedTextField(
            value = messageText(text),
            onValueChange = remember(vm) {
                { value: String ->
                    onMessageChange(vm, text, value)
                }
            },
            modifier = Modifier.weight(1f),
            enabled = state.value.ready &&
                !state.value.sending,
            placeholder = {
                Text("Сообщение")
            },
            keyboardOptions = KeyboardOptions(
                capitalization = KeyboardCapitalization.Sentences
            ),
            maxLines = 4,
            shape = RoundedCornerShape(22.dp),
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = Color(0xFF142C13),
                unfocusedTextColor = Color(0xFF142C13),
                focusedContainerColor = Color(0xFFF7FAF6),
                unfocusedContainerColor = Color(0xFFF7FAF6),
                focusedBorderColor = Color(0xFF142C13),
                unfocusedBorderColor = Color(0xFFE5E8E5)
            )
        )

        // Sending needs the state to be ready, not sending, and non-blank text. For example, with
        // ready true and sending false, " hi " gives true, while "   " trims to empty and gives
        // false.
        val canSend = state.value.ready &&
            !state.value.sending &&
            messageText(text).trim().isNotBlank()

        // The button's background colour follows canSend: dark when sending is possible, grey
        // otherwise.
        IconButton(
            onClick = remember(vm) {
                { onSendClick(vm, text) }
            },
            modifier = Modifier
                .size(42.dp)
                .clip(CircleShape)
                .background(
                    if (canSend) {
                        Color(0xFF142C13)
                    } else {
                        Color(0xFFD3D8D2)
                    }
                ),
            enabled = canSend
        ) {
            Icon(
                imageVector = Icons.Default.Send,
                contentDescription = "Отправить",
                tint = Color(0xFFF1F5F6)
            )
        }
    }
}

/**
 * Placeholder for a tab with nothing to show. The icon depends only on the tab, while both texts
 * check for a missing token before checking the tab.
 */
@Composable
private fun ChatEmptyState(
    tab: ChatTab,
    hasToken: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(28.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Box(
                modifier = Modifier
                    .size(54.dp)
                    .clip(CircleShape)
                    .background(Color(0xFFF1F5F6)),
                contentAlignment = Alignment.Center
            ) {
                // The direct tab shows a help icon; every other tab value falls to the chat icon.
                Icon(
                    imageVector = if (tab == ChatTab.DIRECT) {
                        Icons.Default.HelpOutline
                    } else {
                        Icons.Default.Chat
                    },
                    contentDescription = null,
                    tint = Color(0xFF233033)
                )
            }

            // Priority order for the title: a missing token wins over the tab. For example,
            // hasToken false on the GROUP tab shows the sign-in title, not the group title.
            Text(
                text = when {
                    !hasToken -> "Нужен вход в аккаунт"
                    tab == ChatTab.DIRECT -> "Напишите в поддержку"
                    else -> "Общая группа"
                },
                color = Color(0xFF233033),
                fontWeight = FontWeight.Bold
            )

            // The subtitle follows the same order as the title, so the two texts always describe
            // the same case.
            Text(
                text = when {
                    !hasToken -> "Войдите в профиль, чтобы открыть чат."
                    tab == ChatTab.DIRECT -> "Здесь ответит администратор."
                    else -> "Здесь пока нет сообщений."
                },
                color = Color(0xFF566469)
            )
        }
    }
}

/**
 * Pill-shaped tab button that swaps its container and content colours when selected. Elevation is
 * zero in both the resting and pressed states. The label stays on one line and ends in an ellipsis
 * when it would overflow the 118 dp minimum width.
 */
@Composable
private fun ChatTabButton(
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .height(42.dp)
            .widthIn(min = 118.dp),
        shape = RoundedCornerShape(22.dp),
        colors = ButtonDefaults.buttonColors(
            containerColor = if (selected) {
                Color(0xFF233033)
            } else {
                Color(0xFFF1F5F6)
            },
            contentColor = if (selected) {
                Color(0xFFF1F5F6)
            } else {
                Color(0xFF233033)
            }
        ),
        elevation = ButtonDefaults.buttonElevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp
        )
    ) {
        Text(
            text = label,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Ellipsis,
            fontSize = 12.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }
}

/**
 * The overflow icon opens the menu, and a dismiss closes it. Each item closes the menu before
 * calling cleanup on the StoreChatViewModel passed in, whichever tab is shown.
 */
@Composable
private fun CleanupMenu(
    showMenu: MutableState<Boolean>,
    vm: StoreChatViewModel
) {
    Box {
        IconButton(
            onClick = remember {
                { setShowCleanupMenu(showMenu, true) }
            }
        ) {
            Icon(
                Icons.Default.MoreVert,
                contentDescription = "Очистить",
                tint = Color(0xFF1B1230)
            )
        }

        // The expanded value is read from the shared holder on each recomposition. The menu
        // therefore opens and closes purely through setShowCleanupMenu writes.
        DropdownMenu(
            expanded = showCleanupMenu(showMenu),
            onDismissRequest = remember {
                { setShowCleanupMenu(showMenu, false) }
            }
        ) {
            DropdownMenuItem(
                text = { Text("Удалить всё сейчас") },
                onClick = remember(vm) {
                    { cleanupNow(vm, showMenu) }
                }
            )

            DropdownMenuItem(
                text = { Text("Автоудаление: 2 недели") },
                onClick = remember(vm) {
                    { cleanupTwoWeeks(vm, showMenu) }
                }
            )

            DropdownMenuItem(
                text = { Text("Автоудаление: 2 месяца") },
                onClick = remember(vm) {
                    { cleanupTwoMonths(vm, showMenu) }
                }
            )
        }
    }
}
