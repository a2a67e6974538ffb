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
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    companion object {
        @JvmStatic @BeforeClass fun server() = StubServer.start()
    }

    @Test
    fun brandPageListsItsProducts() {
        rule.click("Бренды")
        rule.click("Глина")
        rule.waitForText("Гайвань белая")
        rule.waitForText("Ручная керамика.")
    }

    @Test
    fun articleOpensFromList() {
        rule.click("Статьи →")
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
        rule.waitForText("Выберите оценку и напишите не менее 5 символов")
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
        rule.type("Ваш email", "not-an-email")
        rule.click("Подписаться")
        rule.waitForText("Некорректный email")
        rule.type("Ваш email", "reader@store.example")
        rule.click("Подписаться")
        rule.waitForText("Вы подписались на рассылку")
    }
}
