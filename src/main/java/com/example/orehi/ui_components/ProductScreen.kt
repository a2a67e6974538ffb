/*
 * The product page that StoreShell shows on its "product" route: a gallery pager with its
 * thumbnail strip and a zoomable lightbox, the variants with their (sale) prices, add to cart and
 * the favorite heart, the description, related products, and the reviews with the review form.
 */
package com.example.orehi.ui_components

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import coil3.compose.AsyncImage
import com.example.orehi.R
import com.example.orehi.presentation.CatalogUiState
import com.example.orehi.presentation.StoreCatalogViewModel
import com.example.orehi.presentation.StoreReviewViewModel
import com.example.orehi.retrofit.StoreImage
import com.example.orehi.retrofit.StoreProduct
import com.example.orehi.retrofit.StoreReviewImage
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import com.example.orehi.ui.theme.DeepGreen
import com.example.orehi.ui.theme.Olive

/**
 * The screen draws s.selected. onAdd receives the product, the chosen variant's id (or null) and a
 * quantity, and the favorite and brand actions are forwarded through callbacks.
 */
@Composable
fun StoreProductScreen(
    s: CatalogUiState,
    catalog: StoreCatalogViewModel,
    onAdd: (StoreProduct, String?, Int) -> Unit,
    favoriteIds: Set<String>,
    onFavorite: (String) -> Unit,
    onBrand: (String) -> Unit,
    signedIn: Boolean,
    onLogin: () -> Unit,
) {
    val product = s.selected
    // With no product selected, a spinner shows while productLoading is true. Otherwise the load
    // error shows, or "Товар не найден" when there is none.
    if (product == null) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            if (s.productLoading) CircularProgressIndicator() else Text(s.productError ?: "Товар не найден", color = Color(0xFFC0392B))
        }
        return
    }
    // The selected variant starts at the default one. indexOfFirst gives -1 when no variant is
    // default, and coerceAtLeast turns that into 0. For [plain, default] the start is 1. Keying on
    // product.id resets the choice when another product opens.
    val variantIndex = remember(product.id) { mutableIntStateOf(product.variants.indexOfFirst { it.isDefault }.coerceAtLeast(0)) }
    // Holds the index of the image open in the lightbox, or null when it is closed. It is reset
    // for each product.
    val lightbox = remember(product.id) { mutableStateOf<Int?>(null) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(12.dp)) {
        item { ProductGallery(product.images, lightbox) }
        item {
            Text(product.name, fontSize = 22.sp, fontWeight = FontWeight.Bold, color = DeepGreen)
            // Tapping the brand does nothing when its slug is null.
            product.brand?.let { b -> Text(b.name, Modifier.clickable { b.slug?.let(onBrand) }, color = Olive) }
            Text(formatProductCategory(product.category), color = Olive, fontSize = 13.sp)
            s.sale?.let { Text(saleBannerText(it), color = Color(0xFFC0392B)) }
            product.shortDescription?.let { Text(it) }
        }
        item {
            // Each variant is paired with its pack label and a price: the sale price when
            // salePrices returns one, else the base price. roundToInt rounds half up, so 349.5
            // becomes 350.
            val prices = product.variants.map { v -> formatVariantPack(v) to (salePrices(v, product.brand, s.sale)?.price ?: v.price).roundToInt() }
            // Tapping a price row selects that variant; the add button below reads the same index.
            ProductPricesColumn(prices, variantIndex.intValue) { variantIndex.intValue = it }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // getOrNull sends a null variant id when the product has no variants. One pack is
                // added per tap, and the button is disabled for out-of-stock or coming-soon
                // products.
                Button(
                    onClick = { onAdd(product, product.variants.getOrNull(variantIndex.intValue)?.id, 1) },
                    enabled = product.inStock && !product.isComingSoon,
                    content = CatalogScreenSlots.addToCartButtonContent,
                )
                // Favorite status is derived from favoriteIds on every recomposition. onFavorite
                // receives the id in both states.
                val favorite = product.id in favoriteIds
                TextButton(onClick = { onFavorite(product.id) }) {
                    // The same outline heart is drawn in both states; only the label and its
                    // colour change.
                    Image(painterResource(R.drawable.figma_heart_outline), null, Modifier.size(20.dp))
                    Text(if (favorite) " В избранном" else " В избранное", color = if (favorite) Color(0xFFC0392B) else DeepGreen)
                }
            }
            product.description?.let { Text(it, Modifier.padding(vertical = 8.dp)) }
        }
        if (s.related.isNotEmpty()) item {
            Text("Похожие товары", fontWeight = FontWeight.Bold, modifier = Modifier.padding(vertical = 8.dp))
            // ProductItem builds the content for each related-product index, and it is invoked
            // directly inside this row's items scope.
            LazyRow { items(s.related.size) { ProductItem(s.related, catalog, onAdd, s, onBrand)(this, it, currentComposer, 0) } }
        }
        item {
            val rating = s.productAverageRating
            // Example header: an average of 4.5 from 12 reviews reads "Отзывы · 4.5 ★ (12)". With
            // no rating, the plain word "Отзывы" is shown.
            Text("Отзывы" + (rating?.let { " · ${it.average} ★ (${it.count})" } ?: ""), fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 12.dp))
            // A note appears only when the user's own review exists but is not yet published.
            s.productOwnReview?.let { if (!it.isPublished) Text("Ваш отзыв отправлен на модерацию", color = Olive) }
        }
        items(s.productReviews.size) { i ->
            val r = s.productReviews[i]
            Column(Modifier.padding(vertical = 6.dp)) {
                // The name falls back from authorName to the user's first and last names, with
                // nulls dropped and the rest joined by a space. The stars repeat rating times, so
                // 3 gives "★★★".
                Text("${r.authorName ?: listOfNotNull(r.user?.firstName, r.user?.lastName).joinToString(" ")} · " + "★".repeat(r.rating), fontWeight = FontWeight.SemiBold)
                r.title?.let { Text(it, fontWeight = FontWeight.Bold) }
                r.text?.let { Text(it) }
                r.pros?.let { Text("Достоинства: $it") }
                r.cons?.let { Text("Недостатки: $it") }
                if (r.images.isNotEmpty()) LazyRow { items(r.images.size) { ReviewImageItem(r.images)(this, it, currentComposer, 0) } }
            }
        }
        // The form shows only while the user has no own review. After a successful send it asks
        // the catalog to refresh this product's reviews.
        item { if (s.productOwnReview == null) ReviewForm(product.id, signedIn, onLogin) { catalog.refreshReviews(product.id) } }
    }
    // The lightbox is drawn outside the list as a dialog whenever an index is set; closing it
    // writes null back.
    lightbox.value?.let { start -> ProductImageLightbox(product.images, start) { lightbox.value = null } }
}

