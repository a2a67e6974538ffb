/*
 * Hosts the store UI and turns incoming https view links into an AuthEmailLink held in Compose
 * state. onCreate parses the launch intent before setContent, but not when the activity is
 * recreated, as its link was handled then; onNewIntent re-parses later links into the same
 * state. StoreShell receives the current link plus a callback that resets it to null once handled.
 */
package com.example.orehi

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import com.example.orehi.presentation.AuthEmailLink
import com.example.orehi.presentation.AuthPage
import com.example.orehi.ui.theme.OrehiTheme
import com.example.orehi.ui_components.StoreShell
import com.example.orehi.utils.InstallTracker
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    @Inject
    lateinit var installTracker: InstallTracker

    /**
     * Observable state, so a link arriving through onNewIntent recomposes StoreShell without
     * rebuilding the content; null means no pending link.
     */
    private val authEmailLink = mutableStateOf<AuthEmailLink?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 启用沉浸式体验，状态栏透明
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
        )

        // Android 10 及以上禁用导航栏对比度遮罩
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window.isNavigationBarContrastEnforced = false
        }

        if (savedInstanceState == null) authEmailLink.value = parseAuthEmailLink(intent)

        setContent {
            // Keyed on Unit, so tracking runs when the composition starts rather than on every
            // recomposition.
            LaunchedEffect(Unit) {
                installTracker.trackIfNeeded()
            }
            OrehiTheme {
                StoreShell(
                    authEmailLink = authEmailLink.value,
                    clearAuthEmailLink = {
                        authEmailLink.value = null
                    }
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later reads of intent see the new link instead of the
        // launch one.
        setIntent(intent)
        authEmailLink.value = parseAuthEmailLink(intent)
    }

    private fun parseAuthEmailLink(intent: Intent?): AuthEmailLink? {
        val uri = if (intent?.action == Intent.ACTION_VIEW) intent.data else null
        if (uri != null && uri.scheme == "https" && uri.host in setOf("appstore.example", "www.appstore.example")) {
            val page = when (uri.path) {
                "/auth/verify-email" -> AuthPage.VERIFY
                "/auth/reset-password" -> AuthPage.RESET
                else -> return null
            }
            val email = uri.getQueryParameter("email")?.trim().orEmpty()
            val token = uri.getQueryParameter("token")?.trim().orEmpty()
            // Missing parameters become empty strings through orEmpty, so a link lacking either
            // value is rejected.
            if (email.isNotBlank() && token.isNotBlank()) {
                return AuthEmailLink(page = page, email = email, token = token)
            }
        }
        return null
    }
}
