package com.weather.mapsdk.utils.xml

import android.content.Context
import com.weather.mapsdk.enums.TWCMapSDKAlertLayerType
import com.weather.pangea.visual.argbColor
import com.wnep.localtv.R
import javax.xml.parsers.DocumentBuilderFactory
import org.w3c.dom.Document
import org.w3c.dom.Element

/**
 * Parses the bundled alert style XML into [AlertStyle] objects
 *
 */
class TWCMapSDKAlertStyleXMLParser(private val context: Context) {

    companion object {
        /**
         * Parses the input alerts documents into a list of alert styles
         *
         * @param alertsDocument [Document]
         */
        private fun parseAlerts(alertsDocument: Document): ArrayList<AlertStyle> {
            val alertStyles = arrayListOf<AlertStyle>()
            // getElementsByTagName matches descendants at any depth, and every Style found under
            // an Alert takes that Alert's category.
            ElementCollection(alertsDocument.getElementsByTagName("Alert")).forEach { alertXML ->
                val category = alertXML.getAttribute("category")
                ElementCollection(alertXML.getElementsByTagName("Style")).forEach { styleXML ->
                    alertStyles.add(
                        AlertStyle(
                            color = getFillColor(styleXML),
                            priority = getPriority(styleXML),
                            displayType = getDisplayType(category),
                            significance = getSignificance(styleXML),
                            countryCode = getCountryCode(styleXML),
                            phenomena = getPhenomena(styleXML),
                            defaultPriority = getDefaultPriority(styleXML)
                        )
                    )
                }
            }
            return alertStyles
        }

        /**
         * Takes the fill color scalar from the [styleXML] and constructs a hex color string representation of it
         *
         * @param styleXML [Element] : XML to extract style information from
         *
         * @return [String] : hex rgb color value
         */
        private fun getFillColor(styleXML: Element): String {
            // fillColor is expected as "r, g, b". A missing attribute gives an empty string (one
            // part), and any other part count falls back to the default color.
            val color = styleXML.getAttribute("fillColor").split(',')
            if (color.count() == 3) {
                val r = color[0].trim().toIntOrNull()
                val g = color[1].trim().toIntOrNull()
                val b = color[2].trim().toIntOrNull()
                if (r != null && g != null && b != null) {
                    // Worked example: "255, 0, 0" gives "ffff0000" here and "ff0000" after the
                    // substring. At least six hex digits are needed, so the alpha byte must be
                    // nonzero.
                    var hex = Integer.toHexString(argbColor(1.0, r, g, b))
                    // we do not want the alpha value, only keep the right most 6 values, corresponding to the rgb values
                    hex = hex.substring(hex.length - 6)
                    return hex
                }
            }
            // Reached when the attribute is not three parts or a part is not an integer.
            return AlertStyle.DEFAULT.color
        }

        /**
         * Parses the [styleXML] for it's priority attribute and returns it
         *
         * @param styleXML [Element] : XML to extract style information from
         *
         * @return [Double] : the priority
         */
        private fun getPriority(styleXML: Element): Double {
            return styleXML.getAttribute("priority").toDoubleOrNull() ?: AlertStyle.DEFAULT.priority
        }

        /**
         * Computes a [TWCMapSDKAlertLayerType] given a [category]
         *
         * @param category [String] alert category
         *
         * @throws NullPointerException if no type matches the category
         * @return [TWCMapSDKAlertLayerType]
         */
        private fun getDisplayType(category: String): TWCMapSDKAlertLayerType {
            // The enum code must equal the category plus "_Alert". For example, category "Flood"
            // matches only code "Flood_Alert".
            TWCMapSDKAlertLayerType.values().forEach { type ->
                if (type.code == "${category}_Alert") {
                    return type
                }
            }
            // An unknown category throws here and aborts the whole load.
            throw NullPointerException()
        }

        /**
         * Parses the [styleXML] for it's significance attribute and returns it's [Significance]
         *
         * @param styleXML [Element] : XML to extract style information from
         *
         * @return [Significance]
         */
        private fun getSignificance(styleXML: Element): Significance {
            // A null result from Significance.from throws NullPointerException and aborts the
            // load.
            return Significance.from(styleXML.getAttribute("significance"))!!
        }

        /**
         * Parses the [styleXML] for it's country code attribute and returns it's [CountryCode]
         *
         * @param styleXML [Element] : XML to extract style information from
         *
         * @throws NullPointerException if no country code matches the attribute
         * @return [CountryCode]
         */
        private fun getCountryCode(styleXML: Element): CountryCode {
            // A missing attribute reads as an empty string, which must then match a code or the
            // load fails.
            val countryCode = styleXML.getAttribute("countryCode")
            CountryCode.values().forEach {
                if (it.code == countryCode) {
                    return it
                }
            }
            throw NullPointerException()
        }

        /**
         * Parses the [styleXML] and returns it's phenomena attribute
         *
         * @param styleXML [Element] : XML to extract style information from
         *
         * @return [String]
         */
        private fun getPhenomena(styleXML: Element): String {
            return styleXML.getAttribute("phenomena")
        }

        /**
         * Parses the [styleXML] and returns it's defaultPriority attribute
         *
         * @param styleXML [Element] : XML to extract style information from
         *
         * @return [Double]
         */
        private fun getDefaultPriority(styleXML: Element): Double {
            val defaultPriority = styleXML.getAttribute("defaultPriority").toDoubleOrNull()
            return defaultPriority ?: AlertStyle.DEFAULT.priority
        }
    }

    /**
     * Loads an internal XML representation of alert styles and parses them into [AlertStyle] objects
     *
     * @throws Exception [IOException]
     *
     * @return [List]<[AlertStyle]> : all alert styles sorted by priority
     */
    fun loadAlertStyles(): List<AlertStyle> {
        // use closes the raw resource stream even when parsing throws.
        return context.resources.openRawResource(R.raw.map_alert_styles).use { inputStream ->
            val dbFactory = DocumentBuilderFactory.newInstance()
            val dBuilder = dbFactory.newDocumentBuilder()
            val doc = dBuilder.parse(inputStream)

            // Highest priority comes first. The sort is stable, so equal priorities keep document
            // order.
            parseAlerts(doc).sortedByDescending { it.priority }
        }
    }
}
