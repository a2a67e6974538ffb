/*
 * Covers catalog filtering, search with paging, and the product page with its photo viewer. The
 * class runs on a server of its own from StubServer.startWith, whose data adds one brand and 57
 * teaware products so that a search spans two pages. Waits check that one text is shown and
 * another is gone, so a list still showing old results cannot pass. The product test pinches the
 * full-screen photo, pans it with two fingers and measures how far it moved.
 */
package com.example.orehi

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pinch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Catalog jobs from StoreShell against the server: catalog filters, search, product page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h3000dp")
class CatalogTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    companion object {
        // 57 products match "медн" by name or brand, two pages of 50: "Турка медная" first, "Джезва медная" last
        @JvmStatic @BeforeClass fun server() = StubServer.startWith(
            "brands" to listOf("""{"id": "b-m", "name": "Медник", "slug": "mednik"}"""),
            "products" to listOf("Турка медная" to 100, "Джезва медная" to 1).plus((1..55).map { "Поднос $it" to 20 }).mapIndexed { i, (name, popularity) ->
                """{"id": "m$i", "name": "$name", "slug": "m$i", "category": "teaware", "brand": "mednik", "filters": [], "createdAt": "2025-01-01",
                    "popularity": $popularity, "images": [], "variants": [{"id": "mv$i", "unit": "шт", "quantity": 1, "price": 900}]}"""
            },
        )
    }

    @Test
    fun catalogFiltersByCategoryAndResets() {
        rule.waitForText("Сенча Премиум")
        rule.click("Каталог")
        rule.click("Фильтры")
        rule.click("Посуда")
        // Both halves must hold, so the unfiltered list that is still showing cannot satisfy the
        // wait.
        rule.waitUntil(15_000) { rule.shown("Гайвань белая") && !rule.shown("Сенча Премиум") }
        rule.click("Сбросить")
        rule.waitForText("Сенча Премиум")
    }

    @Test
    fun searchShowsMatchingProductsOnlyPageByPage() {
        rule.waitForText("Сенча Премиум")
        // The empty search field is found by its placeholder text.
        rule.onNodeWithText("Поиск товаров").performTextInput("ассам")
        rule.click("Найти")
        rule.waitUntil(15_000) { rule.shown("Ассам Золотой") && !rule.shown("Дянь Хун") }
        // After the first search the field's text is the query, so the field is found by ассам and
        // its text replaced rather than appended.
        rule.onNodeWithText("ассам").performTextReplacement("медн")
        rule.click("Найти")
        rule.waitForText("Турка медная")
        rule.click("Далее")
        // Далее must replace the whole page: the first page's product has to be gone, not just the
        // second page's one added.
        rule.waitUntil(15_000) { rule.shown("Джезва медная") && !rule.shown("Турка медная") }
        rule.click("Назад")
        rule.waitUntil(15_000) { rule.shown("Турка медная") && !rule.shown("Джезва медная") }
    }

    @Test
    fun productPageShowsVariantsReviewsAndAddsToCart() {
        rule.click("Сенча Премиум")
        // Waiting for the review header makes sure the page has loaded before the one-shot checks
        // below.
        rule.waitForText("Отзывы · 5.0 ★ (1)")
        assertTrue(rule.shown("Свежий и яркий.") && rule.shown("Похожие товары") && rule.shown("100 г"))
        rule.click("Фото 1")
        // zoomed twice by a pinch, the photo follows two fingers as far as they move
        val photo = rule.onAllNodes(hasContentDescription("Фото 1")).let { it[it.fetchSemanticsNodes().lastIndex] }
        // Each finger starts 50 px from the center and ends 100 px from it, so the spread goes
        // from 100 to 200 px.
        photo.performTouchInput { pinch(center - Offset(50f, 0f), center - Offset(100f, 0f), center + Offset(50f, 0f), center + Offset(100f, 0f)) }
        // The photo's left edge in the root before the pan.
        val left = photo.fetchSemanticsNode().positionInRoot.x
        photo.performTouchInput {
            down(0, center - Offset(50f, 0f)); down(1, center + Offset(50f, 0f))
            // Both pointers move 60 px right in one event, so the spread stays the same and only a
            // translation should follow.
            updatePointerBy(0, Offset(60f, 0f)); updatePointerBy(1, Offset(60f, 0f)); move(); up(0); up(1)
        }
        // A 1 px tolerance allows for rounding in the layout offset.
        assertEquals(60f, photo.fetchSemanticsNode().positionInRoot.x - left, 1f)
        rule.click("Закрыть")
        rule.click("В КОРЗИНУ")
        rule.click("Корзина")
        rule.waitForText("Итого: ")
        assertTrue(rule.shown("Сенча Премиум"))
    }
}
