/*
 * Tests StoreAuthRepository's guest and login session handling against the shared stub server. Its
 * Retrofit API is built through the same NetworkModule providers the app uses, with the OkHttp
 * client given the SessionStore. setUp builds a fresh session and repository before each test.
 * runBlocking lets each test call the repository's suspend functions in sequence and check the
 * stored token or guest id afterwards.
 */
package com.example.orehi

import androidx.test.core.app.ApplicationProvider
import com.example.orehi.repository.StoreAuthRepository
import com.example.orehi.retrofit.NetworkModule
import com.example.orehi.retrofit.SessionStore
import com.example.orehi.retrofit.StoreApiException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The session jobs of StoreAuthRepository, joined as NetworkModule joins them, against the server. */
@RunWith(RobolectricTestRunner::class)
class StoreAuthRepositoryTest {
    /**
     * The same store is given to the client and the repository, so tests can seed a token or read
     * it back directly.
     */
    private lateinit var session: SessionStore
    private lateinit var repository: StoreAuthRepository

    @Before
    fun setUp() {
        StubServer.start()
        session = SessionStore(ApplicationProvider.getApplicationContext())
        val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideOkHttpClient(session))
        repository = StoreAuthRepository(NetworkModule.provideStoreAuthApi(retrofit), session)
    }

    @Test
    fun guestSessionIsCreatedOnceAndKept() = runBlocking {
        val guid = repository.ensureGuest()
        assertEquals(guid, session.guestGuid())
        // A second call returns the stored id rather than creating another guest.
        assertEquals(guid, repository.ensureGuest())
    }

    @Test
    fun loginStoresTokenAndDropsGuest() = runBlocking {
        repository.ensureGuest()
        // The surrounding spaces are expected to be trimmed from the email the server returns.
        val user = repository.login(" demo@store.example ", "demo12345")
        assertEquals("demo@store.example", user?.email)
        assertNotNull(session.token())
        // A successful login leaves no guest id behind.
        assertNull(session.guestGuid())
        assertEquals("demo@store.example", repository.currentUser()?.email)
    }

    @Test
    fun wrongPasswordShowsServerMessageAndKeepsToken() = runBlocking {
        session.saveToken("earlier-token")
        // runCatching keeps the failure as a value. The cast below throws ClassCastException if it
        // is not a StoreApiException.
        val error = runCatching { repository.login("demo@store.example", "wrong") }.exceptionOrNull()
        assertEquals("Неверный email или пароль", (error as StoreApiException).message)
        assertEquals("earlier-token", session.token())
    }

    @Test
    fun rejectedTokenIsCleared() = runBlocking {
        session.saveToken("expired-token")
        // The server rejects the seeded token, so currentUser yields null and the stored token is
        // removed.
        assertNull(repository.currentUser())
        assertNull(session.token())
    }
}
