package com.weather.mapsdk.utils.xml

import com.weather.mapsdk.enums.TWCMapSDKAlertLayerType
import org.w3c.dom.Element
import org.w3c.dom.NodeList

/** How alerts of one phenomenon and significance are drawn; [color] is an RGB hex string. */
data class AlertStyle(
    val color: String,
    val priority: Double,
    val displayType: TWCMapSDKAlertLayerType,
    val significance: Significance,
    val countryCode: CountryCode,
    val phenomena: String,
    val defaultPriority: Double,
) {
    companion object {
        val DEFAULT = AlertStyle("808080", 0.0, TWCMapSDKAlertLayerType.Other, Significance.STATEMENT, CountryCode.US, "", 0.0)
    }
}

/** The significance of an alert, by its one-letter code. */
enum class Significance(val code: String) {
    WARNING("W"),
    WATCH("A"),
    ADVISORY("Y"),
    STATEMENT("S");

    companion object {
        fun from(code: String): Significance? = entries.firstOrNull { it.code == code }
    }
}

enum class CountryCode(val code: String) { US("US"), CA("CA") }

/** The elements of a node list. */
class ElementCollection(private val nodes: NodeList) : Iterable<Element> {
    override fun iterator(): Iterator<Element> = (0 until nodes.length).map { nodes.item(it) }.filterIsInstance<Element>().iterator()
}
