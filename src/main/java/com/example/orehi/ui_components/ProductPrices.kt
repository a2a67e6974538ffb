/*
 * Computes discounted pack prices and builds the Russian labels for prices, packaging, categories
 * and sales, then draws a list of prices as radio buttons. salePrices takes the larger of the
 * brand discount and the sale percent from effectiveDiscountPercent. It applies that percent in
 * whole cents through discountedPrice and returns the new price, the old price to strike through
 * and the shown percent. The packaging helpers share one rule: a blank unit, "шт", "variant N", or
 * a count of pieces or nuts becomes the number plus the noun form from seedWordForm.
 * ProductPricesColumn holds no state, so the caller owns selectedIndex and updates it from
 * onPriceSelected.
 */
package com.example.orehi.ui_components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.example.orehi.R
import com.example.orehi.retrofit.StoreBrand
import com.example.orehi.retrofit.StoreCategory
import com.example.orehi.retrofit.StoreSale
import com.example.orehi.retrofit.StoreVariant

import java.util.Locale

import kotlin.math.max
import kotlin.math.roundToInt

/**
 * The two discounts don't add up: the larger one wins. A null brand or sale counts as 0, and the
 * result is clamped, so 120 becomes 100.
 */
fun effectiveDiscountPercent(brand: StoreBrand?, sale: StoreSale?): Int {
    val fromBrand = brand?.discountPercent ?: 0
    val fromSale = if (sale != null) sale.percent else 0
    return max(fromBrand, fromSale).coerceIn(0, 100)
}

/**
 * Any percent outside 1..100 leaves the price as it is. For 199.99 at 15%, the price becomes 19999
 * cents, then 19999 * 85 / 100 = 16999.15, which rounds to 16999, giving 169.99.
 */
fun discountedPrice(price: Double, percent: Int): Double {
    if (percent <= 0 || percent > 100) return price
    val cents = Math.round(price * 100.0)
    return Math.round(cents * (100 - percent) / 100.0) / 100.0
}

/** Цена пачки и старая цена для зачёркивания на уровне варианта. */
fun salePrices(variant: StoreVariant?, brand: StoreBrand?, sale: StoreSale?): SalePrices? {
    if (variant == null) return null
    val discount = effectiveDiscountPercent(brand, sale)
    // With no discount, oldPrice and discountPercent stay null, so no old price is shown struck
    // through.
    if (discount <= 0) return SalePrices(price = variant.price, oldPrice = null, discountPercent = null)
    val newPrice = discountedPrice(variant.price, discount)
    // Rounding can leave the price unchanged, as with 0.01 at 10%: 1 * 90 / 100 = 0.9 rounds back
    // to 1 cent. That case counts as no discount.
    if (newPrice >= variant.price) return SalePrices(price = variant.price, oldPrice = null, discountPercent = null)
    // The shown percent is worked out again from the rounded prices, so it can differ from the
    // applied one: 0.15 at 10% gives 0.14, which is shown as 7%.
    val displayPercent = ((1.0 - newPrice / variant.price) * 100.0).roundToInt()
    return SalePrices(price = newPrice, oldPrice = variant.price, discountPercent = displayPercent)
}

/**
 * Drops the fraction, rounding half up, and groups thousands with the ru-RU separator, so 1234.5
 * gives "1 235".
 */
fun formatSalePrice(value: Double): String {
    val locale = Locale.forLanguageTag("ru-RU")
    return String.format(locale, "%,.0f", value)
}

/**
 * Follows the Russian plural rule: 1 and 21 take "орех", 2–4 and 22 take "ореха", and 11–14, 5–20
 * and 0 take "орехов".
 */
fun seedWordForm(count: Int): String =
    when {
        count % 10 == 1 && count % 100 != 11 -> "орех"
        count % 10 in 2..4 && (count % 100) !in 12..14 -> "ореха"
        else -> "орехов"
    }

