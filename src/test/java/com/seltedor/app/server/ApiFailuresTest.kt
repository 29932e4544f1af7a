/*
 * Checks what each backend client returns when a call fails: an error status, a body that is not
 * JSON or lacks fields, or no server at all. A JDK HttpServer on a random local port records each
 * request path and answers with the status and body last set through answer. The proxy selector
 * installed before each test sends every client connection to that port. offline repoints the
 * selector at a freed port, so connections are refused. After each test the original selector is
 * restored and the server stopped.
 */
package com.seltedor.app.server

import com.seltedor.app.data.AdminApi
import com.seltedor.app.data.AuthApi
import com.seltedor.app.data.BookingApi
import com.seltedor.app.data.Catalog
import com.seltedor.app.data.ChatApi
import com.seltedor.app.data.CourseApi
import com.seltedor.app.data.EnrollResult
import com.seltedor.app.data.InstructorApi
import com.seltedor.app.data.NotificationsApi
import com.seltedor.app.data.OrdersApi
import com.seltedor.app.data.PayResult
import com.seltedor.app.data.TeacherApi
import com.sun.net.httpserver.HttpServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.net.ServerSocket
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

/**
 * The backend clients' failure answers, as each client defines them. A local server answers in
 * the backend's place (the default proxy selector routes every request to it) with the status and
 * body a test sets; a closed port stands for no network.
 */
