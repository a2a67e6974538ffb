/*
 * Defines the app's fixed palette as ARGB Color constants, which the theme maps onto Material
 * colour roles.
 */
package com.example.orehi.ui.theme

import androidx.compose.ui.graphics.Color

val Forest = Color(0xFF263012)      // главный зелёный
val DeepGreen = Color(0xFF142C13)   // глубокий тёмный
val Olive = Color(0xFF767B64)       // оливковый, мягкий акцент
val Cream = Color(0xFFECEBBE)       // карточные фоны
val Mint = Color(0xFFE7F2E5)        // экранный фон
val Peach = Color(0xFFF9D2AF)       // точечный акцент
val Milk = Color(0xFFFFFEFB)        // сами карточки
/**
 * Ink reuses Forest's exact ARGB value, so body text and the primary colour are identical.
 */
val Ink = Color(0xFF263012)         // основной текст
