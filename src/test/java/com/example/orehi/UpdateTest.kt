/*
 * Tests the in-app update check and install, the install report, and the pure version comparison.
 * The update tests launch MainActivity under Robolectric against a separate stub server started
 * with a latest version and an APK. Each APK is linked at test time by aapt from a one-line
 * manifest. For the matching case it is signed with a fresh keytool key via jarsigner. The
 * SigningPackageManager shadow lets the signature check compare the archive's JAR signers with the
 * signers assigned to the installed app. After each test, back() points orehi.server at the shared
 * server again, because several tests leave it on a server of their own.
 */
package com.example.orehi

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.content.pm.SigningInfo
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import com.example.orehi.presentation.StoreUpdateViewModel.Companion.isNewVersionAvailable
import java.io.File
import java.security.KeyStore
import java.security.cert.Certificate
import java.util.jar.JarFile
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowApplicationPackageManager

/** The update check and install, and the install report, from MainActivity's start against the server. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    /**
     * An empty rule, because each test builds MainActivity itself through Robolectric.
     */
    @get:Rule val rule = createEmptyComposeRule()

    @After
    fun back() = StubServer.start()

    @Test
    fun versionsCompareBySegments() {
        // Segments compare as numbers, so 10 outranks 2 and 1.10 is newer than 1.2.
        assertTrue(isNewVersionAvailable("1.2", "1.10"))
        // A trailing zero segment does not count as newer.
        assertFalse(isNewVersionAvailable("1.2", "1.2.0"))
        assertFalse(isNewVersionAvailable("1.0.1", "1.0"))
        // A suffixed segment still loses to a higher plain version.
        assertTrue(isNewVersionAvailable("1.2-beta", "1.3"))
    }

    @Test
    fun newerVersionRaisesDialogAndApkOfOtherPackageIsRefused() {
        // an APK of another package, linked by aapt as the server's update file
        val apk = apk("com.example.other")
        // The launched server offers version 9.0 and this APK as its update file. The property
        // points the app at that server's port.
        System.setProperty("orehi.server", "127.0.0.1:" + StubServer.launch("--latest-version", "9.0", "--apk", apk))
        // The shadow package manager reports that this app may request package installs.
        shadowOf(ApplicationProvider.getApplicationContext<MyApp>().packageManager).setCanRequestPackageInstalls(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        rule.waitForText("Доступна версия 9.0")
        rule.click("Обновить")
        rule.waitForText("Подпись обновления не совпадает с подписью приложения")
    }

    @Test
    @Config(shadows = [SigningPackageManager::class])
    fun updateSignedLikeTheAppReachesTheInstaller() {
        val apk = apk("com.example.orehi")
        // Removes any keystore left from an earlier run before a new key pair is generated into
        // it.
        val store = File(dir, "app.p12").apply { delete() }
        run("keytool", "-genkeypair", "-keystore", "$store", "-storetype", "PKCS12", "-storepass", "secret123", "-alias", "app", "-dname", "CN=app", "-keyalg", "RSA", "-validity", "2")
        // jarsigner signs the APK in place with the key under alias app. The resulting JAR
        // signature is what getPackageArchiveInfo reads below.
        run("jarsigner", "-keystore", "$store", "-storepass", "secret123", apk, "app")
        // Loads the certificate of that same key, so the installed app can be given the signer of
        // the APK.
        val cert = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, "secret123".toCharArray()) } }.getCertificate("app")
        val app = ApplicationProvider.getApplicationContext<MyApp>()
        shadowOf(app.packageManager).apply {
            // Sets the installed package's signers, which hasSigningCertificate compares against.
            getInternalMutablePackageInfo(app.packageName).signingInfo = signedBy(listOf(cert))
            setCanRequestPackageInstalls(true)
        }
        System.setProperty("orehi.server", "127.0.0.1:" + StubServer.launch("--latest-version", "9.0", "--apk", apk))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        rule.waitForText("Доступна версия 9.0")
        rule.click("Обновить")
        // Each poll drains the started activities and looks for an intent with the APK MIME type.
        // waitForIdle first lets the UI settle.
        rule.waitUntil(15_000) { rule.waitForIdle(); generateSequence { shadowOf(app).nextStartedActivity }.any { it.type == "application/vnd.android.package-archive" } }
    }

    @Test
    fun installIsReportedOnceAcrossTwoStarts() {
        // The shared server's output collects every INSTALL line the app sends.
        StubServer.start()
        // the DataStore holding the UUID and the tracked flag lives as long as the process, so
        // earlier tests in this JVM may have reported it already: each UUID goes out exactly once
        fun reports() = StubServer.output.filter { it.startsWith("INSTALL ") }
        // The first start waits for at least one report, then the activity is paused, stopped and
        // destroyed.
        Robolectric.buildActivity(MainActivity::class.java).setup().also {
            rule.waitUntil(15_000) { rule.waitForIdle(); reports().isNotEmpty() }
        }.pause().stop().destroy()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        rule.waitForText("Сенча Премиум")
        // After the second start reaches home, the pause leaves time for any repeated report to
        // arrive.
        Thread.sleep(1_000)
        // The list equals its distinct form only if no INSTALL line appears twice.
        assertEquals(reports().distinct(), reports())
    }

    /**
     * Working directory for manifests, APKs and the keystore. It is created when the test instance
     * is constructed.
     */
    private val dir = File("target/update-test").apply { mkdirs() }

    /**
     * Reads all output so the child cannot block on a full pipe, then asserts exit code 0.
     */
    private fun run(vararg command: String) =
        assertEquals(0, ProcessBuilder(*command).redirectErrorStream(true).start().also { it.inputStream.readBytes() }.waitFor())

    /** An unsigned APK of [pkg] at version 9.0, linked by aapt. */
    private fun apk(pkg: String): String {
        File(dir, "AndroidManifest.xml").writeText(
            """<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$pkg" android:versionCode="9" android:versionName="9.0"/>"""
        )
        // -f overwrites an earlier APK of the same package, and -I links against the framework
        // resources at that path.
        run("aapt", "package", "-f", "-M", "$dir/AndroidManifest.xml", "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", "$dir/$pkg.apk")
        return "$dir/$pkg.apk"
    }
}

