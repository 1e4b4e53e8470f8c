package com.dorrino.na.feature.article

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ApplicationProvider
import com.dorrino.na.android.MainActivity
import com.dorrino.na.stubserver.StubServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ArticlePageTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    init {
        StubServer.ensureStarted()
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("onboarding_prefs", Context.MODE_PRIVATE)
            .edit().putBoolean("onboarding_completed", true).commit()
    }

    private fun open(link: String) {
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup()
        repeat(12) {
            rule.mainClock.advanceTimeBy(1_000)
            rule.waitForIdle()
        }
    }

    @Test
    fun anArticleLinkOpensTheArticlePage() {
        open("https://www.kdrn.example/article/art-101")
        println(rule.onRoot().printToString(maxDepth = Int.MAX_VALUE))
        rule.onNodeWithText("Bridge reopens after a summer of repairs").assertExists()
    }
}
