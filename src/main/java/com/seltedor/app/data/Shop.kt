/*
 * Supplies the catalogue's local pieces: a handle-to-drawable lookup, ru-RU price formatting, and
 * a seven-product demo list that ShopApi returns when the live store is off or fails.
 */
package com.seltedor.app.data

import com.seltedor.app.R
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** Карта handle → локальный ресурс картинки. */
fun drawableForHandle(handle: String?): Int? = when (handle) {
    "energy-life" -> R.drawable.prod_energy_life
    "living-water" -> R.drawable.prod_living_water
    else -> null
}

/** Форматирование цены в локали ru-RU; при ошибке — целая сумма и код валюты. */
fun formatPrice(amount: Double, currency: String): String = try {
    val f = NumberFormat.getCurrencyInstance(Locale("ru", "RU"))
    // The code is uppercased because the store may send it lowercase, like the "rub" default in
    // ShopApi. An unknown code throws, so the catch gives the truncated amount and the code as
    // passed: 1690.0 with "XYZ" becomes "1690 XYZ".
    f.currency = Currency.getInstance(currency.uppercase())
    // Whole amounts drop the fraction, so 1690.0 prints with no kopecks, while 1690.5 keeps two
    // digits.
    f.maximumFractionDigits = if (amount % 1.0 == 0.0) 0 else 2
    f.format(amount)
} catch (e: Exception) { "${amount.toInt()} $currency" }

/** Демо-каталог (показывается, если Medusa выключена или недоступна). */
val FALLBACK = listOf(
    ShopProduct("energy-life", "Энергия жизни", "Поддержка энергии и жизненного тонуса. 60 капсул, пищевая добавка.", 1690.0, "RUB", null, R.drawable.prod_energy_life),
    ShopProduct("living-water", "Живая вода", "Глубокая гидратация и минеральный баланс: мягкий цитрат, калий, морские микроэлементы и важнейшие электролиты. 60 капсул.", 1590.0, "RUB", null, R.drawable.prod_living_water),
    ShopProduct("f1", "Ежовик гребенчатый", "Грибной экстракт для ясности ума и концентрации", 1490.0, "RUB"),
    ShopProduct("f2", "Зелёная смесь", "Суперфуды для мягкого детокса и энергии", 1290.0, "RUB"),
    ShopProduct("f3", "Витамин D3 + K2", "Иммунитет и баланс в тёмное время года", 990.0, "RUB"),
    ShopProduct("f4", "Магний глицинат", "Спокойный сон и восстановление", 890.0, "RUB"),
    ShopProduct("f5", "Ашваганда", "Стрессоустойчивость и гармония", 1190.0, "RUB")
)
