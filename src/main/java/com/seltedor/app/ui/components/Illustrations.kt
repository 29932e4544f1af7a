/*
 * Draws a fixed set of flat vector illustrations into a Compose Canvas, choosing one from an Art
 * value. Illustration passes the tag to one private DrawScope extension per picture; the pouch
 * drawer is shared by two tags through its accent and herb arguments. Each drawer reads the canvas
 * width and height and places shapes mostly as fractions of them, so a picture scales with
 * whatever size the canvas gets. Shapes are painted in call order, each over the ones before, so
 * reordering calls changes the layering. No state is kept between draws, and backdrop and
 * cloudShape are plain helpers that several drawers call.
 */
package com.seltedor.app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import kotlin.math.cos
import kotlin.math.sin

import com.seltedor.app.data.Art

/**
 * Draws the designed illustration for the given [Art] tag on a canvas.
 */
@Composable
fun Illustration(art: Art, modifier: Modifier = Modifier) {
    // The canvas takes its size only from modifier, so callers need to give it one; every drawer
    // below scales to that size instead of using fixed pixels.
    Canvas(modifier) {
        // Each branch calls exactly one drawer; the two pouch tags differ only in the accent color
        // and whether the herb sprig or the other motif is drawn.
        when (art) {
            Art.HeroLotus -> heroLotus()
            Art.HeroDancer -> heroDancer()
            Art.HeroNote -> heroNote()
            Art.HeroBook -> heroBook()
            Art.HeroBowl -> heroBowl()
            Art.BeardedMan -> beardedMan()
            Art.PortraitBw -> portraitBw()
            Art.SingingBowl -> singingBowl()
            Art.StageSinger -> stageSinger()
            Art.DanceYellow -> danceYellow()
            Art.BalletSunset -> balletSunset()
            Art.BodyControlRed -> bodyControlRed()
            Art.KundaliniDark -> kundaliniDark()
            Art.PalmSunset -> palmSunset()
            Art.PinkClouds -> pinkClouds()
            Art.SheetMusic -> sheetMusic()
            Art.PianoKeys -> pianoKeys()
            Art.Headphones -> headphones()
            Art.SoundWaves -> soundWaves()
            Art.TuningFork -> tuningFork()
            Art.GongMoon -> gongMoon()
            Art.NatureSound -> natureSound()
            Art.Audiobook -> audiobook()
            Art.CalmMind -> calmMind()
            Art.SaladBowl -> saladBowl()
            Art.CalmHand -> calmHand()
            Art.PouchMushroom -> pouch(Color(0xFFD9842B), herb = false)
            Art.PouchGreen -> pouch(Color(0xFF7FB069), herb = true)
            Art.Fruits -> fruits()
            Art.YogaEnergy -> yogaEnergy()
            Art.MeditationCalm -> meditationCalm()
            Art.GratitudeJournal -> gratitudeJournal()
            Art.Seedling -> seedling()
            Art.AvatarFlower -> avatarFlower()
        }
    }
}

/**
 * Fills the whole draw area with a gradient running from top at the upper edge to bottom at the
 * lower edge; drawers call it first so that it stays under everything else.
 */
private fun DrawScope.backdrop(top: Color, bottom: Color) {
    drawRect(Brush.verticalGradient(listOf(top, bottom)))
}

/**
 * Builds a cloud from a rounded bar plus three overlapping circles, all scaled by s. For example,
 * with s = 100 and cx = 200 the bar spans x 110 to 290 and y cy to cy + 55, and the circles sit at
 * x 155 (radius 50), 205 (radius 65, raised by 10) and 250 (radius 40).
 */
private fun DrawScope.cloudShape(cx: Float, cy: Float, s: Float, color: Color) {
    drawRoundRect(
        color, Offset(cx - s * 0.9f, cy), Size(s * 1.8f, s * 0.55f),
        CornerRadius(s * 0.28f)
    )
    // The circles are centered on the bar's top edge, so their lower halves merge into the bar and
    // only the upper puffs stand out.
    drawCircle(color, s * 0.5f, Offset(cx - s * 0.45f, cy))
    drawCircle(color, s * 0.65f, Offset(cx + s * 0.05f, cy - s * 0.1f))
    drawCircle(color, s * 0.4f, Offset(cx + s * 0.5f, cy + s * 0.05f))
}

/**
 * Three petal rings of shrinking radius are stacked around the center, then two discs are drawn
 * over their bases; the shadow oval is drawn first so the petals cover it.
 */
private fun DrawScope.heroLotus() {
    val w = size.width; val h = size.height
    val c = Offset(w / 2, h / 2)
    // Using 46% of the shorter side keeps the outer petal tips, which lie exactly r from the
    // center, inside the canvas on both axes.
    val r = minOf(w, h) * 0.46f
    drawOval(
        Color(0x1A000000), Offset(c.x - r * 0.8f, h * 0.88f),
        Size(r * 1.6f, r * 0.2f)
    )
    // Each petal is laid out pointing straight up with its far tip radius above c, then rotated
    // about c by offset + i * 360 / count degrees. With count 8 and offset 22.5 the angles are
    // 22.5, 67.5, up to 337.5.
    fun petalRing(count: Int, radius: Float, pw: Float, ph: Float, color: Color, offset: Float) {
        for (i in 0 until count) {
            val deg = offset + i * 360f / count
            // The gradient is set from the petal's own top to its base in unrotated coordinates,
            // so it turns with the petal and every petal fades from white at the tip to the ring
            // color at the base.
            rotate(deg, pivot = c) {
                drawOval(
                    Brush.verticalGradient(
                        listOf(Color.White, color),
                        startY = c.y - radius, endY = c.y - radius + ph
                    ),
                    Offset(c.x - pw / 2, c.y - radius), Size(pw, ph)
                )
            }
        }
    }
    petalRing(8, r, r * 0.52f, r * 0.95f, Color(0xFFC4DBF0), 0f)
    // An offset of 22.5 degrees is half the 45 degree step of an 8-petal ring, so these petals sit
    // in the gaps of the outer ring.
    petalRing(8, r * 0.78f, r * 0.44f, r * 0.8f, Color(0xFFABCCE9), 22.5f)
    petalRing(6, r * 0.52f, r * 0.38f, r * 0.62f, Color(0xFF95BEE1), 0f)
    // The center discs are painted last so they hide where the petals of all three rings meet.
    drawCircle(Color(0xFFDDEAF7), r * 0.22f, c)
    drawCircle(Color(0xFF87B2DA), r * 0.12f, c)
}

/**
 * The figure is mirrored about cx: every left part has a right twin with the same fractions and
 * the opposite sign. It is painted back to front: shadow, legs, shoes, torso, arms, hands, head,
 * hair and eyes.
 */
