/*
 * The cart panel, the checkout form with its promo code and confirmation, the order history and
 * the favorites list, as StoreShell places them on its "cart", "checkout", "orders" and
 * "favorites" routes.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.example.orehi.presentation.CheckoutForm
import com.example.orehi.presentation.StoreCartViewModel
import com.example.orehi.presentation.StoreCheckoutViewModel
import com.example.orehi.presentation.StoreFavoritesViewModel
import com.example.orehi.presentation.StorePromoViewModel
import com.example.orehi.presentation.orderStatusLabel
import com.example.orehi.presentation.paymentStatusLabel
import com.example.orehi.retrofit.StoreSale

/**
 * Red used for every error text on these screens.
 */
private val errorColor = Color(0xFFC0392B)

/**
 * The cart view model comes from the caller rather than hiltViewModel, unlike the checkout and
 * promo defaults below.
 */
@Composable
fun StoreCartScreen(cart: StoreCartViewModel, sale: StoreSale?, onOpenProduct: (String) -> Unit, onCheckout: () -> Unit) {
    val state by cart.state.collectAsState()
    // Keyed on Unit, so the cart reloads each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { cart.load() }
    val items = state.cart.items
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp)) {
        item { Text("Корзина", fontSize = 22.sp, fontWeight = FontWeight.Bold) }
        (state.error ?: state.message)?.let { item { Text(it, color = if (state.error != null) errorColor else Color(0xFF2E7D32)) } }
        // The empty notice waits for isLoaded, so a cart not yet fetched does not claim to be
        // empty.
        if (state.isLoaded && items.isEmpty()) item { Text("Корзина пуста", Modifier.padding(vertical = 16.dp)) }
        // The built CartPanelItem is invoked by hand with the lazy item scope, the row index,
        // currentComposer and 0.
        items(items.size) { CartPanelItem(items, sale, onOpenProduct, cart::remove, state.isLoading, cart::update)(this, it, currentComposer, 0) }
        if (items.isNotEmpty()) item {
            Text("Итого: ${state.cart.subtotal.formatPrice()} · ${state.cart.itemCount} шт.", Modifier.padding(vertical = 8.dp), fontWeight = FontWeight.Bold)
            // Clearing is blocked while loading; the checkout button stays enabled.
            TextButton(onClick = cart::clear, enabled = !state.isLoading, content = clearAllButtonContent)
            Button(onClick = onCheckout, Modifier.fillMaxWidth(), content = checkoutButtonContent)
        }
    }
}

/**
 * checkout and promo default to hiltViewModel, so they are scoped to the nearest
 * ViewModelStoreOwner.
 */
@Composable
fun StoreCheckoutScreen(
    cart: StoreCartViewModel,
    checkout: StoreCheckoutViewModel = hiltViewModel(),
    promo: StorePromoViewModel = hiltViewModel(),
    onDone: () -> Unit,
) {
    val cartState by cart.state.collectAsState()
    val state by checkout.state.collectAsState()
    val promoState by promo.state.collectAsState()
    // form and code live in remember, so they survive recomposition but not leaving the screen or
    // a configuration change.
    var form by remember { mutableStateOf(CheckoutForm()) }
    var code by remember { mutableStateOf("") }
    // promo.sync gets the current lines and loaded flag again whenever either key changes.
    LaunchedEffect(cartState.cart.items, cartState.isLoaded) { promo.sync(cartState.cart.items, cartState.isLoaded) }
    // Once an order exists, the confirmation replaces the whole form and the function returns
    // early.
    state.order?.let { order ->
        Column(Modifier.fillMaxSize().padding(16.dp)) {
            Text("Заказ ${order.orderNumber ?: order.id} оформлен", fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text("Статус: ${orderStatusLabel(order.status)}")
            // totalAmount is preferred; total is used when it is null.
            Text("Сумма: ${(order.totalAmount ?: order.total).formatPrice()}")
            // The confirmation is reset and the cart reloaded before onDone navigates away.
            Button(onClick = { checkout.resetConfirmation(); cart.load(); onDone() }) { Text("Готово") }
        }
        return
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp)) {
        item { Text("Оформление заказа", fontSize = 22.sp, fontWeight = FontWeight.Bold) }
        item {
            AuthField("Email", form.email) { form = form.copy(email = it) }
            AuthField("Имя", form.firstName) { form = form.copy(firstName = it) }
            AuthField("Фамилия", form.lastName) { form = form.copy(lastName = it) }
            AuthField("Телефон", form.phone) { form = form.copy(phone = it) }
            Text("Доставка", fontWeight = FontWeight.Bold)
            // The first value of each pair is what the form stores as deliveryType; the second is
            // only the chip label.
            Row { listOf("PICKUP" to "Пункт выдачи", "CDEK" to "СДЭК", "RUSSIAN_POST" to "Почта").forEach { (type, label) ->
                FilterChip(form.deliveryType == type, { form = form.copy(deliveryType = type) }, { Text(label) }, Modifier.padding(end = 4.dp))
            } }
            // The postal code field appears only for RUSSIAN_POST; switching away hides it but
            // keeps any typed value in form.
            if (form.deliveryType == "RUSSIAN_POST") AuthField("Индекс", form.postalCode) { form = form.copy(postalCode = it) }
            AuthField("Город", form.city) { form = form.copy(city = it) }
            AuthField("Улица", form.street) { form = form.copy(street = it) }
            AuthField("Дом", form.house) { form = form.copy(house = it) }
            Text("Оплата", fontWeight = FontWeight.Bold)
            Row { listOf("CARD" to "Картой", "QR" to "По QR").forEach { (type, label) ->
                FilterChip(form.paymentType == type, { form = form.copy(paymentType = type) }, { Text(label) }, Modifier.padding(end = 4.dp))
            } }
            AuthField("Комментарий", form.notes) { form = form.copy(notes = it) }
        }
        item {
            val preview = promoState.preview
            if (preview != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // With a discount of 300 and a description, the text shows the code, the
                    // formatted −300 and the description in brackets; without a description no
                    // brackets appear.
                    Text("Промокод ${preview.code}: −${preview.discount.formatPrice()}" + (preview.description?.let { " ($it)" } ?: ""), Modifier.weight(1f))
                    TextButton(onClick = promo::remove) { Text("Убрать") }
                }
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    OutlinedTextField(code, { code = it }, Modifier.weight(1f), label = { Text("Промокод") }, singleLine = true)
                    // The code is checked against the cart lines at tap time, and the button stays
                    // off while a check runs.
                    TextButton(onClick = { promo.apply(code, cartState.cart.items) }, enabled = !promoState.checking) { Text("Применить") }
                }
            }
            promoState.error?.let { Text(it, color = errorColor) }
            Spacer(Modifier.height(8.dp))
            Text("Товары: ${cartState.cart.subtotal.formatPrice()}", fontWeight = FontWeight.Bold)
            state.submitError?.let { Text(it, color = errorColor) }
            // Only the code of an accepted preview is sent; text typed but never applied is left
            // out.
            Button(onClick = { checkout.submit(cartState.cart, form, promoState.preview?.code) }, Modifier.fillMaxWidth(), enabled = !state.submitting) { Text("Оформить заказ") }
        }
    }
}