@Composable
private fun ProductGallery(images: List<StoreImage>, lightbox: androidx.compose.runtime.MutableState<Int?>) {
    // With no images, a grey box holding the logo stands in for the gallery, and no pager or
    // lightbox can open.
    if (images.isEmpty()) {
        Box(Modifier.fillMaxWidth().height(220.dp).background(Color(0xFFE5E8E5)), contentAlignment = Alignment.Center) {
            Image(painterResource(R.drawable.orehi_logo_main), null, Modifier.size(96.dp))
        }
        return
    }
    // The pager takes its page count from the images list.
    val pager = rememberPagerState { images.size }
    val scope = rememberCoroutineScope()
    // Each page prefers the full image URL over the thumbnail, and its alt text falls back to a
    // 1-based "Фото n". Tapping a page opens the lightbox at that page.
    HorizontalPager(pager, Modifier.fillMaxWidth().height(260.dp)) { page ->
        AsyncImage(imageUrl(images[page].url ?: images[page].thumbnailUrl), images[page].alt ?: "Фото ${page + 1}", Modifier.fillMaxSize().clickable { lightbox.value = page })
    }
    // The thumbnail strip appears only for two or more images. Each item gets the pager and a
    // coroutine scope so it can move the pager.
    if (images.size > 1) LazyRow { items(images.size) { CatalogGalleryItem(images, pager, scope)(this, it) } }
}

@Composable
private fun ProductImageLightbox(images: List<StoreImage>, start: Int, onClose: () -> Unit) {
    // usePlatformDefaultWidth = false lets the dialog fill the screen width instead of the
    // platform's default dialog width.
    Dialog(onDismissRequest = onClose, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        // start sets only the initial page; swiping afterwards does not change the caller's index.
        val pager = rememberPagerState(start) { images.size }
        Box(Modifier.fillMaxSize().background(Color.Black)) {
            HorizontalPager(pager, Modifier.fillMaxSize()) { page ->
                val scale = remember { mutableFloatStateOf(1f) }
                val offsetX = remember { mutableFloatStateOf(0f) }
                val offsetY = remember { mutableFloatStateOf(0f) }
                // detectZoomAndPan writes the three states, and graphicsLayer reads them to scale
                // and move the image, so a gesture redraws without relayout.
                AsyncImage(
                    imageUrl(images[page].url ?: images[page].thumbnailUrl), images[page].alt ?: "Фото ${page + 1}",
                    Modifier.fillMaxSize().pointerInput(Unit) { detectZoomAndPan(scale, offsetX, offsetY) }
                        .graphicsLayer(scaleX = scale.floatValue, scaleY = scale.floatValue, translationX = offsetX.floatValue, translationY = offsetY.floatValue),
                )
            }
            IconButton(onClick = onClose, modifier = Modifier.align(Alignment.TopEnd).padding(16.dp), content = ProductImageLightboxSlots.closeIcon)
        }
    }
}

