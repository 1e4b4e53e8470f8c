/*
 * Turns the raw property map of a tapped map feature into a flat map of display-ready callout
 * values. toCalloutProperties is the entry point: it picks a branch from a radar-site entry or
 * from the layer prefix of the feature id, reads the stored unit preference, and converts speeds,
 * sizes and rates into metric or imperial strings with their unit labels. getNumberOrDefault
 * normalises numeric properties that may arrive as numbers or as strings, and getImpact buckets a
 * score into a level and a hex colour that several storm-cell fields share. Every branch ends by
 * setting feature_type, which names the layer the values came from.
 */
package com.weather.mapsdk.utils

import android.content.Context
import com.weather.mapsdk.enums.TWCMapSDKUnits
import com.weather.mapsdk.models.radar.LocalRadarData
import com.wnep.localtv.R
import java.io.Serializable
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.floor
import kotlin.math.roundToLong

/**
 * Holds no state; all helpers live in the companion object so callers use them without an
 * instance.
 */
class CalloutsHelper {
    companion object {
        /**
         * Buckets a score into impact_type 0 to 3 plus a colour. Exactly 0 gives 0, up to 3 gives
         * 1, up to 6 gives 2, anything larger gives 3. Negative scores fall into level 1 because
         * they are not 0 but are at most 3. NaN fails every comparison and lands in level 3. For
         * example, 4.5 gives level 2 with #CC5A0C.
         */
        fun getImpact(impactValue: Number): LinkedHashMap<String, Any> {
            // A LinkedHashMap keeps impact_type before impact_color when the map is iterated.
            val impactMap = linkedMapOf<String, Any>()
            val floatValue = impactValue.toFloat()
            when {
                floatValue == 0f -> {
                    impactMap["impact_type"] = 0
                    impactMap["impact_color"] = "#198038"
                }

                floatValue <= 3f -> {
                    impactMap["impact_type"] = 1
                    impactMap["impact_color"] = "#EE9C1B"
                }

                floatValue <= 6f -> {
                    impactMap["impact_type"] = 2
                    impactMap["impact_color"] = "#CC5A0C"
                }

                else -> {
                    impactMap["impact_type"] = 3
                    impactMap["impact_color"] = "#DA1E28"
                }
            }
            return impactMap
        }

        /**
         * Returns the property as a Number, or defaultValue when the key is missing or null, or
         * when the value cannot be read as a number. Strings made only of digits and minus signs
         * become a Long, and strings that also hold dots or exponent letters become a Double. "12"
         * gives 12L and "-3.5e2" gives -350.0. "1-2" passes the integer pattern but fails
         * toLongOrNull, so it yields the default. "+5" or " 5" match neither pattern and also
         * yield the default.
         */
        fun getNumberOrDefault(
            properties: LinkedHashMap<String, Any?>,
            key: String,
            defaultValue: Int
        ): Number {
            val number = properties[key] ?: return defaultValue // Null check if not present
            if (number is Number) return number // If it's already a Number, return it

            // Use Regex to match integer and float formats
            val numberString = number.toString()
            return when {
                numberString.matches(Regex("[0-9-]+")) -> number.toString().toLongOrNull() ?: defaultValue // Integer

                numberString.matches(Regex("[0-9.Ee-]+")) -> numberString.toDoubleOrNull() ?: defaultValue // Float
                else -> defaultValue // Default value for invalid or unrecognized format
            }
        }

        /**
         * Builds the callout map for one feature. The input map is modified, because its "id"
         * entry is removed. A LocalRadarData under "LocalRadarLayer" wins over any layer id.
         * Otherwise the id prefix selects the branch, and an unknown prefix returns a map holding
         * only an empty feature_type. Unit-sensitive branches read TEMP_UNIT from the MAP_SETTINGS
         * preferences and switch on TWCMapSDKUnits.Metric.
         */
        fun toCalloutProperties(
            context: Context,
            properties: LinkedHashMap<String, Any?>,
        ): LinkedHashMap<String, Any?> {
            // The layer id is the part of the feature id before the first underscore.
            // "StormCells_42" gives "StormCells", an id with no underscore is used whole, and a
            // missing id becomes the text "null".
            val layerId = properties["id"].toString().substringBefore("_")
            val calloutProperties = linkedMapOf<String, Any?>()
            properties.remove("id")
            val sharedPreferences = context.getSharedPreferences("MAP_SETTINGS", Context.MODE_PRIVATE)
            // If no TEMP_UNIT was stored, the value 1 is used, and the same fallback applies if
            // the preferences object is null.
            val temperatureValue = sharedPreferences?.getInt("TEMP_UNIT", 1) ?: 1
            val temperatureUnit = TWCMapSDKUnits.fromValue(temperatureValue)

            // Checked before the layer switch, so a radar-site entry produces the radar callout
            // whatever the id prefix was.
            if (properties.containsKey("LocalRadarLayer") && properties["LocalRadarLayer"] is LocalRadarData) {
                val radarSiteData = properties["LocalRadarLayer"] as LocalRadarData
                val location = linkedMapOf<String, Any>()
                location["latitude"] = radarSiteData.latitude
                location["longitude"] = radarSiteData.longitude
                // The location is stored as the LinkedHashMap's string form, such as
                // "{latitude=..., longitude=...}", not as a nested map.
                calloutProperties["location"] = location.toString()
                calloutProperties["site_id"] = radarSiteData.siteId
                calloutProperties["status"] = radarSiteData.status
                calloutProperties["name"] = radarSiteData.market?.name
                calloutProperties["feature_type"] = "LocalRadarLayer"
                return calloutProperties
            }

            // Each branch returns straight away, so at most one layer's fields are ever written
            // into calloutProperties.
            when (layerId) {
                "TropicalTracks" -> {
                    calloutProperties["track_point_type"] = properties["storm_type_cd"] as? String
                    calloutProperties["track_point_sub_type"] =
                        properties["storm_sub_type_cd"] as? String
                    calloutProperties["track_name"] = properties["storm_name"] as? String
                    calloutProperties["track_point_location"] =
                        properties["track_point_location"] as? String
                    calloutProperties["storm_id"] = properties["storm_id"] as? String
                    // Maps ForecastPosition to "forecast" and HistoryPosition to "observed"; any
                    // other or missing value gives an empty string.
                    calloutProperties["track_point"] =
                        if (properties["stormFeatureType"] == "ForecastPosition") "forecast" else (if (properties["stormFeatureType"] == "HistoryPosition") "observed" else "")

                    // Retrieve storm direction and speed
                    val headingMap = properties["heading"] as HashMap<String, Any?>?
                    var stormSpeedValue = 0.0f // Default value
                    // Both keys must be present. Otherwise the speed stays 0 and
                    // track_point_dir_cardinal is never added. A non-numeric storm_spd also leaves
                    // the speed at 0.
                    if (headingMap != null && headingMap.containsKey("storm_dir_cardinal") && headingMap.containsKey("storm_spd")) {
                        val stormDirCardinal = headingMap["storm_dir_cardinal"] // Get the cardinal direction
                        val stormSpeedRaw = headingMap["storm_spd"] // Get the raw speed

                        // Ensure stormSpeedRaw is cast to Float if it's a Number
                        stormSpeedValue = if (stormSpeedRaw is Number) stormSpeedRaw.toFloat() else 0.0f

                        // Put values into calloutProperties
                        calloutProperties["track_point_dir_cardinal"] = stormDirCardinal.toString()  // Convert to String in case it's a Number
                    }

                    // Use the default values only if max_sustained_wind and wind_gust are missing
                    val trackMaxWind = getNumberOrDefault(properties, "max_sustained_wind", -1)
                    // A missing or unparsable wind value is -1, so the imperial branch shows "-1"
                    // and the metric branch shows whatever DistanceUnit.MILE.convert makes of -1.
                    val trackWindGust = getNumberOrDefault(properties, "wind_gust", -1)

                    // In metric mode the wind and speed values go through
                    // DistanceUnit.MILE.convert and are labelled km/h. In any other mode the raw
                    // values are shown as mph. All three are rounded to whole numbers with "%.0f".
                    if (temperatureUnit == TWCMapSDKUnits.Metric) {
                        calloutProperties["track_point_max_wind"] = String.format(
                            Locale.US,
                            "%.0f",
                            DistanceUnit.MILE.convert(trackMaxWind.toFloat().toDouble())
                        )
                        calloutProperties["track_point_max_wind_units"] = "km/h"
                        calloutProperties["track_point_wind_gust"] = String.format(
                            Locale.US,
                            "%.0f",
                            DistanceUnit.MILE.convert(trackWindGust.toFloat().toDouble())
                        )
                        calloutProperties["track_point_wind_gust_units"] = "km/h"
                        calloutProperties["track_point_speed"] =
                            String.format(Locale.US, "%.0f", DistanceUnit.MILE.convert(stormSpeedValue.toDouble())) // Use the logic result
                        calloutProperties["track_point_speed_units"] = "km/h"
                    } else {
                        calloutProperties["track_point_max_wind"] =
                            String.format(Locale.US, "%.0f", trackMaxWind.toFloat())
                        calloutProperties["track_point_max_wind_units"] = "mph"
                        calloutProperties["track_point_wind_gust"] =
                            String.format(Locale.US, "%.0f", trackWindGust.toFloat())
                        calloutProperties["track_point_wind_gust_units"] = "mph"
                        calloutProperties["track_point_speed"] =
                            String.format(Locale.US, "%.0f", stormSpeedValue) // Use the logic result
                        calloutProperties["track_point_speed_units"] = "mph"
                    }

                    // The advisory time is copied only when it is a String; any other type gives
                    // null.
                    calloutProperties["track_point_datetime"] = properties["adv_dt_tm"] as? String
                    calloutProperties["feature_type"] = "TropicalTracks"

                    return calloutProperties
                }


                "StormCells" -> {
                    // toInt truncates a fractional direction, so 90.9 becomes 90.
                    val rawValue = getNumberOrDefault(properties, "storm_dir", 0).toInt() // Get value and convert it to Int
                    // Turns the direction by 180 degrees. Kotlin's % keeps the sign of the
                    // dividend, so a negative storm_dir can give a negative result here. For
                    // example, -30 gives 150, while -300 gives -120.
                    val adjustedValue = (rawValue + 180) % 360

                    // Wrap negative angles into the positive range
                    val stormCellsdirection = if (adjustedValue < 0 && adjustedValue > -180) {
                        // Only results strictly between -180 and 0 are shifted up by 360, so -120
                        // becomes 240.
                        adjustedValue + 360
                    } else {
                        adjustedValue
                    }

                    // Handle out-of-range angles
                    val stormCellsCardinalDirection = if (stormCellsdirection > 360 || stormCellsdirection < -180) {
                        "Unknown"
                    } else {
                        val latlonDirection = context.resources.getStringArray(R.array.map_directions)
                        // Each of the 22.5-degree sectors is centred on its direction by adding
                        // 11.25 first. For example, 270 gives (281.25 % 360) / 22.5 = 12.5, and
                        // floor makes that index 12. 350 plus 11.25 wraps to 1.25, giving index 0.
                        // For inputs from 0 up to 360 the index runs from 0 to 15.
                        latlonDirection[floor(((stormCellsdirection + 11.25) % 360) / 22.5).toInt()]
                    }

                    val stormSpeed = getNumberOrDefault(properties, "storm_speed", 0)
                    val maxPrecipRate = getNumberOrDefault(properties, "PR", 0).toFloat()
                    val maxHailSize = getNumberOrDefault(properties, "MH", 0).toFloat()
                    // storm_type must be an Int; the plain cast throws for a missing value or for
                    // any other numeric type.
                    val stormType = properties["storm_type"] as Int

                    // Map the storm type bit flags to a callout type
                    calloutProperties["storm_type"] = when {
                        // The flags are tested in a fixed priority order, so the first matching
                        // bit decides. 12 (8 and 4) gives 5, 0x14 gives 4, and 3 gives 2.
                        stormType and 8 != 0 -> 5
                        stormType and 0x10 != 0 -> 4
                        stormType and 4 != 0 -> 3
                        stormType and 2 != 0 -> 2
                        stormType and 1 != 0 -> 1
                        else -> 0
                    }
                    calloutProperties["storm_id"] = properties["storm_id"] as Serializable?
                    calloutProperties["storm_dir"] = stormCellsCardinalDirection

                    // Metric keeps the speed in m/s, rounded, and shows the precipitation rate
                    // unchanged as mm/hr. Hail size is treated as inches and multiplied by 2.54,
                    // so 1.0 becomes "2.5" cm.
                    if (temperatureUnit == TWCMapSDKUnits.Metric) {
                        calloutProperties["storm_speed"] = stormSpeed.toDouble().roundToLong()
                        calloutProperties["storm_speed_unit"] = "m/s"
                        calloutProperties["precip_rate_unit"] = "mm/hr"
                        calloutProperties["precip_rate"] =
                            String.format(Locale.US, "%.0f", maxPrecipRate)
                        calloutProperties["max_hail_size"] =
                            String.format(Locale.US, "%.1f", maxHailSize * 2.54f)
                        calloutProperties["max_hail_size_units"] = "cm"
                    } else {
                        // Converts m/s to mph by dividing by metres per mile and multiplying by
                        // 3600 seconds. For example, 10 m/s gives 22.37, rounded to 22.
                        calloutProperties["storm_speed"] =
                            (stormSpeed.toDouble() / 1609.344 * TimeUnit.HOURS.toSeconds(
                                1
                            )).roundToLong()
                        calloutProperties["storm_speed_unit"] = "mph"
                        calloutProperties["precip_rate_unit"] = "in/hr"
                        // Converts mm/hr to in/hr, so 25.4 mm/hr shows as "1.0".
                        calloutProperties["precip_rate"] =
                            String.format(Locale.US, "%.1f", maxPrecipRate * 0.0393701f)
                        calloutProperties["max_hail_size"] = String.format(Locale.US, "%.1f", maxHailSize)
                        calloutProperties["max_hail_size_units"] = "in"
                    }

                    val floodPotentialIndex = getNumberOrDefault(properties, "FP", 0)
                    // The flood, hail, wind, tornado and overall scores all use getImpact's 0-to-3
                    // scale; a missing score defaults to 0, which gives level 0 and #198038.
                    val floodPotential = getImpact(floodPotentialIndex)
                    calloutProperties["flood_potential"] = floodPotential["impact_type"]
                    calloutProperties["flood_potential_color"] = floodPotential["impact_color"]

                    val hailPotentialIndex = getNumberOrDefault(properties, "HP", 0)
                    val hailPotential = getImpact(hailPotentialIndex)
                    calloutProperties["hail_potential"] = hailPotential["impact_type"]
                    calloutProperties["hail_potential_color"] = hailPotential["impact_color"]

                    val windPotentialIndex = getNumberOrDefault(properties, "WP", 0)
                    val windPotential = getImpact(windPotentialIndex)
                    calloutProperties["wind_potential"] = windPotential["impact_type"]
                    calloutProperties["wind_potential_color"] = windPotential["impact_color"]

                    val tornadoPotentialIndex = getNumberOrDefault(properties, "TP", 0)
                    val tornadoPotential = getImpact(tornadoPotentialIndex)
                    calloutProperties["tornado_potential"] = tornadoPotential["impact_type"]
                    calloutProperties["tornado_potential_color"] = tornadoPotential["impact_color"]

                    // The overall level comes from the HS property, not from a combination of the
                    // four scores above.
                    val stormCellImpactIndex = getNumberOrDefault(properties, "HS", 0)
                    val stormCellImpact = getImpact(stormCellImpactIndex)

                    calloutProperties["overall_potential"] = stormCellImpact["impact_type"]
                    calloutProperties["overall_potential_color"] = stormCellImpact["impact_color"]

                    // validTime must be present and boxed as a Long; an Int or a missing value
                    // makes this cast throw.
                    val stormCellValidTime = properties["validTime"] as Long
                    calloutProperties["valid_time"] = stormCellValidTime

                    // Both hail probabilities are rounded to whole numbers and labelled
                    // "percentage"; they are not converted between unit systems.
                    calloutProperties["hail_probability"] = String.format(
                        Locale.US,
                        "%.0f",
                        getNumberOrDefault(properties, "PH", 0).toFloat()
                    )
                    calloutProperties["hail_probability_unit"] = "percentage"
                    calloutProperties["severe_hail_probability"] = String.format(
                        Locale.US,
                        "%.0f",
                        getNumberOrDefault(properties, "PS", 0).toFloat()
                    )
                    calloutProperties["severe_hail_probability_unit"] = "percentage"
                    calloutProperties["feature_type"] = "StormCells"
                    return calloutProperties
                }

                "Earthquakes" -> {
                    val mag = getNumberOrDefault(properties, "mag", 0)
                    // Magnitude is shown to one decimal, so 4.56 becomes "4.6"; a missing
                    // magnitude shows "0.0".
                    calloutProperties["magnitude"] = String.format(Locale.US, "%.1f", mag.toFloat())
                    // Uses the same Long-only validTime cast as the storm-cell branch.
                    val earthquakeValidTime = properties["validTime"] as Long
                    calloutProperties["valid_time"] = earthquakeValidTime
                    calloutProperties["feature_type"] = "Earthquakes"
                    return calloutProperties
                }

                "Alerts Layer" -> {
                    // Time fields keep their original values. The other alert fields go through
                    // toString, so a missing key becomes the text "null" rather than a null entry.
                    calloutProperties["effective_time_local_timezone"] =
                        properties["effectiveTimeLocalTimeZone"] as Serializable?
                    calloutProperties["effective_time_local"] = properties["effectiveTimeLocal"] as Serializable?
                    calloutProperties["country_code"] = properties["countryCode"].toString()
                    // The description comes from eventDescription, and the alert colour comes from
                    // the feature's fillColor.
                    calloutProperties["event_description"] = properties["eventDescription"].toString()
                    calloutProperties["significance"] = properties["significance"].toString()
                    calloutProperties["phenomena"] = properties["phenomena"].toString()
                    calloutProperties["category"] = properties["category"].toString()
                    calloutProperties["alert_color"] = properties["fillColor"].toString()
                    calloutProperties["feature_type"] = "Alerts Layer"
                    calloutProperties["detail_key"] = properties["detailKey"].toString()
                    return calloutProperties
                }

                "TrafficIncidents" -> {
                    // Like the alert fields, the incident type becomes "null" text when it is
                    // absent.
                    calloutProperties["incident_type"] = properties["type"].toString()
                    val descriptions = properties["descriptions"]
                    var longDescription = ""

                    // Only an ArrayList is scanned; any other type leaves the description empty.
                    if (descriptions is ArrayList<*>) {
                        for (description in descriptions) {
                            // Each entry must be a HashMap, or this cast throws.
                            description as HashMap<String, Any>
                            val type = description["type"]?.toString()
                            val desc = description["desc"]?.toString()
                            // The loop does not stop early, so if several entries are of type
                            // "long", the last one wins.
                            if (type == "long" && desc != null) {
                                longDescription = desc // Assign desc if type is "long" and desc is not null
                            }
                        }
                    }
                    // The lookup simply returns longDescription, which is an empty string when no
                    // long entry was found.
                    calloutProperties["description"] =
                        mapOf("description" to longDescription)["description"]
                    // The severity is truncated by toInt before bucketing, so 2.7 counts as 2.
                    val incidentSeverityIndex = getNumberOrDefault(properties, "severity", 0)
                    // Zero or negative maps to level 0 and 1 to level 1, both green. 2 and 3 map
                    // to amber and orange. 4 or above maps to level 4, red. This is a five-level
                    // scale, unlike getImpact's four.
                    val severityValue = when (incidentSeverityIndex.toInt()) {
                        in Int.MIN_VALUE..0 -> mapOf("impact_type" to 0, "impact_color" to "#198038")
                        in 1..1 -> mapOf("impact_type" to 1, "impact_color" to "#198038")
                        in 2..2 -> mapOf("impact_type" to 2, "impact_color" to "#EE9C1B")
                        in 3..3 -> mapOf("impact_type" to 3, "impact_color" to "#CC5A0C")
                        else -> mapOf("impact_type" to 4, "impact_color" to "#DA1E28")
                    }

                    calloutProperties["severity_type"] = severityValue["impact_type"]
                    calloutProperties["severity_color"] = severityValue["impact_color"]

                    val schedule = properties["schedule"]

                    // Start and end times are copied as stored and are null when their keys are
                    // missing. When schedule is not a map, neither key is added at all.
                    if (schedule is Map<*, *>) {
                        calloutProperties["start_time"] = schedule["occurrenceStartTime"]
                        calloutProperties["end_time"] = schedule["occurrenceEndTime"]
                    }

                    calloutProperties["feature_type"] = "TrafficIncidents"
                    return calloutProperties
                }

                "TestTropicalTracks" -> {
                    // Builds the same fields as the TropicalTracks branch with the same rules.
                    // Only the feature_type written at the end differs.
                    calloutProperties["track_point_type"] = properties["storm_type_cd"] as? String
                    calloutProperties["track_point_sub_type"] =
                        properties["storm_sub_type_cd"] as? String
                    calloutProperties["track_name"] = properties["storm_name"] as? String
                    calloutProperties["track_point_location"] =
                        properties["track_point_location"] as? String
                    calloutProperties["storm_id"] = properties["storm_id"] as? String
                    calloutProperties["track_point"] =
                        if (properties["stormFeatureType"] == "ForecastPosition") "forecast" else (if (properties["stormFeatureType"] == "HistoryPosition") "observed" else "")

                    // Retrieve storm direction and speed
                    val headingMap = properties["heading"] as HashMap<String, Any?>?
                    var stormSpeedValue = 0.0f // Default value
                    // As above, both heading keys are required before speed and cardinal direction
                    // are used.
                    if (headingMap != null && headingMap.containsKey("storm_dir_cardinal") && headingMap.containsKey("storm_spd")) {
                        val stormDirCardinal = headingMap["storm_dir_cardinal"] // Get the cardinal direction
                        val stormSpeedRaw = headingMap["storm_spd"] // Get the raw speed

                        // Ensure stormSpeedRaw is cast to Float if it's a Number
                        stormSpeedValue = if (stormSpeedRaw is Number) stormSpeedRaw.toFloat() else 0.0f

                        // Put values into calloutProperties
                        calloutProperties["track_point_dir_cardinal"] = stormDirCardinal.toString()  // Convert to String in case it's a Number
                    }

                    // Use the default values only if max_sustained_wind and wind_gust are missing
                    val trackMaxWind = getNumberOrDefault(properties, "max_sustained_wind", -1)
                    val trackWindGust = getNumberOrDefault(properties, "wind_gust", -1)

                    // The same unit switch as the TropicalTracks branch: MILE.convert with km/h
                    // labels in metric mode, raw mph values otherwise.
                    if (temperatureUnit == TWCMapSDKUnits.Metric) {
                        calloutProperties["track_point_max_wind"] = String.format(
                            Locale.US,
                            "%.0f",
                            DistanceUnit.MILE.convert(trackMaxWind.toFloat().toDouble())
                        )
                        calloutProperties["track_point_max_wind_units"] = "km/h"
                        calloutProperties["track_point_wind_gust"] = String.format(
                            Locale.US,
                            "%.0f",
                            DistanceUnit.MILE.convert(trackWindGust.toFloat().toDouble())
                        )
                        calloutProperties["track_point_wind_gust_units"] = "km/h"
                        calloutProperties["track_point_speed"] =
                            String.format(Locale.US, "%.0f", DistanceUnit.MILE.convert(stormSpeedValue.toDouble())) // Use the logic result
                        calloutProperties["track_point_speed_units"] = "km/h"
                    } else {
                        calloutProperties["track_point_max_wind"] =
                            String.format(Locale.US, "%.0f", trackMaxWind.toFloat())
                        calloutProperties["track_point_max_wind_units"] = "mph"
                        calloutProperties["track_point_wind_gust"] =
                            String.format(Locale.US, "%.0f", trackWindGust.toFloat())
                        calloutProperties["track_point_wind_gust_units"] = "mph"
                        calloutProperties["track_point_speed"] =
                            String.format(Locale.US, "%.0f", stormSpeedValue) // Use the logic result
                        calloutProperties["track_point_speed_units"] = "mph"
                    }

                    calloutProperties["track_point_datetime"] = properties["adv_dt_tm"] as? String
                    // This value is the only difference in the output of the two track branches.
                    calloutProperties["feature_type"] = "TestTropicalTracks"
                    return calloutProperties
                }

                else -> {
                    // Unrecognised layers still get a feature_type key, set to an empty string,
                    // and no other fields.
                    calloutProperties["feature_type"] = ""
                    return calloutProperties
                }
            }
        }
    }
}
