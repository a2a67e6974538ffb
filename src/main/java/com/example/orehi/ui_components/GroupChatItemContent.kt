/*
 * Adds one lazy-list item per chat message and draws it as a chat bubble. It first decides whether
 * the message belongs to the current user, and that one flag drives every visual choice: which
 * side of the row the bubble sits on, which bottom corner is sharpened, gradient or
 * white-with-border background, and the text, link and time colours. Inside the bubble, content
 * stacks top to bottom: author name, text, attachment image and time, each shown only when
 * present. Link taps go out unchanged through handleUrlClick.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.example.orehi.retrofit.StoreChatMessage

/**
 * Входящие/исходящие пузыри для сообщений [items]. [currentUserId] — ID текущего пользователя.
 * Сообщение считается своим, если authorId совпадает с currentUserId; если один из них неизвестен — по роли.
 */
fun LazyListScope.groupChatMessageItems(
    items: List<StoreChatMessage>,
    currentUserId: String?,
    handleUrlClick: (String) -> Unit
) {
    // Each message becomes its own lazy item with no explicit key, so items are tracked by their
    // position in the list.
    items(items) { message ->
        // Свой пузырь — по authorId (если есть). Иначе по роли.
        val isOurs = if (currentUserId != null && message.authorId != null) {
            // When both IDs are known, only an exact string match counts as ours, whatever the
            // role: author "42" with current user "42" is ours, while "42" with "7" is not.
            message.authorId == currentUserId
        } else {
            // The role check is used whenever either ID is null.
            message.isFromUser
        }

        // The row fills the width so that End arrangement can push own bubbles to the right edge
        // and Start keeps the others on the left.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 4.dp),
            horizontalArrangement = if (isOurs) Arrangement.End else Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // Bubble
            val bubbleShape =
                RoundedCornerShape(
                    topStart = 18.dp,
                    topEnd = 18.dp,
                    bottomStart = if (isOurs) 18.dp else 4.dp,
                    bottomEnd = if (isOurs) 4.dp else 18.dp
                )

            // The bubble is capped at 280dp. Clip comes before background so the gradient or fill
            // takes the bubble shape, and padding comes last so it sits inside the drawn
            // background.
            Column(
                modifier = Modifier
                    .widthIn(max = 280.dp)
                    .clip(bubbleShape)
                    .then(
                        if (isOurs) {
                            Modifier.background(
                                Brush.linearGradient(listOf(Color(0xFFDFEFFF), Color(0xFFC7DDFF)))
                            )
                        } else {
                            // This border shape matches the incoming bubbleShape, with its sharp
                            // bottom-start corner, so the outline follows the clipped edge.
                            Modifier
                                .background(Color.White)
                                .border(
                                    BorderStroke(1.dp, Color(0xFFE5E8E5)),
                                    RoundedCornerShape(
                                        topStart = 18.dp,
                                        topEnd = 18.dp,
                                        bottomStart = 4.dp,
                                        bottomEnd = 18.dp
                                    )
                                )
                        }
                    )
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Имя автора
                val authorName = message.authorName
                // Null, empty or whitespace-only names are skipped together with their 3dp spacer.
                if (!authorName.isNullOrBlank()) {
                    Text(
                        text = authorName,
                        color = Color(0xFF667EEA),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(modifier = Modifier.height(3.dp))
                }

                // Blank text is skipped, so a message with only an attachment shows just the
                // image.
                if (message.content.isNotBlank()) {
                    val textColor = if (isOurs) Color(0xFF0F172A) else Color(0xFF333333)
                    val linkColor = if (isOurs) Color(0xFF1D4ED8) else Color(0xFF2563EB)
                    ChatMessageText(message.content, textColor, linkColor, handleUrlClick)
                }

                // A path starting with "http" (which also covers "https") is used as is. Otherwise
                // its leading slash is dropped and it is appended to a base that ends in "/", so
                // "/files/a.png" joins without a double slash.
                message.attachmentUrl?.let { attachmentUrl: String ->
                    // Относительный путь дополняется адресом сервера без суффикса "api/"
                    val imageUrl = imageUrl(attachmentUrl)
                    Spacer(modifier = Modifier.height(6.dp))
                    // The image spans the bubble's inner width and is cropped to fill its rounded
                    // 10dp frame.
                    AsyncImage(
                        model = imageUrl,
                        contentDescription = "Вложение",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp)),
                        contentScale = ContentScale.Crop
                    )
                }

                // When the formatter returns a blank string, the time and its spacer are left out.
                val timeText: String = formatChatTime(message.createdAt)
                if (timeText.isNotBlank()) {
                    Spacer(modifier = Modifier.height(4.dp))
                    val timeColor = if (isOurs) Color(0xFF0F172A).copy(alpha = 0.6f) else Color(0xFF9E9E9E)
                    // Align End places the timestamp at the bubble's right edge even though the
                    // column aligns its children to Start.
                    Text(
                        text = timeText,
                        color = timeColor,
                        fontSize = 10.sp,
                        modifier = Modifier.align(Alignment.End)
                    )
                }
            }
        }
    }
}
