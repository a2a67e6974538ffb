/*
 * The account screen on StoreShell's "profile" route: one page per AuthPage (login, registration,
 * email verification, forgot and reset password) and, when signed in, the profile menu with
 * profile editing, password change, order history, delivery, contacts and logout.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.orehi.presentation.AuthPage
import com.example.orehi.presentation.StoreAuthViewModel
import com.example.orehi.presentation.isRegistrationSubmitEnabled
import com.example.orehi.ui.theme.DeepGreen
import com.example.orehi.ui.theme.Olive

@Composable
fun StoreAuthScreen(auth: StoreAuthViewModel, onOrders: () -> Unit, onDelivery: () -> Unit, onContacts: () -> Unit) {
    val state by auth.state.collectAsState()
    var email by remember(state.page, state.email) { mutableStateOf(state.email) }
    var code by remember(state.page, state.token) { mutableStateOf(state.token) }
    var password by remember(state.page) { mutableStateOf("") }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (state.page != AuthPage.LOGIN && state.page != AuthPage.ACCOUNT) IconButton(onClick = { auth.open(AuthPage.LOGIN) }, content = backIcon)
            Text(
                when (state.page) {
                    AuthPage.LOGIN -> "Вход"
                    AuthPage.REGISTER -> "Регистрация"
                    AuthPage.VERIFY -> "Подтверждение email"
                    AuthPage.FORGOT -> "Восстановление пароля"
                    AuthPage.RESET -> "Новый пароль"
                    AuthPage.ACCOUNT -> "Личный кабинет"
                },
                fontSize = 22.sp, fontWeight = FontWeight.Bold, color = DeepGreen,
            )
        }
        state.error?.let { Text(it, color = Color(0xFFC0392B)) }
        state.info?.let { Text(it, color = Color(0xFF2E7D32)) }
        val enabled = !state.loading
        when (state.page) {
            AuthPage.LOGIN -> {
                AuthField("Email", email) { email = it }
                AuthField("Пароль", password, secret = true) { password = it }
                Button(onClick = { auth.login(email, password) }, Modifier.fillMaxWidth(), enabled = enabled, content = loginText)
                TextButton(onClick = { auth.open(AuthPage.REGISTER) }) { Text("Регистрация") }
                TextButton(onClick = { auth.open(AuthPage.FORGOT) }) { Text("Забыли пароль?") }
            }
            AuthPage.REGISTER -> {
                var name by remember { mutableStateOf("") }
                var nickname by remember { mutableStateOf("") }
                var phone by remember { mutableStateOf("") }
                AuthField("Email", email) { email = it }
                AuthField("Пароль", password, secret = true) { password = it }
                AuthField("Имя", name) { name = it }
                AuthField("Никнейм", nickname) { nickname = it }
                AuthField("Телефон", phone) { phone = it }
                Button(onClick = { auth.register(email, password, name, nickname, phone) }, Modifier.fillMaxWidth(), enabled = isRegistrationSubmitEnabled(email, nickname, password, state.loading), content = createAccountText)
            }
            AuthPage.VERIFY -> {
                AuthField("Email", email) { email = it }
                AuthField("Код из письма", code) { code = it }
                Button(onClick = { auth.verifyEmail(email, code) }, Modifier.fillMaxWidth(), enabled = enabled, content = confirmText)
                TextButton(onClick = { auth.resendVerification(email) }, enabled = enabled) { Text("Отправить письмо ещё раз") }
            }
            AuthPage.FORGOT -> {
                AuthField("Email", email) { email = it }
                Button(onClick = { auth.forgotPassword(email) }, Modifier.fillMaxWidth(), enabled = enabled, content = sendLinkText)
            }
            AuthPage.RESET -> {
                AuthField("Email", email) { email = it }
                AuthField("Код из письма", code) { code = it }
                AuthField("Новый пароль", password, secret = true) { password = it }
                Button(onClick = { auth.resetPassword(email, code, password) }, Modifier.fillMaxWidth(), enabled = enabled, content = savePasswordText)
                TextButton(onClick = { auth.open(AuthPage.LOGIN) }, content = cancelText)
            }
            AuthPage.ACCOUNT -> AccountMenu(auth, onOrders, onDelivery, onContacts)
        }
    }
}

@Composable
private fun AccountMenu(auth: StoreAuthViewModel, onOrders: () -> Unit, onDelivery: () -> Unit, onContacts: () -> Unit) {
    val state by auth.state.collectAsState()
    val user = state.user
    var section by remember { mutableStateOf("") }
    if (section.isNotEmpty()) IconButton(onClick = { section = "" }, content = sectionBackIcon)
    when (section) {
        "profile" -> {
            var firstName by remember { mutableStateOf(user?.firstName.orEmpty()) }
            var lastName by remember { mutableStateOf(user?.lastName.orEmpty()) }
            var nickname by remember { mutableStateOf(user?.nickname.orEmpty()) }
            var phone by remember { mutableStateOf(user?.phone.orEmpty()) }
            var telegram by remember { mutableStateOf(user?.telegram.orEmpty()) }
            AuthField("Имя", firstName) { firstName = it }
            AuthField("Фамилия", lastName) { lastName = it }
            AuthField("Никнейм", nickname) { nickname = it }
            AuthField("Телефон", phone) { phone = it }
            AuthField("Telegram", telegram) { telegram = it }
            Button(onClick = { auth.updateProfile(firstName, lastName, nickname, phone, telegram) }, Modifier.fillMaxWidth(), enabled = !state.loading) { Text("Сохранить") }
        }
        "password" -> {
            var current by remember { mutableStateOf("") }
            var next by remember { mutableStateOf("") }
            AuthField("Текущий пароль", current, secret = true) { current = it }
            AuthField("Новый пароль", next, secret = true) { next = it }
            Button(onClick = { auth.changePassword(current, next) }, Modifier.fillMaxWidth(), enabled = !state.loading, content = savePasswordText)
        }
        else -> {
            user?.let {
                Text(listOfNotNull(it.firstName, it.lastName).joinToString(" ").ifBlank { it.nickname ?: it.email }, fontWeight = FontWeight.Bold)
                Text(it.email, color = Olive)
            }
            Button(onClick = { section = "profile" }, Modifier.fillMaxWidth(), content = editProfileText)
            TextButton(onClick = { section = "password" }, content = changePasswordText)
            TextButton(onClick = onOrders, content = orderHistoryText)
            TextButton(onClick = onDelivery, content = deliveryText)
            TextButton(onClick = onContacts, content = contactsText)
            TextButton(onClick = auth::logout, enabled = !state.loading, content = logoutText)
        }
    }
}

/** A one-line labelled field, also used by the checkout form. */
@Composable
internal fun AuthField(label: String, value: String, secret: Boolean = false, onChange: (String) -> Unit) =
    OutlinedTextField(
        value, onChange, Modifier.fillMaxWidth(), label = { Text(label) }, singleLine = true,
        visualTransformation = if (secret) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
    )
