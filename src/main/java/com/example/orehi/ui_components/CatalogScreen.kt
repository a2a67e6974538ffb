/*
 * The catalog on StoreShell's "catalog" route: a filter panel (categories, brands, filters, price
 * range, in stock, sort, with "Сбросить" and "Применить") above the product list, which pages on
 * scrolling to its end.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.orehi.presentation.CatalogUiState
import com.example.orehi.presentation.StoreCatalogViewModel
import com.example.orehi.retrofit.StoreProduct

/**
 * Each entry nests as ((sortBy, sortOrder), label). The chip loop destructures it into the pair
 * and the label, and a chip is selected only when both sortBy and sortOrder in the state match the
 * pair.
 */
private val sortOptions = listOf("createdAt" to "desc" to "Новые", "price" to "asc" to "Дешевле", "price" to "desc" to "Дороже", "name" to "asc" to "По названию", "popular" to "desc" to "Популярные")

@Composable
fun StoreCatalogScreen(s: CatalogUiState, catalog: StoreCatalogViewModel, open: (String) -> Unit, add: (StoreProduct) -> Unit, go: (String) -> Unit) {
    var showFilters by remember { mutableStateOf(false) }
    // The price text fields are local drafts, re-seeded whenever the view model's priceMin or
    // priceMax changes (for example after a reset). toInt drops any fraction, so 1499.9 appears as
    // "1499". A null bound gives an empty field.
    var min by remember(s.priceMin) { mutableStateOf(s.priceMin?.toInt()?.toString().orEmpty()) }
    var max by remember(s.priceMax) { mutableStateOf(s.priceMax?.toInt()?.toString().orEmpty()) }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(8.dp)) {
        item(content = CatalogScreenSlots.catalogHeading)
        item {
            // Tapping a sort chip sends its field and direction to the view model.
            LazyRow { items(sortOptions.size) { i ->
                val (sort, label) = sortOptions[i]
                FilterChip(s.sortBy == sort.first && s.sortOrder == sort.second, { catalog.setSort(sort.first, sort.second) }, { Text(label) }, Modifier.padding(end = 4.dp))
            } }
            TextButton(onClick = { showFilters = !showFilters }) { Text(if (showFilters) "Скрыть фильтры" else "Фильтры") }
        }
        if (showFilters) item {
            // Categories are flattened one level: a parent with children A and B yields [parent,
            // A, B]. Grandchildren are not listed. Both selection and toggling go by slug.
            LazyRow { items(s.categories.flatMap { listOf(it) + it.children.orEmpty() }) { cat ->
                FilterChip(cat.slug in s.selectedCategories, { catalog.toggleCategory(cat.slug) }, { Text(cat.name) }, Modifier.padding(end = 4.dp))
            } }
            LazyRow { items(s.brands.size) { i -> val b = s.brands[i]
                // The key is the slug, or the name when the slug is null. The same key is used for
                // the check and for the toggle, so a chip's state and its action always agree.
                // Filters below follow the same rule.
                FilterChip((b.slug ?: b.name) in s.selectedBrands, { catalog.toggleBrand(b.slug ?: b.name) }, { Text(b.name) }, Modifier.padding(end = 4.dp))
            } }
            LazyRow { items(s.filters.size) { i -> val f = s.filters[i]
                FilterChip((f.slug ?: f.name) in s.selectedFilters, { catalog.toggleFilter(f.slug ?: f.name) }, { Text(f.name) }, Modifier.padding(end = 4.dp))
            } }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The labels show the server's price range with fractions truncated. The typed
                // text is not sent until Apply is pressed.
                OutlinedTextField(min, { min = it }, Modifier.weight(1f), label = { Text("Цена от" + (s.priceRange?.let { " ${it.min.toInt()}" } ?: "")) }, singleLine = true)
                OutlinedTextField(max, { max = it }, Modifier.weight(1f), label = { Text("до" + (s.priceRange?.let { " ${it.max.toInt()}" } ?: "")) }, singleLine = true)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Unlike the price fields, the in-stock switch reaches the view model as soon as
                // it is flipped.
                Switch(s.inStock, catalog::setInStock)
                Text(" В наличии", Modifier.weight(1f))
                TextButton(onClick = catalog::resetFilters, content = CatalogScreenSlots.resetFiltersButtonContent)
                // Any text that does not parse as a number, including an empty field, is sent as
                // null. "abc" and "" both become null.
                Button(onClick = { catalog.setPriceRange(min.toDoubleOrNull(), max.toDoubleOrNull()) }, content = CatalogScreenSlots.applyFiltersButtonContent)
            }
        }
        s.error?.let { item { Text(it, color = Color(0xFFC0392B)) } }
        // The "nothing found" text appears only when loading has finished without an error.
        if (!s.loading && s.error == null && s.products.isEmpty()) item { Text("Ничего не найдено", Modifier.padding(8.dp)) }
        // Products are laid out two per row; with an odd count, the last row holds one product.
        items(s.products.chunked(2)) { row -> ProductPair(row, s, open, add, go) }
        // Paging trigger: this item composes only when the list scrolls to its end. The effect is
        // keyed on the product count, so it runs once per loaded size and fires again after each
        // appended page while more pages remain.
        if (s.page < s.totalPages) item { LaunchedEffect(s.products.size) { catalog.loadNextPage() } }
    }
}
