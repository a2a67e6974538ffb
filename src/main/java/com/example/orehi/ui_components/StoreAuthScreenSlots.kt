/*
 * Prebuilt composable lambdas for the store's account and auth screens: a back-arrow icon and
 * styled Text labels for buttons and menu rows. Icon lambdas take no receiver, while label lambdas
 * use a RowScope receiver, matching the content slot of Material3 buttons. As top-level vals, each
 * lambda is created once and the same instance is reused on every recomposition.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.example.orehi.ui.theme.DeepGreen
import com.example.orehi.ui.theme.Olive

/**
 * The string is the content description read by accessibility services, and tint overrides the
 * inherited content color.
 */
internal val backIcon: @Composable () -> Unit = {
    Icon(
            Icons.AutoMirrored.Default.ArrowBack,
            "Назад",
            tint = DeepGreen
    )
}

/**
 * No color is set, so the label takes the content color supplied by its enclosing button.
 */
internal val editProfileText: @Composable RowScope.() -> Unit = {
    Text("Редактировать профиль", fontSize = 14.sp, fontWeight = FontWeight.Bold)
}

/**
 * The menu labels share 14.sp, SemiBold and tint DeepGreen, so a style change has to be repeated
 * in each of them.
 */
internal val changePasswordText: @Composable RowScope.() -> Unit = {
    Text(
            text = "Изменить пароль",
            color = DeepGreen,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
    )
}

internal val orderHistoryText: @Composable RowScope.() -> Unit = {
    Text(
            text = "История заказов",
            color = DeepGreen,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
    )
}

internal val deliveryText: @Composable RowScope.() -> Unit = {
    Text(
            text = "Доставка",
            color = DeepGreen,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
    )
}

internal val contactsText: @Composable RowScope.() -> Unit = {
    Text(
            text = "Контакты",
            color = DeepGreen,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
    )
}

/**
 * Uses its own color 0xFFC0392B instead of the DeepGreen shared by the other menu labels.
 */
internal val logoutText: @Composable RowScope.() -> Unit = {
    Text(
            text = "Выйти из аккаунта",
            color = Color(0xFFC0392B),
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
    )
}

/**
 * Same icon, description and tint as backIcon.
 */
internal val sectionBackIcon: @Composable () -> Unit = {
    Icon(
            Icons.AutoMirrored.Default.ArrowBack,
            "Назад",
            tint = DeepGreen
    )
}

/**
 * Action labels use 15.sp Bold with no explicit color, one size above the 14.sp menu labels.
 */
internal val loginText: @Composable RowScope.() -> Unit = {
    Text(
            text = "Войти",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
    )
}

internal val createAccountText: @Composable RowScope.() -> Unit = {
    Text(
            text = "Создать личный кабинет",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
    )
}

internal val confirmText: @Composable RowScope.() -> Unit = {
    Text(
            text = "Подтвердить",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
    )
}

internal val sendLinkText: @Composable RowScope.() -> Unit = {
    Text(
            text = "Отправить ссылку",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
    )
}

internal val savePasswordText: @Composable RowScope.() -> Unit = {
    Text(
            text = "Сохранить пароль",
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold
    )
}

/**
 * Uses 13.sp, default weight and Olive, unlike the bold action labels.
 */
internal val cancelText: @Composable RowScope.() -> Unit = {
    Text(
            text = "Отмена",
            color = Olive,
            fontSize = 13.sp
    )
}
