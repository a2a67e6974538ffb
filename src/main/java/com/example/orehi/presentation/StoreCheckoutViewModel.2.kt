/*
 * Validates a checkout form and turns order and payment status codes into Russian labels.
 * validateCheckout returns the message of the first rule that fails, or null when all pass, and
 * unknown codes come back unchanged.
 */
package com.example.orehi.presentation

private val checkoutEmail = Regex("^[^\\s@]+@[^\\s@]+\\.[^\\s@]+$")

fun validateCheckout(form: CheckoutForm): String? {
    if (!form.email.trim().matches(checkoutEmail)) return "Укажите корректный email"
    if (form.deliveryType == "RUSSIAN_POST") {
        // Passes when either the first or the last name is filled in, and fails only when both are
        // blank.
        if (listOf(form.firstName, form.lastName).all { it.isBlank() }) return "Укажите ФИО"
        if (form.phone.isBlank()) return "Укажите телефон"
        if (form.postalCode.isBlank()) return "Укажите индекс"
    } else {
        if (form.city.isBlank()) return "Укажите город доставки"
        if (form.street.isBlank()) return "Укажите адрес"
    }
    if (form.telegram.trim().length > 100 || form.vk.trim().length > 100) return "Контакт слишком длинный"
    return null
}

fun orderStatusLabel(status: String): String = when (status) {
    "PENDING" -> "Ожидает оплаты"
    "CONFIRMED" -> "Оплачен"
    "PROCESSING" -> "В обработке"
    "SHIPPED" -> "Отправлен"
    "DELIVERED" -> "Доставлен"
    "CANCELLED" -> "Отменён"
    else -> status
}

fun paymentStatusLabel(status: String?): String = when (status) {
    "PAID" -> "Оплачен"
    "PENDING" -> "Ожидает"
    "REFUNDED" -> "Возврат"
    "FAILED" -> "Ошибка"
    // A missing payment status is shown as awaiting confirmation.
    null -> "ожидает подтверждения"
    else -> status
}