private fun DrawScope.heroDancer() {
    val w = size.width; val h = size.height
    val cx = w / 2
    val skin = Color(0xFFE2B187)
    val navy = Color(0xFF2E3A59)
    val orange = Color(0xFFE08A2A)
    // shadow
    drawOval(Color(0x1A000000), Offset(cx - w * 0.18f, h * 0.93f), Size(w * 0.36f, h * 0.05f))
    // legs (bent)
    val legStroke = Stroke(width = w * 0.095f, cap = StrokeCap.Round)
    // Each leg is a quadratic curve from the hip at half height that bows out to a control point
    // 0.17w from center and ends at 0.11w, so the knee appears bent; the round caps soften both
    // ends.
    val legL = Path().apply {
        moveTo(cx - w * 0.07f, h * 0.5f)
        quadraticBezierTo(cx - w * 0.17f, h * 0.64f, cx - w * 0.11f, h * 0.76f)
    }
    val legR = Path().apply {
        moveTo(cx + w * 0.07f, h * 0.5f)
        quadraticBezierTo(cx + w * 0.17f, h * 0.64f, cx + w * 0.11f, h * 0.76f)
    }
    drawPath(legL, orange, style = legStroke)
    drawPath(legR, orange, style = legStroke)
    // shoes
    drawRoundRect(navy, Offset(cx - w * 0.18f, h * 0.74f), Size(w * 0.14f, h * 0.07f), CornerRadius(w * 0.03f))
    drawRoundRect(navy, Offset(cx + w * 0.04f, h * 0.74f), Size(w * 0.14f, h * 0.07f), CornerRadius(w * 0.03f))
    // The torso drawn next spans 0.28h to 0.55h, so it covers the hip ends of both legs at 0.5h.
    drawRoundRect(Color.White, Offset(cx - w * 0.18f, h * 0.785f), Size(w * 0.14f, h * 0.025f), CornerRadius(w * 0.012f))
    drawRoundRect(Color.White, Offset(cx + w * 0.04f, h * 0.785f), Size(w * 0.14f, h * 0.025f), CornerRadius(w * 0.012f))
    // torso
    drawRoundRect(
        Brush.verticalGradient(listOf(Color(0xFF3D4C73), navy)),
        Offset(cx - w * 0.15f, h * 0.28f), Size(w * 0.30f, h * 0.27f), CornerRadius(w * 0.08f)
    )
    // arms raised
    val armStroke = Stroke(width = w * 0.075f, cap = StrokeCap.Round)
    // The arms start at the shoulders (0.33h) inside the torso and curve out and up to 0.17h,
    // where the hand circles at 0.15h cover their ends.
    val armL = Path().apply {
        moveTo(cx - w * 0.12f, h * 0.33f)
        quadraticBezierTo(cx - w * 0.27f, h * 0.30f, cx - w * 0.23f, h * 0.17f)
    }
    val armR = Path().apply {
        moveTo(cx + w * 0.12f, h * 0.33f)
        quadraticBezierTo(cx + w * 0.27f, h * 0.30f, cx + w * 0.23f, h * 0.17f)
    }
    drawPath(armL, navy, style = armStroke)
    drawPath(armR, navy, style = armStroke)
    // Hands are drawn after the arm strokes so they sit on top of the round caps.
    drawCircle(skin, w * 0.045f, Offset(cx - w * 0.23f, h * 0.15f))
    drawCircle(skin, w * 0.045f, Offset(cx + w * 0.23f, h * 0.15f))
    // head
    drawCircle(skin, w * 0.105f, Offset(cx, h * 0.16f))
    // Compose measures arc angles clockwise from the positive x axis, so start 180 with sweep 180
    // and useCenter fills the upper half of the oval. That oval's center lies at 0.11h, above the
    // head center at 0.16h, so the hair covers only the top of the head.
    drawArc(Color(0xFF35281D), 180f, 180f, true,
        Offset(cx - w * 0.11f, h * 0.045f), Size(w * 0.22f, h * 0.13f))
    drawCircle(Color(0xFF35281D), w * 0.011f, Offset(cx - w * 0.04f, h * 0.16f))
    drawCircle(Color(0xFF35281D), w * 0.011f, Offset(cx + w * 0.04f, h * 0.16f))
}

/**
 * Two stems are joined by a slanted four-sided beam, with a note head at the foot of each stem. x1
 * and x2 are the stem positions: the left stem is centered on x1, the right one spans x2 to x2 +
 * 0.05w.
 */
private fun DrawScope.heroNote() {
    val w = size.width; val h = size.height
    val pink = Color(0xFFE8A8C0)
    val pinkDark = Color(0xFFD489A8)
    val cream = Color(0xFFEFE0BC)
    drawOval(Color(0x1A000000), Offset(w * 0.24f, h * 0.9f), Size(w * 0.52f, h * 0.06f))
    // beams
    val x1 = w * 0.36f; val x2 = w * 0.64f
    // The beam runs from just left of the left stem to the right stem's outer edge and drops 0.08h
    // from left to right, so both its edges slope the same way.
    val beam = Path().apply {
        moveTo(x1 - w * 0.03f, h * 0.14f); lineTo(x2 + w * 0.05f, h * 0.22f)
        lineTo(x2 + w * 0.05f, h * 0.34f); lineTo(x1 - w * 0.03f, h * 0.26f); close()
    }
    drawPath(beam, Brush.verticalGradient(listOf(pink, pinkDark)))
    drawRoundRect(pink, Offset(x1 - w * 0.025f, h * 0.18f), Size(w * 0.05f, h * 0.52f), CornerRadius(w * 0.025f))
    // The right stem starts lower (0.26h) to meet the sloping beam, and its head below is centered
    // at x2 + 0.025w, the middle of this stem.
    drawRoundRect(pinkDark, Offset(x2, h * 0.26f), Size(w * 0.05f, h * 0.48f), CornerRadius(w * 0.025f))
    drawCircle(Brush.radialGradient(listOf(Color(0xFFF7EDD6), cream)), w * 0.125f, Offset(x1, h * 0.72f))
    drawCircle(Brush.radialGradient(listOf(Color(0xFFF7EDD6), cream)), w * 0.125f, Offset(x2 + w * 0.025f, h * 0.77f))
}

/**
 * The shadow stays level, and everything in the rotate block tilts 6 degrees counterclockwise
 * about the canvas center, because negative degrees turn counterclockwise in Compose.
 */
private fun DrawScope.heroBook() {
    val w = size.width; val h = size.height
    // shadow
    drawOval(Color(0x1A000000), Offset(w * 0.22f, h * 0.9f), Size(w * 0.56f, h * 0.06f))
    // Inside the tilt the page block is drawn first, then four tabs, then the cover, so the cover
    // overlaps both of them.
    rotate(-6f, pivot = Offset(w / 2, h / 2)) {
        drawRoundRect(Color(0xFFF6F3EA), Offset(w * 0.26f, h * 0.16f), Size(w * 0.52f, h * 0.68f), CornerRadius(w * 0.04f))
        // The tabs span x 0.73w to 0.83w, and their tops sit at 0.24h, 0.37h, 0.50h and 0.63h; the
        // cover ends at 0.75w, so only the part past it stays visible.
        listOf(Color(0xFFE85C4A), Color(0xFFF2C12E), Color(0xFF6FBF73), Color(0xFF4FB3D9))
            .forEachIndexed { i, col ->
                drawRoundRect(col, Offset(w * 0.73f, h * (0.24f + i * 0.13f)), Size(w * 0.10f, h * 0.07f), CornerRadius(w * 0.02f))
            }
        // The cover spans 0.2w to 0.75w while the pages reach 0.78w, which leaves a 0.03w strip of
        // page edge showing to the right.
        drawRoundRect(
            Brush.linearGradient(listOf(Color(0xFF6FB6E8), Color(0xFF3E86C8))),
            Offset(w * 0.2f, h * 0.12f), Size(w * 0.55f, h * 0.72f), CornerRadius(w * 0.05f)
        )
        drawRoundRect(Color(0xFF2F6EA8), Offset(w * 0.2f, h * 0.12f), Size(w * 0.09f, h * 0.72f), CornerRadius(w * 0.04f))
        // The translucent strip is blended over the cover near the darker spine band drawn just
        // before it.
        drawRoundRect(Color(0x33FFFFFF), Offset(w * 0.34f, h * 0.18f), Size(w * 0.05f, h * 0.6f), CornerRadius(w * 0.025f))
    }
}

/**
 * The body's rounded rect reaches 0.66h + 0.5h = 1.16h, so its bottom corners fall below the
 * canvas area.
 */
private fun DrawScope.beardedMan() {
    val w = size.width; val h = size.height
    // Face sizes and offsets scale by h while the body scales by w, so on a canvas that is not
    // square the head keeps its proportion to the height.
    backdrop(Color(0xFF55675A), Color(0xFF273229))
    val cx = w * 0.5f
    val skin = Color(0xFFD9A56F)
    // body
    drawRoundRect(Color(0xFF3A4A3E), Offset(cx - w * 0.32f, h * 0.66f), Size(w * 0.64f, h * 0.5f), CornerRadius(w * 0.12f))
    // neck
    drawRect(skin, Offset(cx - w * 0.05f, h * 0.54f), Size(w * 0.10f, h * 0.16f))
    // head
    drawCircle(skin, h * 0.20f, Offset(cx, h * 0.40f))
    // hair
    drawArc(Color(0xFF5C4128), 180f, 180f, true,
        Offset(cx - h * 0.21f, h * 0.18f), Size(h * 0.42f, h * 0.42f))
    // beard
    drawOval(Color(0xFFA35E2F), Offset(cx - h * 0.16f, h * 0.42f), Size(h * 0.32f, h * 0.30f))
    // The eyes are drawn after the beard oval, which starts at 0.42h, so they stay visible above
    // it at 0.38h.
    drawCircle(Color(0xFF2A1E14), h * 0.015f, Offset(cx - h * 0.07f, h * 0.38f))
    drawCircle(Color(0xFF2A1E14), h * 0.015f, Offset(cx + h * 0.07f, h * 0.38f))
}

