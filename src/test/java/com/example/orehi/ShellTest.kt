package com.example.orehi

import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.swipeDown
import java.net.ServerSocket
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The README's start command runs this: the app starts against the server and shows its home screen. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @get:Rule val rule = createEmptyComposeRule()

    @Test
    fun startShowsHomeFromServer() {
        StubServer.start()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Сенча Премиум", substring = true).fetchSemanticsNodes().isNotEmpty() }
        println(rule.onRoot(useUnmergedTree = true).printToString())
        rule.onNodeWithText("Главная").assertExists()
        // the server offers the installed version, so no update dialog
        org.junit.Assert.assertFalse(rule.shown("Доступна версия"))
    }

    @Test
    fun pullingHomeDownLoadsItOnceTheServerIsUp() {
        StubServer.start() // sets the trust store that the app's client is built with
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("orehi.server", "127.0.0.1:$port")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        rule.waitForText("feed: ")
        StubServer.launch("--port", "$port")
        rule.onAllNodes(hasScrollAction())[0].performTouchInput { swipeDown() }
        rule.waitForText("Сенча Премиум")
    }
}
