/*
 * Checks formatPrice: rouble amounts in Russian formatting, with kopecks shown only when non-zero,
 * and the fallback to the whole sum plus the raw code when the code isn't a currency.
 */
package com.seltedor.app

import com.seltedor.app.data.formatPrice
import org.junit.Assert.assertEquals
import org.junit.Test

/** formatPrice: ru-RU currency text, kopecks only when present, and the fallback for codes that are no currency. */
class FormatPriceTest {
    /**
     * Replaces the no-break and narrow no-break spaces that locale formatting inserts, so
     * expectations can use plain spaces.
     */
    private fun price(amount: Double, currency: String) = formatPrice(amount, currency).replace('\u00A0', ' ').replace('\u202F', ' ')

    @Test
    fun formatsRoublesAndFallsBackToWholeSumAndCode() {
        // The currency code is accepted in lower case.
        assertEquals("1 690 ₽", price(1690.0, "rub"))
        assertEquals("1 690,50 ₽", price(1690.5, "RUB"))
        // 99.99 becomes 99 in the fallback: the fraction is dropped, not rounded.
        assertEquals("99 баллы", price(99.99, "баллы"))
    }
}
