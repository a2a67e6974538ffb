/*
 * Renders a two-tab customer chat screen: a direct support conversation driven by
 * StoreChatViewModel, and a group conversation handed to GroupChatPanel together with
 * GroupChatViewModel. StoreChatScreen collects both view models' state flows and keeps the active
 * tab, the message draft and dialog flags in local Compose state. Polling runs only on the model
 * of the visible tab, and both models stop polling when the screen leaves composition. Typed text,
 * quick questions and picked files go to the direct model's send methods. Link taps go either to
 * in-app navigation through onNavigate or to the system URI handler. formatChatTime is a
 * standalone helper that cuts a timestamp string down to hours and minutes.
 */
package com.example.orehi.ui_components

import android.webkit.MimeTypeMap
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.example.orehi.R
import com.example.orehi.presentation.GroupChatViewModel
import com.example.orehi.presentation.ChatUiState
import com.example.orehi.presentation.StoreChatViewModel
import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextOverflow
import com.example.orehi.ui.theme.DeepGreen
import com.example.orehi.ui.theme.Olive

// Markdown links [text](url) or bare links (http(s)://, www., the store domain)
internal val CHAT_LINK_REGEX = Regex(
    """\[([^\]]+)\]\(([^\s)]+)\)|((?i)(?:https?://[^\s<>"'{}|\\^`]+|www\.[^\s<>"'{}|\\^`]+|(?:[a-zA-Z0-9-]+\.)*shop\.example(?:/[^\s<>"'{}|\\^`]*)?))"""
)

/**
 * Returns "" for null or blank input. When a "T" is present, it takes the text after the first
 * "T", drops everything from the first "." and joins the first two colon-separated fields. For
 * example, "T09:41:07.123Z" gives "09:41", and "T09:41:07+03:00" also gives "09:41" because the
 * offset only lands in later fields. Without a "T", the first five characters are returned, so
 * "09:41:07" becomes "09:41". Any exception yields "".
 */
