// Stand-in for the Vizbee casting SDK's home device discovery (tv.vizbee, not served here). The
// network holds two stand-in screens, always found; picking one connects the session manager.
package tv.vizbee.homeos.discovery

enum class HomeDeviceType { CHROMECAST, ROKU, FIRE_TV, SAMSUNG_TIZEN, LG_WEB_OS, VIZIO, VIZIO_SMARTCAST, XBOX_ONE, UNKNOWN }

class HomeDevice(val id: String, val friendlyName: String, val deviceType: HomeDeviceType)

/** The screens found on the network. */
object HomeDeviceDiscovery {
    @JvmStatic
    val devices: List<HomeDevice> = listOf(
        HomeDevice("screen-1", "Living Room Roku", HomeDeviceType.ROKU),
        HomeDevice("screen-2", "Kitchen Chromecast", HomeDeviceType.CHROMECAST),
    )
}
