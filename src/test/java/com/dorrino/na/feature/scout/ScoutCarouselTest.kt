/*
 * Renders ScoutCarousel on its own in a plain ComponentActivity and checks that it loads and shows
 * the crime feed from the server behind StubApis. The view model is wired by hand:
 * EngineApiService and DeviceIdProvider feed ContentPageRepositoryImpl, which
 * GetContentListUseCase runs on Dispatchers.Main with a TimberLogger. The order-0 rule registers
 * ComponentActivity with Robolectric's package manager before the order-1 compose rule launches
 * that activity.
 */
package com.dorrino.na.feature.scout

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.dorrino.na.core.StubApis
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.data.repository.ContentPageRepositoryImpl
import com.dorrino.na.core.domain.logger.TimberLogger
import com.dorrino.na.core.domain.usecase.UseCase
import com.dorrino.na.core.domain.usecase.content.GetContentListUseCase
import com.dorrino.na.core.networking.api.EngineApiService
import com.dorrino.na.feature.scout.ui.carousel.ScoutCarousel
import com.dorrino.na.feature.scout.ui.viewmodel.ScoutCarouselViewModel
import kotlinx.coroutines.Dispatchers
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScoutCarouselTest {
    /**
     * Runs first because the compose rule's activity launch can only find ComponentActivity once
     * it is registered with the package manager.
     */
    @get:Rule(order = 0) val host = object : ExternalResource() {
        override fun before() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1) val rule = createComposeRule()

    @Test
    fun theCarouselLoadsTheCrimeFeedWhenItIsShown() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val repository = ContentPageRepositoryImpl(StubApis().create(EngineApiService::class.java), DeviceIdProvider(app))
        // The test composition resumes its effects on the thread that emits, so the list is fetched on
        // the main thread.
        val model = ScoutCarouselViewModel(GetContentListUseCase(UseCase.Configuration(Dispatchers.Main), repository, TimberLogger()))
        // The navigation and video callbacks do nothing; only loading and rendering are checked.
        rule.setContent { ScoutCarousel(onNavigateToArticle = { _, _, _ -> }, onOpenVizbeePlayerScreen = {}, onVideoPlay = { _, _ -> }, model = model) }
        // Waits up to 20 s for a story title from the feed to be composed.
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Police ask for help finding stolen tractor").fetchSemanticsNodes().isNotEmpty() }
        // single() throws unless exactly one "More on crime" node exists, so a missing or repeated
        // header fails the test.
        rule.onAllNodesWithText("More on crime").fetchSemanticsNodes().single()
    }
}
