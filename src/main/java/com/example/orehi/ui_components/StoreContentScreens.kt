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
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.TextButton
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.example.orehi.R
import com.example.orehi.presentation.StoreContentViewModel
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import com.example.orehi.retrofit.StoreContentBrand
import com.example.orehi.retrofit.StoreProduct
import com.example.orehi.retrofit.StoreImage
import com.example.orehi.retrofit.StoreSale
import com.example.orehi.ui.theme.DeepGreen
import com.example.orehi.ui.theme.Olive

/**
 * Empty-state row that centers a muted message inside 32 dp padding on every side.
 */
private val noBanksItem: @Composable LazyItemScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        Text("Сидбанки пока не найдены", color = Olive, fontSize = 15.sp)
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
        color      = DeepGreen,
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
        Text("У этого сидбанка пока нет товаров", color = Olive, fontSize = 14.sp)
    }
}

/**
 * Uses 16 dp padding, half that of the empty-state rows, around a 28 dp spinner.
 */
private val loadingItem: @Composable LazyItemScope.() -> Unit = {
    Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(28.dp), color = DeepGreen, strokeWidth = 3.dp)
    }
}

/**
 * RowScope receiver matches the content slot of Material 3 buttons.
 */
internal val retryLabel: @Composable RowScope.() -> Unit = {
    Text("Повторить", color = DeepGreen, fontWeight = FontWeight.SemiBold)
}

/*
 * Renders a store's brand catalogue and a single brand's page from the view model's state, with
 * helpers for image URLs, loading and error feedback, and description text. StoreBrandsScreen
 * picks its mode by whether state.brand is set. With no brand it lists the brands in rows of
 * three. With a brand it shows a hero card and that brand's products in rows of two, requesting
 * further pages as the list nears its end. initialBrandSlug drives the view model: null closes any
 * open brand and reloads the list, while a slug opens that brand.
 */
// Relative image paths are resolved against the API host root.
internal fun contentImage(images: List<StoreImage>): String? {
    // Only the first image is read, taking its url and falling back to its thumbnailUrl; an empty
    // list, or a first image lacking both, yields null even if later images have URLs.
    val url = images.firstOrNull()?.url ?: images.firstOrNull()?.thumbnailUrl ?: return null
    // Absolute http/https URLs pass through unchanged; otherwise the trailing "api/" is cut from
    // the base and any leading slash is stripped from the path, so "/media/a.png" and
    // "media/a.png" both join the root with a single slash.
    return if (url.startsWith("http://") || url.startsWith("https://")) url else imageUrl(url)
}

