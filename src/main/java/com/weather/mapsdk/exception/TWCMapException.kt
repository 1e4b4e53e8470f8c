/*
 * A message-only Exception that the map SDK uses to report failures, such as a failed
 * initialization.
 */
package com.weather.mapsdk.exception

class TWCMapException(message: String) : Exception(message)
