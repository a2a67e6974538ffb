/*
 * The info destinations of StoreShell: contacts (the contact card and the newsletter email field),
 * delivery (the delivery and payment ways that checkout offers), and the articles list with its
 * single article page.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.example.orehi.presentation.StoreContentViewModel
import com.example.orehi.presentation.StoreNewsletterViewModel
import com.example.orehi.ui.theme.DeepGreen
import com.example.orehi.ui.theme.Olive

/**
 * The newsletter view model comes from Hilt unless a caller passes one. The email field and the
 * button drive it, and its state supplies the result text.
 */
@Composable
fun StoreContactsScreen(onBack: () -> Unit, newsletter: StoreNewsletterViewModel = hiltViewModel()) {
    val state by newsletter.state.collectAsState()
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = ContactSlots.backIcon)
            Text("Контакты", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = DeepGreen)
        }
        Card(Modifier.fillMaxWidth(), content = ContactSlots.contactCard)
        Text("Рассылка", Modifier.padding(top = 16.dp), fontWeight = FontWeight.Bold)
        OutlinedTextField(state.email, newsletter::onEmailChange, Modifier.fillMaxWidth(), label = ContactSlots.emailLabel, singleLine = true)
        // The button is disabled while a submission is running, so a second tap cannot send a
        // duplicate request.
        Button(onClick = newsletter::submit, enabled = !state.submitting) { Text("Подписаться") }
        // The message is red only when status equals "error"; any other status shows it in green.
        state.message?.let { Text(it, color = if (state.status == "error") Color(0xFFC0392B) else Color(0xFF2E7D32)) }
    }
}

/**
 * The delivery screen is static text; it loads nothing and only takes a back callback.
 */
@Composable
fun StoreDeliveryScreen(onBack: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, content = backArrowIcon)
            Text("Доставка", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = DeepGreen)
        }
        InfoCard("Способы доставки") { Text("Пункт выдачи, СДЭК или Почта России — выбираются при оформлении заказа.") }
        InfoCard("Оплата", Modifier.padding(top = 8.dp)) { Text("Картой или по QR-коду.") }
    }
}

/**
 * One LazyColumn serves both the article list and a single open article, switching on
 * state.article.
 */
@Composable
fun StoreArticlesScreen(viewModel: StoreContentViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    // Keyed on Unit, so loadArticles runs once each time the screen enters composition, with no
    // arguments.
    LaunchedEffect(Unit) { viewModel.loadArticles() }
    // Copying the article to a local lets the null check below smart-cast it.
    val article = state.article
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp)) {
        // While an article is open, only its item is emitted. return@LazyColumn skips the list,
        // error and page buttons entirely, and the back arrow clears the article through
        // closeArticle.
        if (article != null) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = viewModel::closeArticle, content = backArrowIcon)
                    Text(article.title, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                }
                contentImage(article.images)?.let { AsyncImage(it, article.title, Modifier.fillMaxWidth().height(200.dp)) }
                // Only the first ten characters are shown, which for an ISO timestamp is the date
                // part.
                article.publishedAt?.let { Text(it.take(10), color = Olive) }
                // The full content is shown when present, otherwise the excerpt, otherwise
                // nothing.
                Text(article.content ?: article.excerpt.orEmpty())
            }
            return@LazyColumn
        }
        item { Text("Статьи", fontSize = 22.sp, fontWeight = FontWeight.Bold) }
        state.error?.let { item { Text(it, color = Color(0xFFC0392B)) } }
        items(state.articles.size) { i ->
            val a = state.articles[i]
            // Tapping a row opens that article by its slug.
            Column(Modifier.fillMaxWidth().clickable { viewModel.openArticle(a.slug) }.padding(vertical = 8.dp)) {
                Text(a.title, fontWeight = FontWeight.Bold)
                a.excerpt?.let { Text(it, color = Color(0xFF3E473D)) }
            }
        }
        // The page buttons get the current page, the page count and loadArticles as the callback
        // that fetches another page.
        item { PageButtons(state.page, state.pages, viewModel::loadArticles) }
    }
}