@Composable
private fun ContentFeedback(loading: Boolean, error: String?, onRetry: () -> Unit) {
    // Loading and error are tested separately, so a spinner and an error message can appear
    // together.
    if (loading) {
        Box(Modifier.fillMaxWidth().padding(16.dp), Alignment.Center) { CircularProgressIndicator(Modifier.size(32.dp), DeepGreen, 3.dp) }
    }
    if (error != null) {
        Column(Modifier.fillMaxWidth().padding(16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(error, color = colorResource(R.color.dark_red), fontSize = 14.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(8.dp)); TextButton(onRetry) { Text("Повторить") }
        }
    }
}

@Composable
private fun FormattedBrandDescription(text: String, modifier: Modifier = Modifier) {
    // Text is parsed as HTML only when it contains both '<' and '>'; toString on the parsed result
    // drops the markup and keeps the text.
    val plain = if (text.contains("<") && text.contains(">")) {
        androidx.core.text.HtmlCompat.fromHtml(text, androidx.core.text.HtmlCompat.FROM_HTML_MODE_COMPACT).toString().trim()
    } else text.trim()
    // Blank-line separators and single newlines both split paragraphs, and empty pieces are
    // dropped, so "A\n\nB\nC" yields three paragraphs: A, B and C.
    val paragraphs = plain.split(Regex("\\r?\\n\\s*\\r?\\n|\\r?\\n")).map { it.trim() }.filter { it.isNotEmpty() }

    Column(modifier, verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        paragraphs.forEach { paragraph ->
            Text(
                text = paragraph,
                color = Color(0xFF333333),
                fontSize = 14.sp,
                lineHeight = 21.sp
            )
        }
    }
}

@Composable
fun StoreBrandsScreen(onProduct: (String) -> Unit, onProductDetail: (String, String) -> Unit = { _, _ -> }, sale: StoreSale? = null, initialBrandSlug: String? = null, viewModel: StoreContentViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    // Keyed on initialBrandSlug, so this runs on first composition and again only when the slug
    // changes, not on every state update.
    LaunchedEffect(initialBrandSlug) {
        if (initialBrandSlug == null) { viewModel.closeBrand(); viewModel.loadBrands() } else viewModel.openBrand(initialBrandSlug)
    }

    // One state object serves both lists, so switching between the brand list and a brand page
    // does not reset its scroll position.
    val listState = rememberLazyListState()
    val brand = state.brand

    if (brand == null) {
        // Brands are grouped for display in threes; 7 brands give rows of 3, 3 and 1.
        val rows = state.brands.chunked(3)
        LazyColumn(Modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(16.dp, 8.dp)) {
            item { ContentFeedback(state.loading, state.error, viewModel::loadBrands) }
            // The empty-state card appears only when nothing is loading, there is no error and the
            // list is empty.
            if (!state.loading && state.error == null && state.brands.isEmpty()) item { InfoCard("Бренды пока недоступны", Modifier.padding(vertical = 8.dp)) { Text("Попробуйте обновить список позже.") } }
            items(items = rows) { BrandRow(it, viewModel) }
        }
    } else {
        // derivedStateOf reads layoutInfo on every scroll but recomposes only when the Boolean
        // flips. It is true when the last visible index is within the final three items; with 10
        // items, a visible index of 7 meets the 7 threshold. An empty list is always false.
        val nearEnd by remember {
            derivedStateOf {
                val layout = listState.layoutInfo
                layout.totalItemsCount > 0 && (layout.visibleItemsInfo.maxOfOrNull { it.index } ?: 0) >= layout.totalItemsCount - 3
            }
        }
        // Keyed on nearEnd, so a page is requested only when nearEnd turns true; while it stays
        // true, no further request is made.
        LaunchedEffect(nearEnd) { if (nearEnd) viewModel.loadNextBrandPage() }

        // Products are paired for display; an odd count leaves a final row with one product.
        val products = state.brandProducts.chunked(2)
        LazyColumn(Modifier.fillMaxSize(), state = listState, contentPadding = PaddingValues(16.dp, 8.dp)) {
            // The slug in the key gives each brand's hero item its own identity.
            item(key = "hero_${brand.slug}") {
                Surface(Modifier.fillMaxWidth().padding(bottom = 12.dp), RoundedCornerShape(18.dp), Color.White, border = BorderStroke(1.dp, Color(0xFFE5E8E5)), shadowElevation = 1.dp) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                        // Null images become an empty list, so contentImage returns null and the
                        // image box is skipped.
                        val image = contentImage(brand.images ?: emptyList())
                        if (!image.isNullOrBlank()) {
                            Box(
                                Modifier.fillMaxWidth().height(130.dp).clip(RoundedCornerShape(12.dp)).background(Color(0xFFF7FAF6)).border(BorderStroke(1.dp, Color(0xFFE5E8E5)), RoundedCornerShape(12.dp)).padding(12.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                AsyncImage(
                                    model = image,
                                    contentDescription = brand.name,
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Fit
                                )
                            }
                        }

                        Text("О сидбанке", color = DeepGreen, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Serif)
                        // A missing or blank description is replaced by placeholder text.
                        FormattedBrandDescription((brand.description?.trim() ?: "").ifBlank { "Информация о сидбанке пока не добавлена." })
                    }
                }
            }
            // Retry reopens the current brand by its slug rather than reloading the brand list.
            item { ContentFeedback(state.loading, state.error) { viewModel.openBrand(brand.slug) } }
            if (state.brandProducts.isNotEmpty()) item(key = "products_header") { SectionSpacing() }
            if (!state.loading && state.error == null && state.brandProducts.isEmpty()) {
                item(key = "empty_products") {
                    InfoCard("Товары не добавлены", Modifier.padding(vertical = 8.dp)) { Text("У этого бренда пока нет доступных товаров.") }
                }
            }
            // Each row is keyed by its first product's id; chunked never yields an empty row, so
            // first() always has an element.
            items(items = products, key = { row -> row.first().id }) { ProductRow(it, onProduct, onProductDetail, sale) }
            // The bottom spinner shows while further pages load; it has no error text and its
            // retry does nothing.
            if (state.loadingMore) item(key = "loading_more") { ContentFeedback(true, null) {} }
        }
    }
}

@Composable
internal fun InfoCard(title: String, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Surface(modifier.fillMaxWidth(), RoundedCornerShape(18.dp), Color.White, border = BorderStroke(1.dp, Color(0xFFE5E8E5))) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, color = DeepGreen, fontSize = 16.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Serif)
            content()
        }
    }
}

/** Up to three brand tiles side by side; a tap opens that brand's page. */
@Composable
private fun BrandRow(row: List<StoreContentBrand>, viewModel: StoreContentViewModel) {
    Row(Modifier.fillMaxWidth()) {
        row.forEach { brand ->
            Box(Modifier.weight(1f).clickable { viewModel.openBrand(brand.slug) }) { StoreBrandCardContent(brand) }
        }
        repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
    }
}

@Composable
private fun SectionSpacing() {
    Text("Товары", Modifier.padding(vertical = 8.dp), color = DeepGreen, fontSize = 18.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Serif)
}

/** Two product tiles side by side; the tile's button adds the default variant through onProductDetail(productId, variantId). */
@Composable
private fun ProductRow(row: List<StoreProduct>, onProduct: (String) -> Unit, onProductDetail: (String, String) -> Unit, sale: StoreSale?) {
    Row(Modifier.fillMaxWidth()) {
        row.forEach { p ->
            ProductTile(
                product = p,
                modifier = Modifier.weight(1f),
                onOpen = { onProduct(p.slug) },
                onAdd = { p.variants.firstOrNull()?.let { onProductDetail(p.id, it.id) } },
                sale = sale,
            )
        }
        if (row.size == 1) Spacer(Modifier.weight(1f))
    }
}
