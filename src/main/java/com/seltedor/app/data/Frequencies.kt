/*
 * Maps a fixed set of tool ids to audio presets, each giving a label plus a carrier and a beat
 * frequency in hertz.
 */
package com.seltedor.app.data

/** Audio presets for the frequency tools, keyed by tool id. */
object Frequencies {
    data class Preset(val label: String, val carrierHz: Double, val beatHz: Double)

    private val presets = mapOf(
        "binaural-beats" to Preset("Бинауральный ритм · Альфа 8 Гц", 200.0, 8.0),
        "alpha-waves" to Preset("Альфа-волны · 10 Гц", 200.0, 10.0),
        "beta-waves" to Preset("Бета-волны · 18 Гц", 220.0, 18.0),
        "theta-waves" to Preset("Тета-волны · 6 Гц · ВТО", 200.0, 6.0),
        "solfeggio" to Preset("Сольфеджио · 528 Гц", 528.0, 0.0)
    )

    /**
     * Returns null for any id that is not one of the mapped keys.
     */
    fun forId(id: String): Preset? = presets[id]
}