/**
 * The shirt, stripes, neck and head are drawn in that order, then the hair, nose and eyes go on
 * top.
 */
private fun DrawScope.portraitBw() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFFEFEFEF), Color(0xFFC6C6C6))
    val cx = w * 0.5f
    val skin = Color(0xFFE3C7A6)
    // shirt + stripes
    drawRoundRect(Color(0xFF161616), Offset(cx - w * 0.32f, h * 0.68f), Size(w * 0.64f, h * 0.5f), CornerRadius(w * 0.12f))
    // Stripes start 0.28w left of center and step 0.07w while x stays under cx + 0.32w, which
    // gives nine lines. Each one slants 0.05w to the left between 0.70h and the bottom edge.
    var x = cx - w * 0.28f
    while (x < cx + w * 0.32f) {
        drawLine(Color.White, Offset(x, h * 0.70f), Offset(x - w * 0.05f, h), strokeWidth = w * 0.012f)
        x += w * 0.07f
    }
    // neck + head
    drawRect(skin, Offset(cx - w * 0.05f, h * 0.56f), Size(w * 0.10f, h * 0.16f))
    // The hair cap drawn after this wedge-fills from 160 to 380 degrees, which is the upper half
    // of its oval plus 20 degrees below the horizontal on each side, so it reaches down past the
    // head's upper sides.
    drawCircle(skin, h * 0.19f, Offset(cx, h * 0.42f))
    // hair cap
    drawArc(Color(0xFF1D1D1D), 160f, 220f, true,
        Offset(cx - h * 0.22f, h * 0.17f), Size(h * 0.44f, h * 0.36f))
    // hair at the sides
    drawCircle(Color(0xFF1D1D1D), h * 0.05f, Offset(cx - h * 0.18f, h * 0.32f))
    drawCircle(Color(0xFF1D1D1D), h * 0.05f, Offset(cx + h * 0.18f, h * 0.32f))
    // nose
    drawOval(Color(0xFF222222), Offset(cx - h * 0.05f, h * 0.5f), Size(h * 0.10f, h * 0.09f))
    // eyes
    drawCircle(Color(0xFF14100C), h * 0.014f, Offset(cx - h * 0.065f, h * 0.41f))
    drawCircle(Color(0xFF14100C), h * 0.014f, Offset(cx + h * 0.065f, h * 0.41f))
}

private fun DrawScope.singingBowl() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFF9A6A3D), Color(0xFF59351A))
    // smoke swirl
    val smoke = Path().apply {
        // The smoke is a single cubic curve from mid-height up to 0.16h, stroked with a
        // half-transparent white so the backdrop shows through.
        moveTo(w * 0.22f, h * 0.5f)
        cubicTo(w * 0.18f, h * 0.38f, w * 0.28f, h * 0.30f, w * 0.22f, h * 0.16f)
    }
    drawPath(smoke, Color(0x55FFFFFF), style = Stroke(width = w * 0.012f, cap = StrokeCap.Round))
    // bowl
    val bw = w * 0.46f
    // Sweeping 0 to 180 degrees fills the lower half of the oval, so the bowl's top edge lies at
    // the oval's center, 0.32h + 0.45bw. On a square canvas that is about 0.527h, which falls
    // within the rim oval drawn next (0.48h to 0.60h).
    drawArc(
        Brush.verticalGradient(listOf(Color(0xFFE2B45C), Color(0xFFA8772B))),
        0f, 180f, true,
        Offset(w * 0.5f - bw / 2, h * 0.32f), Size(bw, bw * 0.9f)
    )
    // The rim oval and the darker inner oval drawn after it are painted over the bowl's top edge,
    // which gives the bowl its open mouth.
    drawOval(Color(0xFFF0CE8A), Offset(w * 0.5f - bw / 2, h * 0.48f), Size(bw, h * 0.12f))
    drawOval(Color(0xFF6E4A1C), Offset(w * 0.5f - bw * 0.4f, h * 0.50f), Size(bw * 0.8f, h * 0.08f))
    // The stick is rotated 28 degrees clockwise about a point close to its own middle, so it tilts
    // in place and does not swing away.
    rotate(28f, pivot = Offset(w * 0.74f, h * 0.38f)) {
        drawRoundRect(Color(0xFF5C4128), Offset(w * 0.72f, h * 0.16f), Size(w * 0.035f, h * 0.36f), CornerRadius(w * 0.02f))
    }
    // This circle is drawn outside the rotate block, at fixed unrotated coordinates.
    drawCircle(Color(0xFF8A5A33), w * 0.045f, Offset(w * 0.78f, h * 0.20f))
}

/**
 * Two faint beams, a radial glow, five lights and then the figure are layered over the backdrop.
 * The glow's gradient uses the same center and radius as its circle, so it fades to full
 * transparency exactly at the circle's edge.
 */
private fun DrawScope.stageSinger() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFF18656C), Color(0xFF0A2F33))
    // light beams
    val beam1 = Path().apply {
        // Each beam is a trapezoid that widens downward: 0.23w wide at the top and 0.32w at the
        // bottom here, and 0.20w to 0.26w for the second beam.
        moveTo(w * 0.15f, 0f); lineTo(w * 0.38f, 0f); lineTo(w * 0.60f, h); lineTo(w * 0.28f, h); close()
    }
    drawPath(beam1, Color(0x1FFFFFFF))
    val beam2 = Path().apply {
        moveTo(w * 0.72f, 0f); lineTo(w * 0.92f, 0f); lineTo(w * 0.78f, h); lineTo(w * 0.52f, h); close()
    }
    drawPath(beam2, Color(0x14FFFFFF))
    // stage glow
    drawCircle(
        Brush.radialGradient(listOf(Color(0x4046C2CE), Color(0x0046C2CE)), Offset(w * 0.5f, h * 0.55f), w * 0.42f),
        w * 0.42f, Offset(w * 0.5f, h * 0.55f)
    )
    // lights
    for (i in 0 until 5) {
        // Five lights are spaced 0.17w apart, at x = 0.15w, 0.32w, 0.49w, 0.66w and 0.83w, along
        // 0.08h.
        drawCircle(Color(0xFFFFE9A8), w * 0.012f, Offset(w * (0.15f + i * 0.17f), h * 0.08f))
    }
    // The figure is drawn from the legs up, then the hair, then a light line from chest height to
    // near the face with a dark circle at its upper end.
    val cx = w * 0.5f
    val skin = Color(0xFF7A5238)
    drawRoundRect(Color(0xFF0E2A2E), Offset(cx - w * 0.1f, h * 0.70f), Size(w * 0.2f, h * 0.26f), CornerRadius(w * 0.04f))
    drawRoundRect(Color(0xFFEFEDE6), Offset(cx - w * 0.12f, h * 0.44f), Size(w * 0.24f, h * 0.30f), CornerRadius(w * 0.06f))
    drawCircle(skin, w * 0.062f, Offset(cx, h * 0.37f))
    drawArc(Color(0xFF120D09), 180f, 180f, true,
        Offset(cx - w * 0.066f, h * 0.295f), Size(w * 0.132f, h * 0.09f))
    drawLine(Color(0xFFEFEDE6), Offset(cx + w * 0.10f, h * 0.50f), Offset(cx + w * 0.04f, h * 0.42f), strokeWidth = w * 0.035f, cap = StrokeCap.Round)
    drawCircle(Color(0xFF1A1A1A), w * 0.026f, Offset(cx + w * 0.03f, h * 0.405f))
}

