package com.seltedor.app.ui.screens

import android.media.AudioAttributes
import android.media.MediaPlayer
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.ui.components.BackButton
import com.seltedor.app.ui.components.bounceClick
import com.seltedor.app.ui.components.softShadow
import com.seltedor.app.ui.theme.cream
import com.seltedor.app.ui.theme.creamCard
import com.seltedor.app.ui.theme.deepGreen
import com.seltedor.app.ui.theme.gardenBackground
import com.seltedor.app.ui.theme.inkText
import com.seltedor.app.ui.theme.mutedText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Радио: что сейчас играет и воспроизведение потока станции. */
@Composable
fun RadioScreen(onBack: () -> Unit) {
    var nowPlaying by remember { mutableStateOf<String?>(null) }
    var playing by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        nowPlaying = runCatching { withContext(Dispatchers.IO) { fetchNowPlaying() }.trim() }
            .getOrElse { "Не удалось узнать, что сейчас играет" }
    }
    val player = remember {
        MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
        }
    }
    DisposableEffect(Unit) { RadioMediaReleaseEffect(player) }
    LaunchedEffect(playing) {
        if (playing) runCatching {
            player.reset(); player.setDataSource(AMBIENT_STREAM)
            player.setOnPreparedListener { it.start() }
            // A stream that can't be opened (or fails later) puts the screen back to stopped.
            player.setOnErrorListener { _, _, _ -> playing = false; true }
            player.prepareAsync()
        } else runCatching { player.reset() }
    }

    Column(Modifier.fillMaxSize().background(gardenBackground())) {
        Row(Modifier.fillMaxWidth().padding(start = 4.dp, top = 18.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack) { BackButton() }
            Text("Soul FM", color = deepGreen, style = MaterialTheme.typography.headlineMedium)
        }
        Column(
            Modifier.fillMaxWidth().padding(20.dp).softShadow(RoundedCornerShape(20.dp), 8.dp)
                .clip(RoundedCornerShape(20.dp)).background(creamCard).padding(20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("Сейчас в эфире", color = mutedText, fontSize = 13.sp)
            Spacer(Modifier.height(6.dp))
            Text(nowPlaying ?: "Загрузка…", color = inkText, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(18.dp))
            Box(
                Modifier.size(72.dp).clip(CircleShape).background(deepGreen).bounceClick { playing = !playing },
                contentAlignment = Alignment.Center
            ) { Icon(if (playing) Icons.Filled.Stop else Icons.Filled.PlayArrow, if (playing) "Стоп" else "Слушать", tint = cream, modifier = Modifier.size(36.dp)) }
            Spacer(Modifier.height(8.dp))
            Text(if (playing) "Играет" else "Остановлено", color = mutedText, fontSize = 12.sp)
        }
    }
}