/**
 * The device's package manager in the signature check: Robolectric's has no hasSigningCertificate
 * and reads no signers from an archive, so these come from the archive's JAR signature and the
 * signers that the test gives the installed app.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
class SigningPackageManager : ShadowApplicationPackageManager() {
    /**
     * GET_SIGNING_CERTIFICATES is removed from the flags before the superclass parses the archive.
     * signingInfo is then filled from the JAR signers.
     */
    @Implementation
    override fun getPackageArchiveInfo(path: String, flags: Int): PackageInfo? =
        super.getPackageArchiveInfo(path, flags and PackageManager.GET_SIGNING_CERTIFICATES.inv())?.apply {
            // JarFile reports an entry's certificates only after its data has been read to the
            // end, hence the readBytes before certificates.
            val certs = JarFile(path).use { jar ->
                jar.entries().toList().flatMap { entry ->
                    jar.getInputStream(entry).use { it.readBytes() }
                    // Unsigned entries such as the manifest and signature files yield no
                    // certificates. distinct then merges the signer repeated across signed
                    // entries.
                    entry.certificates.orEmpty().toList()
                }.distinct()
            }
            signingInfo = signedBy(certs)
        }

    /**
     * Matches when any content signer of the installed package has exactly these encoded bytes.
     * The type argument is not consulted.
     */
    @Implementation
    fun hasSigningCertificate(packageName: String, certificate: ByteArray, type: Int): Boolean =
        getInternalMutablePackageInfo(packageName).signingInfo?.apkContentsSigners.orEmpty().any { it.toByteArray().contentEquals(certificate) }
}

/**
 * Builds a SigningInfo whose shadow holds one Signature per certificate, made from its encoded
 * form.
 */
private fun signedBy(certs: List<Certificate>) = SigningInfo().also { shadowOf(it).setSignatures(certs.map { c -> Signature(c.encoded) }.toTypedArray()) }

