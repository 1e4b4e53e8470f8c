package com.dorrino.na.core.ui.components.feed.model

import com.dorrino.na.core.data.repository.weather.WeatherRepositoryImpl
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.logger.Logger

/** The kinds of feed module, by the module names the content engine gives. */
enum class ModuleType {
    DORRINO_CAROUSEL,
    CAROUSEL,
    TOP_CAROUSEL,
    CONTENT_CAROUSEL,
    ARTICLE_CAROUSEL,
    HORIZONTAL_VIDEO_CAROUSEL,
    VERTICAL_VIDEO_CAROUSEL,
    PRIMARY_STORY,
    SECONDARY_STORY,
    LIVE_CARD_LARGE,
    LIVE_CARD_MEDIUM,
    DORRINO_HERO,
    HERO,
    WEATHER_HERO,
    SHORT_HERO,
    STATION_PROMO_HERO,
    ELECTION_CARD,
    WEATHER_FORECAST,
}

/** The type a module name stands for ("primary-story", "Primary Story", "PRIMARY_STORY"); null if none. */
fun String.toModuleType(): ModuleType? {
    val key = trim().replace('-', '_').replace(' ', '_')
    return ModuleType.entries.firstOrNull { it.name.equals(key, ignoreCase = true) }
}

/** What the modules of a feed share: logging, weather, and where their cards lead. */
data class ModuleDependencies(
    val logger: Logger,
    val weatherRepository: WeatherRepositoryImpl,
    /** Opens a story: (content id, site id, module name). */
    val navigateToArticle: (String, String, String) -> Unit,
    /** Plays a video: (content id, position in its module). */
    val onVideoPlay: (String, Int) -> Unit,
    val onSuggestMore: (Content) -> Unit,
    val onSuggestLess: (Content) -> Unit,
)
