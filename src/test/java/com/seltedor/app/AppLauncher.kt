/*
 * Launches MainActivity under Robolectric as a manual tool rather than an assertion. It lists
 * every text node and saves a PNG of the window. NATIVE graphics mode lets `view.draw` render real
 * pixels into the bitmap.
 */
package com.seltedor.app

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as a device would, under Robolectric: HostApp sets up the manifest's providers,
 * then MainActivity is launched (with -Dapp.uri as its intent data, if given). Prints the texts on
 * screen and writes a PNG of it to -Dapp.screenshot (default target/screen.png).
 * Run: mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false [-Dapp.uri=...]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    /**
     * An empty rule, because ActivityScenario starts the activity and the rule only attaches to
     * its compositions.
     */
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun launch() {
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        // A missing or blank property leaves the intent without data, so the app starts at its
        // normal first screen.
        System.getProperty("app.uri")?.takeIf { it.isNotBlank() }?.let { intent.data = Uri.parse(it) }
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            compose.waitForIdle()
            // Searches the unmerged tree so texts inside merged buttons and cards are listed too.
            // A node can hold several texts, hence `flatMap`.
            val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
                .fetchSemanticsNodes().flatMap { it.config[SemanticsProperties.Text] }.map { it.text }
            println("== texts on screen ==\n" + texts.joinToString("\n"))
            // `onActivity` runs on the main thread, where the view may be drawn.
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // Sized to the decor view after layout, so the picture covers the whole window,
                // system bars included.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // The default path is relative to the working directory the test runs in.
                val file = File(System.getProperty("app.screenshot") ?: "target/screen.png")
                // PNG is lossless, so the quality argument has no effect.
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("== screenshot: ${file.absolutePath}")
            }
        }
    }
}