fun formatChatTime(raw: String?): String {
    if (raw.isNullOrBlank()) return ""
    return try {
        // Only the first "T" matters, because substringAfter splits there and everything before it
        // is discarded.
        if (raw.contains("T")) {
            val timePart = raw.substringAfter("T").substringBefore(".")
            val parts = timePart.split(":")
            // Fewer than two fields means the time part has no colon at all, so it is only cut to
            // five characters. For example, "0941" stays "0941".
            if (parts.size >= 2) "${parts[0]}:${parts[1]}" else timePart.take(5)
        } else raw.take(5)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Hosts both chat tabs. The opt-in is required by WindowInsets.isImeVisible. showBanner controls
 * whether the tab switcher is shown. groupDraft is passed through unchanged to GroupChatPanel.
 * initialDraft is copied into the direct-chat input and then reported through onDraftConsumed.
 * onRefreshUser is called once on entry, when the banner selects the group tab, and when
 * GroupChatPanel's callback returns to the direct tab.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun StoreChatScreen(
    onBack: () -> Unit = {},
    onNavigate: (String) -> Unit = {},
    model: StoreChatViewModel = hiltViewModel(),
    groupModel: GroupChatViewModel = hiltViewModel(),
    showBanner: Boolean = false,
    groupDraft: String? = null,
    onRefreshUser: () -> Unit = {},
    initialDraft: String = "",
    onDraftConsumed: () -> Unit = {}
) {
    // Both states are collected on every tab, because the header status line reads chatState and
    // groupState by tab. An emission from either model recomposes the screen.
    val chatState by model.state.collectAsState()
    val groupState by groupModel.state.collectAsState()

    // currentTab and draft use remember rather than rememberSaveable, so they keep their values
    // across recomposition but are reset if the composition is recreated.
    var currentTab by remember { mutableStateOf(ChatTab.DIRECT) }
    // One draft is shared by the text field, the prefill effect and the attachment picker. A
    // picked file takes the draft with it and then clears it.
    var draft by remember { mutableStateOf("") }

    // Обновляем данные пользователя при входе в чат
    LaunchedEffect(Unit) { onRefreshUser() }

    // Prefill the draft passed from outside and switch to the support chat
    LaunchedEffect(initialDraft) {
        // The effect is keyed on initialDraft, so it reruns only when the value changes. A blank
        // value is ignored, so a later empty initialDraft leaves whatever the user has typed in
        // place. A non-blank value forces the direct tab and replaces the current draft.
        if (initialDraft.isNotBlank()) {
            currentTab = ChatTab.DIRECT
            draft = initialDraft
            onDraftConsumed()
        }
    }
    // Set only by the attachment picker's failure paths and cleared at the next pick, and shown
    // under the direct tab next to chatState.error.
    var secondaryError by remember { mutableStateOf<String?>(null) }
    // The same list state is shared by the LazyColumn and both auto-scroll effects, so either
    // effect can move the list.
    val listState = rememberLazyListState()
    val context = LocalContext.current
    val uriHandler = LocalUriHandler.current
    // Opens the chat-actions dialog. It is read together with the current tab when the dialog is
    // drawn.
    var showAlert by remember { mutableStateOf(false) }

    // URLs for which isOrehiUrl returns true are passed unchanged to onNavigate. Every other URL
    // goes to LocalUriHandler. Any exception from building or opening the URI is caught and
    // ignored, so the tap then has no visible effect.
    val openLink: (String) -> Unit = { targetUrl ->
        if (isOrehiUrl(targetUrl)) {
            onNavigate(targetUrl)
        } else {
            try {
                val fullUrl = if (targetUrl.startsWith("http://") || targetUrl.startsWith("https://")) {
                    targetUrl
                } else {
                    "https://$targetUrl"
                }
                uriHandler.openUri(fullUrl)
            } catch (e: Exception) {
                // Не удалось открыть ссылку
            }
        }
    }

    // Uses the GetContent contract. A null uri means nothing was picked, and the callback does
    // nothing. Otherwise the whole file is read into memory, its MIME type and extension are
    // resolved, and it is sent through sendAttachment along with the current draft.
    val pickAttachment = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetContent()
    ) { uri ->
        uri?.let { attachedUri ->
            secondaryError = null
            try {
                // openInputStream may return null. use closes the stream even when readBytes
                // throws.
                val bytes = context.contentResolver.openInputStream(attachedUri)?.use { it.readBytes() }
                if (bytes == null) {
                    secondaryError = "Не удалось прочитать файл"
                    // return@let leaves only this lambda. Nothing is sent and the draft is kept.
                    return@let
                }
                // If the content resolver reports no type, the file falls back to a generic binary
                // MIME type.
                val mime = context.contentResolver.getType(attachedUri) ?: "application/octet-stream"
                // If MimeTypeMap has no extension for the type, "bin" is used. For example,
                // "image/png" maps to "png".
                val ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime) ?: "bin"
                // The name is stamped with the current epoch milliseconds, such as
                // attachment_<millis>.png. Two picks within the same millisecond would get the
                // same name.
                val fileName = "attachment_${System.currentTimeMillis()}.$ext"
                // The draft goes along with the file, or null when it is blank or whitespace only,
                // so no empty text accompanies the attachment.
                model.sendAttachment(bytes, mime, fileName, draft.ifBlank { null })
                // Clearing happens only after sendAttachment returns without throwing. If any
                // earlier step throws, the draft stays intact.
                draft = ""
            } catch (e: Exception) {
                // The exception message is appended to the error text. A message-less exception
                // shows the literal "null".
                secondaryError = "Ошибка загрузки файла: ${e.message}"
            }
        }
    }

    // Intercepts the system back gesture while this screen is composed, so it runs the same onBack
    // as the header arrow instead of the default back dispatch.
    BackHandler {
        onBack()
    }

    // Keyed on the tab and both models. Each tab change first runs the previous onDispose, which
    // stops both polls, and then starts polling for the visible tab only. The explicit stop of the
    // other model inside the body repeats that stop.
    DisposableEffect(currentTab, model, groupModel) {
        if (currentTab == ChatTab.DIRECT) {
            // Stopping the other model before starting this one means only one of the two ever
            // polls at a time.
            groupModel.setGroupOpen(false)
            model.startPolling()
        } else {
            model.stopPolling()
            groupModel.setGroupOpen(true)
        }

        // Runs on key change and when the screen leaves composition. After the screen is gone,
        // neither model is left polling.
        onDispose {
            model.stopPolling()
            groupModel.setGroupOpen(false)
        }
    }

    // The last message's LazyColumn item, after the leading spacer and, while shown, the
    // quick-question item; both auto-scroll effects target it.
    val lastMessageItem = chatState.messages.size + if (chatState.messages.size <= 1) 1 else 0

    // Auto-scroll to bottom when new messages come
    LaunchedEffect(chatState.messages.size) {
        // Keyed on the message count, so it fires when messages are added or removed, but not when
        // they change in place. A new count cancels any scroll animation still running and starts
        // a fresh one.
        if (chatState.messages.isNotEmpty()) {
            listState.animateScrollToItem(lastMessageItem)
        }
    }

    // При открытии клавиатуры прокручиваем к последнему сообщению
    val imeVisible = WindowInsets.isImeVisible
    // Reruns whenever the keyboard's visibility flips, but scrolls only when it appears and
    // messages exist. This brings the end of the shrunken list back into view.
    LaunchedEffect(imeVisible) {
        if (imeVisible && chatState.messages.isNotEmpty()) {
            listState.animateScrollToItem(lastMessageItem)
        }
    }

    // The column stacks the header, the optional tab banner, the dialog and then the tab's
    // content. In the direct tab, the LazyColumn's weight(1f) takes the leftover height, which
    // keeps the input bar at the bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFE8EFE6)),
    ) {
        // ─── HEADER ───
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = Color.White,
            shadowElevation = 1.dp,
            border = BorderStroke(1.dp, Color(0xFFE5E8E5))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Back button
                IconButton(
                    onClick = onBack,
                    modifier = Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .background(Color(0xFFF7FAF6))
                        .border(1.dp, Color(0xFFE5E8E5), CircleShape)
                ) {
                    Icon(
                        Icons.Default.ArrowBack,
                        contentDescription = null,
                        tint = DeepGreen,
                        modifier = Modifier.size(20.dp)
                    )
                }

                Spacer(Modifier.width(12.dp))

                // The avatar follows the tab: a gradient circle with the group icon for GROUP, and
                // the logo on a dark circle otherwise.
                if (currentTab == ChatTab.GROUP) {
                    Box(
                        modifier = Modifier
                            .size(42.dp)
                            .clip(CircleShape)
                            .background(
                                Brush.linearGradient(
                                    colors = listOf(Color(0xFF667EEA), Color(0xFF764BA2))
                                )
                            )
                            .border(BorderStroke(1.5.dp, Color(0xFFE0E7FF)), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_group_chat),
                            contentDescription = "Общая группа",
                            modifier = Modifier.size(22.dp),
                            tint = Color.White
                        )
                    }
                } else {
                    // Avatar
                    Box(
                        modifier = Modifier
                            .size(42.dp)
                            .clip(CircleShape)
                            .background(DeepGreen)
                            .border(BorderStroke(1.5.dp, Color(0xFFE5E8E5)), CircleShape),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.orehi_logo_main),
                            contentDescription = null,
                            modifier = Modifier.size(26.dp)
                        )
                    }
                }

                Spacer(Modifier.width(10.dp))

                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The title switches between the support chat name and the group name
                    // according to currentTab only.
                    Text(
                        text = if (currentTab == ChatTab.DIRECT) "Поддержка Orehi" else "Общая группа",
                        color = DeepGreen,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = FontFamily.Serif
                    )
                    // Статус
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The status dot has a fixed colour and does not react to typing state.
                        Box(
                            modifier = Modifier
                                .size(7.dp)
                                .clip(CircleShape)
                                .background(Color(0xFF2E8B22))
                        )
                        Spacer(Modifier.width(5.dp))
                        // The direct tab shows the admin typing flag. The group tab names whoever
                        // is typing: one name uses the singular form, and several are
                        // comma-joined, so ["A", "B"] becomes "…: A, B…". An empty list falls back
                        // to the online label.
                        val statusText = if (currentTab == ChatTab.DIRECT) {
                            if (chatState.adminTyping) "Оператор печатает…" else "В сети"
                        } else {
                            if (groupState.typing.isNotEmpty()) {
                                if (groupState.typing.size == 1) "Печатает ${groupState.typing[0]}…"
                                else "Печатают: ${groupState.typing.joinToString(", ")}…"
                            } else "В сети"
                        }
                        // True when no one is typing in the visible tab. It switches the status
                        // text's colour and weight.
                        val isOnline = if (currentTab == ChatTab.DIRECT) !chatState.adminTyping else groupState.typing.isEmpty()
                        Text(
                            text = statusText,
                            color = if (isOnline) Color(0xFF2E8B22) else DeepGreen,
                            fontSize = 11.sp,
                            fontWeight = if (isOnline) FontWeight.Normal else FontWeight.SemiBold
                        )
                    }
                }

                // The actions button exists only on the direct tab.
                if (currentTab == ChatTab.DIRECT) {
                    // It is enabled only once the chat is ready and not in the middle of clearing,
                    // so clear, sync and mark-read cannot be requested during a clear.
                    val canAutoAlert = chatState.ready && !chatState.cleaning
                    IconButton(
                        onClick = { showAlert = true },
                        modifier = Modifier
                            .size(38.dp)
                            .clip(CircleShape)
                            .background(Color(0xFFF7FAF6))
                            .border(1.dp, Color(0xFFE5E8E5), CircleShape),
                        enabled = canAutoAlert
                    ) {
                        Icon(
                            Icons.Default.Info,
                            contentDescription = null,
                            tint = MaterialTheme.colorScheme.tertiary,
                            modifier = Modifier.size(16.dp)
                        )
                    }
                    CleanupMenu(remember { mutableStateOf(false) }, model)
                }
            }
        }

        // The tab switcher appears only when showBanner is true. Choosing the group tab also calls
        // onRefreshUser, while the support button only changes currentTab.
        if (showBanner) {
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                border = BorderStroke(1.dp, Color(0xFFE5E8E5))
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    TextButton(onClick = { currentTab = ChatTab.DIRECT }) {
                        Text(text = "Поддержка Orehi", color = DeepGreen)
                    }
                    TextButton(
                        onClick = {
                            currentTab = ChatTab.GROUP
                            onRefreshUser()
                        }
                    ) {
                        Text(text = "Общая группа", color = DeepGreen)
                    }
                }
            }
        }

        // Also gated on the direct tab. Switching tabs while the dialog is open hides it, but
        // showAlert stays true, so it shows again when the direct tab returns.
        if (showAlert && currentTab == ChatTab.DIRECT) {
            // confirmButton is empty. The three action surfaces inside the text slot act as the
            // choices, and the dismiss button only closes the dialog.
            AlertDialog(
                onDismissRequest = { showAlert = false },
                confirmButton = {},
                dismissButton = {
                    TextButton(
                        onClick = { showAlert = false }
                    ) {
                        Text(
                            text = "Отмена",
                            color = DeepGreen
                        )
                    }
                },
                title = {
                    Text(
                        text = "Действия с чатом",
                        color = DeepGreen,
                        fontWeight = FontWeight.Bold
                    )
                },
                text = {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        Text(
                            text = "Выберите действие:",
                            color = Olive,
                            fontSize = 13.sp
                        )
                        Spacer(Modifier.height(2.dp))
                        // Each action closes the dialog before calling the model, so the dialog is
                        // gone even if the model call takes time. This one asks the model to clear
                        // the conversation.
                        Surface(
                            onClick = {
                                showAlert = false
                                model.clearChat()
                            },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(14.dp),
                            color = Color(0xFFFDF2F2),
                            border = BorderStroke(1.dp, Color(0xFFF8B4B4))
                        ) {
                            Text(
                                text = "Очистить переписку",
                                color = Color(0xFFC0392B),
                                fontSize = 13.sp,
                                modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp)
                            )
                        }
                        // Asks the direct model to resynchronise the conversation, after closing
                        // the dialog.
                        Surface(
                            onClick = {
                                showAlert = false
                                model.sync()
                            },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(14.dp),
                            color = Color(0xFFF7FAF6),
                            border = BorderStroke(1.dp, Color(0xFFE5E8E5))
                        ) {
                            Text(
                                text = "Обновить чат",
                                color = DeepGreen,
                                fontSize = 13.sp,
                                modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp)
                            )
                        }
                        // Asks the direct model to mark the conversation as read, after closing
                        // the dialog.
                        Surface(
                            onClick = {
                                showAlert = false
                                model.markRead()
                            },
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(14.dp),
                            color = Color(0xFFF7FAF6),
                            border = BorderStroke(1.dp, Color(0xFFE5E8E5))
                        ) {
                            Text(
                                text = "Отметить как прочитанное",
                                color = DeepGreen,
                                fontSize = 13.sp,
                                modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp)
                            )
                        }
                    }
                },
                shape = RoundedCornerShape(20.dp),
                containerColor = Color.White
            )
        }

        // ─── MESSAGES ───
        if (currentTab == ChatTab.DIRECT) {
            // The spinner sits above the list and does not replace it, so the messages already
            // loaded stay visible while loading.
            if (chatState.loading) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = DeepGreen,
                        strokeWidth = 2.dp
                    )
                }
            }

            // Уведомление
            chatState.notice?.let { note ->
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp, vertical = 6.dp),
                    color = Color(0xFFF7FAF6),
                    border = BorderStroke(1.dp, Color(0xFFD3E4D1)),
                    shape = RoundedCornerShape(12.dp)
                ) {
                    // A notice from the model is shown as a bordered note above any errors.
                    Text(
                            text = note,
                            color = DeepGreen,
                            fontSize = 12.sp,
                            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
                        )
                }
            }

            // Ошибка
            chatState.error?.let { err ->
                Text(
                    text = err,
                    color = Color(0xFFC0392B),
                    fontSize = 12.sp,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
                )
            }

            // The local attachment error is shown under the model's error. Both can be visible at
            // once.
            secondaryError?.let { err ->
                Text(
                    text = err,
                    color = Color(0xFFC0392B),
                    fontSize = 12.sp,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp)
                )
            }

            // The list order is: leading spacer, optional quick-question row, one item per
            // message, trailing spacer.
            LazyColumn(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                state = listState,
            ) {
                item {
                    Spacer(modifier = Modifier.height(8.dp))
                }

                // Быстрые вопросы, пока переписка почти пустая
                if (chatState.messages.size <= 1) {
                    // Shown while the direct chat has at most one message. Each chip calls
                    // sendText with its own text and leaves the draft untouched. The chips are not
                    // gated on ready or sending, unlike the send button.
                    item {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 8.dp)
                        ) {
                            Text(
                                text = "Быстрые вопросы:",
                                color = Olive,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                            Spacer(Modifier.height(6.dp))
                            // A horizontally scrolling row inside a LazyColumn item. Its scroll
                            // direction differs from the parent's, which Compose allows without
                            // fixed sizes.
                            LazyRow(
                                horizontalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // The three preset questions are fixed here and shown in this
                                // order.
                                items(
                                    listOf(
                                        "Как оформить заказ?",
                                        "Сроки и стоимость доставки",
                                        "Какие способы оплаты?"
                                    )
                                ) { question ->
                                    quickActionButton(question, false, onClick = { model.sendText(question) })
                                }
                            }
                            Spacer(Modifier.height(10.dp))
                        }
                    }
                }

                // Items are keyed by message id, so bubbles keep their identity across polls.
                // LazyColumn throws if two messages share an id.
                items(chatState.messages, key = { it.id }) { message ->
                    StoreChatMessageBubble(message = message, onOpenLink = openLink)
                }

                // The trailing spacer keeps the last bubble from touching the typing row or the
                // input bar.
                item {
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }

            // Shown below the list, not inside it, so it does not change the message count that
            // drives auto-scroll.
            if (chatState.adminTyping) {
                Row(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .clip(CircleShape)
                            .background(DeepGreen),
                        contentAlignment = Alignment.Center
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.orehi_logo_main),
                            contentDescription = null,
                            modifier = Modifier.size(14.dp)
                        )
                    }
                    Spacer(Modifier.width(8.dp))
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(12.dp))
                            .background(Color.White)
                            .border(BorderStroke(1.dp, Color(0xFFE5E8E5)), RoundedCornerShape(12.dp))
                            .padding(horizontal = 10.dp, vertical = 6.dp)
                    ) {
                        Text(
                            text = "Оператор печатает…",
                            color = Olive,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
            }

            // ─── Ввод сообщения ───
            Surface(
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                shadowElevation = 4.dp,
                border = BorderStroke(1.dp, Color(0xFFE5E8E5))
            ) {
                Column {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // The field grows up to four lines and scrolls beyond that. Every
                        // keystroke updates the shared draft.
                        OutlinedTextField(
                            value = draft,
                            onValueChange = { draft = it },
                            modifier = Modifier
                                .weight(1f),
                            placeholder = { Text("Напишите сообщение...", color = Color(0xFF8a7a62), fontSize = 13.sp) },
                            shape = RoundedCornerShape(12.dp),
                            colors = OutlinedTextFieldDefaults.colors(
                                focusedBorderColor = Color(0xFF1B0D05),
                                unfocusedBorderColor = Color(0xFFDEB887),
                            ),
                            singleLine = false,
                            maxLines = 4,
                            textStyle = LocalTextStyle.current.copy(fontSize = 13.sp),
                        )

                        // Send button
                        FilledIconButton(
                            onClick = {
                                if (draft.trim().isNotEmpty()) {
                                    // The draft is sent untrimmed. The trim only decides whether
                                    // anything is sent. The button is also enabled only while the
                                    // chat is ready and not already sending.
                                    model.sendText(draft)
                                    // The draft is cleared right after sendText returns, so the
                                    // field empties as soon as the send is handed to the model.
                                    draft = ""
                                }
                            },
                            enabled = draft.trim().isNotEmpty() && chatState.ready && !chatState.sending,
                            shape = CircleShape,
                            colors = IconButtonDefaults.filledIconButtonColors(
                                containerColor = Color(0xFF1B0D05),
                                contentColor = Color.White,
                                disabledContainerColor = Color(0xFFbbae93),
                            ),
                            modifier = Modifier.size(40.dp)
                        ) {
                            Icon(
                                imageVector = Icons.Default.Send,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp)
                            )
                        }
                    }

                    // Row: attach
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        IconButton(
                            onClick = { pickAttachment.launch("*/*") },
                            enabled = !chatState.sending && chatState.ready && !chatState.cleaning,
                            modifier = Modifier.size(36.dp)
                        ) {
                            Icon(
                                Icons.Default.AttachFile,
                                contentDescription = "Прикрепить",
                                tint = Color(0xFF1B0D05),
                                modifier = Modifier.size(18.dp)
                            )
                        }
                    }
                }
            }
        } else {
            // ─── GROUP CHAT ───
            GroupChatPanel(
                groupModel,
                groupDraft,
                {
                    // The callback passed as GroupChatPanel's third argument refreshes the user
                    // and returns to the direct tab. The polling effect above then stops the group
                    // model and starts the direct one.
                    onRefreshUser()
                    currentTab = ChatTab.DIRECT
                },
                onNavigate
            )
        }
    }
}

