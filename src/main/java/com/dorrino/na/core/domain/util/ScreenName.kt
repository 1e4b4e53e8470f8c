package com.dorrino.na.core.domain.util

/** The app's screens as analytics names them. */
enum class ScreenName(val analyticsValue: String, val screenType: String) {
    WELCOME("welcome", "onboarding"),
    HOME_TAB("home", "tab"),
    WATCH_TAB("watch", "tab"),
    VIDEO_TAB("video", "tab"),
    WEATHER_TAB("weather", "tab"),
    ALERT_SETTINGS("alert settings", "settings"),
    INCIDENT_LIST("incident list", "list"),
    ARTICLE("article", "content"),
    CHANGE_PASSWORD("change password", "account"),
}

/** Screen name and type, as sent with screen and interaction events. */
data class ScreenProps(val screenName: String, val screenType: String) {
    fun toMap(): Map<String, String> = mapOf("screen_name" to screenName, "screen_type" to screenType)
}

fun analyticsScreenName(screenName: ScreenName): String = screenName.analyticsValue

fun ScreenName.getScreenProps(): ScreenProps = ScreenProps(analyticsValue, screenType)

/** The screen's name as analytics sends it. */
fun getScreenData(screenName: ScreenName): String = screenName.analyticsValue
