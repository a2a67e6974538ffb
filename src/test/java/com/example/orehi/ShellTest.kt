package com.example.orehi

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.rules.RuleChain
import org.junit.rules.ExternalResource
import org.robolectric.RobolectricTestRunner

/** The README's start command runs this: the app starts against the server and shows its home screen. */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    val rule = createAndroidComposeRule<MainActivity>()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() = StubServer.start()
    }).around(rule)

    @Test
    fun startShowsHomeFromServer() {
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Сенча Премиум", substring = true).fetchSemanticsNodes().isNotEmpty() }
        println(rule.onRoot(useUnmergedTree = true).printToString())
        rule.onNodeWithText("Главная").assertExists()
        // the server offers the installed version, so no update dialog
        org.junit.Assert.assertFalse(rule.shown("Доступна версия"))
    }
}
