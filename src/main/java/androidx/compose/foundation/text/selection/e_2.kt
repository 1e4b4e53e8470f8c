/*
 * A single one-argument function object whose behaviour is chosen by the integer tag i. It reads
 * its three untyped captured values k, l and m and the flag j through casts suited to that tag.
 * Depending on the tag, it draws an optional image over content, passes values to
 * UserJavascriptInterfaceBase.f, stores a feature-flag result in a state, registers a livestream
 * lifecycle observer, builds a RemoteButton, or adds keyed items to a lazy list. Two of the
 * secondary constructors fix the tag themselves, so the argument order they take must line up with
 * the casts in their branch.
 */
package androidx.compose.foundation.text.selection

import android.content.Context

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.BlendModeColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.lifecycle.LifecycleOwner

import com.braze.BrazeUser
import com.braze.ui.UserJavascriptInterfaceBase
import com.dorrino.na.core.common.featureflags.FeatureFlagManager
import com.dorrino.na.core.ui.components.livestream.LivestreamLifecycleObserver
import com.dorrino.na.core.ui.components.livestream.LivestreamStoryCardOnDispose
import com.dorrino.na.core.ui.components.livestream.LivestreamViewModel
import com.dorrino.na.core.ui.viewmodel.vizbee.VizbeeCustomPlayerCardViewModel
import com.dorrino.na.feature.home.ui.components.HomeTab
import com.dorrino.na.feature.home.ui.components.HomeTabItemsContentType
import com.dorrino.na.feature.home.ui.components.HomeTabItemsItemContent
import com.dorrino.na.feature.home.ui.components.HomeTabItemsKey
import com.dorrino.na.feature.home.ui.components.HomeTabKeySelector
import com.wnep.localtv.R

import kotlin.jvm.internal.Ref

import tv.vizbee.api.RemoteButton

// Shared lambda holder; [i] selects which body runs.
class e_2(
    @JvmField val k: Any?,
    @JvmField val l: Any?,
    @JvmField val m: Any?,
    @JvmField val j: Boolean,
    @JvmField val i: Int,
) : (Any?) -> Any? {

    /**
     * Fixes the tag at 2 and reorders the arguments so the flag key lands in l and the state in m,
     * as branch 2 casts them.
     */
    constructor(k: FeatureFlagManager, l: String, j: Boolean, m: MutableState<*>) : this(k, l, m, j, 2)

    /**
     * Holds the same fields as the primary constructor with j moved to second place, and the
     * caller still supplies the tag.
     */
    constructor(k: Any?, j: Boolean, l: Any?, m: Any?, i: Int) : this(k, l, m, j, i)

    /**
     * Fixes the tag at 4, with k as the callback that receives the new button and m as the click
     * handler.
     */
    constructor(j: Boolean, k: (Any?) -> Any?, l: VizbeeCustomPlayerCardViewModel, m: (Any?) -> Any?) : this(k, l, m, j, 4)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (i) {
        0 -> {
            val function = k as () -> Boolean
            val bitmap = l as ImageBitmap
            val filter = m as BlendModeColorFilter
            val scope = p1 as ContentDrawScope
            scope.drawContent()
            // The predicate in k is evaluated on each draw, and when it returns false only the
            // original content is drawn.
            if (function()) {
                if (j) {
                    // Draw the image mirrored horizontally around the center.
                    val center = scope.center
                    val drawContext = scope.drawContext
                    val size = drawContext.size
                    // Saving before the scale and closing in a finally block mean the closing call
                    // runs even if drawImage throws.
                    drawContext.canvas.save()
                    try {
                        // Scaling x by -1 about the center maps, for example, x = center.x + 10 to
                        // center.x - 10 and leaves y unchanged.
                        drawContext.transform.scale(-1.0f, 1.0f, center)
                        scope.drawImage(bitmap, colorFilter = filter)
                    } finally {
                        android.support.v4.media.a_2.D(drawContext, size)
                    }
                } else {
                    scope.drawImage(bitmap, colorFilter = filter)
                }
            }
            Unit
        }
        1 -> UserJavascriptInterfaceBase.f(
            k as UserJavascriptInterfaceBase,
            l as String,
            m as String,
            j,
            p1 as BrazeUser,
        )
        2 -> {
            val manager = k as FeatureFlagManager
            val key = l as String
            val state = m as MutableState<Boolean>
            // This overwrites the state with whatever isEnabled returns for this key and default
            // j, so readers of the state see the new value.
            state.value = manager.isEnabled(key, j)
            Unit
        }
        3 -> {
            val owner = k as LifecycleOwner
            val vm = l as LivestreamViewModel
            val state = m as MutableState<Boolean>
            // The same BooleanRef goes to both the observer and the dispose object, so each sees
            // the other's writes to the flag.
            val ref = Ref.BooleanRef()
            val observer = LivestreamLifecycleObserver(ref, j, vm, state)
            owner.lifecycle.a(observer)
            // This is the branch's result, built from the same ref, view model, owner, observer
            // and state used for the registration above.
            LivestreamStoryCardOnDispose(ref, vm, owner, observer, state)
        }
        4 -> {
            val function = k as (Any?) -> Any?
            val vm = l as VizbeeCustomPlayerCardViewModel
            val onClick = m as (Any?) -> Any?
            val ctx = p1 as Context
            val remoteButton = RemoteButton(ctx)
            remoteButton.setDrawableTintColor(R.color.white)
            // The background and foreground are cleared so only the tinted drawable is left.
            remoteButton.setBackground(null)
            remoteButton.setForeground(null)
            // When j is false, the button is returned without passing through the callback and
            // without a click listener.
            if (j) {
                function(remoteButton)
                remoteButton.setOnClickListener(com.braze.ui.contentcards.view.a_2(vm, onClick, remoteButton, 1))
            }
            remoteButton
        }
        else -> {
            // Any tag other than 0 to 4 reaches this branch.
            val list = k as List<Any?>
            val tab = l as HomeTab
            val function = m as (Any?) -> Any?
            val scope = p1 as LazyListScope
            val keySelector = HomeTabKeySelector(0)
            val size = list.size
            val itemKey = HomeTabItemsKey(keySelector, list)
            val itemContentType = HomeTabItemsContentType(list)
            val itemContent = HomeTabItemsItemContent(list, tab, function, j)
            // One lazy item is added per list element, and the key and content type are derived
            // from the list, while the item content also gets the tab, the callback and j.
            scope.items(size, itemKey, itemContentType, ComposableLambdaImpl(802480018, itemContent, true))
            Unit
        }
    }
}
