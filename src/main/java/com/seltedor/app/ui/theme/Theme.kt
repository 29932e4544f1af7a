/*
 * Sets up the app's light Material 3 theme: a color palette, two font families, a type scale,
 * corner shapes and three gradient brushes. The color constants feed the private scheme and the
 * brushes, while the font families feed the type scale. SelteDorTheme passes the scheme, shapes
 * and type scale to MaterialTheme, then sets the default text style for everything inside it.
 * Screens must be wrapped in SelteDorTheme, or MaterialTheme lookups fall back to Material's
 * defaults.
 */
package com.seltedor.app.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seltedor.app.R

/**
 * These colors are public top-level values, so screens can use them directly; only some are also
 * mapped into the color scheme below.
 */
val cream = Color(0xFFF3EFE4)
val creamCard = Color(0xFFFCFAF4)
val deepGreen = Color(0xFF26392E)
val sageGreen = Color(0xFF7A9B6D)
val leafGreen = Color(0xFF4C7A52)
val softGold = Color(0xFFD9A441)
val inkText = Color(0xFF1E2B23)
val mutedText = Color(0xFF6E7B72)
val ForestDeep = Color(0xFF1C2C22)
val mossGreen = Color(0xFF3E5742)
val OliveGreen = Color(0xFF55714F)
val WarmCream = Color(0xFFEAE3D2)

val BreatheBg = Color(0xFFB9D4EC)
val BreatheSheet = Color(0xFF8FB6DB)
val DanceBg = Color(0xFFE9A23B)
val DanceSheet = Color(0xFFDD8E22)
val MusicBg = Color(0xFFF4E7C8)
val MusicSheet = Color(0xFFEADBB4)
val TrainingsBg = Color(0xFF7CC4EA)
val TrainingsSheet = Color(0xFF5FB2E0)

val ShopBg = Color(0xFFDCE6AC)
val ShopGreen = Color(0xFF2F7A3E)

val FabYellow = Color(0xFFF5F0C8)
val SoundBg = Color(0xFFB8DCD6)
val SoundSheet = Color(0xFF8FC2BA)

val airGreen = Color(0xFFEAF1E6)
val DirScrim = Color(0xE61C2C22)

/**
 * Only these roles are set; any role not listed, such as tertiary or error, keeps the default from
 * lightColorScheme.
 */
private val LightColors = lightColorScheme(
    primary = deepGreen,
    onPrimary = cream,
    secondary = sageGreen,
    onSecondary = Color.White,
    background = cream,
    onBackground = inkText,
    surface = creamCard,
    onSurface = inkText,
    surfaceVariant = Color(0xFFE8E3D5),
    onSurfaceVariant = mutedText
)

/**
 * Compose picks a face from this family by the requested weight, so a weight not listed here is
 * served by the closest face that is.
 */
val Playfair = FontFamily(
    Font(R.font.playfair_display_regular, FontWeight.Normal),
    Font(R.font.playfair_display_medium, FontWeight.Medium),
    Font(R.font.playfair_display_semibold, FontWeight.SemiBold),
    Font(R.font.playfair_display_bold, FontWeight.Bold),
    Font(R.font.playfair_display_extrabold, FontWeight.ExtraBold),
    Font(R.font.playfair_display_black, FontWeight.Black)
)

val SourceSans = FontFamily(
    Font(R.font.source_sans3_regular, FontWeight.Normal),
    Font(R.font.source_sans3_medium, FontWeight.Medium),
    Font(R.font.source_sans3_semibold, FontWeight.SemiBold),
    Font(R.font.source_sans3_bold, FontWeight.Bold)
)

/**
 * The larger styles, down to titleLarge, use Playfair, and titleMedium and smaller use SourceSans.
 * Body styles set no weight, so they render at normal weight. Styles not listed keep the
 * Typography defaults.
 */
private val AppTypography = Typography(
    displayLarge = TextStyle(fontFamily = Playfair, fontWeight = FontWeight.Black, fontSize = 40.sp),
    displayMedium = TextStyle(fontFamily = Playfair, fontWeight = FontWeight.ExtraBold, fontSize = 32.sp),
    headlineLarge = TextStyle(fontFamily = Playfair, fontWeight = FontWeight.ExtraBold, fontSize = 32.sp),
    headlineMedium = TextStyle(fontFamily = Playfair, fontWeight = FontWeight.Bold, fontSize = 24.sp),
    headlineSmall = TextStyle(fontFamily = Playfair, fontWeight = FontWeight.Bold, fontSize = 20.sp),
    titleLarge = TextStyle(fontFamily = Playfair, fontWeight = FontWeight.Bold, fontSize = 20.sp),
    titleMedium = TextStyle(fontFamily = SourceSans, fontWeight = FontWeight.SemiBold, fontSize = 16.sp),
    titleSmall = TextStyle(fontFamily = SourceSans, fontWeight = FontWeight.SemiBold, fontSize = 14.sp),
    bodyLarge = TextStyle(fontFamily = SourceSans, fontSize = 16.sp),
    bodyMedium = TextStyle(fontFamily = SourceSans, fontSize = 14.sp),
    bodySmall = TextStyle(fontFamily = SourceSans, fontSize = 12.sp),
    labelLarge = TextStyle(fontFamily = SourceSans, fontWeight = FontWeight.SemiBold, fontSize = 14.sp),
    labelMedium = TextStyle(fontFamily = SourceSans, fontWeight = FontWeight.Medium, fontSize = 13.sp),
    labelSmall = TextStyle(fontFamily = SourceSans, fontWeight = FontWeight.Medium, fontSize = 11.sp)
)

/**
 * Only small, medium and large are set; extraSmall and extraLarge keep the Material defaults.
 */
private val AppShapes = Shapes(
    small = RoundedCornerShape(12.dp),
    medium = RoundedCornerShape(18.dp),
    large = RoundedCornerShape(28.dp)
)

fun gardenBackground() = Brush.verticalGradient(
    listOf(Color(0xFFF5F8F2), Color(0xFFE8F0E6))
)

/**
 * With no start or end given, the gradient runs from the top-left to the bottom-right corner of
 * the area it fills.
 */
fun forestGradient() = Brush.linearGradient(
    listOf(OliveGreen, mossGreen, ForestDeep)
)

/**
 * The stops keep the top 45% fully clear before the dark tint fades in. For example, on a 200 dp
 * tall box, the first 90 dp stay transparent and the tint reaches full strength at the bottom
 * edge.
 */
fun scrimGradient() = Brush.verticalGradient(
    colorStops = arrayOf(
        0.45f to Color.Transparent,
        1.0f to Color(0xCC10180F)
    )
)

@Composable
fun SelteDorTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = LightColors,
        shapes = AppShapes,
        typography = AppTypography
    ) {
        // copy keeps every other attribute of the text style already in effect here and replaces
        // only the font family. As a result, Text calls without an explicit style render in
        // SourceSans.
        CompositionLocalProvider(
            LocalTextStyle provides LocalTextStyle.current.copy(fontFamily = SourceSans),
            content = content
        )
    }
}
