/*
 * Turns one feed module into its on-screen composable by mapping the module's name to a module
 * type and forwarding the shared dependencies, analytics view model, station data and callbacks to
 * the matching module composable. Several types share a renderer: three carousel names, three hero
 * names, and both live card sizes each reach one composable, while short and promo heroes differ
 * from the plain hero only by the literal arguments passed. The station promo hero is drawn only
 * while the network is connected, and the election card is built inline as an alert that reports
 * its view once through a remembered flag. Any other or missing name draws nothing and only writes
 * a debug log line with the module's index.
 */
package com.dorrino.na.core.ui.components.feed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry

import com.dorrino.na.core.common.util.StationUrls
import com.dorrino.na.core.designsystem.components.dialogs.WeatherImpactAlert
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.domain.entity.content.pageget.Module
import com.dorrino.na.core.ui.components.feed.model.ModuleDependencies
import com.dorrino.na.core.ui.components.feed.model.ModuleType
import com.dorrino.na.core.ui.components.feed.model.toModuleType
import com.dorrino.na.core.ui.components.feed.modules.ContentCarouselModule
import com.dorrino.na.core.ui.components.feed.modules.LargeLiveCardModule
import com.dorrino.na.core.ui.components.feed.modules.MediumStoryModule
import com.dorrino.na.core.ui.components.feed.modules.PrimaryStoryModule
import com.dorrino.na.core.ui.components.feed.modules.DorrinoCarouselModule
import com.dorrino.na.core.ui.components.feed.modules.DorrinoHeroModule
import com.dorrino.na.core.ui.components.feed.modules.WeatherForecastModule
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.wnep.localtv.R

/**
 * Draws the composable for module at feed position index, or nothing for an unknown type;
 * callbacks are passed through unchanged, except that promo and election clicks launch their URLs
 * here through the current context.
 */
