/*
 * Holds fixed slot content (icons and button labels) as top-level composable lambdas for the store
 * screens. Each value's type matches the slot it can fill: plain lambdas for icon and placeholder
 * slots, RowScope receivers for Material3 button content, and a BoxScope receiver for box-scoped
 * content. Because they are top-level vals, each lambda instance is created once and shared.
 * Labels and content descriptions are Russian literals written inline.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.example.orehi.presentation.AuthEmailLink
import com.example.orehi.presentation.CatalogUiState
import com.example.orehi.presentation.StoreAuthViewModel
import com.example.orehi.presentation.StoreCartViewModel
import com.example.orehi.presentation.StoreCatalogViewModel
import com.example.orehi.presentation.StoreFavoritesViewModel
import com.example.orehi.presentation.StoreUpdateViewModel
import androidx.compose.material.icons.filled.Person
import com.example.orehi.retrofit.StoreProduct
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
import com.example.orehi.ui.theme.DeepGreen
import com.example.orehi.ui.theme.Olive

// Static slot contents (icons and button labels) shared by the store screens.

val backArrowIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = DeepGreen) }

/**
 * The 18.dp size and grey tint make this icon smaller and more muted than the default 24.dp Icon.
 */
val clearSearchIcon: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = "Очистить", modifier = Modifier.size(18.dp), tint = Color(0xFF888888)) }

/**
 * The BoxScope receiver lets this lambda fill only slots declared with that receiver; the body
 * itself does not use the scope.
 */
val messagesBadgeIcon: @Composable BoxScope.() -> Unit = { Icon(painterResource(R.drawable.chat_icon), contentDescription = "Сообщения", modifier = Modifier.size(22.dp), tint = DeepGreen) }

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
val productBackArrowIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = DeepGreen) }

/**
 * Image is used instead of Icon, so no tint is applied and the drawable keeps its own colors.
 */
val removeFavoriteIcon: @Composable () -> Unit = { Box(contentAlignment = Alignment.Center) { Image(painterResource(R.drawable.figma_heart_outline), contentDescription = "Удалить из избранного", modifier = Modifier.size(18.dp)) } }

val favoritesBackArrowIcon: @Composable () -> Unit = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = DeepGreen) }

/**
 * The colour and font size set here take precedence over the button's default content colour and
 * text style.
 */
val clearAllButtonContent: @Composable RowScope.() -> Unit = { Text("Очистить всё", color = Olive, fontSize = 13.sp) }

val checkoutButtonContent: @Composable RowScope.() -> Unit = { Text("Перейти к оформлению", fontSize = 16.sp, fontWeight = FontWeight.Bold) }

/*
 * The shell: a search bar with the messages icon on top, the current destination in the middle
 * and the bottom bar. Destinations are routes on a back stack ("home", "catalog", "search",
 * "product", "brands", "brand/<slug>", "chat"); links from banners and chat messages go through
 * handleAppUrlNavigation. On start it loads the home feed and the sale and checks for an update.
 */
@Suppress("UNCHECKED_CAST")
private fun shellGo(stack: SnapshotStateList<*>, route: MutableState<*>, next: String) {
    (stack as SnapshotStateList<String>).add((route as MutableState<String>).value)
    route.value = next
}

/** Back: the product page first steps back through its own history, then the stack pops. */
@Suppress("UNCHECKED_CAST")
fun storeShellBack(model: StoreCatalogViewModel, stack: SnapshotStateList<*>, state: State<*>, route: MutableState<*>, tab: MutableIntState): Any? {
    route as MutableState<String>
    if (route.value == "product" && (state.value as CatalogUiState).productHistory.isNotEmpty()) return model.closeProduct()
    if (route.value == "product") model.closeProduct()
    route.value = (stack as SnapshotStateList<String>).removeLastOrNull() ?: "home"
    tab.intValue = if (route.value == "catalog") 1 else if (route.value.startsWith("brand")) 2 else 0
    return null
}

/** Home tab: clears the stack; the feed is loaded again only if it is empty. */
@Suppress("UNCHECKED_CAST")
fun storeShellOpenHome(model: StoreCatalogViewModel, stack: SnapshotStateList<*>, state: State<*>, route: MutableState<*>, tab: MutableIntState): Any? {
    stack.clear()
    (route as MutableState<String>).value = "home"
    tab.intValue = 0
    return if ((state.value as CatalogUiState).homeFeed.isEmpty()) model.loadHome() else null
}

