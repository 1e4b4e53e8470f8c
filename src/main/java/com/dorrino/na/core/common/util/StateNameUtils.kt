/*
 * Maps two-letter postal codes for US states, the capital district and several territories to
 * string resources, and turns a displayed name back into its code. The forward map is fixed. The
 * reverse lookup resolves every resource through the given Context each time, so it matches names
 * in whatever language that Context supplies.
 */
package com.dorrino.na.core.common.util

import android.content.Context
import com.wnep.localtv.R
import java.util.Locale

public object StateNameUtils {
    /**
     * Keys are upper-case codes; the values are resource ids, not names, so the text a user sees
     * depends on the Context that resolves them.
     */
    public val stateNameMap: Map<String, Int> = mapOf(
        "AL" to R.string.state_alabama,
        "AK" to R.string.state_alaska,
        "AZ" to R.string.state_arizona,
        "AR" to R.string.state_arkansas,
        "AS" to R.string.state_american_samoa,
        "CA" to R.string.state_california,
        "CO" to R.string.state_colorado,
        "CT" to R.string.state_connecticut,
        "DE" to R.string.state_delaware,
        "DC" to R.string.state_district_of_columbia,
        "FL" to R.string.state_florida,
        "GA" to R.string.state_georgia,
        "GU" to R.string.state_guam,
        "HI" to R.string.state_hawaii,
        "ID" to R.string.state_idaho,
        "IL" to R.string.state_illinois,
        "IN" to R.string.state_indiana,
        "IA" to R.string.state_iowa,
        "KS" to R.string.state_kansas,
        "KY" to R.string.state_kentucky,
        "LA" to R.string.state_louisiana,
        "ME" to R.string.state_maine,
        "MD" to R.string.state_maryland,
        "MA" to R.string.state_massachusetts,
        "MI" to R.string.state_michigan,
        "MN" to R.string.state_minnesota,
        "MP" to R.string.state_northern_mariana_islands,
        "MS" to R.string.state_mississippi,
        "MO" to R.string.state_missouri,
        "MT" to R.string.state_montana,
        "NE" to R.string.state_nebraska,
        "NV" to R.string.state_nevada,
        "NH" to R.string.state_new_hampshire,
        "NJ" to R.string.state_new_jersey,
        "NM" to R.string.state_new_mexico,
        "NY" to R.string.state_new_york,
        "NC" to R.string.state_north_carolina,
        "ND" to R.string.state_north_dakota,
        "OH" to R.string.state_ohio,
        "OK" to R.string.state_oklahoma,
        "OR" to R.string.state_oregon,
        "PA" to R.string.state_pennsylvania,
        "PR" to R.string.state_puerto_rico,
        "RI" to R.string.state_rhode_island,
        "SC" to R.string.state_south_carolina,
        "SD" to R.string.state_south_dakota,
        "TN" to R.string.state_tennessee,
        "TX" to R.string.state_texas,
        "TT" to R.string.state_trust_territories,
        "UT" to R.string.state_utah,
        "VT" to R.string.state_vermont,
        "VA" to R.string.state_virginia,
        "VI" to R.string.state_virgin_islands,
        "WA" to R.string.state_washington,
        "WV" to R.string.state_west_virginia,
        "WI" to R.string.state_wisconsin,
        "WY" to R.string.state_wyoming,
    )

    /**
     * The reverse map is rebuilt on every call from the current resources, so the result follows
     * the Context's locale; both sides are lowercased with Locale.ROOT, which makes the match
     * case-insensitive and independent of the device's case rules. For example, if state_new_york
     * resolves to "New York", both "new york" and "NEW YORK" give "NY".
     */
    public fun findStateCode(context: Context, stateName: String): String? {
        val nameToCode = stateNameMap.entries.associate { (code, resId) ->
            context.getString(resId).lowercase(Locale.ROOT) to code
        }
        // Returns null when nothing matches, including for an empty string or a name with extra
        // spaces, since the input is not trimmed. If two resources lowercase to the same name,
        // associate keeps the code that comes later in the map.
        return nameToCode[stateName.lowercase(Locale.ROOT)]
    }
}
