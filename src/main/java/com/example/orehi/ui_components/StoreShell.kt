/*
 * Holds fixed slot content (icons and button labels) as top-level composable lambdas for the store
 * screens. Each value's type matches the slot it can fill: plain lambdas for icon and placeholder
 * slots, RowScope receivers for Material3 button content, and a BoxScope receiver for box-scoped
 * content. Because they are top-level vals, each lambda instance is created once and shared.
 * Labels and content descriptions are Russian literals written inline.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.orehi.R

// Static slot contents (icons and button labels) shared by the store screens.

val backArrowIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = Color(0xFF142c13)) }

/**
 * The 18.dp size and grey tint make this icon smaller and more muted than the default 24.dp Icon.
 */
val clearSearchIcon: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = "Очистить", modifier = Modifier.size(18.dp), tint = Color(0xFF888888)) }

/**
 * The BoxScope receiver lets this lambda fill only slots declared with that receiver; the body
 * itself does not use the scope.
 */
val messagesBadgeIcon: @Composable BoxScope.() -> Unit = { Icon(painterResource(R.drawable.chat_icon), contentDescription = "Сообщения", modifier = Modifier.size(22.dp), tint = Color(0xFF142c13)) }

val searchPlaceholderText: @Composable () -> Unit = { Text("Поиск товаров") }

/**
 * RowScope matches the content parameter of Material3 Button, so these labels can be passed to it
 * directly.
 */
val findButtonContent: @Composable RowScope.() -> Unit = { Text("Найти") }

val previousButtonContent: @Composable RowScope.() -> Unit = { Text("Назад") }

val nextButtonContent: @Composable RowScope.() -> Unit = { Text("Далее") }

val backToCatalogButtonContent: @Composable RowScope.() -> Unit = { Text("← К каталогу") }

val addToCartButtonContent: @Composable RowScope.() -> Unit = { Text("В корзину") }

/**
 * Same icon, description and tint as backArrowIcon, but declared as a separate value.
 */
val productBackArrowIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = Color(0xFF142c13)) }

/**
 * Image is used instead of Icon, so no tint is applied and the drawable keeps its own colors.
 */
val removeFavoriteIcon: @Composable () -> Unit = { Box(contentAlignment = Alignment.Center) { Image(painterResource(R.drawable.figma_heart_outline), contentDescription = "Удалить из избранного", modifier = Modifier.size(18.dp)) } }

val favoritesBackArrowIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = Color(0xFF142c13)) }

/**
 * The colour and font size set here take precedence over the button's default content colour and
 * text style.
 */
val clearAllButtonContent: @Composable RowScope.() -> Unit = { Text("Очистить всё", color = Color(0xFF767b64), fontSize = 13.sp) }

val checkoutButtonContent: @Composable RowScope.() -> Unit = { Text("Перейти к оформлению", fontSize = 16.sp, fontWeight = FontWeight.Bold) }