@Composable
fun ModuleRenderer(module: Module, index: Int, showAds: Boolean, dependencies: ModuleDependencies, snackBarHostState: SnackbarHostState, station: String, onOpenVizbeePlayerScreen: (String) -> Unit, onCTAClick: (String, String) -> Unit, onFullscreenClick: (videoId: String, isLive: Boolean, title: String) -> Unit, analyticsViewModel: AnalyticsViewModel, parentEntry: NavBackStackEntry, isNetworkConnected: Boolean, isDefaultStation: Boolean, onErrorLoadingPromoItem: () -> Unit, onPromoItemClicked: () -> Unit, topicName: String, pageLoadId: String) {

    // Kept in remember so it survives recompositions of this renderer; only the election card
    // branch reads or sets it.
    var renderModuleEffectStarted by remember { mutableStateOf(false) }

    // A null moduleName makes the safe call yield null, which matches no listed type and falls to
    // the logging branch, where the message shows the name as null.
    when (module.moduleName?.toModuleType()) {
        ModuleType.DORRINO_CAROUSEL, ModuleType.CAROUSEL, ModuleType.TOP_CAROUSEL -> {
            DorrinoCarouselModule(
                module,
                index,
                dependencies,
                analyticsViewModel,
                onOpenVizbeePlayerScreen,
                isDefaultStation,
                topicName,
                pageLoadId
            )
        }

        ModuleType.PRIMARY_STORY -> {
            PrimaryStoryModule(
                module,
                index,
                dependencies,
                snackBarHostState,
                onOpenVizbeePlayerScreen,
                station,
                isDefaultStation,
                analyticsViewModel,
                topicName,
                pageLoadId
            )
        }

        // LIVE_CARD_LARGE and LIVE_CARD_MEDIUM call LargeLiveCardModule with identical arguments,
        // so both sizes render the same card.
        ModuleType.LIVE_CARD_LARGE -> {
            LargeLiveCardModule(
                index,
                onFullscreenClick,
                module,
                parentEntry,
                analyticsViewModel,
                showAds,
                isDefaultStation
            )
        }

        ModuleType.LIVE_CARD_MEDIUM -> {
            LargeLiveCardModule(
                index,
                onFullscreenClick,
                module,
                parentEntry,
                analyticsViewModel,
                showAds,
                isDefaultStation
            )
        }

        // SECONDARY_STORY is drawn by MediumStoryModule, which, unlike the primary story, receives
        // no Vizbee callback or station.
        ModuleType.SECONDARY_STORY -> {
            MediumStoryModule(
                module,
                index,
                dependencies,
                snackBarHostState,
                isDefaultStation,
                analyticsViewModel,
                topicName,
                pageLoadId
            )
        }

        ModuleType.CONTENT_CAROUSEL -> {
            ContentCarouselModule(
                module,
                index,
                dependencies,
                analyticsViewModel,
                onOpenVizbeePlayerScreen,
                isDefaultStation,
                topicName,
                pageLoadId
            )
        }

        // The literals after station are false, false and null here; SHORT_HERO passes true in the
        // first slot, and STATION_PROMO_HERO passes true in the second slot and a click handler in
        // place of null.
        ModuleType.DORRINO_HERO, ModuleType.HERO, ModuleType.WEATHER_HERO -> {
            DorrinoHeroModule(
                module,
                index,
                dependencies,
                snackBarHostState,
                onOpenVizbeePlayerScreen,
                station,
                false,
                isDefaultStation,
                false,
                null,
                topicName,
                pageLoadId
            )
        }

        ModuleType.SHORT_HERO -> {
            DorrinoHeroModule(
                module,
                index,
                dependencies,
                snackBarHostState,
                onOpenVizbeePlayerScreen,
                station,
                true,
                isDefaultStation,
                false,
                null,
                topicName,
                pageLoadId
            )
        }

        ModuleType.STATION_PROMO_HERO -> {
            // While offline this branch draws nothing and logs nothing, so the promo hero simply
            // disappears from the feed.
            if (isNetworkConnected) {
                val context = LocalContext.current
                DorrinoHeroModule(
                    module,
                    index,
                    dependencies,
                    snackBarHostState,
                    onOpenVizbeePlayerScreen,
                    station,
                    false,
                    isDefaultStation,
                    true,
                    { url: String ->
                        // Opens the promo target; reports an error when nothing can handle it
                        try {
                            // onPromoItemClicked runs only after startActivity returns, so a URL
                            // that no installed app can open reports onErrorLoadingPromoItem
                            // instead of a click.
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                            onPromoItemClicked()
                        } catch (e: ActivityNotFoundException) {
                            onErrorLoadingPromoItem()
                        }
                    },
                    topicName,
                    pageLoadId
                )
            }
        }

        ModuleType.ELECTION_CARD -> {
            val context = LocalContext.current
            // Title, body and icon are fixed values; only the target URL comes from the module,
            // namely the first content item's desktopUrl, and it becomes an empty string when the
            // list is empty or that URL is null.
            WeatherImpactAlert(
                R.drawable.ic_election,
                "Election Icon",
                "Election Coverage 2026",
                "Follow coverage from the Elections.",
                Modifier.background(AppColors.alertBackground, RectangleShape),
                backgroundColor = AppColors.alertBorder,
                iconTint = AppColors.alertIconTint,
                titleColor = AppColors.alertTitleText,
                bodyColor = AppColors.alertBodyText,
                chevronTint = AppColors.alertActionText,
                url = module.contentList.firstOrNull()?.desktopUrl.orEmpty()
            ) { url: String ->
                analyticsViewModel.sendElectionsClickEvent(topicName = topicName, pageLoadId = pageLoadId)
                // The click analytics event is sent before the launch attempt, so it is recorded
                // even when opening the URL fails and the promo error callback fires.
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    onErrorLoadingPromoItem()
                }
            }
            // Keyed on Unit, the effect starts once each time this branch enters composition; the
            // remembered flag adds a second guard so the view event is sent at most once while the
            // flag stays remembered.
            LaunchedEffect(Unit) {
                // Report the view only once per composition of this module
                if (!renderModuleEffectStarted) {
                    renderModuleEffectStarted = true
                    analyticsViewModel.sendElectionsViewEvent(topicName = topicName, pageLoadId = pageLoadId)
                }
            }
        }

        // A null StationUrls.websiteUrl is passed on as an empty string; onCTAClick becomes the
        // station callback and onOpenVizbeePlayerScreen becomes the wallpaper callback.
        ModuleType.WEATHER_FORECAST -> {
            // The station's web address, under which the widget's call to action opens its page.
            WeatherForecastModule(
                index = index,
                stationUrl = StationUrls.websiteUrl ?: "",
                weatherRepository = dependencies.weatherRepository,
                stationCallback = onCTAClick,
                wallpaperCallback = onOpenVizbeePlayerScreen,
                isDefaultStation = isDefaultStation
            )
        }

        else -> {
            // Log unsupported/unknown module types for debugging
            dependencies.logger.d("Unsupported module type: ${module.moduleName}, index: $index")
        }
    }
}
