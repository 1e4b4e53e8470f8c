/*
 * Flattens app, device and identity context into one string-keyed map of analytics parameters;
 * separately, removeNullValues copies any such map without its null-valued entries. The builder
 * keeps nulls, so filtering is left to whoever applies removeNullValues to its result.
 */
package com.dorrino.na.core.analytics.engine

import com.dorrino.na.core.analytics.model.AppContext
import com.dorrino.na.core.analytics.model.DeviceContext
import com.dorrino.na.core.analytics.model.IdentityContext

/**
 * Converts domain context objects into a flat analytics payload map.
 */
fun buildAnalyticsParams(
    app: AppContext,
    device: DeviceContext,
    identity: IdentityContext
): MutableMap<String, String?> {
    // Values stay nullable: a null context field still creates its key, with a null value.
    val params = mutableMapOf<String, String?>()

    // --- App fields ---
    params["app_version"] = app.appVersion
    params["call_letters"] = app.callLetters
    params["location_id"] = app.locationId
    params["market"] = app.market
    params["product"] = app.product
    params["screen_name"] = app.screenName
    params["screen_type"] = app.screenType
    // Fixed literal, the only entry not read from the arguments.
    params["station_id"] = "523"

    // --- Device fields ---
    params["device_id"] = device.deviceId
    params["hardware_id"] = device.hardwareId
    params["os_name"] = device.osName
    params["user_ip_address"] = device.userIpAddress

    // --- Identity fields ---
    params["anonymous_id"] = identity.anonymousId
    params["hashed_email"] = identity.hashedEmail
    params["session_id"] = identity.sessionId
    params["user_id"] = identity.userId

    return params
}

/**
 * Removes entries with null values.
 */
fun Map<String, Any?>.removeNullValues(): MutableMap<String, Any> =
    filterValues { it != null }.mapValues { it.value!! }.toMutableMap()
