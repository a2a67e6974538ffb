/*
 * Drives the account screens of MainActivity against the stub server through the shared Compose
 * helpers, such as click, type and waitForText. The tests own the activity through an
 * ActivityController, so they can destroy it, start a new one from a link, recreate it or hand it
 * a new intent. Before each test, start() blocks until StoreAuthViewModel reports its session
 * check as done, so the first click cannot race the first account page. Mailed links come from the
 * server's printed output through StubServer.mailedLink. Emails carry System.nanoTime(), so each
 * run registers a fresh account on a server that is shared by the whole JVM.
 */
package com.example.orehi

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.example.orehi.presentation.StoreAuthViewModel
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Account jobs from StoreShell's profile destination and from mailed links, against the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h3000dp")
class AuthTest {
    /**
     * An empty rule launches no activity, so the controller below decides when the activity is
     * built and replaced.
     */
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * Reassigned during the first test when a new activity is started from a link; openMailedLink
     * always uses the current value.
     */
    private lateinit var activity: ActivityController<MainActivity>

    @Before
    fun start() {
        // setup() takes the activity through create, start, resume and visible, so its ViewModels
        // and Compose content exist before the wait below.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        // the account page is set by the start-up session check, so pages are opened after it
        val auth = ViewModelProvider(activity.get())[StoreAuthViewModel::class.java]
        // waitForIdle inside the condition lets pending recomposition and main-looper work run
        // between polls; after 15 seconds waitUntil throws ComposeTimeoutException.
        rule.waitUntil(15_000) { rule.waitForIdle(); auth.state.value.checked }
    }

    companion object {
        @JvmStatic @BeforeClass fun server() = StubServer.start()
    }

    /** Delivers the link that the server "mailed" to [email], as Android hands a link to the running activity. */
    private fun openMailedLink(email: String, page: String) {
        // mailedLink polls the printed output 50 times at 100 ms, about five seconds, and fails if
        // no matching mail line appears.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse(StubServer.mailedLink(email, page)))
        // ActivityController.newIntent delivers the intent to the existing instance, so the state
        // reached so far stays in place.
        activity.newIntent(link)
        rule.waitForIdle()
    }

    /** The account section's back arrow, below the shell's own. */
    private fun accountBack() {
        val backs = rule.onAllNodes(hasContentDescription("Назад") and hasClickAction())
        // Takes the index with the greatest top edge: with matches at tops 20 and 140, the node at
        // 140 is clicked; maxBy throws if no node matches.
        backs[backs.fetchSemanticsNodes().indices.maxBy { backs[it].fetchSemanticsNode().boundsInRoot.top }].performClick()
        rule.waitForIdle()
    }

    /** Opens Регистрация from the profile and types [email] with the password "first-pass". */
    private fun openRegistration(email: String) {
        // Each click waits up to 15 seconds for an enabled node, so no explicit waits are needed
        // between steps.
        rule.click("Профиль")
        rule.click("Регистрация")
        rule.type("Email", email)
        rule.type("Пароль", "first-pass")
    }

    @Test
    fun registerVerifyEditProfileChangePasswordLogoutAndResetByLink() {
        // The server serves every test in the JVM, so a fixed address could collide with one
        // registered earlier.
        val email = "user${System.nanoTime()}@store.example"
        openRegistration(email)
        rule.type("Имя", "Ольга")
        rule.type("Никнейм", "olga")
        rule.click("Создать личный кабинет")
        rule.waitForText("Проверьте почту для подтверждения email")

        // started from the mailed link, the app opens it once: recreated (a turned screen), it does not open it again
        activity.pause().stop().destroy()
        activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(StubServer.mailedLink(email, "verify-email")))).setup()
        rule.click("Подтвердить")
        rule.waitForText("Email подтверждён. Вы вошли в аккаунт")
        rule.waitForText("Ольга")
        // recreate() rebuilds the activity as on a configuration change, while the launch intent
        // still holds the link.
        activity.recreate()
        rule.waitForIdle()
        assertFalse(rule.shown("Подтвердить"))
        rule.click("Профиль")

        rule.click("Редактировать профиль")
        rule.type("Фамилия", "Смирнова")
        rule.click("Сохранить")
        rule.waitForText("Профиль сохранён")
        // The full name is checked only after returning to the account page, where the saved
        // surname appears with the first name.
        accountBack()
        rule.waitForText("Ольга Смирнова")

        // The password goes from first-pass to second-pass and the session is then ended, so the
        // reset below starts logged out.
        rule.click("Изменить пароль")
        rule.type("Текущий пароль", "first-pass")
        rule.type("Новый пароль", "second-pass")
        rule.click("Сохранить пароль")
        rule.waitForText("Пароль успешно изменён")
        accountBack()
        rule.click("Выйти из аккаунта")
        rule.waitForText("Вы вышли")

        rule.click("Забыли пароль?")
        rule.type("Email", email)
        rule.click("Отправить ссылку")
        rule.waitForText("Проверьте почту и перейдите по ссылке из письма.")
        // The reset link sets third-pass; signing in with it shows that the server stored the
        // reset password rather than second-pass.
        openMailedLink(email, "reset-password")
        rule.type("Новый пароль", "third-pass")
        rule.click("Сохранить пароль")
        rule.waitForText("Пароль изменён. Теперь можно войти с новым паролем.")
        rule.type("Email", email)
        rule.type("Пароль", "third-pass")
        rule.click("Войти")
        rule.waitForText("Вы вошли в аккаунт")
    }

    @Test
    fun registrationNeedsNicknameAndRefusesShortOneWithoutSending() {
        val email = "short${System.nanoTime()}@store.example"
        openRegistration(email)
        // With the nickname still empty the submit button must be disabled; click would only wait
        // for an enabled node and time out.
        rule.onNodeWithText("Создать личный кабинет").assertIsNotEnabled()
        rule.type("Никнейм", "o")
        rule.click("Создать личный кабинет")
        rule.waitForText("Никнейм должен быть не менее 2 символов")
        // No printed server line holds the email, so the one-letter nickname was refused before a
        // request carrying it went out.
        assertTrue(StubServer.output.none { email in it })
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        rule.click("Профиль")
        // The seeded demo account with a wrong password; the expected text is the server's error
        // message.
        rule.type("Email", "demo@store.example")
        rule.type("Пароль", "not-the-password")
        rule.click("Войти")
        rule.waitForText("Неверный email или пароль")
    }
}
