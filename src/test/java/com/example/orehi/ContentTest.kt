/*
 * Drives MainActivity with Compose UI tests under Robolectric against a stub server of its own,
 * covering brand pages, article paging and opening, review submission and newsletter subscription.
 * The BeforeClass hook runs once before any test and starts that server with 29 extra articles.
 * Each test then steers the screens by visible text through the click, waitForText, type and
 * loginAsDemo helpers. The Config qualifier gives every test a 480dp by 3000dp screen.
 */
package com.example.orehi

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Brands, articles, review submission and the newsletter from StoreShell against the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h3000dp")
class ContentTest {
    /**
     * The rule launches MainActivity afresh for each test, so every test starts from the home
     * screen.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    companion object {
        // 31 articles, two pages of 24: the 29 added are older than the two of store_data.json
        @JvmStatic @BeforeClass fun server() = StubServer.startWith("articles" to (1..29).map {
            """{"id": "n$it", "slug": "note-$it", "title": "Заметка ${"%02d".format(it)}", "excerpt": "", "content": "", "publishedAt": "2025-01-${"%02d".format(it)}", "tags": [], "images": []}"""
        })
    }

    @Test
    fun brandPageListsItsProducts() {
        rule.click("Бренды")
        rule.click("Глина")
        rule.waitForText("Гайвань белая")
        rule.waitForText("Ручная керамика.")
    }

    @Test
    fun articlesPageByPageAndOpenFromList() {
        rule.click("Статьи →")
        rule.waitForText("Чай и глина")
        rule.click("Далее")
        // With 31 articles newest first and 24 per page, page two holds notes 07 down to 01.
        // Waiting for both conditions checks that the page was replaced rather than extended.
        rule.waitUntil(15_000) { rule.shown("Заметка 01") && !rule.shown("Чай и глина") }
        rule.click("Назад")
        rule.click("Как заваривать сенчу")
        rule.waitForText("Заваривайте сенчу водой")
    }

    @Test
    fun reviewIsSubmittedForModeration() {
        rule.loginAsDemo()
        rule.click("Главная")
        rule.click("Дянь Хун")
        rule.waitForText("Похожие товары")
        rule.click("Отправить отзыв")
        // Submitting before a rating and text are given must first show the validation message.
        rule.waitForText("Выберите оценку и напишите не менее 5 символов")
        // Clicks the fifth node showing the empty star.
        rule.onAllNodesWithText("☆")[4].performClick()
        rule.type("Ваш отзыв", "Мягкий медовый вкус")
        rule.click("Отправить отзыв")
        rule.waitForText("Ваш отзыв отправлен на модерацию")
    }

    @Test
    fun newsletterRefusesMalformedEmailAndSubscribes() {
        rule.loginAsDemo()
        rule.click("Контакты")
        rule.waitForText("Информация о связи")
        // A malformed address is typed first, so the refusal is seen before the valid address
        // subscribes.
        rule.type("Ваш email", "not-an-email")
        rule.click("Подписаться")
        rule.waitForText("Некорректный email")
        rule.type("Ваш email", "reader@store.example")
        rule.click("Подписаться")
        rule.waitForText("Вы подписались на рассылку")
    }
}
