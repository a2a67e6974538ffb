/*
 * Draws one category chip, chosen from items by index. A tap narrows the catalog to that category
 * alone. The chip takes its selected look from state, and it also takes from state the filter
 * values it keeps. It applies the filters through the view model and then calls onCatalog. The
 * chip shows the state it was built with, so it changes look only when it is built again with new
 * state.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.orehi.presentation.CatalogUiState
import com.example.orehi.presentation.StoreCatalogViewModel
import com.example.orehi.retrofit.StoreCategory
import com.example.orehi.ui.theme.DeepGreen

/** Контент одного чипа категории. Выбор категории применяет фильтр и открывает каталог. */
class CatalogCategoryItemContent(
    private val items: List<StoreCategory>,
    private val state: CatalogUiState,
    private val vm: StoreCatalogViewModel,
    private val onCatalog: () -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val cat = items[index]
        // A chip counts as selected when its slug is in the selected set, so several chips can
        // look selected at once.
        val selected = state.selectedCategories.contains(cat.slug)
        Box(
        Modifier
        .clip(RoundedCornerShape(20.dp))
        .background(
            if (selected) Color(0xFF1B381E) else Color.White
        )
        .border(
            1.dp,
            if (selected) Color(0xFF1B381E) else Color(0xFFE5E8E5),
            RoundedCornerShape(20.dp)
        )
        .clickable {
            // The tap replaces all chosen categories with this slug alone and clears tags and
            // brands. Stock, price range and sort are copied unchanged from state. For example,
            // with categories a and b and one tag chosen, tapping c leaves only c and no tags.
            vm.applyFilters(
                categories = setOf(cat.slug),
                filters = emptySet(),
                brands = emptySet(),
                inStock = state.inStock,
                priceMin = state.priceMin,
                priceMax = state.priceMax,
                sortBy = state.sortBy,
                sortOrder = state.sortOrder,
            )
            onCatalog()
        }
        .padding(horizontal = 16.dp, vertical = 8.dp)
    ) {
        Text(
            cat.name,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            color = if (selected) Color.White else DeepGreen
        )
    }
    }
}
