/*
 * Plays a continuous stereo tone on a streaming AudioTrack fed by a daemon thread. start always
 * tears down any earlier playback first. The thread fills interleaved 1024-frame blocks and writes
 * them until playing is cleared or the track is replaced. stop waits briefly for the thread, then
 * pauses, flushes, stops and releases the track. The volatile playing and track fields are the
 * only state the two threads share.
 */
package com.seltedor.app.audio

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioTrack
import kotlin.math.cos
import kotlin.math.sin

/**
 * Binaural streamer: writes a continuous stereo tone to an AudioTrack.
 * Left ear gets the carrier, right ear gets carrier + beat, so the difference is
 * perceived as a low-frequency pulse. In isochronic mode both ears get the carrier
 * and the amplitude is modulated at the beat frequency instead.
 */
class BinauralPlayer {
    private val sampleRate = 44100
    @Volatile private var playing = false
    @Volatile private var track: AudioTrack? = null
    private var worker: Thread? = null

    fun start(carrierHz: Double, beatHz: Double, isochronic: Boolean = false) {
        // Calling stop first keeps at most one track and one worker alive per player.
        stop()
        // Floors the buffer at 4096 bytes, and the track is given twice that.
        val minBuf = AudioTrack.getMinBufferSize(
            sampleRate,
            AudioFormat.CHANNEL_OUT_STEREO,
            AudioFormat.ENCODING_PCM_16BIT,
        ).coerceAtLeast(4096)

        val t = AudioTrack.Builder()
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build()
            )
            .setAudioFormat(
                AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(sampleRate)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_STEREO)
                    .build()
            )
            .setBufferSizeInBytes(minBuf * 2)
            .setTransferMode(AudioTrack.MODE_STREAM)
            .build()

        track = t
        playing = true
        t.play()

        val fL = carrierHz
        // With a carrier of 200 Hz and a beat of 10 Hz, the left ear plays 200 Hz and the right
        // 210 Hz.
        val fR = if (isochronic) carrierHz else carrierHz + beatHz

        worker = Thread {
            val frames = 1024
            val buf = ShortArray(frames * 2)
            var n = 0L
            // 0.4 s at 44100 Hz is 17640 samples, so the fade reaches full gain at sample 17640.
            val fadeSamples = sampleRate * 0.4
            // A worker still writing after stop()'s join ends once its track is no longer current.
            while (playing && track === t) {
                for (i in 0 until frames) {
                    val tSec = n.toDouble() / sampleRate
                    // 0.55 gain with a 0.4 s linear fade-in at the start.
                    var amp = 0.55 * minOf(1.0, n / fadeSamples)
                    if (isochronic && beatHz > 0.0) {
                        // This raised cosine runs from 0 to 1; at 10 Hz it is silent at 0 s,
                        // loudest at 0.05 s and silent again at 0.1 s.
                        amp *= 0.5 * (1.0 - cos(2.0 * Math.PI * beatHz * tSec))
                    }
                    // Even indices carry left samples and odd indices carry right samples. The
                    // peak of 0.55 × 32767 ≈ 18022 keeps every value within the Short range.
                    buf[i * 2]     = (amp * sin(2.0 * Math.PI * fL * tSec) * 32767.0).toInt().toShort()
                    buf[i * 2 + 1] = (amp * sin(2.0 * Math.PI * fR * tSec) * 32767.0).toInt().toShort()
                    n++
                }
                // Skips writing a block that was filled after stop cleared the flag.
                if (!playing) break
                runCatching { t.write(buf, 0, buf.size) }
            }
        }.apply { isDaemon = true; start() }
    }

    fun stop() {
        playing = false
        // The wait is capped at 300 ms, so a worker blocked in write may still be running; its
        // loop guard on track ends it.
        worker?.let { runCatching { it.join(300) } }
        worker = null
        runCatching {
            track?.pause()
            track?.flush()
            track?.stop()
        }
        // Release runs in its own block, so it still happens if pause, flush or stop throws.
        runCatching { track?.release() }
        track = null
    }
}
