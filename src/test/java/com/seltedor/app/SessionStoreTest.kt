/*
 * Tests token parsing and stored JSON reading at their edges. userIdOf stores a token through
 * saveAccount and reads the user id back, so each case goes through storage. The UserStore test
 * writes raw strings under its keys in the "soul_user" preferences and checks what the loaders
 * make of them.
 */
package com.seltedor.app

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.seltedor.app.data.JournalEntry
import com.seltedor.app.data.Session
import com.seltedor.app.data.UserStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Session's token and getUserId, and UserStore's JSON lists, on valid, malformed and missing data. */
@RunWith(RobolectricTestRunner::class)
class SessionStoreTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val session = Session(context)

    private fun userIdOf(token: String?): String? {
        // The role and name are fixed; only the token varies between cases.
        session.saveAccount(token, "student", "Мила")
        return session.getUserId()
    }

    @Test
    fun getUserIdDecodesUnpaddedBase64UrlPayload() {
        // This payload encodes with '-' and needs padding: only URL-safe, padding-free decoding reads it.
        assertEquals("usr>>?~", userIdOf(demoJwt("""{"userId":"usr>>?~","role":"student"}""")))
    }

    @Test
    fun getUserIdIsNullForGarbageOrMissingTokens() {
        // No dots; a middle part that is not base64; a payload that is not JSON; no userId key; an
        // empty userId; blank; null. assertNull reports the failing token as its message.
        listOf("not-a-jwt", "a.%%%.c", demoJwt("not json"), demoJwt("""{"sub":"u-1"}"""), demoJwt("""{"userId":""}"""), "  ", null)
            .forEach { assertNull(it, userIdOf(it)) }
        // The list ends with null, so the last save is what removes the token.
        assertNull(session.token) // a null token removes the stored one
    }

    @Test
    fun userStoreReadsMalformedOrIncompleteJsonAsEmptyOrDefaults() {
        val store = UserStore(context)
        val sp = context.getSharedPreferences("soul_user", Context.MODE_PRIVATE)
        // commit writes at once, so the loaders below see the new values.
        sp.edit().putString("journal", "{oops").putString("demo_chat", "not json").commit()
        assertEquals(emptyList<JournalEntry>(), store.loadJournal())
        assertEquals(emptyList<Pair<Boolean, String>>(), store.loadDemoChat())
        // Valid JSON with missing fields.
        sp.edit().putString("journal", """[{"text":"t"}]""").putString("demo_chat", "[{}]").commit()
        // Missing fields come back as defaults: an empty string, and false for the flag in the
        // chat pair.
        assertEquals(listOf(JournalEntry("", "t")), store.loadJournal())
        assertEquals(listOf(false to ""), store.loadDemoChat())
    }
}
