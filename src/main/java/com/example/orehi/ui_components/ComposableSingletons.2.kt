/*
 * Supplies three fixed composable lambdas: a back-arrow icon, a contact card body and an email
 * field label. The card body pads its content by 18.dp and stacks a bold serif heading above the
 * contact paragraphs.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * As a Kotlin object, its lambdas are created once, on first access, and that same instance is
 * handed out on every later use.
 */
object `ComposableSingletons$ContactKt` {
    /**
     * Back arrow icon.
     */
    internal val `lambda$-1433117474`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Назад",
            tint = Color(0xFF142C13)
        )
    }

    /**
     * Card content: heading followed by the contact paragraphs.
     */
    internal val `lambda$-607384324`: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // The heading reuses the back arrow's dark green tint, while the paragraphs below use
            // a lighter tone.
            Text("Информация о связи", color = Color(0xFF142C13), fontSize = 16.sp, fontFamily = FontFamily.Serif, fontWeight = FontWeight.Bold)
            // Emits one Text per entry, in list order, with 10.dp between neighbours; an empty
            // list leaves only the heading.
            for (line in contactParagraphs) {
                // A 19.sp line height over 13.sp text adds leading when a paragraph wraps.
                Text(line, color = Color(0xFF3E473D), fontSize = 13.sp, lineHeight = 19.sp)
            }
        }
    }

    /**
     * Email field label.
     */
    internal val `lambda$721252204`: @Composable () -> Unit = {
        Text("Ваш email", color = Color(0xFF9E9E9E), fontSize = 14.sp)
    }
}
