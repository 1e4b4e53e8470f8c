// Stand-in for the Taboola SDK's classic-unit listener (not served here).
package com.taboola.android.listeners

abstract class TBLClassicListener {
    /** Return false when the app handles the click itself. */
    open fun onItemClick(placementName: String?, itemId: String?, clickUrl: String?, isOrganic: Boolean, customData: String?): Boolean = true
}
