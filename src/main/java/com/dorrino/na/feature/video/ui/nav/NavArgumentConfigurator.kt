/*
 * Dispatches on index to one of 29 numbered bodies plus a fallback. Most bodies take a
 * NavArgumentBuilder and store NavType.StringType, LongType or BoolType in its a.a field; some
 * also set a.b and call a with a value. Other bodies set a JsonBuilder flag, inflate a layout,
 * pass a Boolean through or negate it, wrap a list or iterable, or check a value with require.
 * Bodies without an explicit return give Unit, so callers get a real value only from cases 15 to
 * 21, 24, 26 and 27.
 */
package com.dorrino.na.feature.video.ui.nav

import android.content.Context
import android.view.LayoutInflater

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

import com.dorrino.na.feature.weather.ui.screen.location.user.state.UserLocationModel
import com.weather.pangea.core.DoubleRange
import com.weather.pangea.core.EmptyDisposable
import com.weather.pangea.core.TriggerableEventSource
import com.weather.pangea.core.createColdEventSource
import com.weather.pangea.core.f
import com.weather.pangea.layer.Layer
import com.wnep.localtv.R

import kotlin.collections.CollectionsKt

import kotlinx.serialization.json.JsonBuilder

/** Several small lambda bodies in one class; [index] selects which one runs. */
class NavArgumentConfigurator(val index: Int) : Function1<Any?, Any?> {
    /**
     * Each case casts p1 to the type it expects, so any other type throws ClassCastException. The
     * three NavType values are read up front even for cases that ignore them.
     */
    override fun invoke(p1: Any?): Any? {
        val boolType = NavType.BoolType
        val longType = NavType.LongType
        val stringType = NavType.StringType
        when (this.index) {
            // Cases 0, 1, 10 and 11 are identical: string type, a.b true, and a called with null.
            // Editing one index leaves the others unchanged.
            0 -> {
                val navArgument = p1 as NavArgumentBuilder
                navArgument.a.a = stringType
                navArgument.a.b = true
                navArgument.a(null)
            }
            1 -> {
                val navArgument = p1 as NavArgumentBuilder
                navArgument.a.a = stringType
                navArgument.a.b = true
                navArgument.a(null)
            }
            // Cases 2 and 8 match: long type, a.b false, and a called with 0L.
            2 -> {
                val navArgument = p1 as NavArgumentBuilder
                navArgument.a.a = longType
                navArgument.a.b = false
                navArgument.a(0L)
            }
            // Cases 3 and 4 differ only in the value passed to a: true here, false in case 4.
            3 -> {
                val navArgument = p1 as NavArgumentBuilder
                navArgument.a.a = boolType
                navArgument.a.b = false
                navArgument.a(true)
            }
            4 -> {
                val navArgument = p1 as NavArgumentBuilder
                navArgument.a.a = boolType
                navArgument.a.b = false
                navArgument.a(false)
            }
            5 -> {
                // This is the only case that takes a JsonBuilder; it sets its c flag to true and
                // returns Unit.
                val jsonBuilder = p1 as JsonBuilder
                jsonBuilder.c = true
            }
            6 -> {
                // Cases 6, 7 and 9 set only the string type and leave a.b and a untouched.
                val navArgument = p1 as NavArgumentBuilder
                navArgument.a.a = stringType
            }
            7 -> {
                val navArgument = p1 as NavArgumentBuilder
                navArgument.a.a = stringType
            }
            8 -> {
                val navArgument = p1 as NavArgumentBuilder
                navArgument.a.a = longType
                navArgument.a.b = false
                navArgument.a(0L)
            }
            9 -> {
                val navArgument = p1 as NavArgumentBuilder
                navArgument.a.a = stringType
            }
            10 -> {
                val navArgument = p1 as NavArgumentBuilder
                navArgument.a.a = stringType
                navArgument.a.b = true
                navArgument.a(null)
            }
            11 -> {
                val navArgument = p1 as NavArgumentBuilder
                navArgument.a.a = stringType
                navArgument.a.b = true
                navArgument.a(null)
            }
            12 -> {
                // Cases 12, 13, 14, 22 and 25 only cast p1 and return Unit, so their one effect is
                // the exception on a wrong type. Cases 22 and 25 also fail on null because the
                // target is non-null Any.
                p1 as SemanticsPropertyReceiver
            }
            13 -> {
                p1 as SemanticsPropertyReceiver
            }
            14 -> {
                p1 as UserLocationModel
            }
            15 -> {
                val context = p1 as Context
                // With a null root and attachToRoot false, the inflated view is returned without a
                // parent, and the XML root's layout params are not applied here.
                val view = LayoutInflater.from(context).inflate( R.layout.layout_twc_map_view, null, false)
                return view
            }
            // Cases 16, 17 and 18 make the same call on the list with 1.
            16 -> return CollectionsKt.u0(p1 as List<*>, 1)
            17 -> return CollectionsKt.u0(p1 as List<*>, 1)
            18 -> return CollectionsKt.u0(p1 as List<*>, 1)
            // Case 19 returns the Boolean unchanged and case 20 returns its negation; a null p1
            // throws in both.
            19 -> return p1 as Boolean
            20 -> return !(p1 as Boolean)
            21 ->
                return createColdEventSource(f(p1 as Iterable<*>, 1))
            22 -> {
                p1 as Any
            }
            // Case 23 ignores p1 entirely, even null, and returns Unit.
            23 -> {
            }
            24 -> {
                // The event source is only cast; the same EmptyDisposable.b is returned whatever
                // it holds.
                p1 as TriggerableEventSource<*>
                return EmptyDisposable.b
            }
            25 -> {
                p1 as Any
            }
            26 -> {
                return p1 as Any
            }
            27 -> {
                return p1 as List<*>
            }
            28 -> {
                val opacity = p1 as Double
                val range = Layer.V
                // If range.a rejects the opacity, require throws IllegalArgumentException with a
                // message naming both the value and Layer.V; otherwise Unit is returned.
                require(range.a(opacity)) { "Invalid opacity, $opacity, value must be in range $range" }
            }
            else -> {
                // Any index outside 0 to 28 lands here. A null p1 passes, and a non-null
                // DoubleRange passes only when its c() is false.
                val range = p1 as DoubleRange?
                require(range == null || !range.c())
            }
        }
        return Unit
    }
}
