/*
 * Exercises the cart, checkout with a promo code, order history and favorites through a
 * MainActivity that the rule launches fresh for each test. Tests reach the product by its title on
 * the home screen, so they depend on the product, prices and promo codes in the default stub data.
 * addSenchaAndOpenCart adds one unit and returns only once the cart total is shown. The
 * order-history test signs in first so that the placed order belongs to the demo account.
 */
package com.example.orehi

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Cart, checkout with promo code, order history and favorites from StoreShell against the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h3000dp")
class CartTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    companion object {
        @JvmStatic @BeforeClass fun server() = StubServer.start()
    }

    private fun addSenchaAndOpenCart() {
        rule.click("Сенча Премиум")
        rule.click("В КОРЗИНУ")
        rule.click("Корзина")
        // The total line appears only after the cart has loaded, so later clicks do not land on an
        // empty screen.
        rule.waitForText("Итого: ")
    }

    @Test
    fun cartStepsQuantityAndRemoves() {
        addSenchaAndOpenCart()
        // One press of + makes two units, and the expected total is the server's price for two.
        rule.click("+")
        rule.waitForText("Итого: 765 ₽ · 2 шт.")
        rule.click("Удалить")
        rule.waitForText("Корзина пуста")
    }

    @Test
    fun checkoutChecksFieldsAndPromoThenConfirms() {
        addSenchaAndOpenCart()
        rule.click("Перейти к оформлению")
        rule.click("Оформить заказ")
        rule.waitForText("Укажите корректный email")
        // The unknown code is tried before the address is filled, so its rejection does not depend
        // on the form being valid.
        rule.type("Промокод", "NOPE")
        rule.click("Применить")
        rule.waitForText("Промокод не найден")
        rule.type("Email", "buyer@store.example")
        rule.type("Город", "Казань")
        rule.type("Улица", "Баумана")
        rule.type("Промокод", "TEA10")
        rule.click("Применить")
        // The discount line confirms TEA10 was accepted; the order total checked below includes
        // it.
        rule.waitForText("Промокод TEA10: −38 ₽")
        rule.click("Оформить заказ")
        rule.waitForText("оформлен")
        // shown matches a substring in any node, so the total may sit inside a longer text.
        assertTrue(rule.shown("Сумма: 344 ₽"))
    }

    @Test
    fun orderHistoryListsAndOpensPlacedOrder() {
        rule.loginAsDemo()
        rule.click("Главная")
        addSenchaAndOpenCart()
        rule.click("Перейти к оформлению")
        rule.type("Email", "demo@store.example")
        rule.type("Город", "Пермь")
        rule.type("Улица", "Ленина")
        rule.click("Оформить заказ")
        rule.waitForText("оформлен")
        rule.click("Готово")
        rule.click("Профиль")
        rule.click("История заказов")
        // The placed order is opened by its payment status label, since a new order awaits
        // payment.
        rule.click("Ожидает оплаты")
        rule.waitForText("Сенча Премиум × 1 — 383 ₽ · 50 орехов")
        assertTrue(rule.shown("Оплата: Ожидает"))
    }

    @Test
    fun favoriteToggledOnProductPageIsListedAndRemoved() {
        rule.click("Сенча Премиум")
        rule.click("В избранное")
        // The changed button label confirms the toggle before the favorites list is opened.
        rule.waitForText("В избранном")
        rule.click("Избранное")
        rule.waitForText("Сенча Премиум")
        rule.click("Удалить из избранного")
        rule.waitForText("В избранном пока пусто")
    }
}
