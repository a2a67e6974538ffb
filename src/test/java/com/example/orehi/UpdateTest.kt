package com.example.orehi

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.example.orehi.presentation.StoreUpdateViewModel.Companion.isNewVersionAvailable
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The update check and install, and the install report, from MainActivity's start against the server. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @get:Rule val rule = createEmptyComposeRule()

    @After
    fun back() = StubServer.start()

    @Test
    fun versionsCompareBySegments() {
        assertTrue(isNewVersionAvailable("1.2", "1.10"))
        assertFalse(isNewVersionAvailable("1.2", "1.2.0"))
        assertFalse(isNewVersionAvailable("1.0.1", "1.0"))
        assertTrue(isNewVersionAvailable("1.2-beta", "1.3"))
    }

    @Test
    fun newerVersionRaisesDialogAndApkOfOtherPackageIsRefused() {
        // an APK of another package, linked by aapt as the server's update file
        val dir = File("target/update-test").apply { mkdirs() }
        File(dir, "AndroidManifest.xml").writeText(
            """<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="com.example.other" android:versionCode="9" android:versionName="9.0"/>"""
        )
        val aapt = ProcessBuilder("aapt", "package", "-f", "-M", "$dir/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", "$dir/other.apk")
            .redirectErrorStream(true).start()
        assertEquals(0, aapt.waitFor())
        System.setProperty("orehi.server", "127.0.0.1:" + StubServer.launch("--latest-version", "9.0", "--apk", "$dir/other.apk"))
        shadowOf(ApplicationProvider.getApplicationContext<MyApp>().packageManager).setCanRequestPackageInstalls(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        rule.waitForText("Доступна версия 9.0")
        rule.click("Обновить")
        rule.waitForText("Подпись обновления не совпадает с подписью приложения")
    }

    @Test
    fun installIsReportedOnceAcrossTwoStarts() {
        StubServer.start()
        // the DataStore holding the UUID and the tracked flag lives as long as the process, so
        // earlier tests in this JVM may have reported it already: each UUID goes out exactly once
        fun reports() = StubServer.output.filter { it.startsWith("INSTALL ") }
        Robolectric.buildActivity(MainActivity::class.java).setup().also {
            rule.waitUntil(15_000) { reports().isNotEmpty() }
        }.pause().stop().destroy()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        rule.waitForText("Сенча Премиум")
        Thread.sleep(1_000)
        assertEquals(reports().distinct(), reports())
    }
}
