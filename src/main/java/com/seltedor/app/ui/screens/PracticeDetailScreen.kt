/*
 * Shows one practice from Catalog as a countdown timer screen with optional sound.
 * PracticeDetailScreen looks the practice up by id, derives its total seconds from the meta text,
 * and keeps the remaining time, the running and done flags and the sound toggles in remembered
 * state. Toggling running drives two effects. One is a one-second countdown that marks the
 * practice complete through AppViewModel at zero. The other, when Frequencies has a preset for the
 * id, is a BinauralPlayer tone; practices without a preset instead get a switch that streams
 * AMBIENT_STREAM through a MediaPlayer.
 */
package com.seltedor.app.ui.screens

import android.media.AudioAttributes
import android.media.MediaPlayer
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.BuildConfig
import com.seltedor.app.audio.BinauralPlayer
import com.seltedor.app.data.AppViewModel
import com.seltedor.app.data.Catalog
import com.seltedor.app.data.Frequencies
import com.seltedor.app.ui.components.Illustration
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.cream
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.deepGreen
import com.seltedor.app.ui.theme.gardenBackground
import com.seltedor.app.ui.theme.inkText
import com.seltedor.app.ui.theme.leafGreen
import com.seltedor.app.ui.theme.mutedText
import com.seltedor.app.ui.theme.sageGreen
import com.seltedor.app.ui.theme.scrimGradient
import kotlinx.coroutines.delay

/** The radio station's stream (BuildConfig.RADIO_BASE_URL); RadioScreen plays it too. */
internal const val AMBIENT_STREAM = "${BuildConfig.RADIO_BASE_URL}/listen"

/**
 * Screen state lives in remember blocks, so it is kept across recompositions but starts fresh each
 * time the screen enters composition; onBack is called after the finish button is pressed.
 */
