/*
 * Checks the support and group chat tabs reached from the messages icon, and the refusal of an
 * attachment that is not an image. send finds the message field and its button by layout position,
 * not by labels, then types and clicks. Sent text is looked for by inConversation outside editable
 * nodes. The attachment test calls chatImagePart directly with a local file, with no UI or server
 * step.
 */
package com.example.orehi

import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.example.orehi.ui_components.chatImagePart
import java.io.File
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Both chat tabs opened from StoreShell's messages icon, sending to the server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w480dp-h1200dp")
class ChatTest {
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    companion object {
        @JvmStatic @BeforeClass fun server() = StubServer.start()
    }

    /** Types into the chat's message field (the lowest on screen) and presses the button beside it. */
    private fun send(text: String) {
        val fields = rule.onAllNodes(hasSetTextAction())
        // Takes the editable node with the greatest top edge; maxBy throws if no editable node
        // exists.
        val field = fields[fields.fetchSemanticsNodes().indices.maxBy { fields[it].fetchSemanticsNode().boundsInRoot.top }]
        field.performTextReplacement(text)
        // Lets the text change recompose, so the bounds read below reflect the updated layout.
        rule.waitForIdle()
        val row = field.fetchSemanticsNode().boundsInRoot
        val buttons = rule.onAllNodes(hasClickAction())
        // A button counts as beside the field when its left edge is at or past the field's right
        // edge and their vertical ranges overlap: for a field from top 900 to bottom 960 with
        // right 400, a button at left 410, top 910, bottom 950 qualifies.
        val beside = buttons.fetchSemanticsNodes().indices.filter { i ->
            buttons[i].fetchSemanticsNode().boundsInRoot.let { it.left >= row.right && it.top < row.bottom && it.bottom > row.top }
        }
        // Of the buttons beside the field the rightmost is clicked; maxBy throws if none was
        // found.
        buttons[beside.maxBy { buttons[it].fetchSemanticsNode().boundsInRoot.left }].performClick()
    }

    /** A message bubble showing [text]: a node other than the input field, which holds the typed text too. */
    private fun inConversation(text: String) = rule.onAllNodes(hasText(text, substring = true) and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun supportTabSendsMessageAndSetsAutoDelete() {
        rule.click("Сообщения")
        rule.waitForText("Быстрые вопросы:")
        send("Есть ли в продаже улун?")
        // The text must show up outside the input, in the conversation.
        rule.waitUntil(15_000) { inConversation("Есть ли в продаже улун?") }
        rule.click("Очистить")
        rule.click("Автоудаление: 2 недели")
        // The expected date is 14 days after today in UTC, as the test computes it.
        rule.waitForText("Автоудаление включено: переписка будет удалена ${LocalDate.now(ZoneOffset.UTC).plusDays(14)}")
        // Enabling auto-delete leaves the current messages in place.
        assertTrue(inConversation("Есть ли в продаже улун?"))
    }

    @Test
    fun groupTabSendsMessage() {
        // The test signs in first, so the group chat is opened as the demo account.
        rule.loginAsDemo()
        rule.click("Сообщения")
        rule.click("Общая группа")
        rule.waitForText("Добро пожаловать в общий чат магазина!")
        send("Всем привет из теста")
        rule.waitUntil(15_000) { inConversation("Всем привет из теста") }
    }

    @Test
    fun attachmentOfOtherTypeIsRefused() {
        val file = File.createTempFile("note", ".txt").apply { writeText("not an image") }
        // runCatching turns the expected exception into a value, so the assertion can check its
        // message; a null message would fail the comparison.
        val error = runCatching { chatImagePart(rule.activity, Uri.fromFile(file)) }.exceptionOrNull()
        assertEquals("Можно отправить только JPG, PNG, WebP или GIF", error?.message)
    }
}
