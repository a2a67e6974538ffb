/*
 * The group chat tab: pinned post, the shared messages, and an input row that sends text or a
 * picked image (through chatImagePart) with the draft as its caption. When the server refuses the
 * group (403), the panel says so and onDirect returns to the support tab.
 */
package com.example.orehi.ui_components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.orehi.presentation.GroupChatViewModel
import com.example.orehi.ui.theme.DeepGreen
import com.example.orehi.ui.theme.Olive

@Composable
fun GroupChatPanel(
    groupModel: GroupChatViewModel,
    groupDraft: String?,
    onDirect: () -> Unit,
    onNavigate: (String) -> Unit,
) {
    // Collecting the view model's state recomposes the panel on every change.
    val state by groupModel.state.collectAsState()
    // The draft is seeded once from groupDraft. This remember has no key, so a later groupDraft
    // value does not replace text already typed.
    var draft by remember { mutableStateOf(groupDraft.orEmpty()) }
    // A local picking error takes precedence over the view model's error in the line above the
    // input.
    var pickError by remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    val listState = rememberLazyListState()
    // GetContent returns null when the user cancels, and nothing happens then.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            // Only exceptions thrown while building the part or calling sendImage are caught here.
            // The old pick error is cleared first. The current draft goes along as the caption and
            // is cleared only when the view model calls back.
            try {
                pickError = null
                groupModel.sendImage(chatImagePart(context, uri), draft) { draft = "" }
            } catch (e: Exception) {
                pickError = e.message ?: "Не удалось выбрать изображение"
            }
        }
    }
    // Keyed on the message count, so the effect runs each time a message arrives. It targets an
    // index past the messages so the list ends at its bottom. An empty list is skipped.
    LaunchedEffect(state.messages.size) {
        if (state.messages.isNotEmpty()) listState.animateScrollToItem(state.messages.size + 1)
    }

    // When the server refuses the group, the whole panel is replaced by this notice, and its
    // button hands control back through onDirect.
    if (state.forbidden) {
        Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Text("Общий чат недоступен для этого аккаунта", color = DeepGreen)
            TextButton(onClick = onDirect) { Text("Написать в поддержку") }
        }
        return
    }
    Column(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), state = listState) {
            item(content = GroupChatPanelSlots.topSpacer)
            state.pinnedPost?.let { pinned ->
                item {
                    Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp).background(Color(0xFFF7FAF6), RoundedCornerShape(12.dp)).padding(12.dp)) {
                        Text("Закреплено", fontSize = 11.sp, color = Olive)
                        // Blank pinned text is skipped, so an image-only pin shows just the
                        // picture. The image path goes through imageUrl.
                        if (pinned.content.isNotBlank()) ChatMessageText(pinned.content, DeepGreen, Color(0xFF2E7D32), onNavigate)
                        pinned.imageUrl?.let { AsyncImage(model = imageUrl(it), contentDescription = "Закреплённое фото", modifier = Modifier.fillMaxWidth()) }
                    }
                }
            }
            // The empty hint waits for loaded, so it does not flash during the first load.
            if (state.loaded && state.messages.isEmpty()) item(content = GroupChatPanelSlots.emptyChatHint)
            groupChatMessageItems(state.messages, null, onNavigate)
            item(content = GroupChatPanelSlots.bottomSpacer)
        }
        (pickError ?: state.error)?.let { Text(it, color = Color(0xFFC0392B), fontSize = 12.sp, modifier = Modifier.padding(horizontal = 16.dp)) }
        Row(Modifier.fillMaxWidth().padding(12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Attaching is disabled while a send is in flight.
            IconButton(onClick = { picker.launch("image/*") }, enabled = !state.sending, content = GroupChatPanelSlots.attachPhotoIcon)
            OutlinedTextField(
                value = draft,
                onValueChange = { draft = it; groupModel.signalTyping() },
                modifier = Modifier.weight(1f),
                placeholder = GroupChatPanelSlots.inputPlaceholder,
                maxLines = 4,
            )
            // Sending needs non-blank text and no send in flight. The draft is cleared only in the
            // callback the view model invokes.
            IconButton(
                onClick = { groupModel.send(draft) { draft = "" } },
                enabled = draft.isNotBlank() && !state.sending,
                modifier = Modifier.background(DeepGreen, CircleShape),
                content = GroupChatPanelSlots.sendIcon,
            )
        }
    }
}
