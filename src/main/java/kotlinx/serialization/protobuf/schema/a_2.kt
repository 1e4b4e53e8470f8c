/*
 * Implements a function object whose invoke picks its behaviour from the constructor index i, so
 * one class can serve as many small callbacks. Indexes 0 and 1 fill serial descriptor builders,
 * with 0 nesting a new a_2(1) as the element builder of a list descriptor. Indexes 8 to 10
 * validate raster adjustment values, 11 formats a DataTime, 13 to 15, 24 and every unmatched index
 * configure navigation arguments, and 16 to 19 pass a 300 ms tween to transition calls. Each
 * branch casts p1 first, so an argument of the wrong type throws ClassCastException.
 */
package kotlinx.serialization.protobuf.schema

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.e
import androidx.compose.animation.core.tween
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.weather.pangea.core.Disposable
import com.weather.pangea.core.DoubleRange
import com.weather.pangea.data.DataTime
import com.weather.pangea.layer.toDisplayString
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

/**
 * Function object whose behaviour is selected by [i]: serial descriptor builders, no-op callbacks,
 * raster value validators, data time descriptions, navigation argument setup and composable transitions.
 *
 * @param i Selects which behaviour [invoke] runs
 */
@OptIn(InternalSerializationApi::class)
class a_2(val i: Int) : (Any?) -> Any? {

    constructor(disposable: Disposable, i: Int) : this(i)

    override fun invoke(p1: Any?): Any? {
        return when (i) {
            0 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.a("type", PrimitiveSerialDescriptor("typeDescriptor", PrimitiveKind.STRING), false)
                // The empty array means the nested list descriptor is built with no type parameter
                // descriptors.
                val descriptors = arrayOf<SerialDescriptor>()
                @Suppress("UNCHECKED_CAST")
                val valueBuilder = a_2(1) as ClassSerialDescriptorBuilder.() -> Unit
                builder.a(
                    "value",
                    buildSerialDescriptor("valueDescriptor", StructureKind.LIST, *descriptors, builder = valueBuilder),
                    false
                )
                Unit
            }
            1 -> {
                val builder = p1 as ClassSerialDescriptorBuilder
                builder.a("0", Byte.serializer().descriptor, false)
                Unit
            }
            2, 3, 4 -> {
                // Only the cast runs: a non-Boolean throws ClassCastException, anything else
                // returns Unit with no other effect.
                p1 as Boolean
                Unit
            }
            5, 6, 7 -> {
                p1 as String
                Unit
            }
            8 -> {
                val range = p1 as DoubleRange
                val end = range.end
                val start = range.start
                // Both ends must lie within 0 to 1, so 0.2..0.8 passes while -0.1..0.5 throws
                // IllegalArgumentException.
                require(start >= 0.0 && end <= 1.0) {
                    "Invalid brightness, $range, values must be in the range of 0 to 1"
                }
                // Checked after the bounds, so 0.8..0.2 passes the first require but fails here.
                require(start <= end) { "Range, $range, must be an increasing range" }
                Unit
            }
            9 -> {
                val value = p1 as Double
                // Inclusive on both ends: -1.0 and 1.0 pass, 1.5 throws IllegalArgumentException.
                require(-1.0 <= value && value <= 1.0) {
                    "Invalid contrast, $value, values must be in the range of -1.0 to 1.0"
                }
                Unit
            }
            10 -> {
                val value = p1 as Double
                require(-1.0 <= value && value <= 1.0) {
                    "Invalid saturation, $value, values must be in the range of -1.0 to 1.0"
                }
                Unit
            }
            11 -> {
                val time = p1 as DataTime
                val description = time.toDisplayString()
                val validRange = time.validRange
                // The result reads as the display string followed by the valid range, for example
                // "<display> valid from <start> to <end>".
                description + " valid from " + validRange.start + " to " + validRange.end
            }
            12 -> {
                // The cast is nullable, so null passes here, unlike the String cases 5 to 7.
                p1 as String?
                Unit
            }
            13, 15, 24 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                Unit
            }
            14 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.LongType
                builder.nullable = false
                // Non-null long argument that falls back to 0 when absent.
                builder.defaultValue = 0L
                Unit
            }
            16, 18 -> {
                val scope = p1 as AnimatedContentTransitionScope<*>
                scope.c(2, tween(300))
            }
            17, 19 -> {
                p1 as AnimatedContentTransitionScope<*>
                e(2, tween(300))
            }
            else -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                // Unmatched indexes give a nullable string argument whose default is the empty
                // string.
                builder.nullable = true
                builder.defaultValue = ""
                Unit
            }
        }
    }
}
