/*
 * Provides the chat screen's helpers: input and tab state setters, tab buttons, an image-upload
 * builder and link-aware message text. The send and typing helpers write the shared input state
 * first and then call StoreChatViewModel. chatImagePart checks an image's type and size and wraps
 * it as a multipart form part. ChatMessageText finds link matches, turns each into a clickable
 * span and keeps the text between matches as it is.
 */
package com.example.orehi.ui_components

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.orehi.presentation.ChatUiState
import com.example.orehi.presentation.GroupChatUiState
import com.example.orehi.presentation.StoreChatViewModel
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.IOException
import com.example.orehi.ui.theme.DeepGreen

/**
 * The tab switches to DIRECT before the mark-read callback runs.
 */
private fun storeChatDirectTabClick(onClickMarkRead: () -> Unit, chatTab: MutableState<ChatTab>) {
    setChatTab(chatTab, ChatTab.DIRECT)
    onClickMarkRead()
}

internal fun storeChatSend(
    chatVm: StoreChatViewModel,
    chatInput: MutableState<String>
) {
    // Input is trimmed, so whitespace-only input sends nothing, and any message sent has no
    // surrounding spaces.
    val text = getInput(chatInput).trim()
    if (text.isNotBlank()) {
        chatVm.send(text) {
            // The input is cleared only inside the callback given to send, never directly by this
            // function.
            setInput(chatInput, "")
        }
    }
}

internal fun storeChatTyping(
    chatVm: StoreChatViewModel,
    chatInput: MutableState<String>,
    it: String
) {
    // Each keystroke stores the new text and then signals typing.
    setInput(chatInput, it)
    chatVm.signalTyping()
}

@Composable
private fun ChatTabButton(label: String, selected: Boolean, onClick: () -> Unit) {
    // Selected and unselected states swap the dark and light colors for the fill, border and
    // label.
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(18.dp),
        color = if (selected) DeepGreen else Color(0xFFF7FAF6),
        border = BorderStroke(1.dp, if (selected) DeepGreen else Color(0xFFE5E8E5))
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 14.dp, vertical = 6.dp),
            color = if (selected) Color.White else DeepGreen,
            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
            fontSize = 12.sp
        )
    }
}

@Throws(IOException::class)
fun chatImagePart(context: Context, uri: Uri): MultipartBody.Part {
    val mimeType = context.contentResolver.getType(uri)
    // A null type from the resolver is not in the set, so it fails here like any other type.
    if (mimeType !in setOf("image/jpeg", "image/png", "image/webp", "image/gif")) {
        throw IllegalArgumentException("Можно отправить только JPG, PNG, WebP или GIF")
    }

    val bytes = ByteArrayOutputStream()
    context.contentResolver.openInputStream(uri)?.use { input ->
        val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
        var read = 0
        while (input.read(buffer).also { read = it } >= 0) {
            bytes.write(buffer, 0, read)
            // The limit is 5 * 1024 * 1024 = 5,242,880 bytes. It is checked after each chunk, so
            // an oversized stream stops at most one buffer past the limit.
            if (bytes.size() > 5 * 1024 * 1024) {
                throw IllegalArgumentException("Изображение больше 5 МБ")
            }
        }
    } ?: throw IllegalArgumentException("Не удалось открыть изображение")

    // This check rejects a stream that opened but produced no bytes.
    if (bytes.size() <= 0) throw IllegalArgumentException("Пустое изображение")

    // mimeType is non-null here because null failed the set check. For "image/png" the part's
    // filename becomes "chat-image.png".
    val extension = mimeType!!.substringAfter('/')
    val body = bytes.toByteArray().toRequestBody(mimeType.toMediaType())
    return MultipartBody.Part.createFormData("file", "chat-image.$extension", body)
}

// Splits trailing punctuation off a bare URL match into a suffix.
private fun String.cleanUrlMatch(): Pair<String, String> {
    var clean = this
    var suffix = ""
    // For example, "site.com)." strips ")." and returns ("site.com", ").").
    while (clean.isNotEmpty() && clean.last() in ".,!?);:»”’") {
        suffix = clean.last() + suffix
        clean = clean.dropLast(1)
    }
    return clean to suffix
}

@Composable
fun ChatMessageText(
    text: String,
    textColor: Color,
    linkColor: Color,
    onUrlClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The matches are recomputed only when text changes. With no match, a plain Text is drawn.
    val matches = remember(text) {
        CHAT_LINK_REGEX.findAll(text).toList()
    }
    if (matches.isEmpty()) {
        Text(text = text, modifier = modifier, color = textColor, fontSize = 14.sp, lineHeight = 20.sp)
        return
    }

    val annotated = remember(text, linkColor) {
        buildAnnotatedString {
            var cursor = 0
            matches.forEach { match ->
                if (match.range.first > cursor) append(text.substring(cursor, match.range.first))
                // Groups 1 and 2 are a titled link's label and URL; group 3 is a bare URL.
                val namedTitle = match.groups[1]?.value
                val namedUrl = match.groups[2]?.value
                val bareRaw = match.groups[3]?.value
                val link = when {
                    // A titled link shows its title and has no suffix.
                    namedTitle != null && namedUrl != null -> Triple(namedUrl, namedTitle, "")
                    bareRaw != null -> {
                        val cleanUrl = bareRaw.cleanUrlMatch()
                        // A bare URL is its own label, and its trailing punctuation becomes the
                        // suffix.
                        Triple(cleanUrl.first, cleanUrl.first, cleanUrl.second)
                    }
                    else -> Triple("", "", "")
                }
                val url = link.first
                val label = link.second
                val suffix = link.third
                // If a match has no usable URL, nothing is appended for it, but the cursor still
                // skips past it, so the matched text is dropped.
                if (url.isNotEmpty()) {
                    val safeUrl = if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("/")) {
                        url
                    } else {
                        "https://$url"
                    }
                    pushLink(
                        LinkAnnotation.Clickable(
                            tag = safeUrl,
                            styles = TextLinkStyles(
                                SpanStyle(
                                    color = linkColor,
                                    fontWeight = FontWeight.SemiBold,
                                    textDecoration = TextDecoration.Underline
                                )
                            ),
                            linkInteractionListener = {
                                onUrlClick(safeUrl)
                            }
                        )
                    )
                    append(label)
                    pop()
                    // The suffix goes after pop(), so the punctuation is not part of the link.
                    if (suffix.isNotEmpty()) append(suffix)
                }
                // range.last is inclusive, so the next gap starts one character later.
                cursor = match.range.last + 1
            }
            // Text after the last match is appended unchanged.
            if (cursor < text.length) append(text.substring(cursor))
        }
    }

    Text(text = annotated, modifier = modifier, color = textColor, fontSize = 14.sp, lineHeight = 20.sp)
}

/**
 * These getters and setters only read or write .value. The reads still count as snapshot reads for
 * whichever composable calls them.
 */
private fun storeChatUiState(value: State<ChatUiState>): ChatUiState {
    return value.value
}

private fun storeChatGroupUiState(value: State<GroupChatUiState>): GroupChatUiState {
    return value.value
}

internal fun setChatTab(value: MutableState<ChatTab>, newValue: ChatTab) {
    value.value = newValue
}

private fun getInput(value: MutableState<String>) = value.value

internal fun setInput(value: MutableState<String>, newValue: String) {
    value.value = newValue
}

private fun setGroupInput(value: MutableState<String>, newValue: String) {
    value.value = newValue
}