private fun DrawScope.danceYellow() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFFF4E04F), Color(0xFFDDBC25))
    val cx = w * 0.5f
    val skinD = Color(0xFF3A2A1C)
    // dress
    val dress = Path().apply {
        // The dress is a four-point shape that widens from shoulder height (0.45h to 0.47h) down
        // to 0.96h.
        moveTo(cx - w * 0.10f, h * 0.45f); lineTo(cx + w * 0.12f, h * 0.47f)
        lineTo(cx + w * 0.16f, h * 0.96f); lineTo(cx - w * 0.14f, h * 0.96f); close()
    }
    drawPath(dress, Color(0xFFF8F6EF))
    // arms spread
    drawLine(skinD, Offset(cx - w * 0.08f, h * 0.50f), Offset(cx - w * 0.26f, h * 0.26f), strokeWidth = w * 0.045f, cap = StrokeCap.Round)
    // The arms are drawn after the dress so they overlap it at the shoulders; the head goes on
    // last.
    drawLine(skinD, Offset(cx + w * 0.10f, h * 0.52f), Offset(cx + w * 0.30f, h * 0.42f), strokeWidth = w * 0.045f, cap = StrokeCap.Round)
    // head
    drawCircle(skinD, w * 0.085f, Offset(cx, h * 0.35f))
    // hair strands
    for (i in 0 until 5) {
        // (i - 2) * 30 - 90 gives -150, -120, -90, -60 and -30 degrees, a fan pointing upward
        // because y grows downward. Each strand starts on a circle of radius 0.075w, inside the
        // head's 0.085w radius, and reaches 0.10w sideways and 0.13w vertically along its angle.
        // At i = 2 it runs straight up from 0.35h - 0.075w to 0.13w higher.
        val ang = Math.toRadians((i - 2) * 30.0 + -90.0)
        val sx = cx + w * 0.075f * cos(ang).toFloat()
        val sy = h * 0.35f + 0.075f * w * sin(ang).toFloat()
        drawLine(
            Color(0xFF14100C),
            Offset(sx, sy),
            Offset(w * 0.10f * cos(ang).toFloat() + sx, 0.13f * w * sin(ang).toFloat() + sy),
            strokeWidth = w * 0.016f, cap = StrokeCap.Round
        )
    }
}

private fun DrawScope.balletSunset() {
    val w = size.width; val h = size.height
    drawRect(Brush.verticalGradient(listOf(Color(0xFFF6D7A8), Color(0xFFE8965E))))
    drawCircle(Color(0x66FFF3D6), w * 0.18f, Offset(w * 0.7f, h * 0.3f))
    val ink = Color(0xFF211309)
    val st = w * 0.035f
    val cx = w * 0.45f
    // raised leg
    drawLine(ink, Offset(cx, h * 0.55f), Offset(cx - w * 0.02f, h * 0.95f), strokeWidth = st, cap = StrokeCap.Round)
    // Both legs start at the hip (cx, 0.55h): one goes nearly straight down to 0.95h, the other up
    // and right to (cx + 0.34w, 0.30h).
    drawLine(ink, Offset(cx, h * 0.55f), Offset(cx + w * 0.34f, h * 0.30f), strokeWidth = st, cap = StrokeCap.Round)
    // torso
    drawLine(ink, Offset(cx, h * 0.56f), Offset(cx - w * 0.12f, h * 0.36f), strokeWidth = st * 1.6f, cap = StrokeCap.Round)
    // arms
    drawLine(ink, Offset(cx - w * 0.10f, h * 0.40f), Offset(cx - w * 0.30f, h * 0.26f), strokeWidth = st * 0.8f, cap = StrokeCap.Round)
    // Both arms leave the same point on the torso (cx - 0.10w, 0.40h), one reaching up-left and
    // one up-right.
    drawLine(ink, Offset(cx - w * 0.10f, h * 0.40f), Offset(cx + w * 0.08f, h * 0.24f), strokeWidth = st * 0.8f, cap = StrokeCap.Round)
    // head
    drawCircle(ink, w * 0.05f, Offset(cx - w * 0.16f, h * 0.28f))
}

private fun DrawScope.bodyControlRed() {
    val w = size.width; val h = size.height
    // The gradient runs from the center (0.5w, 0.45h) out to radius 0.8w; beyond that the default
    // clamp tiling keeps painting the outer color.
    drawRect(
        Brush.radialGradient(listOf(Color(0xFFC22323), Color(0xFF5E0707)), Offset(w * 0.5f, h * 0.45f), w * 0.8f)
    )
    val ink = Color(0xFF420606)
    val cx = w * 0.5f
    val st = w * 0.032f
    // dancer
    drawRoundRect(ink, Offset(cx - w * 0.07f, h * 0.36f), Size(w * 0.14f, h * 0.30f), CornerRadius(w * 0.05f))
    drawLine(ink, Offset(cx - w * 0.06f, h * 0.42f), Offset(cx - w * 0.32f, h * 0.24f), strokeWidth = st, cap = StrokeCap.Round)
    drawLine(ink, Offset(cx + w * 0.06f, h * 0.42f), Offset(cx + w * 0.32f, h * 0.26f), strokeWidth = st, cap = StrokeCap.Round)
    drawLine(ink, Offset(cx - w * 0.04f, h * 0.64f), Offset(cx - w * 0.12f, h * 0.95f), strokeWidth = st, cap = StrokeCap.Round)
    drawLine(ink, Offset(cx + w * 0.04f, h * 0.64f), Offset(cx + w * 0.10f, h * 0.95f), strokeWidth = st, cap = StrokeCap.Round)
    drawCircle(ink, w * 0.06f, Offset(cx, h * 0.28f))
    // Seven angles 180 + i * 30 cover 180 to 360 degrees, both ends included, which places dots
    // across the upper half of a circle of radius 0.065w around the head center.
    for (i in 0 until 7) {
        // The head radius is 0.06w, so the dots are centered just outside its edge and overlap it.
        val ang = Math.toRadians(i * 30.0 + 180.0)
        drawCircle(
            ink, w * 0.026f,
            Offset(w * 0.065f * cos(ang).toFloat() + cx,
                h * 0.28f + 0.065f * w * sin(ang).toFloat())
        )
    }
}

private fun DrawScope.kundaliniDark() {
    val w = size.width; val h = size.height
    drawRect(Brush.verticalGradient(listOf(Color(0xFF202020), Color(0xFF000000))))
    drawCircle(
        Brush.radialGradient(listOf(Color(0x55E8A23B), Color(0x00E8A23B)), Offset(w * 0.5f, h * 0.95f), w * 0.55f),
        w * 0.55f, Offset(w * 0.5f, h * 0.95f)
    )
    val grey = Color(0xFF4A4A4A)
    // Three identical figures are drawn at 0.30w, 0.50w and 0.70w.
    listOf(0.30f, 0.50f, 0.70f).forEachIndexed { i, fx ->
        val cx = w * fx
        val st = w * 0.022f
        // Only the middle figure (i == 1) keeps lift 0; the outer two move down by 0.05h, so the
        // middle one stands highest.
        val lift = if (i == 1) 0f else h * 0.05f
        drawCircle(grey, w * 0.04f, Offset(cx, h * 0.30f + lift))
        drawRoundRect(grey, Offset(cx - w * 0.045f, h * 0.36f + lift), Size(w * 0.09f, h * 0.26f), CornerRadius(w * 0.04f))
        drawLine(grey, Offset(cx - w * 0.04f, h * 0.40f + lift), Offset(cx - w * 0.14f, h * 0.22f + lift), strokeWidth = st, cap = StrokeCap.Round)
        drawLine(grey, Offset(cx + w * 0.04f, h * 0.40f + lift), Offset(cx + w * 0.14f, h * 0.24f + lift), strokeWidth = st, cap = StrokeCap.Round)
        drawLine(grey, Offset(cx - w * 0.02f, h * 0.62f + lift), Offset(cx - w * 0.06f, h * 0.90f + lift), strokeWidth = st, cap = StrokeCap.Round)
        drawLine(grey, Offset(cx + w * 0.02f, h * 0.62f + lift), Offset(cx + w * 0.06f, h * 0.90f + lift), strokeWidth = st, cap = StrokeCap.Round)
    }
}

