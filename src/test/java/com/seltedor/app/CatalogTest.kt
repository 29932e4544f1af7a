/*
 * Plain JVM tests of Catalog's static data. They check that practiceIndex keys follow a fixed
 * order without duplicates, that rows and section items map to practices correctly, and that
 * minutesOf reads a duration from meta text within bounds.
 */
package com.seltedor.app

import com.seltedor.app.data.Catalog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Catalog.practiceIndex (sections, then rows, then recommended) and Catalog.minutesOf. */
class CatalogTest {
    @Test
    fun practiceIndexTakesSectionsThenRowsThenRecommended() {
        // The order assertions rely on the index keeping insertion order.
        val keys = Catalog.practiceIndex.keys.toList()
        assertEquals("trust", keys.first())
        // Within a category its sections come before its rows; categories follow Catalog.all.
        assertTrue(keys.indexOf("calm-stream") < keys.indexOf("contrast"))
        assertTrue(keys.indexOf("contrast") < keys.indexOf("conscious-food"))
        // The recommended ids occupy the tail of the index, in their own order.
        assertEquals(Catalog.recommended.map { it.id }, keys.takeLast(Catalog.recommended.size))
        val ids = Catalog.all.flatMap { c -> c.sections.flatMap { s -> s.second.map { it.id } } + c.rows.map { it.id } } +
            Catalog.recommended.map { it.id }
        // `distinct` keeps the first occurrence, so an id found both in a category and among the
        // recommendations is indexed at its earlier place.
        assertEquals(ids.distinct(), keys)
        // A row has no photo of its own, and its duration text becomes meta.
        val row = Catalog.practiceById("contrast")!!
        assertEquals("8 minutes" to null, row.meta to row.photoRes)
        // A section item keeps its own photo, unlike a row.
        assertEquals(R.drawable.prac_qigong, Catalog.practiceById("qigong-flow")!!.photoRes)
        assertNull(Catalog.practiceById("body-control")) // banners are not indexed
    }

    @Test
    fun minutesOfTakesFirstNumberWithinBounds() {
        // Each case picks one rule: the first number wins ("20 мин · 528 Гц" → 20), no number
        // falls back to 10, and values are clamped to 1..120 ("0 мин" → 1, "500 min" → 120).
        mapOf("14 min. meditation" to 14, "20 мин · 528 Гц" to 20, "без числа" to 10, "0 мин" to 1, "500 min" to 120)
            .forEach { (meta, minutes) -> assertEquals(meta, minutes, Catalog.minutesOf(meta)) }
    }
}
