/*
 * Starts the store server replacement (stubs/store_server.py) once per test JVM and points the
 * app at it: orehi.server for the base URL, the JVM trust store for its store.example certificate,
 * and a default hostname verifier that checks certificates as Android's does (the JDK's refuses
 * every host).
 */
package com.example.orehi

import com.google.gson.JsonParser
import java.io.File
import javax.net.ssl.HttpsURLConnection
import okhttp3.internal.tls.OkHostnameVerifier
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performTextReplacement

object StubServer {
    /** Every line the server printed, e.g. the "MAIL <link>" lines of verify and reset mails. */
    val output: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val port: Int by lazy { launch() }

    /** Starts one more server with the given extra arguments (e.g. "--latest-version") and returns its port. */
    fun launch(vararg extra: String): Int {
        val args = listOf("python3", "stubs/store_server.py", "--port", "0", "--tls-dir", "target/stub-tls") + extra
        val process = ProcessBuilder(args).redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val lines = process.inputStream.bufferedReader()
        val ready = generateSequence { lines.readLine() }.onEach { output += it }.first { it.startsWith("READY") || it.contains("Error") }
        check(ready.startsWith("READY")) { ready }
        Thread { lines.forEachLine { output += it } }.apply { isDaemon = true }.start()
        System.setProperty("javax.net.ssl.trustStore", File("target/stub-tls/truststore.jks").absolutePath)
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit")
        HttpsURLConnection.setDefaultHostnameVerifier(OkHostnameVerifier)
        return ready.substringAfter(' ').trim().toInt()
    }

    fun start() {
        System.setProperty("orehi.server", "127.0.0.1:$port")
    }

    /** Points the app at a server of its own whose data is store_data.json with [extra] JSON items added to the named lists. */
    fun startWith(vararg extra: Pair<String, List<String>>) {
        val data = JsonParser.parseString(File("stubs/store_data.json").readText()).asJsonObject
        extra.forEach { (list, items) -> items.forEach { data.getAsJsonArray(list).add(JsonParser.parseString(it)) } }
        val file = File("target/store_data_${extra.joinToString("_") { it.first }}.json").apply { writeText(data.toString()) }
        System.setProperty("orehi.server", "127.0.0.1:" + launch("--data", file.path))
    }

    /** The last link of [page] ("verify-email" or "reset-password") the server would have mailed to [email]. */
    fun mailedLink(email: String, page: String): String {
        val mark = "/auth/$page?email=" + java.net.URLEncoder.encode(email, "UTF-8")
        repeat(50) { output.lastOrNull { it.startsWith("MAIL ") && mark in it }?.let { return it.removePrefix("MAIL ") }; Thread.sleep(100) }
        error("no $page mail for $email")
    }
}

/** Waits until a node with [text] (as a substring) is shown, as the screens load from the server. */
fun androidx.compose.ui.test.junit4.ComposeTestRule.waitForText(text: String, timeout: Long = 15_000) = try {
    waitUntil(timeout) { onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }
} catch (e: androidx.compose.ui.test.ComposeTimeoutException) {
    val screen = Regex("Text = '\\[([^]]*)]'").findAll(onAllNodes(androidx.compose.ui.test.isRoot())[0].printToString()).map { it.groupValues[1] }.toList()
    throw AssertionError("\"$text\" not shown; screen: $screen", e)
}

/** Clicks the first enabled node showing [text], or else described by it (icons). */
fun androidx.compose.ui.test.junit4.ComposeTestRule.click(text: String) {
    val shows = androidx.compose.ui.test.hasText(text, substring = true) and androidx.compose.ui.test.isEnabled()
    val described = androidx.compose.ui.test.hasContentDescription(text) and androidx.compose.ui.test.isEnabled()
    waitUntil(15_000) { onAllNodes(shows).fetchSemanticsNodes().isNotEmpty() || onAllNodes(described).fetchSemanticsNodes().isNotEmpty() }
    (if (onAllNodes(shows).fetchSemanticsNodes().isNotEmpty()) onAllNodes(shows) else onAllNodes(described))[0].performClick()
    waitForIdle()
}

/** Types [text] into the first text field labelled [label]. */
fun androidx.compose.ui.test.junit4.ComposeTestRule.type(label: String, text: String) {
    waitForText(label)
    onAllNodes(androidx.compose.ui.test.hasText(label) and androidx.compose.ui.test.hasSetTextAction())[0].performTextReplacement(text)
    waitForIdle()
}

fun androidx.compose.ui.test.junit4.ComposeTestRule.shown(text: String) =
    onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

/** Signs in with the seeded demo account from StoreShell's profile destination. */
fun androidx.compose.ui.test.junit4.ComposeTestRule.loginAsDemo() {
    click("Профиль")
    type("Email", "demo@store.example")
    type("Пароль", "demo12345")
    click("Войти")
    waitForText("Вы вошли в аккаунт")
}