private fun DrawScope.palmSunset() {
    val w = size.width; val h = size.height
    // The three colors are spread evenly from top to bottom.
    drawRect(Brush.verticalGradient(listOf(Color(0xFF7A2E8E), Color(0xFFE96AA0), Color(0xFFF2B279))))
    drawCircle(Color(0xCCFFD9A0), w * 0.14f, Offset(w * 0.64f, h * 0.6f))
    val ink = Color(0xFF2A1133)
    // trunk
    val trunk = Path().apply {
        // The trunk curves from the bottom edge up to (0.42w, 0.34h), just under the frond origin
        // at 0.32h, so the fronds seem to spring from its tip.
        moveTo(w * 0.28f, h); quadraticBezierTo(w * 0.33f, h * 0.60f, w * 0.42f, h * 0.34f)
    }
    drawPath(trunk, ink, style = Stroke(width = w * 0.035f, cap = StrokeCap.Round))
    // fronds
    val top = Offset(w * 0.42f, h * 0.32f)
    // Each angle gives the direction of one frond from the crown; positive angles point below the
    // horizontal because y grows downward.
    for (deg in listOf(-160.0, -125.0, -85.0, -45.0, -10.0, 25.0)) {
        val rad = Math.toRadians(deg)
        // The frond end lies 0.24w from the crown in both x and y. At -85 degrees it is about
        // 0.021w right of and 0.239w above the crown.
        val ex = top.x + w * 0.24f * cos(rad).toFloat()
        val ey = top.y + 0.24f * w * sin(rad).toFloat()
        val mx = (top.x + ex) / 2
        // The control point is halfway across in x and 0.06h above the higher of the two ends, so
        // every frond bows upward before it falls to its end.
        val my = minOf(top.y, ey) - h * 0.06f
        val frond = Path().apply { moveTo(top.x, top.y); quadraticBezierTo(mx, my, ex, ey) }
        drawPath(frond, ink, style = Stroke(width = w * 0.022f, cap = StrokeCap.Round))
    }
}

private fun DrawScope.pinkClouds() {
    val w = size.width; val h = size.height
    drawRect(Brush.verticalGradient(listOf(Color(0xFFF8C4D8), Color(0xFFE783AC))))
    cloudShape(w * 0.30f, h * 0.32f, w * 0.15f, Color.White)
    cloudShape(w * 0.68f, h * 0.52f, w * 0.19f, Color(0xFFFDEFF4))
    cloudShape(w * 0.42f, h * 0.75f, w * 0.12f, Color.White)
}

private fun DrawScope.sheetMusic() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFFFBF7EC), Color(0xFFEDE5D0))
    val line = Color(0xFF8A8274)
    listOf(0.26f, 0.60f).forEach { base ->
        for (i in 0 until 5) {
            val y = h * (base + i * 0.045f)
            drawLine(line, Offset(w * 0.08f, y), Offset(w * 0.92f, y), strokeWidth = h * 0.01f)
        }
    }
    val ink = Color(0xFF211C14)
    // Each pair holds a note head's center as fractions of width and height; the oval is centered
    // on that point.
    listOf(
        0.25f to 0.35f, 0.45f to 0.30f, 0.62f to 0.39f, 0.78f to 0.62f,
        0.35f to 0.67f, 0.55f to 0.71f
    ).forEach { (fx, fy) ->
        drawOval(ink, Offset(w * fx - w * 0.028f, h * fy - h * 0.02f), Size(w * 0.056f, h * 0.04f))
        // The stem rises 0.13h from the head's right side, 0.026w right of the center.
        drawLine(ink, Offset(w * fx + w * 0.026f, h * fy), Offset(w * fx + w * 0.026f, h * fy - h * 0.13f), strokeWidth = h * 0.01f)
    }
}

private fun DrawScope.pianoKeys() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFF2A2E36), Color(0xFF14161B))
    // A faint circle is drawn before the keys so the keys cover its lower part.
    drawCircle(Color(0x14FFFFFF), w * 0.30f, Offset(w * 0.25f, h * 0.12f))
    // white keys
    val keyW = w / 7f
    // Each of the seven white keys gets width w / 7 less a 0.006w gap on each side, and the keys
    // fill the lower 55% of the canvas.
    for (i in 0 until 7) {
        drawRoundRect(
            Color(0xFFF4F1E8), Offset(i * keyW + w * 0.006f, h * 0.45f),
            Size(keyW - w * 0.012f, h * 0.55f), CornerRadius(w * 0.012f)
        )
    }
    // black keys
    for (i in listOf(0, 1, 3, 4, 5)) {
        // A black key starts at (i + 0.7) keyW and is 0.6 keyW wide, so it is centered on the
        // boundary between white keys i and i + 1. Leaving 2 and 6 out of the list means no black
        // key after the third or seventh white key, as on a piano.
        drawRoundRect(
            Color(0xFF14161B), Offset((i + 0.7f) * keyW, h * 0.45f),
            Size(keyW * 0.6f, h * 0.32f), CornerRadius(w * 0.008f)
        )
    }
}

private fun DrawScope.headphones() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFF6E8B72), Color(0xFF35503B))
    val ink = Color(0xFF1E2A21)
    // The unfilled upper half-arc forms the band; its ends fall at x = 0.25w and 0.75w, at height
    // 0.49h, where the ear cups drawn next overlap them.
    drawArc(ink, 180f, 180f, false, Offset(w * 0.25f, h * 0.24f), Size(w * 0.50f, h * 0.50f),
        style = Stroke(width = w * 0.035f, cap = StrokeCap.Round))
    // The cups span 0.19w to 0.32w and 0.68w to 0.81w, so each straddles one end of the band.
    drawRoundRect(ink, Offset(w * 0.19f, h * 0.46f), Size(w * 0.13f, h * 0.27f), CornerRadius(w * 0.045f))
    drawRoundRect(ink, Offset(w * 0.68f, h * 0.46f), Size(w * 0.13f, h * 0.27f), CornerRadius(w * 0.045f))
    // A light dot with a stem on its right, drawn between the cups.
    drawCircle(Color(0xFFF4F1E8), w * 0.022f, Offset(w * 0.5f, h * 0.8f))
    drawLine(Color(0xFFF4F1E8), Offset(w * 0.52f, h * 0.80f), Offset(w * 0.52f, h * 0.64f), strokeWidth = w * 0.012f, cap = StrokeCap.Round)
}

private fun DrawScope.natureSound() {
    val w = size.width; val h = size.height
    // With no explicit start and end, the linear gradient runs from the top-left corner to the
    // bottom-right corner.
    drawRect(Brush.linearGradient(listOf(Color(0xFF9CC57E), Color(0xFF3E6B35))))
    // A small translucent cloud is placed near the top left, away from the fronds that start at
    // the top-right corner.
    cloudShape(w * 0.18f, h * 0.22f, w * 0.07f, Color(0xCCFFFFFF))
    // jungle fronds
    val origin = Offset(w * 0.96f, h * 0.04f)
    // Two layers of five fronds share one origin near the top-right corner: the longer, darker
    // layer is drawn first and the shorter, lighter one goes over it.
    listOf(Color(0xFF2C4F26) to w * 0.55f, Color(0xFF5B8A4E) to w * 0.42f).forEach { (col, len) ->
        for (deg in listOf(100.0, 118.0, 136.0, 154.0, 172.0)) {
            // Angles from 100 to 172 degrees in 18 degree steps point down and to the left from
            // the origin.
            val rad = Math.toRadians(deg)
            val ex = origin.x + cos(rad).toFloat() * len
            val ey = origin.y + sin(rad).toFloat() * len
            // The control point is moved 0.03w left and 0.07h up from the frond's midpoint, so
            // each frond bows upward.
            val cxp = (origin.x + ex) / 2 - w * 0.03f
            val cyp = (origin.y + ey) / 2 - h * 0.07f
            val frond = Path().apply { moveTo(origin.x, origin.y); quadraticBezierTo(cxp, cyp, ex, ey) }
            drawPath(frond, col, style = Stroke(width = w * 0.016f, cap = StrokeCap.Round))
        }
    }
}

private fun DrawScope.audiobook() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFFE8DFC8), Color(0xFFD4C7A4))
    val ink = Color(0xFF4A3B22)
    // The two pages mirror each other about x = 0.5w. Each top edge curves from the spine up
    // toward a control point at 0.30h and comes back down at the outer edge, and the bottom edge
    // does the same from 0.74h.
    val left = Path().apply {
        moveTo(w * 0.5f, h * 0.38f); quadraticBezierTo(w * 0.3f, h * 0.30f, w * 0.14f, h * 0.38f)
        lineTo(w * 0.14f, h * 0.74f); quadraticBezierTo(w * 0.3f, h * 0.66f, w * 0.5f, h * 0.74f); close()
    }
    val right = Path().apply {
        moveTo(w * 0.5f, h * 0.38f); quadraticBezierTo(w * 0.7f, h * 0.30f, w * 0.86f, h * 0.38f)
        lineTo(w * 0.86f, h * 0.74f); quadraticBezierTo(w * 0.7f, h * 0.66f, w * 0.5f, h * 0.74f); close()
    }
    // Each page is filled first and then outlined with the same path, so the outline sits on top
    // of the fill.
    drawPath(left, Color(0xFFFDFAF2)); drawPath(right, Color(0xFFFDFAF2))
    // Only the stroke width separates the outline from the fill drawn with the same path.
    drawPath(left, ink, style = Stroke(width = w * 0.014f))
    drawPath(right, ink, style = Stroke(width = w * 0.014f))
    // sound arcs
    drawArc(ink, -50f, 100f, false, Offset(w * 0.60f, h * 0.08f), Size(w * 0.16f, h * 0.16f),
        style = Stroke(width = w * 0.012f, cap = StrokeCap.Round))
    // Both arcs sweep from -50 to 50 degrees, the right side of their ovals; the second oval is
    // larger and shifted right, but both are centered at 0.16h.
    drawArc(ink, -50f, 100f, false, Offset(w * 0.68f, h * 0.04f), Size(w * 0.24f, h * 0.24f),
        style = Stroke(width = w * 0.012f, cap = StrokeCap.Round))
}

