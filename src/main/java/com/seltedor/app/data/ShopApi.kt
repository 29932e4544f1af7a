/*
 * Fetches the catalogue from a Medusa store and places orders there, running on the IO dispatcher.
 * Each request goes through conn, and both public calls first look up a region with firstRegion.
 * listProducts turns each product into a ShopProduct. checkout creates a cart in that region, then
 * posts one line item per variant. Errors never escape: they become FALLBACK or false.
 */
package com.seltedor.app.data

import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Минимальный клиент Medusa Store API (без зависимостей).
 * Каталог: GET /store/products?region_id=… (цена = calculated_price варианта).
 * Оформление: создаём корзину → добавляем позиции.
 * Если MedusaConfig.enabled == false — возвращаем демо-каталог и считаем оформление успешным.
 */
object ShopApi {

    val isLive get() = MedusaConfig.enabled

    private fun conn(path: String): HttpURLConnection {
        // trimEnd avoids a double slash when BASE_URL ends with one, since every path passed in
        // starts with "/".
        val url = URL(MedusaConfig.BASE_URL.trimEnd('/') + path)
        return (url.openConnection() as HttpURLConnection).apply {
            // A stalled request ends in an exception, which the callers' catch blocks turn into
            // FALLBACK or false.
            connectTimeout = 12000; readTimeout = 12000
            setRequestProperty("x-publishable-api-key", MedusaConfig.PUBLISHABLE_KEY)
        }
    }

    private fun firstRegion(): String? {
        val c = conn("/store/regions")
        val json = JSONObject(c.inputStream.reader().use { it.readText() })
        val arr = json.optJSONArray("regions") ?: return null
        // Only the first listed region is taken. An empty or absent list gives null, and both
        // callers treat that as failure.
        return if (arr.length() > 0) arr.getJSONObject(0).optString("id") else null
    }

    suspend fun listProducts(): List<ShopProduct> = withContext(Dispatchers.IO) {
        if (!isLive) return@withContext FALLBACK
        try {
            val region = firstRegion() ?: return@withContext FALLBACK
            // Asks for at most 50 products, priced for that region, with each variant's
            // calculated_price expanded.
            val c = conn("/store/products?limit=50&region_id=$region&fields=*variants.calculated_price")
            val json = JSONObject(c.inputStream.reader().use { it.readText() })
            val arr = json.optJSONArray("products") ?: return@withContext FALLBACK
            (0 until arr.length()).map { i ->
                val p = arr.getJSONObject(i)
                // Only the first variant is used, both for the price and as the variantId that
                // checkout later sends.
                val v = p.optJSONArray("variants")?.optJSONObject(0)
                val cp = v?.optJSONObject("calculated_price")
                // Missing fields fall back to defaults instead of failing. A product with no
                // variant or price gets 0.0 in "rub" and a null variantId, and checkout skips such
                // products.
                ShopProduct(
                    id = p.optString("id"),
                    title = p.optString("title"),
                    description = p.opt("description") as? String ?: "",
                    price = cp?.optDouble("calculated_amount", 0.0) ?: 0.0,
                    currency = cp?.optString("currency_code", "rub") ?: "rub",
                    variantId = v?.optString("id"),
                    imageRes = drawableForHandle(p.optString("handle"))
                )
            }
        } catch (e: Exception) { FALLBACK }
    }

    /** Создаём корзину в Medusa и добавляем позиции. true — если корзина создана и позиции добавлены. */
    suspend fun checkout(items: Map<ShopProduct, Int>): Boolean = withContext(Dispatchers.IO) {
        if (!isLive) return@withContext true   // демо: заказ «принят»
        // Items without a variantId (the demo catalogue) can't be ordered from the store: with no
        // other item the order fails.
        if (items.keys.all { it.variantId == null }) return@withContext false
        try {
            val region = firstRegion() ?: return@withContext false
            // 1. создать корзину
            val create = conn("/store/carts").apply {
                requestMethod = "POST"; doOutput = true
                setRequestProperty("Content-Type", "application/json")
                outputStream.use { it.write(JSONObject().put("region_id", region).toString().toByteArray()) }
            }
            val cart = JSONObject(create.inputStream.reader().use { it.readText() }).optJSONObject("cart")
                ?: return@withContext false
            val cartId = cart.optString("id") ?: return@withContext false
            // 2. добавить строки
            for ((p, qty) in items) {
                // Products without a variant are skipped, so a mix of live and demo items still
                // returns true with only the live ones added.
                val vid = p.variantId ?: continue
                val line = conn("/store/carts/$cartId/line-items").apply {
                    requestMethod = "POST"; doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                    outputStream.use {
                        it.write(JSONObject().put("variant_id", vid).put("quantity", qty).toString().toByteArray())
                    }
                }
                // Getting the input stream sends the request and waits for the reply. An error
                // status throws, which ends checkout with false.
                line.inputStream.close()
            }
            true
        } catch (e: Exception) { false }
    }
}