/**
 * A chip built on a Surface. disabled turns off clicks and switches to a muted background, while
 * the label stays white in both states.
 */
@Composable
private fun quickActionButton(
    label: String,
    disabled: Boolean,
    onClick: () -> Unit
) {
    Surface(
        modifier = Modifier
            .clickable(onClick = onClick, enabled = !disabled),
        shape = RoundedCornerShape(12.dp),
        color = if (disabled) Color(0xFFdddddd) else Color(0xFF1B0D05)
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp),
            color = Color.White,
            fontSize = 11.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/*
 * Builds the pieces of a two-tab chat screen: a support tab and a group tab, a message input row
 * with image attachment, an empty-state placeholder and a cleanup menu. All screen state lives in
 * MutableState holders owned by the caller, and small read and write helpers wrap their values.
 * Click handlers are remembered lambdas that call those helpers and the view models. The selected
 * tab drives both the tab buttons' look and, through chatOpenEffect, which view model is told its
 * chat is open. Sending and image picking go through StoreChatViewModel and are blocked until the
 * state is ready and not sending.
 */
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

private fun setErrorText(error: MutableState<String?>, value: String?) {
    error.value = value
}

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
            setInput(text, "")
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
    setChatTab(selectedTab, ChatTab.GROUP)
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
                { setChatTab(selectedTab, ChatTab.DIRECT) }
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
                    storeChatTyping(vm, text, value)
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
                focusedTextColor = DeepGreen,
                unfocusedTextColor = DeepGreen,
                focusedContainerColor = Color(0xFFF7FAF6),
                unfocusedContainerColor = Color(0xFFF7FAF6),
                focusedBorderColor = DeepGreen,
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
                { storeChatSend(vm, text) }
            },
            modifier = Modifier
                .size(42.dp)
                .clip(CircleShape)
                .background(
                    if (canSend) {
                        DeepGreen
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