private fun DrawScope.calmMind() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFFCBE3F2), Color(0xFF9CC4E0))
    val ink = Color(0xFF2E4A5B)
    // The head is one closed path: up the back from the neck base, over the crown, out to a point
    // at (0.80w, 0.52h), back in, down past the chin and to the neck front, so it faces right.
    val head = Path().apply {
        moveTo(w * 0.36f, h * 0.88f); lineTo(w * 0.36f, h * 0.55f)
        quadraticBezierTo(w * 0.30f, h * 0.20f, w * 0.55f, h * 0.18f)
        quadraticBezierTo(w * 0.78f, h * 0.17f, w * 0.74f, h * 0.42f)
        lineTo(w * 0.80f, h * 0.52f); lineTo(w * 0.72f, h * 0.56f)
        quadraticBezierTo(w * 0.74f, h * 0.70f, w * 0.62f, h * 0.72f)
        lineTo(w * 0.62f, h * 0.88f); close()
    }
    drawPath(head, ink)
    // The oval is centered at x = 0.43w + 0.075w = 0.505w.
    drawOval(Color(0xFF9CC57E), Offset(w * 0.43f, h * 0.30f), Size(w * 0.15f, h * 0.22f))
    // The line sits on the oval's vertical axis at 0.505w and runs from 0.33h to 0.52h, inside the
    // oval's span of 0.30h to 0.52h.
    drawLine(Color(0xFF3E6B35), Offset(w * 0.505f, h * 0.33f), Offset(w * 0.505f, h * 0.52f), strokeWidth = w * 0.013f, cap = StrokeCap.Round)
}

private fun DrawScope.saladBowl() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFF8A5A33), Color(0xFF5E3A1C))
    // Each pair holds a color and a center; the centers lie between 0.29h and 0.44h, above and
    // around the bowl's top edge.
    val items = listOf(
        Color(0xFFE0524D) to Offset(w * 0.32f, h * 0.40f),
        Color(0xFF7FB069) to Offset(w * 0.44f, h * 0.33f),
        Color(0xFFF2C12E) to Offset(w * 0.56f, h * 0.40f),
        Color(0xFFE88A3C) to Offset(w * 0.66f, h * 0.35f),
        Color(0xFF9C5BB0) to Offset(w * 0.50f, h * 0.44f),
        Color(0xFF5BAE6E) to Offset(w * 0.38f, h * 0.29f)
    )
    // The circles go down before the bowl so the bowl hides their lower parts.
    items.forEach { (c, o) -> drawCircle(c, w * 0.052f, o) }
    // The filled lower half of an oval from 0.18h with height 0.56h puts the bowl's top edge at
    // 0.46h, which is also the center line of the rim oval drawn next.
    drawArc(Color(0xFFF4F1E8), 0f, 180f, true, Offset(w * 0.20f, h * 0.18f), Size(w * 0.60f, h * 0.56f))
    drawOval(Color(0xFFE0D8C2), Offset(w * 0.20f, h * 0.42f), Size(w * 0.60f, h * 0.08f))
}

private fun DrawScope.calmHand() {
    val w = size.width; val h = size.height
    drawRect(Brush.verticalGradient(listOf(Color(0xFFF6C690), Color(0xFFD98E55))))
    drawCircle(Color(0xAAFFE9C2), w * 0.12f, Offset(w * 0.30f, h * 0.30f))
    // The bottom 20% of the canvas is covered by a solid band.
    drawRect(Color(0xFFB06A38), Offset(0f, h * 0.80f), Size(w, h * 0.20f))
    // hand
    val skin = Color(0xFF8A4F2B)
    // The thick line starts below and right of the canvas (0.95w, 1.05h) and ends at (0.58w,
    // 0.48h); its round cap forms the palm.
    drawLine(skin, Offset(w * 0.95f, h * 1.05f), Offset(w * 0.58f, h * 0.48f), strokeWidth = w * 0.16f, cap = StrokeCap.Round)
    // Four fingers fan out 22 degrees apart from 215 to 281 degrees, which is from up-left to just
    // right of straight up; each is 0.14w long.
    for (deg in listOf(215.0, 237.0, 259.0, 281.0)) {
        val rad = Math.toRadians(deg)
        drawLine(
            skin, Offset(w * 0.58f, h * 0.48f),
            Offset(w * 0.58f + w * 0.14f * cos(rad).toFloat(), h * 0.48f + 0.14f * w * sin(rad).toFloat()),
            strokeWidth = w * 0.045f, cap = StrokeCap.Round
        )
    }
}

private fun DrawScope.pouch(accent: Color, herb: Boolean) {
    val w = size.width; val h = size.height
    backdrop(Color(0xFF262626), Color(0xFF111111))
    // bag
    drawRoundRect(Color(0xFF2F2F2F), Offset(w * 0.18f, h * 0.10f), Size(w * 0.64f, h * 0.80f), CornerRadius(w * 0.07f))
    // The darker strip has the same left, top and width as the bag but only 0.10h height, so it
    // lays a band across the top.
    drawRoundRect(Color(0xFF3D3D3D), Offset(w * 0.18f, h * 0.10f), Size(w * 0.64f, h * 0.10f), CornerRadius(w * 0.05f))
    // herb picks one of two motifs drawn in the accent color; the label outline drawn afterwards
    // is shared by both.
    if (herb) {
        drawLine(accent, Offset(w * 0.5f, h * 0.28f), Offset(w * 0.5f, h * 0.60f), strokeWidth = w * 0.018f, cap = StrokeCap.Round)
        listOf(0.34f, 0.42f, 0.50f).forEachIndexed { i, fy ->
            val s = w * (0.10f - i * 0.018f)
            // Leaf size s is 0.10w, 0.082w and 0.064w as fy moves down from 0.34h, so the leaves
            // shrink toward the stem's lower end.
            drawOval(accent, Offset(w * 0.5f - s, h * fy - s * 0.4f), Size(s, s * 0.8f))
            // The left oval ends at 0.5w and this one starts there, so each pair meets at the stem
            // line.
            drawOval(accent, Offset(w * 0.5f, h * fy - s * 0.4f), Size(s, s * 0.8f))
        }
    } else {
        // The upper half of the oval is stroked without its center, which draws an open dome
        // outline.
        drawArc(accent, 180f, 180f, false, Offset(w * 0.34f, h * 0.30f), Size(w * 0.32f, h * 0.22f),
            style = Stroke(width = w * 0.016f, cap = StrokeCap.Round))
        // Five vertical lines sit 0.065w apart, from 0.37w to 0.63w.
        for (i in 0 until 5) {
            val x = w * (0.37f + i * 0.065f)
            // Kotlin evaluates % and * from left to right, so lines with odd i end 0.025h lower
            // than those with even i.
            drawLine(accent, Offset(x, h * 0.41f), Offset(x, h * 0.50f + i % 2 * h * 0.025f), strokeWidth = w * 0.012f, cap = StrokeCap.Round)
        }
        drawLine(accent, Offset(w * 0.43f, h * 0.55f), Offset(w * 0.43f, h * 0.61f), strokeWidth = w * 0.014f, cap = StrokeCap.Round)
        drawLine(accent, Offset(w * 0.56f, h * 0.55f), Offset(w * 0.56f, h * 0.62f), strokeWidth = w * 0.014f, cap = StrokeCap.Round)
    }
    // label
    drawRoundRect(accent, Offset(w * 0.30f, h * 0.68f), Size(w * 0.40f, h * 0.12f), CornerRadius(w * 0.02f), style = Stroke(width = w * 0.010f))
    // Two gray lines of different lengths are drawn inside the outlined label.
    drawLine(Color(0xFF8A8A8A), Offset(w * 0.34f, h * 0.72f), Offset(w * 0.66f, h * 0.72f), strokeWidth = h * 0.008f)
    drawLine(Color(0xFF8A8A8A), Offset(w * 0.34f, h * 0.755f), Offset(w * 0.58f, h * 0.755f), strokeWidth = h * 0.008f)
}