class ApiFailuresTest {
    /**
     * Read by the handler on every request, so each answer call applies to all client calls after
     * it.
     */
    private var status = 200
    private var body = ""
    /**
     * A thread-safe list, because the handler appends from the server's own thread while the test
     * reads it.
     */
    private val paths = CopyOnWriteArrayList<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            paths += ex.requestURI.path
            val out = body.toByteArray()
            // HttpServer takes -1 as "no body"; 0 would mean a chunked body, so an empty answer is
            // sent as -1.
            ex.sendResponseHeaders(status, if (out.isEmpty()) -1 else out.size.toLong())
            ex.responseBody.use { it.write(out) }
        }
        start()
    }
    /**
     * A var so that offline can change it; the selector reads it on every select, so the next
     * connection uses the new port.
     */
    private var port = server.address.port
    /**
     * Captured when the instance is built, before routeToTheLocalServer replaces it, so restore
     * can put it back.
     */
    private val original = ProxySelector.getDefault()
    private val session = Catalog.schedule[0]

    @Before
    fun routeToTheLocalServer() = ProxySelector.setDefault(object : ProxySelector() {
        // Every URI, whatever its host, goes to the local server as an HTTP proxy, so the clients
        // keep their own base URLs and the handler still sees their paths.
        override fun select(uri: URI) = listOf(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", port)))
        override fun connectFailed(uri: URI, sa: SocketAddress, e: IOException) {}
    })

    @After
    fun restore() {
        ProxySelector.setDefault(original)
        server.stop(0)
    }

    private fun answer(code: Int, text: String = "") { status = code; body = text }
    /**
     * Binding port 0 and closing the socket right away yields a port nothing listens on, so the
     * next connection is refused.
     */
    private fun offline() { port = ServerSocket(0).use { it.localPort } }
    /**
     * Runs one suspending client call to completion on the test thread.
     */
    private fun <T> call(block: suspend () -> T): T = runBlocking { block() }

    @Test
    fun bookingTakesAConflictAsBookedAndAMissingBookingAsCancelled() {
        // A 409 on booking and a 404 on cancel both count as success: the booking already exists
        // or is already gone.
        answer(409, """{"error":"Вы уже записаны"}""")
        assertTrue(call { BookingApi.book("t", session, "2030-01-07") })
        answer(404, """{"error":"Запись не найдена"}""")
        assertTrue(call { BookingApi.cancel("t", session.id) })
        // An empty 500 is a plain failure for both calls.
        answer(500)
        assertFalse(call { BookingApi.book("t", session, "2030-01-07") })
        assertFalse(call { BookingApi.cancel("t", session.id) })
        offline()
        assertFalse(call { BookingApi.book("t", session, "2030-01-07") })
    }

    @Test
    fun myBookingsIsNullOnFailureAndEmptyWithoutAList() {
        answer(401, """{"error":"Требуется вход"}""")
        assertNull(call { BookingApi.myBookings("t") })
        // A 200 whose body is not JSON is null too, while "{}" without a list gives an empty set.
        answer(200, "<html>")
        assertNull(call { BookingApi.myBookings("t") })
        answer(200, "{}")
        assertEquals(emptySet<String>(), call { BookingApi.myBookings("t") })
        offline()
        assertNull(call { BookingApi.myBookings("t") })
    }

    @Test
    fun courseCallsFallBackToEmptyNullOrAnErrorResult() {
        answer(500, "oops")
        assertEquals(emptyList<Any>(), call { CourseApi.list("t") })
        assertFalse(call { CourseApi.completeChapter("t", "ch", true) })
        // A 402 whose body is not JSON gives no error text; the 403 below carries its JSON error
        // through unchanged.
        answer(402, "Payment Required")
        assertEquals(EnrollResult(false, error = null), call { CourseApi.enroll("t", "c") })
        answer(403, """{"error":"Нет доступа"}""")
        assertEquals(EnrollResult(false, error = "Нет доступа"), call { CourseApi.enroll("t", "c") })
        // A 200 whose body has only an empty chapter list is not accepted as a detail, so detail
        // returns null.
        answer(200, """{"chapters":[]}""")
        assertNull(call { CourseApi.detail("t", "c") })
        offline()
        assertEquals(EnrollResult(false, error = "Нет связи с сервером"), call { CourseApi.enroll("t", "c") })
    }

    @Test
    fun chatFailuresGiveEmptyListsNullThreadsAndUnsentMessages() {
        answer(500)
        assertEquals(emptyList<Any>(), call { ChatApi.contacts("t") })
        assertEquals(emptyList<Any>(), call { ChatApi.conversations("t") })
        assertNull(call { ChatApi.thread("t", "u") })
        answer(400, """{"error":"Пустое сообщение"}""")
        assertFalse(call { ChatApi.send("t", "u", "привет") })
        answer(200, """{"messages":[]}""")
        // A thread body with no name gives the fixed name as the pair's first element.
        assertEquals("Собеседник" to emptyList<Any>(), call { ChatApi.thread("t", "u") })
        offline()
        assertFalse(call { ChatApi.send("t", "u", "привет") })
    }

    @Test
    fun notificationsAreNullOnFailureAndMarkingNothingSendsNothing() {
        answer(500)
        assertNull(call { NotificationsApi.list("t") })
        assertFalse(call { NotificationsApi.markRead("t", listOf("n-1")) })
        answer(200, "{}")
        assertEquals(emptyList<Any>(), call { NotificationsApi.list("t") })
        // Cleared so the next check shows that markRead with no ids makes no request at all and
        // still returns true.
        paths.clear()
        assertTrue(call { NotificationsApi.markRead("t", emptyList()) })
        assertEquals(emptyList<String>(), paths.toList())
        offline()
        assertNull(call { NotificationsApi.list("t") })
        assertFalse(call { NotificationsApi.markRead("t", listOf("n-1")) })
    }

    @Test
    fun authFailuresCarryTheServersErrorOrAFixedOne() {
        // login passes a JSON error through and otherwise gives a fixed message; signup's fixed
        // message embeds the status, 500 here.
        answer(401, """{"success":false,"error":"Аккаунт заблокирован"}""")
        assertEquals("Аккаунт заблокирован", call { AuthApi.login("a@b.c", "x") }.error)
        answer(500, "Internal Server Error")
        assertEquals("Неверный email или пароль", call { AuthApi.login("a@b.c", "x") }.error)
        assertEquals("Ошибка регистрации (500)", call { AuthApi.signup("Вера", "a@b.c", "x", "student") }.error)
        // A 200 with success false is still not ok.
        answer(200, """{"success":false,"error":"Этот email уже зарегистрирован"}""")
        assertFalse(call { AuthApi.signup("Вера", "a@b.c", "x", "student") }.ok)
        offline()
        assertEquals("Нет связи с сервером", call { AuthApi.login("a@b.c", "x") }.error)
    }

    @Test
    fun adminTeacherAndCheckoutFailuresGiveTheirNeutralResults() {
        answer(403, """{"error":"Недостаточно прав"}""")
        assertNull(call { AdminApi.stats("t") })
        // orders gives an empty list and a 0.0 total as its neutral pair.
        assertEquals(emptyList<Any>() to 0.0, call { AdminApi.orders("t") })
        assertNull(call { InstructorApi.appOverview("t") })
        assertNull(call { TeacherApi.setFollow("t", "u", false) })
        assertEquals(PayResult(false, error = "Недостаточно прав"), call { TeacherApi.donate("t", "u", 300, "") })
        answer(500, "<html>")
        // A body that is not JSON leaves the error null, while the 403 above carried its JSON
        // error into donate's result.
        assertEquals(PayResult(false, error = null), call { TeacherApi.book("t", "lc") })
        assertNull(call { OrdersApi.checkout("t", listOf(Triple("product", "v", 1))) }.error)
        answer(200, "{}")
        // A 200 that says nothing about payment is not paid.
        assertFalse(call { OrdersApi.checkout("t", listOf(Triple("product", "v", 1))) }.paid)
        assertNull(call { TeacherApi.createClass("t", org.json.JSONObject()) })
    }
}