/** Подпись цены с фасовкой: «за 10 орехов». */
fun packQuantityLabel(variant: StoreVariant?): String {
    if (variant == null) return "за 1 орех"
    val unit = (variant.unit ?: "").trim()
    val parsedQty = Regex("\\d+").find(unit)?.value?.toIntOrNull()
    // A positive quantity comes first, then the first digit run in unit (for example 10 from "10
    // шт"), then 1.
    val qty = variant.quantity?.takeIf { it > 0 } ?: parsedQty ?: 1
    val word = seedWordForm(qty)
    return when {
        // These units are read as counts of pieces. For example, "5 шт" with no quantity gives "за
        // 5 орехов".
        unit.isEmpty() ||
            unit.equals("шт", true) ||
            unit.matches(Regex("(?i)variant \\d+")) ||
            unit.matches(Regex("(?i)\\d*\\s*шт\\.?")) ||
            unit.matches(Regex("(?i)\\d*\\s*орех[аов]?")) ->
            "за $qty $word"
        // Other units that contain digits stay as written ("за 100 г"). Units with no digits get
        // the count in front ("за 1 кг").
        unit.any { it.isDigit() } -> "за $unit"
        else -> "за $qty $unit"
    }
}

fun formatPricePerUnit(variant: StoreVariant?): String =
    "Цена ${packQuantityLabel(variant)}"

/** Размер упаковки: «10 орехов» для варианта «1 орех»/«шт». */
fun formatVariantPack(variant: StoreVariant?): String {
    // Uses the same rules as packQuantityLabel, only without the "за" prefix.
    if (variant == null) return "1 орех"
    val unit = (variant.unit ?: "").trim()
    val parsedQty = Regex("\\d+").find(unit)?.value?.toIntOrNull()
    val qty = variant.quantity?.takeIf { it > 0 } ?: parsedQty ?: 1
    return when {
        unit.isEmpty() ||
            unit.equals("шт", true) ||
            unit.matches(Regex("(?i)variant \\d+")) ||
            unit.matches(Regex("(?i)\\d*\\s*шт\\.?")) ||
            unit.matches(Regex("(?i)\\d*\\s*орех[аов]?")) ->
            "$qty ${seedWordForm(qty)}"
        unit.any { it.isDigit() } -> unit
        else -> "$qty $unit"
    }
}

/** Фасовка для заказа: «10 орехов» из quantity или из текста unit. */
fun formatOrderPackaging(packQuantity: Int?, unit: String?): String? {
    // A positive packQuantity wins over any unit text.
    if (packQuantity != null && packQuantity > 0) {
        return "$packQuantity ${seedWordForm(packQuantity)}"
    }
    val trimmed = unit?.trim().orEmpty()
    if (trimmed.isEmpty()) return null
    // A bare number such as "12" also counts here and gives "12 орехов". Units without digits,
    // such as "шт", give 1.
    if (trimmed.equals("шт", true) ||
        trimmed.matches(Regex("(?i)variant \\d+")) ||
        trimmed.matches(Regex("(?i)\\d*\\s*шт\\.?")) ||
        trimmed.matches(Regex("(?i)\\d*\\s*орех[аов]?")) ||
        trimmed.matches(Regex("^\\d+$"))
    ) {
        val qty = Regex("\\d+").find(trimmed)?.value?.toIntOrNull() ?: 1
        return "$qty ${seedWordForm(qty)}"
    }
    return trimmed
}

/** Категория в карточке: берём slug; при пустом — name. */
fun formatProductCategory(category: StoreCategory?): String {
    // A blank slug falls back to the trimmed name.
    if (category == null) return ""
    val slug = category.slug.trim()
    if (slug.isNotEmpty()) return slug
    return category.name.trim()
}

fun saleBannerText(sale: StoreSale): String {
    // A blank or null description falls back to the sale code.
    val label = sale.description?.takeIf { it.isNotBlank() } ?: sale.code
    return "Акция «$label»: −${sale.percent}% — сильнее скидок брендов"
}

@Composable
fun ProductPricesColumn(
    prices: List<Pair<String, Int>>,
    selectedIndex: Int,
    onPriceSelected: (Int) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Clicking the row and clicking the radio button both report the same index.
        prices.forEachIndexed { index, price ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onPriceSelected(index) }
                    .padding(8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The positional colors are selected, unselected, disabled-selected and
                // disabled-unselected, so only a selected, enabled button is brown.
                RadioButton(
                    selected = index == selectedIndex,
                    onClick = { onPriceSelected(index) },
                    colors = RadioButtonColors(
                        colorResource(R.color.brown),
                        Color.Gray,
                        Color.Gray,
                        Color.Gray,
                    )
                )
                Spacer(modifier = Modifier.width(8.dp))
                // The Int is shown raw, without formatSalePrice.
                Text(text = "${price.first}: ${price.second}")
            }
        }
    }
}
