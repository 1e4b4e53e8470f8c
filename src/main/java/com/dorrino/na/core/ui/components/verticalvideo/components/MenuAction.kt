/*
 * Lists the requests the video options sheet can send: Controls and Captions carry the new on or
 * off value, Speed the chosen rate, and the rest carry nothing.
 */
package com.dorrino.na.core.ui.components.verticalvideo.components

/** What the video options sheet asks for. */
sealed class MenuAction {
    data object Share : MenuAction()

    data object ReportVideo : MenuAction()

    data object CaptionSettings : MenuAction()

    data class Controls(val enabled: Boolean) : MenuAction()

    data class Captions(val enabled: Boolean) : MenuAction()

    data class Speed(val speed: Float) : MenuAction()
}
