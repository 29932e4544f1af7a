/*
 * Helpers for the server-backed tests. Plain HttpURLConnection calls to the backend on port 8787
 * handle setup and checks, extensions of the Compose test rule navigate and read the app's
 * screens, and a local HTTP fake answers for the store on port 8788. Accounts build on standIn:
 * newAccount signs up under a unique email, login returns a token, and userIdOf reads a claim from
 * that token. MedusaFake binds a fixed port, so each instance must be closed before the next one
 * opens.
 */
package com.seltedor.app.server

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import com.seltedor.app.MainActivity
import com.seltedor.app.waitForText
import com.seltedor.app.waitWithLooper
import com.sun.net.httpserver.HttpServer
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.URL
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject

/** A test's own call to the backend stand-in of stubs/ (the server build's base URL). */
fun standIn(method: String, path: String, token: String? = null, body: JSONObject? = null): JSONObject {
    // The base URL is fixed, so path must begin with a slash and may carry a query.
    val c = URL("http://127.0.0.1:8787$path").openConnection() as HttpURLConnection
    c.requestMethod = method
    token?.let { c.setRequestProperty("Authorization", "Bearer $it") }
    if (body != null) {
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(body.toString().toByteArray()) }
    }
    // getInputStream throws on status 400 and above, so error answers are read from the error
    // stream and their JSON is returned like a success; a body that is not JSON makes JSONObject
    // throw.
    val s = if (c.responseCode < 400) c.inputStream else c.errorStream
    return JSONObject(s.bufferedReader().readText())
}

/** Opens a card of a scrolling screen: scrolled into view the bottom bar may still cover it, so its click is invoked. */
fun ComposeTestRule.openSection(text: String) =
    onNodeWithText(text).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)

/** Waits, running the app, until a check against the server holds (checked at most 5 times a second). */
fun ComposeTestRule.waitForServer(check: () -> Boolean) = waitWithLooper(15_000) { Thread.sleep(200); check() }

/** The node beside (offset from) the one showing exactly [text], among its semantics siblings. */
fun ComposeTestRule.besideText(text: String, offset: Int): SemanticsNodeInteraction {
    // Takes every child of the matched node's parent. For children [count, label], with the label
    // at index 1, an offset of -1 gives index 0.
    val row = onNodeWithText(text).onParent().onChildren()
    // Finds the matched node's position by comparing each sibling's text entries exactly, as
    // onNodeWithText does by default.
    val i = row.fetchSemanticsNodes().indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
    return row[i + offset]
}

/** Starts the app on a new install and signs in through its login form, as a user does; waits for home. */
fun ComposeTestRule.logInThroughForm(email: String, password: String): ActivityScenario<MainActivity> =
    ActivityScenario.launch(MainActivity::class.java).also {
        // Each step expects the first-launch screens in this order; a different screen fails the
        // next click for want of its node.
        onNodeWithText("Ученик").performClick()
        onNodeWithText("Уже есть аккаунт? Войти").performClick()
        onNodeWithText("Email").performTextInput(email)
        onNodeWithText("Пароль").performTextInput(password)
        onNodeWithText("Войти").performClick()
        // Returns only once home is shown, so callers can navigate right away.
        waitForText("Рекомендуем для вас")
    }

/** The text drawn over home's bell (the unread badge), or null without one. */
fun ComposeTestRule.bellBadge(): String? {
    // The badge is whichever text node has its centre inside the bell's bounds; hasText with an
    // empty substring matches every node that has text.
    val bell = onNodeWithContentDescription("Уведомления").fetchSemanticsNode().boundsInRoot
    return onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
        .firstOrNull { bell.contains(it.boundsInRoot.center) }
        ?.config?.getOrNull(SemanticsProperties.Text)?.joinToString()
}

/**
 * getString throws JSONException when the answer has no token, as with wrong credentials.
 */
fun login(email: String, password: String): String =
    standIn("POST", "/api/login", body = JSONObject().put("email", email).put("password", password)).getString("token")

/** Signs a new account up on the stand-in (a unique email per call); returns its token. */
fun newAccount(name: String, role: String = "student", email: String = uniqueEmail()): String =
    standIn("POST", "/api/signup", body = JSONObject().put("name", name).put("email", email)
        .put("password", "secret1").put("role", role)).getString("token")

/**
 * nanoTime gives a different address on each call within a run.
 */
fun uniqueEmail() = "t${System.nanoTime()}@example.com"

/** The `userId` claim of a JWT-shaped token. */
fun userIdOf(token: String): String =
    JSONObject(String(Base64.getUrlDecoder().decode(token.split(".")[1]))).getString("userId")

/**
 * Fake of the four Medusa store endpoints on 127.0.0.1:8788 (the server build's MEDUSA_BASE_URL):
 * answers regions and products as given, a cart `cart_1`, and records every request.
 */
class MedusaFake(private val regions: String, private val products: String) : AutoCloseable {
    /** "METHOD /path?query body" of each request, in order. */
    val received = CopyOnWriteArrayList<String>()
    // The publishable key header of each request, in the same order as received; null for a
    // request without it.
    val keys = CopyOnWriteArrayList<String?>()
    // A fixed port, so two open instances cannot coexist; the tests open it with use so it is
    // closed even when an assertion fails.
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 8788), 0).apply {
        createContext("/") { ex ->
            received += "${ex.requestMethod} ${ex.requestURI} ${ex.requestBody.readBytes().decodeToString()}".trim()
            keys += ex.requestHeaders.getFirst("x-publishable-api-key")
            // Every other path, cart creation and line items alike, gets the same cart.
            val out = when (ex.requestURI.path) {
                "/store/regions" -> regions
                "/store/products" -> products
                else -> """{"cart":{"id":"cart_1"}}"""
            }.toByteArray()
            ex.sendResponseHeaders(200, out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        start()
    }

    override fun close() = server.stop(0)
}
