/*
 * Renders one chat message, chosen by list index, as a chat bubble. Messages from the user sit on
 * the right in a dark bubble; the rest sit on the left in a white bordered bubble next to a round
 * logo avatar. Each bubble stacks three parts in order: non-blank text, an optional image
 * attachment loaded by Coil's AsyncImage, and a timestamp shown only when formatChatTime returns
 * non-blank text. The message list and the link callback are fixed when the object is built, and
 * invoke is then called once for each lazy-list item.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.orehi.R
import com.example.orehi.retrofit.StoreChatMessage
import com.example.orehi.ui.theme.DeepGreen

/**
 * Содержимое одного пузыря чата с поддержкой вложений (URL, кликабельные ссылки).
 */
internal class StoreChatItemContent(
    private val items: List<StoreChatMessage>,
    private val handleUrlClick: (String) -> Unit
) {
    /**
     * Reads items[itemIndex] directly, so the lazy list's item count must not exceed items.size,
     * or the lookup throws.
     */
    @Composable
    fun invoke(scope: LazyItemScope, itemIndex: Int) {
        val msg = items[itemIndex]
        if (msg.isFromUser) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Bottom) {
                // Corner radii run topStart, topEnd, bottomEnd, bottomStart, so the sharp 4dp
                // corner is bottom-end, on the sender's side. Width is capped at 280dp.
                Column(Modifier.widthIn(max = 280.dp).clip(RoundedCornerShape(16.dp, 16.dp, 4.dp, 16.dp)).background(DeepGreen).padding(horizontal = 14.dp, vertical = 10.dp), horizontalAlignment = Alignment.Start) {
                    // Blank or whitespace-only content skips the text, so a message with only an
                    // image has no empty line above it.
                    if (msg.content.isNotBlank()) ChatMessageText(msg.content, Color.White, Color(0xFF9AE6B4), handleUrlClick)
                    msg.attachmentUrl?.let { url ->
                        val fullUrl = imageUrl(url)
                        Spacer(Modifier.height(6.dp))
                        // Crop fills the bubble width and trims any overflow instead of
                        // letterboxing the image.
                        AsyncImage(
                            model = fullUrl,
                            contentDescription = "Вложение",
                            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)),
                            contentScale = ContentScale.Crop
                        )
                    }
                    val timeStr = formatChatTime(msg.createdAt)
                    // align(End) pins the time to the bubble's right edge, even though the column
                    // aligns its children to Start.
                    if (timeStr.isNotBlank()) { Spacer(Modifier.height(4.dp)); Text(timeStr, color = Color(0xFFB0D2B2), fontSize = 10.sp, modifier = Modifier.align(Alignment.End)) }
                }
            }
        } else {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Bottom) {
                // A 30dp dark circle holds an 18dp logo. The 2dp bottom padding lines it up with
                // the bubble's lower edge under Bottom alignment.
                Box(Modifier.padding(bottom = 2.dp).size(30.dp).clip(CircleShape).background(DeepGreen), contentAlignment = Alignment.Center) {
                    Image(painter = painterResource(R.drawable.orehi_logo_main), contentDescription = null, modifier = Modifier.size(18.dp))
                }
                Spacer(Modifier.width(8.dp))
                // The border uses the same shape as clip, so the outline follows the rounded
                // corners. Here the sharp corner is bottom-start, facing the avatar.
                Column(Modifier.widthIn(max = 280.dp).clip(RoundedCornerShape(16.dp, 16.dp, 16.dp, 4.dp)).background(Color.White).border(BorderStroke(1.dp, Color(0xFFE5E8E5)), RoundedCornerShape(16.dp, 16.dp, 16.dp, 4.dp)).padding(horizontal = 14.dp, vertical = 10.dp), horizontalAlignment = Alignment.Start) {
                    if (msg.content.isNotBlank()) ChatMessageText(msg.content, DeepGreen, Color(0xFF147443), handleUrlClick)
                    msg.attachmentUrl?.let { url ->
                        val fullUrl = imageUrl(url)
                        Spacer(Modifier.height(6.dp))
                        AsyncImage(
                            model = fullUrl,
                            contentDescription = "Вложение",
                            modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)),
                            contentScale = ContentScale.Crop
                        )
                    }
                    val timeStr = formatChatTime(msg.createdAt)
                    if (timeStr.isNotBlank()) { Spacer(Modifier.height(4.dp)); Text(timeStr, color = Color(0xFF9E9E9E), fontSize = 10.sp, modifier = Modifier.align(Alignment.End)) }
                }
            }
        }
    }
}

@Composable
fun LazyItemScope.StoreChatMessageBubble(message: StoreChatMessage, onOpenLink: (String) -> Unit) =
    StoreChatItemContent(listOf(message), onOpenLink).invoke(this, 0)
