package com.dorrino.na.core.domain.util

/** Screen elements that interaction events name. */
enum class ElementId(val analyticsValue: String) {
    CLOUDS("clouds"),
}

/** Interactions that interaction events name. */
enum class InteractionAction(val analyticsValue: String) {
    UPDATE_CLOUD_OVERLAY("update cloud overlay"),
}

fun elementProperty(element: ElementId): Pair<String, String> = "element_id" to element.analyticsValue

fun actionProperty(action: InteractionAction): Pair<String, String> = "interaction_action" to action.analyticsValue
