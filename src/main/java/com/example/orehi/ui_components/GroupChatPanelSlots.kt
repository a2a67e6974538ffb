/*
 * Holds the fixed pieces of a group chat panel as vals of a singleton object, so each lambda is
 * built once when the object initializes and every read returns that same instance. Three take a
 * LazyItemScope receiver, so they can only be invoked inside a lazy list item: two 10 dp spacers
 * and an empty-chat hint. The other four are plain composables: a scroll-to-latest arrow, an
 * attach-photo icon, an input placeholder and a send icon. None reads parameters or state, so
 * their output never changes between calls.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.orehi.R
import com.example.orehi.ui.theme.DeepGreen
import com.example.orehi.ui.theme.Olive

// Compose object для сохранения стабильных ссылок
object GroupChatPanelSlots {

    /**
     * This spacer and the one at the next lazy item lambda draw the same thing but are separate
     * instances, so either can be used without the other.
     */
    internal val topSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(10.dp))
    }

    /**
     * Empty-state hint shown as a lazy item. The padding gives it 16 dp on each side and 8 dp
     * above and below, so it lines up with list content.
     */
    internal val emptyChatHint: @Composable LazyItemScope.() -> Unit = {
        Text(
            text = "Пока нет сообщений. Напишите первым!",
            fontSize = 12.sp,
            color = Olive,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
        )
    }

    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(10.dp))
    }

    /**
     * The Box has no size of its own, so it wraps the 20 dp icon. The centering only matters if a
     * caller's container stretches it.
     */
    internal val scrollToLatestIcon: @Composable () -> Unit = {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center
        ) {
            // The arrow comes from a drawable in the app's resources rather than the Material icon
            // set used elsewhere in this object.
            Icon(
                painter = painterResource(R.drawable.ic_arrow_down),
                contentDescription = "К последнему сообщению",
                tint = DeepGreen,
                modifier = Modifier.size(20.dp)
            )
        }
    }

    internal val attachPhotoIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Add,
            contentDescription = "Прикрепить фото",
            tint = DeepGreen,
            modifier = Modifier.size(20.dp)
        )
    }

    /**
     * Placeholder text has no modifier, so its position and padding come entirely from the input
     * field that hosts it.
     */
    internal val inputPlaceholder: @Composable () -> Unit = {
        Text(
            text = "Сообщение в общий чат...",
            fontSize = 14.sp,
            color = Color(0xFF9E9E9E)
        )
    }

    /**
     * The auto-mirrored Send icon flips in right-to-left layouts. At 18 dp it is slightly smaller
     * than the 20 dp icons above.
     */
    internal val sendIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.Send,
            contentDescription = "Отправить",
            tint = Color.White,
            modifier = Modifier.size(18.dp)
        )
    }
}