/** The review form: rating, title, text, pros and cons, and up to five uploaded photos. */
@Composable
private fun ReviewForm(productId: String, signedIn: Boolean, onLogin: () -> Unit, reviewModel: StoreReviewViewModel = hiltViewModel(), onSent: () -> Unit) {
    // The review view model's state supplies loading, error and success text for the form.
    val state by reviewModel.state.collectAsState()
    // Signed-out users see only a sign-in button; none of the form state below is created for
    // them.
    if (!signedIn) {
        TextButton(onClick = onLogin, content = CatalogScreenSlots.signInToReviewButtonContent)
        return
    }
    // The form fields are keyed on productId, so opening another product starts with an empty
    // draft. A rating of 0 shows all five stars empty.
    var rating by remember(productId) { mutableIntStateOf(0) }
    var title by remember(productId) { mutableStateOf("") }
    var text by remember(productId) { mutableStateOf("") }
    var pros by remember(productId) { mutableStateOf("") }
    var cons by remember(productId) { mutableStateOf("") }
    val reviewImages = remember(productId) { mutableStateOf<List<StoreReviewImage>>(emptyList()) }
    // The upload flags are not keyed, so they survive a product change.
    val uploading = remember { mutableStateOf(false) }
    val uploadError = remember { mutableStateOf<String?>(null) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // At most five photos in total are kept. With 3 attached and 4 picked, room is 2: the first
    // two are uploaded, and the first argument is true because more were picked than fit.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents()) { uris: List<Uri> ->
        val room = 5 - reviewImages.value.size
        scope.launch { uploadSelectedImages(uris.size > room, uris.take(room.coerceAtLeast(0)), uploading, uploadError, context, reviewModel, reviewImages) }
    }
    Column(Modifier.padding(vertical = 8.dp)) {
        Text("Оставить отзыв", fontWeight = FontWeight.Bold)
        // Tapping the n-th star sets the rating to n, and every star up to n fills.
        Row { (1..5).forEach { n -> Text(if (n <= rating) "★" else "☆", Modifier.clickable { rating = n }.padding(4.dp), fontSize = 24.sp, color = Color(0xFFB8860B)) } }
        OutlinedTextField(title, { title = it }, Modifier.fillMaxWidth(), label = CatalogScreenSlots.reviewTitleLabel, placeholder = CatalogScreenSlots.reviewTitleHint)
        OutlinedTextField(text, { text = it }, Modifier.fillMaxWidth(), label = CatalogScreenSlots.reviewTextLabel)
        OutlinedTextField(pros, { pros = it }, Modifier.fillMaxWidth(), label = CatalogScreenSlots.prosLabel, placeholder = CatalogScreenSlots.prosHint)
        OutlinedTextField(cons, { cons = it }, Modifier.fillMaxWidth(), label = CatalogScreenSlots.consLabel, placeholder = CatalogScreenSlots.consHint)
        // Each thumbnail receives the state holder as well as the list, so it can change the
        // attached images.
        if (reviewImages.value.isNotEmpty()) LazyRow { items(reviewImages.value.size) { ReviewImageBoxItem(reviewImages.value, reviewImages)(this, it, currentComposer, 0) } }
        // The button is disabled during an upload and once five photos are attached.
        TextButton(onClick = { picker.launch("image/*") }, enabled = !uploading.value && reviewImages.value.size < 5) { Text(if (uploading.value) "Загрузка…" else "Добавить фото") }
        (uploadError.value ?: state.error)?.let { Text(it, color = Color(0xFFC0392B)) }
        state.message?.let { Text(it, color = Color(0xFF2E7D32)) }
        Button(
            onClick = {
                reviewModel.submit(productId, rating, text, title.ifBlank { null }, pros.ifBlank { null }, cons.ifBlank { null }, reviewImages.value.map { it.id }) {
                    // On success, the whole draft, including attached photos, is cleared before
                    // onSent lets the parent refresh.
                    rating = 0; title = ""; text = ""; pros = ""; cons = ""; reviewImages.value = emptyList(); onSent()
                }
            },
            enabled = !state.isLoading && !uploading.value,
        ) { Text("Отправить отзыв") }
    }
}
