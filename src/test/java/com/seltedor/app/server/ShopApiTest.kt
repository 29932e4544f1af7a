/*
 * Checks ShopApi against MedusaFake, whose log of requests shows what the client asked for.
 * Listing must use only the first region and price each product by its first variant; a product
 * with no variants costs 0.0 and has no variantId. Checkout creates a cart in that region and
 * posts a line item only for products with a variant. With no regions the client falls back to
 * FALLBACK, the demo catalogue, and checkout fails after the regions request alone.
 */
package com.seltedor.app.server

import com.seltedor.app.data.FALLBACK
import com.seltedor.app.data.ShopApi
import com.seltedor.app.data.ShopProduct
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** ShopApi's rules against the Medusa store fake: first region, first variant, variant-less items. */
class ShopApiTest {
    /**
     * Two regions, so the tests can see that only the first, reg_a, is used.
     */
    private val regions = """{"regions":[{"id":"reg_a"},{"id":"reg_b"}]}"""
    private val products = """{"products":[
        {"id":"p1","title":"Чай","handle":"tea","variants":[
          {"id":"v1","calculated_price":{"calculated_amount":100,"currency_code":"rub"}},
          {"id":"v2","calculated_price":{"calculated_amount":200,"currency_code":"rub"}}]},
        {"id":"p2","title":"Открытка","handle":"card","variants":[]}]}"""

    @Test
    fun catalogueTakesTheFirstRegionAndEachProductsFirstVariant() = MedusaFake(regions, products).use { store ->
        val list = runBlocking { ShopApi.listProducts() }
        // p2 has no variants, so its price is 0.0 and its variantId null.
        assertEquals(listOf("p1" to 100.0, "p2" to 0.0), list.map { it.id to it.price })
        assertEquals(listOf("v1", null), list.map { it.variantId })
        // Index 1, because the regions request comes first.
        assertEquals("GET /store/products?limit=50&region_id=reg_a&fields=*variants.calculated_price", store.received[1])
    }

    @Test
    fun checkoutSkipsItemsWithoutAVariant() = MedusaFake(regions, products).use { store ->
        val items = mapOf(ShopProduct("p1", "Чай", "", 100.0, "rub", "v1") to 2, ShopProduct("p2", "Открытка", "", 0.0, "rub") to 1)
        // p2 has no variant and is left out; only v1 with quantity 2 is posted, after the cart is
        // made in reg_a.
        assertTrue(runBlocking { ShopApi.checkout(items) })
        assertEquals(
            listOf("POST /store/carts {\"region_id\":\"reg_a\"}", "POST /store/carts/cart_1/line-items {\"variant_id\":\"v1\",\"quantity\":2}"),
            store.received.filter { it.startsWith("POST") },
        )
        // A cart of the demo catalogue alone (no variants) is no order.
        assertFalse(runBlocking { ShopApi.checkout(mapOf(FALLBACK[0] to 1)) })
    }

    @Test
    fun aStoreWithoutRegionsGivesTheDemoCatalogueAndNoCheckout() = MedusaFake("""{"regions":[]}""", products).use { store ->
        assertEquals(FALLBACK, runBlocking { ShopApi.listProducts() })
        assertFalse(runBlocking { ShopApi.checkout(mapOf(FALLBACK[0].copy(variantId = "v1") to 1)) })
        // Each call asks for regions and stops when there are none: no products request and no
        // cart.
        assertEquals(listOf("GET /store/regions", "GET /store/regions"), store.received.toList())
    }
}