@Composable
fun PracticeDetailScreen(practiceId: String, viewModel: AppViewModel, onBack: () -> Unit) {
    val p = Catalog.practiceById(practiceId)
    // An unknown id shows only a centred message and returns early, so none of the state or
    // effects below are created.
    if (p == null) {
        Box(Modifier.fillMaxSize().background(gardenBackground()), contentAlignment = Alignment.Center) {
            Text("Практика не найдена", color = mutedText)
        }
        return
    }
    // For a 10-minute practice this gives 600 seconds, which seeds remaining.
    val totalSec = Catalog.minutesOf(p.meta) * 60
    val preset = Frequencies.forId(practiceId)
    var remaining by remember { mutableStateOf(totalSec) }
    var running by remember { mutableStateOf(false) }
    var done by remember { mutableStateOf(false) }
    var ambient by remember { mutableStateOf(false) }

    // Бинауральный тон или изохронная пульсация по пресету
    val binaural = remember { BinauralPlayer() }
    // The beat rate is kept as a Float because Slider works in Float. Without a preset it stays 0,
    // and the slider is shown only when the preset's beatHz is above 0.
    var beat by remember { mutableStateOf((preset?.beatHz ?: 0.0).toFloat()) }   // ползунок 2–30 Гц
    var isochronic by remember { mutableStateOf(false) }                          // пульсация вместо бинаурального
    // Keyed on Unit, so this effect is set up once for the screen's lifetime rather than on every
    // recomposition.
    DisposableEffect(Unit) { BinauralStopEffect(binaural) }
    if (preset != null) {
        // Restarts whenever running, beat or isochronic changes. While running, each slider move
        // or mode switch calls start again with the new values; pausing calls stop.
        LaunchedEffect(running, beat, isochronic) {
            if (running) binaural.start(preset.carrierHz, beat.toDouble(), isochronic) else binaural.stop()
        }
    }

    val player = remember {
        MediaPlayer().apply {
            setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            )
        }
    }
    // Also keyed on Unit, binding the single remembered MediaPlayer to this screen's lifetime.
    DisposableEffect(Unit) { PracticeMediaReleaseEffect(player) }
    LaunchedEffect(ambient) {
        // reset returns the player to its idle state, which setDataSource requires. prepareAsync
        // avoids blocking, and playback begins in the prepared listener. runCatching swallows any
        // exception from the stream setup.
        if (ambient) runCatching {
            player.reset(); player.setDataSource(AMBIENT_STREAM)
            player.setOnPreparedListener { it.start() }; player.prepareAsync()
        } else runCatching { player.reset() }
    }
    // Changing running cancels the previous loop and relaunches this effect, which is how pause
    // works. When remaining reaches 0, the block below runs once: it marks the practice done,
    // stops the timer, reports completion and resets the player. With totalSec 0, pressing start
    // completes immediately.
    LaunchedEffect(running) {
        while (running && remaining > 0) { delay(1000); remaining-- }
        // The done check keeps completePractice from firing again when running = false relaunches
        // this effect.
        if (remaining == 0 && !done) { done = true; running = false; viewModel.completePractice(); runCatching { player.reset() } }
    }

    val scroll = rememberScrollState()
    Column(Modifier.fillMaxSize().background(gardenBackground()).verticalScroll(scroll), horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.fillMaxWidth().height(230.dp), contentAlignment = Alignment.TopStart) {
            // A photo resource takes priority; otherwise the practice's art is drawn as an
            // Illustration.
            if (p.photoRes != null) Image(painterResource(p.photoRes), null, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            else Illustration(p.art, Modifier.fillMaxSize())
            // This layer sits over the image and under the back button and title.
            Box(Modifier.fillMaxSize().background(scrimGradient()))
            IconButton(onClick = onBack, modifier = Modifier.padding(start = 4.dp, top = 28.dp)) {
                Icon(Icons.Default.ArrowBack, null, tint = Color.White)
            }
            Column(Modifier.align(Alignment.BottomStart).padding(20.dp)) {
                Text(p.title, color = Color.White, fontSize = 26.sp, fontWeight = FontWeight.ExtraBold)
                Text(p.meta, color = Color.White.copy(.85f), fontSize = 14.sp)
            }
        }

        Spacer(Modifier.height(24.dp))
        Box(Modifier.size(220.dp), contentAlignment = Alignment.Center) {
            // Guarded against division by zero. With 600 total and 450 remaining, frac is 0.25, so
            // the ring sweeps 90 degrees.
            val frac = if (totalSec == 0) 0f else (totalSec - remaining).toFloat() / totalSec
            Canvas(Modifier.fillMaxSize()) {
                // The arc is shrunk by one stroke width and offset by half of it, so the thick
                // stroke stays inside the 220 dp box. That gives a 206 dp arc at a 7 dp inset.
                val stroke = 14.dp.toPx(); val inset = stroke / 2f
                val arc = Size(size.width - stroke, size.height - stroke)
                drawArc(color = leafGreen.copy(alpha = .15f), startAngle = 0f, sweepAngle = 360f, useCenter = false, topLeft = Offset(inset, inset), size = arc, style = Stroke(stroke, cap = StrokeCap.Round))
                // Starting at -90 degrees puts the start of the progress at the top of the ring,
                // filling clockwise.
                drawArc(color = leafGreen, startAngle = -90f, sweepAngle = 360f * frac, useCenter = false, topLeft = Offset(inset, inset), size = arc, style = Stroke(stroke, cap = StrokeCap.Round))
            }
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // Formats as minutes:seconds with zero-padded seconds, so 125 shows as 2:05.
                Text("%d:%02d".format(remaining / 60, remaining % 60), color = inkText, fontSize = 44.sp, fontWeight = FontWeight.ExtraBold)
                Text(if (done) "Готово 🌿" else if (running) "идёт практика" else "пауза", color = mutedText, fontSize = 13.sp)
            }
        }

        Spacer(Modifier.height(20.dp))
        // Once done, the play/pause button is removed, so the finished countdown cannot be
        // restarted.
        if (!done) {
            Box(
                Modifier.size(72.dp).softShadow(CircleShape, 8.dp).clip(CircleShape).background(deepGreen).bounceClick { running = !running },
                contentAlignment = Alignment.Center
            ) { Icon(if (running) Icons.Default.Pause else Icons.Default.PlayArrow, if (running) "Пауза" else "Старт", Modifier.size(36.dp), tint = cream) }
        }

        Spacer(Modifier.height(20.dp))
        Column(Modifier.padding(horizontal = 24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            Text(
                if (preset != null) "Наденьте наушники — бинауральный ритм работает в стерео. Нажмите старт, расслабьтесь и слушайте."
                else "Уделите ${Catalog.minutesOf(p.meta)} минут себе. Найдите удобное положение, расслабьтесь и мягко следуйте за дыханием.",
                color = mutedText, fontSize = 14.sp, textAlign = TextAlign.Center, lineHeight = 20.sp
            )
            Spacer(Modifier.height(18.dp))

            if (preset != null) {
                // Частотная программа и выбор режима (бинауральный / изохронный)
                Column(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(creamCard).padding(16.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(40.dp).clip(CircleShape).background(leafGreen.copy(alpha = .18f)), contentAlignment = Alignment.Center) { Text("〰️", fontSize = 18.sp) }
                        Column(Modifier.weight(1f).padding(start = 14.dp)) {
                            Text("Частотная программа", color = inkText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                            // When a beat is set, this shows the carrier rounded down to a whole
                            // number plus the beat to one decimal, e.g. 200 Гц · ритм 10.0 Гц.
                            // Otherwise it shows the preset's label.
                            Text(if (beat > 0f) "${preset.carrierHz.toInt()} Гц · ритм ${"%.1f".format(beat)} Гц" else preset.label,
                                color = leafGreen, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                        }
                        if (running) Text("звучит", color = leafGreen, fontSize = 12.sp)
                    }
                    // Presets with no beat rate get neither the slider nor the isochronic switch.
                    if (preset.beatHz > 0) {
                        Spacer(Modifier.height(8.dp))
                        Text("Частота ритма: ${"%.1f".format(beat)} Гц", color = mutedText, fontSize = 12.sp)
                        // Limits the adjustable beat to 2–30 Hz. If running, each change restarts
                        // the tone through the effect above.
                        Slider(value = beat, onValueChange = { beat = it }, valueRange = 2f..30f,
                            colors = SliderDefaults.colors(thumbColor = deepGreen, activeTrackColor = leafGreen, inactiveTrackColor = sageGreen.copy(alpha = .3f)))
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Column(Modifier.weight(1f)) {
                                Text("Изохронные тоны", color = inkText, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                                Text("пульсация — можно слушать без наушников", color = mutedText, fontSize = 11.sp)
                            }
                            Switch(checked = isochronic, onCheckedChange = { isochronic = it }, colors = SwitchDefaults.colors(checkedTrackColor = leafGreen))
                        }
                    }
                }
            } else {
                // Practices without a frequency preset offer the background stream instead.
                // Flipping this switch relaunches the ambient effect.
                Row(Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(creamCard).padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text("Фоновый звук", color = inkText, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                        Text("Эфир Soul FM во время практики", color = mutedText, fontSize = 12.sp)
                    }
                    Switch(checked = ambient, onCheckedChange = { ambient = it }, colors = SwitchDefaults.colors(checkedTrackColor = leafGreen))
                }
            }

            Spacer(Modifier.height(18.dp))
            // Pressing this before the timer ends reports completion and then leaves the screen;
            // after completion it only navigates back. The colour and label switch on done.
            Box(
                Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp))
                    .background(if (done) sageGreen else deepGreen)
                    .bounceClick { if (!done) viewModel.completePractice(); onBack() }
                    .padding(vertical = 15.dp), contentAlignment = Alignment.Center
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(Icons.Default.Check, null, Modifier.size(20.dp), tint = cream)
                    Spacer(Modifier.width(8.dp))
                    Text(if (done) "Готово" else "Завершить практику", color = cream, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }
        Spacer(Modifier.height(40.dp))
    }
}