private fun DrawScope.fruits() {
    val w = size.width; val h = size.height
    // No backdrop is drawn, so the canvas stays transparent around the fruits.
    drawArc(Color(0xFF3E8E4E), 0f, 180f, true, Offset(w * 0.02f, h * 0.33f), Size(w * 0.50f, h * 0.46f))
    // The inner half-oval is smaller and inset inside the outer one (0.06w to 0.48w against 0.02w
    // to 0.52w), which leaves a border of the outer color around it.
    drawArc(Color(0xFFE85C4A), 0f, 180f, true, Offset(w * 0.06f, h * 0.35f), Size(w * 0.42f, h * 0.38f))
    for (fx in listOf(0.16f, 0.26f, 0.36f)) {
        drawCircle(Color(0xFF21351F), w * 0.013f, Offset(w * fx, h * 0.62f))
    }
    // The round shape and the oval placed above it are drawn before the stroked arc, which
    // overlaps them.
    drawCircle(Color(0xFFF0A03C), w * 0.14f, Offset(w * 0.62f, h * 0.42f))
    drawOval(Color(0xFF5BAE6E), Offset(w * 0.65f, h * 0.18f), Size(w * 0.11f, h * 0.10f))
    // The stroke runs from 200 to 340 degrees, an arc across the upper part of its oval.
    drawArc(Color(0xFFF2D03B), 200f, 140f, false, Offset(w * 0.52f, h * 0.50f), Size(w * 0.40f, h * 0.36f),
        style = Stroke(width = w * 0.05f, cap = StrokeCap.Round))
    // Four circles in a diamond around (0.40w, 0.80h) are drawn last, so they lie over the earlier
    // shapes.
    listOf(0.40f to 0.74f, 0.47f to 0.80f, 0.33f to 0.80f, 0.40f to 0.87f).forEach { (fx, fy) ->
        drawCircle(Color(0xFF7A4E9E), w * 0.045f, Offset(w * fx, h * fy))
    }
}

private fun DrawScope.yogaEnergy() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFF55714F), Color(0xFF2A3F2E))
    // A translucent circle is centered at the arm line's height, behind the figure.
    drawCircle(Color(0x26F2C12E), w * 0.32f, Offset(w * 0.5f, h * 0.38f))
    val cream = Color(0xFFF2EDDD)
    val st = w * 0.045f
    val cx = w * 0.5f
    drawCircle(cream, w * 0.065f, Offset(cx, h * 0.20f))
    drawLine(cream, Offset(cx, h * 0.28f), Offset(cx, h * 0.52f), strokeWidth = st * 1.3f, cap = StrokeCap.Round)
    drawLine(cream, Offset(cx - w * 0.28f, h * 0.38f), Offset(cx + w * 0.28f, h * 0.38f), strokeWidth = st, cap = StrokeCap.Round)
    // One leg bends: it runs from the hip down-left to a knee at (cx - 0.20w, 0.68h) and then
    // straight down to 0.90h, while the other leg is a single diagonal.
    drawLine(cream, Offset(cx, h * 0.52f), Offset(cx - w * 0.20f, h * 0.68f), strokeWidth = st, cap = StrokeCap.Round)
    drawLine(cream, Offset(cx - w * 0.20f, h * 0.68f), Offset(cx - w * 0.20f, h * 0.90f), strokeWidth = st, cap = StrokeCap.Round)
    drawLine(cream, Offset(cx, h * 0.52f), Offset(cx + w * 0.24f, h * 0.90f), strokeWidth = st, cap = StrokeCap.Round)
}

private fun DrawScope.meditationCalm() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFF6E8B72), Color(0xFF3D5A40))
    drawCircle(Color(0x22FFFFFF), w * 0.34f, Offset(w * 0.5f, h * 0.45f))
    val cream = Color(0xFFF2EDDD)
    val cx = w * 0.5f
    val cy = h * 0.55f
    // All figure sizes and offsets scale by s = 0.70w from (cx, cy), so the proportions follow the
    // width only. With w = 100, s = 70, the head radius is 9.8 and its center is 25.2 above cy.
    val s = w * 0.70f
    drawCircle(cream, s * 0.14f, Offset(cx, cy - s * 0.36f))
    // Two quadratic curves meet at the neck point (cx, cy - 0.18s) and flare out to base corners
    // at cx plus or minus 0.20s, cy + 0.10s; close() joins the base.
    val torso = Path().apply {
        moveTo(cx - s * 0.20f, cy + s * 0.10f)
        quadraticBezierTo(cx - s * 0.26f, cy - s * 0.22f, cx, cy - s * 0.18f)
        quadraticBezierTo(cx + s * 0.26f, cy - s * 0.22f, cx + s * 0.20f, cy + s * 0.10f)
        close()
    }
    drawPath(torso, cream)
    // The lap oval, 0.68s wide, starts at cy + 0.02s, so it overlaps the torso's base corners at
    // cy + 0.10s.
    drawOval(cream, Offset(cx - s * 0.34f, cy + s * 0.02f), Size(s * 0.68f, s * 0.20f))
}

private fun DrawScope.gratitudeJournal() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFFC2A878), Color(0xFF8A6F42))
    // The page, spine, lines and heart all tilt 6 degrees counterclockwise about (0.5w, 0.55h)
    // together; the pen gets its own rotation afterwards.
    rotate(-6f, pivot = Offset(w * 0.5f, h * 0.55f)) {
        drawRoundRect(Color(0xFFFDFAF2), Offset(w * 0.24f, h * 0.28f), Size(w * 0.52f, h * 0.55f), CornerRadius(w * 0.04f))
        drawRoundRect(Color(0xFFE5DCC4), Offset(w * 0.24f, h * 0.28f), Size(w * 0.07f, h * 0.55f), CornerRadius(w * 0.03f))
        // Four ruled lines sit 0.09h apart, from 0.44h to 0.71h.
        for (i in 0 until 4) {
            drawLine(
                Color(0xFFB9AE93),
                Offset(w * 0.38f, h * (0.44f + i * 0.09f)), Offset(w * 0.68f, h * (0.44f + i * 0.09f)),
                strokeWidth = h * 0.012f, cap = StrokeCap.Round
            )
        }
        // Two circles and a triangle make the heart: the circles are centered 0.02w on either side
        // of 0.45w, and the triangle's point is at (0.45w, 0.42h).
        drawCircle(Color(0xFFD96B5B), w * 0.024f, Offset(w * 0.43f, h * 0.355f))
        drawCircle(Color(0xFFD96B5B), w * 0.024f, Offset(w * 0.47f, h * 0.355f))
        // The triangle's top corners at 0.408w and 0.492w lie 0.022w outside the circle centers,
        // close to the circles' outer edges, so the outline stays smooth.
        val heart = Path().apply {
            moveTo(w * 0.408f, h * 0.365f); lineTo(w * 0.45f, h * 0.42f)
            lineTo(w * 0.492f, h * 0.365f); close()
        }
        drawPath(heart, Color(0xFFD96B5B))
    }
    // A positive angle turns clockwise, and the pivot lies beside the pen's middle, so the pen
    // leans in place.
    rotate(28f, pivot = Offset(w * 0.72f, h * 0.60f)) {
        drawRoundRect(Color(0xFF4A3B22), Offset(w * 0.70f, h * 0.36f), Size(w * 0.04f, h * 0.44f), CornerRadius(w * 0.02f))
    }
}