/** Catalog tab: opens the product list with the current filters. */
fun storeShellOpenCatalog(model: StoreCatalogViewModel, stack: SnapshotStateList<*>, state: State<*>, route: MutableState<*>, tab: MutableIntState): Any? {
    shellGo(stack, route, "catalog")
    tab.intValue = 1
    return model.load()
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StoreShell(authEmailLink: AuthEmailLink?, clearAuthEmailLink: () -> Unit) {
    val catalog: StoreCatalogViewModel = hiltViewModel()
    val cart: StoreCartViewModel = hiltViewModel()
    val auth: StoreAuthViewModel = hiltViewModel()
    val update: StoreUpdateViewModel = hiltViewModel()
    val favorites: StoreFavoritesViewModel = hiltViewModel()
    val favoriteIds = favorites.state.collectAsState().value.productIds
    val signedIn = auth.state.collectAsState().value.user != null
    val state = catalog.state.collectAsState()
    val stack = remember { mutableStateListOf<String>() }
    val route = remember { mutableStateOf("home") }
    val tab = remember { mutableIntStateOf(0) }
    val go: (String) -> Unit = { shellGo(stack, route, it) }
    val openProduct: (String) -> Unit = { catalog.openProduct(it); go("product") }
    val openLink: (String) -> Unit = { url ->
        handleAppUrlNavigation(
            url,
            onProduct = openProduct,
            onCatalogFilters = { c, b, f -> catalog.applyFilters(c, b, f, state.value.inStock, state.value.priceMin, state.value.priceMax); go("catalog") },
            onCatalog = { StoreShellCatalogAction(catalog, stack, state, route, tab)() },
            onBrands = { slug -> go(if (slug == null) "brands" else "brand/$slug") },
            onCart = { go("cart") },
            onFavorites = { go("favorites") },
            onProfile = { go("profile") },
            onDelivery = { go("delivery") },
            onContacts = { go("contacts") },
        )
    }
    LaunchedEffect(Unit) {
        catalog.loadHome()
        catalog.syncSale()
        update.checkForUpdates()
        favorites.load()
    }
    LaunchedEffect(authEmailLink) {
        if (authEmailLink != null) {
            auth.openEmailLink(authEmailLink)
            clearAuthEmailLink()
            if (route.value != "profile") go("profile")
        }
    }
    val addToCart: (StoreProduct) -> Unit = { p -> p.variants.firstOrNull()?.let { cart.add(p.id, it.id) } }
    val s = state.value
    UpdateDialog(update)
    Scaffold(
        topBar = {
            Row(Modifier.fillMaxWidth().padding(top = 32.dp, start = 8.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                if (stack.isNotEmpty()) IconButton(onClick = { StoreShellBackAction(catalog, stack, state, route, tab)() }, content = backArrowIcon)
                OutlinedTextField(
                    value = s.searchQuery,
                    onValueChange = catalog::onSearchInput,
                    modifier = Modifier.weight(1f),
                    placeholder = searchPlaceholderText,
                    trailingIcon = { if (s.searchQuery.isNotEmpty()) IconButton(onClick = catalog::clearSearch, content = clearSearchIcon) },
                    singleLine = true,
                )
                TextButton(onClick = { catalog.submitSearch(); if (route.value != "search") go("search") }, content = findButtonContent)
                IconButton(onClick = { if (route.value != "chat") go("chat") }) { Box(content = messagesBadgeIcon) }
                IconButton(onClick = { if (route.value != "profile") go("profile") }) { Icon(Icons.Default.Person, "Профиль", tint = DeepGreen) }
            }
        },
        bottomBar = {
            NavigationBar {
                NavigationBarItem(tab.intValue == 0, { StoreShellHomeAction(catalog, stack, state, route, tab)() }, { Icon(painterResource(R.drawable.home_icon), null, Modifier.size(22.dp)) }, label = { Text("Главная") })
                NavigationBarItem(tab.intValue == 1, { StoreShellCatalogAction(catalog, stack, state, route, tab)() }, { Icon(painterResource(R.drawable.figma_catalog), null, Modifier.size(22.dp)) }, label = { Text("Каталог") })
                NavigationBarItem(tab.intValue == 2, { tab.intValue = 2; go("brands") }, { Icon(painterResource(R.drawable.orehi_logo_main), null, Modifier.size(22.dp)) }, label = { Text("Бренды") })
                NavigationBarItem(tab.intValue == 3, { tab.intValue = 3; go("favorites") }, { Icon(painterResource(R.drawable.figma_heart_outline), null, Modifier.size(22.dp)) }, label = { Text("Избранное") })
                NavigationBarItem(tab.intValue == 4, { tab.intValue = 4; go("cart") }, { Icon(painterResource(R.drawable.figma_cart_outline), null, Modifier.size(22.dp)) }, label = { Text("Корзина") })
            }
        },
    ) { padding ->
        Box(Modifier.padding(padding).fillMaxSize()) {
            val current = route.value
            when {
                current == "chat" -> StoreChatScreen(onBack = { StoreShellBackAction(catalog, stack, state, route, tab)() }, onNavigate = openLink, showBanner = true, onRefreshUser = auth::refreshCurrentUser)
                current == "brands" || current.startsWith("brand/") ->
                    StoreBrandsScreen(onProduct = openProduct, onProductDetail = { p, v -> cart.add(p, v) }, sale = s.sale, initialBrandSlug = current.removePrefix("brands").removePrefix("brand/").ifEmpty { null })
                current == "search" && s.searchSuggestOpen -> ProductList(s.searchSuggestions, s, openProduct, addToCart, go) {}
                current == "search" -> ProductList(s.searchResults, s, openProduct, addToCart, go, s.searchError) { PageButtons(s.searchPage, s.searchTotalPages, catalog::loadSearchPage) }
                current == "catalog" -> StoreCatalogScreen(s, catalog, openProduct, addToCart, go)
                current == "product" -> StoreProductScreen(s, catalog, { p, v, q -> (v ?: p.variants.firstOrNull()?.id)?.let { cart.add(p.id, it, q) } }, favoriteIds, favorites::toggle, { go("brand/$it") }, signedIn) { go("profile") }
                current == "cart" -> StoreCartScreen(cart, s.sale, openProduct) { go("checkout") }
                current == "checkout" -> StoreCheckoutScreen(cart, onDone = { StoreShellHomeAction(catalog, stack, state, route, tab)() })
                current == "orders" -> StoreOrdersScreen()
                current == "favorites" -> StoreFavoritesScreen(favorites, openProduct) { StoreShellBackAction(catalog, stack, state, route, tab)() }
                current == "profile" -> StoreAuthScreen(auth, { go("orders") }, { go("delivery") }, { go("contacts") })
                current == "delivery" -> StoreDeliveryScreen { StoreShellBackAction(catalog, stack, state, route, tab)() }
                current == "contacts" -> StoreContactsScreen({ StoreShellBackAction(catalog, stack, state, route, tab)() })
                current == "articles" -> StoreArticlesScreen()
                else -> PullToRefreshBox(catalog.isRefreshingHome.collectAsState().value, catalog::refreshHome) { LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(8.dp)) {
                    s.homeError?.let { item { Text(it, color = Color(0xFFC0392B)) } }
                    item { LazyRow { items(s.banners) { b -> Text(b.title ?: "", Modifier.padding(8.dp).clickable { b.url?.let(openLink) }, fontWeight = FontWeight.Bold) } } }
                    item { LazyRow { items(s.categories.size) { CatalogCategoryItemContent(s.categories, s, catalog) { go("catalog"); tab.intValue = 1 }.invoke(this, it) } } }
                    item { LazyRow { items(s.brands.size) { CatalogBrandItemContent(s.brands, { b -> go("brand/${b.slug}") }).invoke(this, it) } } }
                    item {
                        Row {
                            TextButton(onClick = { StoreShellCatalogAction(catalog, stack, state, route, tab)() }, content = CatalogScreenSlots.wholeCatalogButtonContent)
                            TextButton(onClick = { tab.intValue = 2; go("brands") }, content = CatalogScreenSlots.allBrandsButtonContent)
                            TextButton(onClick = { go("articles") }) { Text("Статьи →", color = DeepGreen, fontSize = 12.sp) }
                        }
                    }
                    items(s.homeFeed.chunked(2)) { row -> ProductPair(row, s, openProduct, addToCart, go) }
                    if (s.homeFeedPage < s.homeFeedTotalPages) item { LaunchedEffect(s.homeFeed.size) { catalog.loadHomeFeedNext() } }
                } }
            }
        }
    }
}

@Composable
internal fun ProductPair(row: List<StoreProduct>, s: CatalogUiState, open: (String) -> Unit, add: (StoreProduct) -> Unit, go: (String) -> Unit) {
    Row(Modifier.fillMaxWidth()) {
        row.forEach { p -> ProductTile(p, Modifier.weight(1f), { open(p.slug) }, { add(p) }, s.sale, { go("brand/$it") }) }
        if (row.size == 1) Spacer(Modifier.weight(1f))
    }
}

@Composable
private fun ProductList(products: List<StoreProduct>, s: CatalogUiState, open: (String) -> Unit, add: (StoreProduct) -> Unit, go: (String) -> Unit, error: String? = null, footer: @Composable () -> Unit) {
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(8.dp)) {
        error?.let { item { Text(it, color = Color(0xFFC0392B)) } }
        items(products.chunked(2)) { row -> ProductPair(row, s, open, add, go) }
        item { footer() }
    }
}

/** Under a paged list: "Назад" loads the page before and "Далее" the next, where there is one. */
@Composable
internal fun PageButtons(page: Int, pages: Int, load: (Int) -> Unit) {
    Row(Modifier.fillMaxWidth()) {
        if (page > 1) Button(onClick = { load(page - 1) }, content = previousButtonContent)
        Spacer(Modifier.weight(1f))
        if (page < pages) Button(onClick = { load(page + 1) }, content = nextButtonContent)
    }
}
