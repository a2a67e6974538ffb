/*
 * Defines private composable lambdas whose receivers are LazyItemScope or RowScope, so they can be
 * passed directly as lazy-list item content or as button content. Each is stored as a top-level
 * value, so every caller reuses the same lambda instance. The three list rows that fill the width
 * center their content.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Empty-state row that centers a muted message inside 32 dp padding on every side.
 */
private val noBanksItem: @Composable LazyItemScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        Text("Сидбанки пока не найдены", color = Color(0xFF767B64), fontSize = 15.sp)
    }
}

/**
 * Padding is vertical only, so the heading keeps whatever horizontal inset the enclosing list
 * gives it.
 */
private val sortTitleItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        text       = "Сорта сидбанка",
        modifier   = Modifier.padding(vertical = 8.dp),
        color      = Color(0xFF142C13),
        fontSize   = 20.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Serif
    )
}

/**
 * Same layout as noBanksItem, with a slightly smaller 14 sp message.
 */
private val noProductsItem: @Composable LazyItemScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        Text("У этого сидбанка пока нет товаров", color = Color(0xFF767B64), fontSize = 14.sp)
    }
}

/**
 * Uses 16 dp padding, half that of the empty-state rows, around a 28 dp spinner.
 */
private val loadingItem: @Composable LazyItemScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(28.dp), color = Color(0xFF142C13), strokeWidth = 3.dp)
    }
}

/**
 * RowScope receiver matches the content slot of Material 3 buttons.
 */
private val retryLabel: @Composable RowScope.() -> Unit = {
    Text("Повторить", color = Color(0xFF142C13), fontWeight = FontWeight.SemiBold)
}