private fun DrawScope.seedling() {
    val w = size.width; val h = size.height
    val green = Color(0xFF9CC57E)
    val dark = Color(0xFF5B8A4E)
    // No backdrop is drawn, so only the soil oval, stem, leaves and bud show on a transparent
    // canvas.
    drawOval(Color(0xFF3A4F3E), Offset(w * 0.2f, h * 0.78f), Size(w * 0.6f, h * 0.18f))
    drawLine(dark, Offset(w * 0.5f, h * 0.84f), Offset(w * 0.5f, h * 0.40f), strokeWidth = w * 0.04f, cap = StrokeCap.Round)
    // The left leaf ends at the stem (0.28w + 0.22w = 0.5w) and turns 40 degrees counterclockwise
    // about a stem point at 0.56h.
    rotate(-40f, pivot = Offset(w * 0.5f, h * 0.56f)) {
        drawOval(green, Offset(w * 0.28f, h * 0.46f), Size(w * 0.22f, h * 0.20f))
    }
    // The right leaf starts at the stem and turns 40 degrees clockwise about a higher stem point
    // at 0.48h, so the two leaves are not level.
    rotate(40f, pivot = Offset(w * 0.5f, h * 0.48f)) {
        drawOval(green, Offset(w * 0.5f, h * 0.38f), Size(w * 0.22f, h * 0.20f))
    }
    // The stem ends at 0.40h with a round cap, and this circle at 0.38h covers that end.
    drawCircle(green, w * 0.05f, Offset(w * 0.5f, h * 0.38f)) // bud
}

private fun DrawScope.avatarFlower() {
    val w = size.width; val h = size.height
    val c = Offset(w / 2, h / 2)
    // A radius of half the shorter side makes the disc touch the nearer pair of edges.
    drawCircle(Color(0xFFDCE8D2), minOf(w, h) / 2, c)
    // Six petals are rotated 60 degrees apart about the center. Each oval spans c.y - 0.36h to c.y
    // - 0.09h, which leaves a 0.09h gap at the middle.
    for (i in 0 until 6) {
        rotate(i * 60f, pivot = c) {
            drawOval(
                Color(0xFFE9A8B8), Offset(c.x - w * 0.07f, c.y - h * 0.36f), Size(w * 0.14f, h * 0.27f)
            )
        }
    }
    // The center disc's radius is 0.09w, so on a square canvas it exactly fills the 0.09h gap left
    // between the petals.
    drawCircle(Color(0xFFF2C12E), w * 0.09f, c)
}

private fun DrawScope.heroBowl() {
    val w = size.width; val h = size.height
    val cx = w / 2
    // soft shadow
    drawOval(Color(0x1A000000), Offset(cx - w * 0.32f, h * 0.84f), Size(w * 0.64f, h * 0.08f))
    // sound waves above bowl
    val wave = Color(0xFF3E6F66)
    // Each wave oval is 2wr wide and 1.4wr tall and is centered at (cx, 0.46h). The 205 to 335
    // degree sweep is a 130 degree arc centered on straight up. Alpha drops from 0.55 to 0.42 to
    // 0.29 as r grows, so the outer waves are fainter.
    listOf(0.30f, 0.42f, 0.54f).forEachIndexed { i, r ->
        drawArc(
            wave.copy(alpha = 0.55f - i * 0.13f), 205f, 130f, false,
            Offset(cx - w * r, h * 0.46f - w * r * 0.7f), Size(w * r * 2, w * r * 1.4f),
            style = Stroke(width = w * 0.02f, cap = StrokeCap.Round)
        )
    }
    // bowl body
    val bowlW = w * 0.50f
    // The filled lower half of the oval gives the bowl body; its top edge lies at 0.50h plus half
    // the oval height.
    drawArc(
        Brush.verticalGradient(listOf(Color(0xFF8FBDB4), Color(0xFF34605A))),
        0f, 180f, true, Offset(cx - bowlW / 2, h * 0.50f), Size(bowlW, bowlW * 0.82f)
    )
    // bowl rim (ellipse)
    drawOval(
        Color(0xFFBFE0DA), Offset(cx - bowlW / 2, h * 0.485f), Size(bowlW, h * 0.09f)
    )
    // The inner oval is 72% of the bowl width and drawn last, over the rim, so it reads as the
    // opening.
    drawOval(Color(0xFF2C534C), Offset(cx - bowlW * 0.36f, h * 0.50f), Size(bowlW * 0.72f, h * 0.055f))
    // stick resting on the rim
    rotate(22f, pivot = Offset(cx + w * 0.33f, h * 0.42f)) {
        // The stick spans 0.22h to 0.60h, and the pivot is near its middle, so the 22 degree
        // clockwise turn leans it without moving it far.
        drawRoundRect(Color(0xFF6E4A2C), Offset(cx + w * 0.31f, h * 0.22f), Size(w * 0.03f, h * 0.38f), CornerRadius(w * 0.015f))
    }
}

private fun DrawScope.soundWaves() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFF4E8C82), Color(0xFF21443E))
    val c = Offset(w * 0.5f, h * 0.5f)
    // Ring radii grow by 0.11w from 0.12w to 0.56w, and alpha falls by 0.08 from 0.5 to 0.18. The
    // outer ring's radius is larger than half the width, so it runs past the left and right edges.
    for (i in 0 until 5) {
        drawCircle(
            Color.White.copy(alpha = 0.5f - i * 0.08f), w * (0.12f + i * 0.11f), c,
            style = Stroke(width = w * 0.014f)
        )
    }
    drawCircle(Color(0xFFEFE7D0), w * 0.06f, c)
}

private fun DrawScope.tuningFork() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFF6FA39A), Color(0xFF315C54))
    val cx = w * 0.5f
    val metal = Color(0xFFEDEAE0)
    // st sets both the stem width and the prong width, so all the metal parts keep the same
    // thickness.
    val st = w * 0.05f
    // stem
    drawRoundRect(metal, Offset(cx - st / 2, h * 0.55f), Size(st, h * 0.30f), CornerRadius(st))
    // prongs
    drawRoundRect(metal, Offset(cx - w * 0.12f, h * 0.20f), Size(st, h * 0.38f), CornerRadius(st))
    // This prong's right edge is at cx + 0.12w, which mirrors the left prong that starts at cx -
    // 0.12w.
    drawRoundRect(metal, Offset(cx + w * 0.12f - st, h * 0.20f), Size(st, h * 0.38f), CornerRadius(st))
    // The crossbar spans both prongs and starts at 0.52h, above where the prongs end at 0.58h and
    // the stem starts at 0.55h, so all three overlap into one piece.
    drawRoundRect(metal, Offset(cx - w * 0.12f, h * 0.52f), Size(w * 0.24f, st), CornerRadius(st))
    // vibration arcs
    listOf(-1f, 1f).forEach { side ->
        for (i in 0 until 2) {
            // The two arcs on each side sit 0.20w and 0.25w from center, and the outer one is
            // fainter (alpha 0.4, then 0.28).
            val x = cx + side * w * (0.20f + i * 0.05f)
            // The left arcs sweep 60 to 120 degrees, the lower part of their ovals; the right arcs
            // sweep -120 to -60 degrees, the upper part.
            drawArc(
                Color.White.copy(alpha = 0.4f - i * 0.12f),
                if (side < 0) 60f else -120f, 60f, false,
                Offset(x - w * 0.05f, h * 0.24f), Size(w * 0.10f, h * 0.18f),
                style = Stroke(width = w * 0.012f, cap = StrokeCap.Round)
            )
        }
    }
}

private fun DrawScope.gongMoon() {
    val w = size.width; val h = size.height
    backdrop(Color(0xFF35506A), Color(0xFF172A3E))
    // moon
    drawCircle(Color(0xFFF2E6C2), w * 0.12f, Offset(w * 0.72f, h * 0.26f))
    // gong string + disc
    val c = Offset(w * 0.42f, h * 0.56f)
    // The line runs from 0.22h down to the disc's top at c.y - 0.26w, which on a square canvas is
    // 0.30h.
    drawLine(Color(0xFF4A3A18), Offset(c.x, h * 0.22f), Offset(c.x, c.y - w * 0.26f), strokeWidth = w * 0.020f)
    // The gradient's center and radius match the disc's own, so the color change spans exactly the
    // disc.
    drawCircle(
        Brush.radialGradient(listOf(Color(0xFFD9B05A), Color(0xFF8A6A26)), c, w * 0.26f),
        w * 0.26f, c
    )
    // A smaller circle painted on the disc's center.
    drawCircle(Color(0xFF6E5320), w * 0.075f, c)
}