@Composable
fun StoreOrdersScreen(checkout: StoreCheckoutViewModel = hiltViewModel()) {
    val state by checkout.state.collectAsState()
    // History loads once each time the screen enters composition.
    LaunchedEffect(Unit) { checkout.loadHistory() }
    val order = state.selectedOrder
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp)) {
        // A selected order replaces the list with its details, and return@LazyColumn keeps the
        // list items from being added.
        if (order != null) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = checkout::closeOrder, content = backArrowIcon)
                    Text("Заказ ${order.orderNumber ?: order.id}", fontSize = 20.sp, fontWeight = FontWeight.Bold)
                }
                Text("Статус: ${orderStatusLabel(order.status)}")
                Text("Оплата: ${paymentStatusLabel(order.paymentStatus)}")
                // A line with no total falls back to price × quantity, so price 250 and quantity 3
                // give 750; the packaging part is appended only when formatOrderPackaging returns
                // non-null.
                order.items.forEach { Text("${it.productName ?: it.productId} × ${it.quantity} — ${(it.total ?: it.price * it.quantity).formatPrice()}" + (formatOrderPackaging(it.packQuantity, it.unit)?.let { pack -> " · $pack" } ?: "")) }
                Text("Итого: ${(order.totalAmount ?: order.total).formatPrice()}", fontWeight = FontWeight.Bold)
            }
            return@LazyColumn
        }
        item { Text("История заказов", fontSize = 22.sp, fontWeight = FontWeight.Bold) }
        (state.historyError ?: state.orderError)?.let { item { Text(it, color = errorColor) } }
        // The empty notice needs loading finished and no history error, so a failed load shows
        // only the error.
        if (!state.historyLoading && state.historyError == null && state.orders.isEmpty()) item { Text("Заказов пока нет") }
        items(state.orders.size) { i ->
            val o = state.orders[i]
            Column(Modifier.fillMaxWidth().padding(vertical = 6.dp)) {
                // A tap hands the order id to openOrder; the detail view appears once
                // selectedOrder is set.
                TextButton(onClick = { checkout.openOrder(o.id) }) {
                    Text("${o.orderNumber ?: o.id} · ${orderStatusLabel(o.status)} · ${(o.totalAmount ?: o.total).formatPrice()}")
                }
            }
        }
    }
}

@Composable
fun StoreFavoritesScreen(favorites: StoreFavoritesViewModel, onOpenProduct: (String) -> Unit, onBack: () -> Unit) {
    val state by favorites.state.collectAsState()
    LaunchedEffect(Unit) { favorites.load() }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp)) {
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onBack, content = favoritesBackArrowIcon)
                Text("Избранное", fontSize = 22.sp, fontWeight = FontWeight.Bold)
            }
        }
        state.error?.let { item { Text(it, color = errorColor) } }
        // Unlike the cart, this empty notice depends only on loading, so it can appear together
        // with an error.
        if (!state.loading && state.items.isEmpty()) item { Text("В избранном пока пусто") }
        // A tap opens the product by its slug, not its id.
        items(state.items.size) { FavoritesItemContent(state.items, it, { f -> onOpenProduct(f.product.slug) }, state.loading, favoriteToggleRef(favorites)) }
    }
}
