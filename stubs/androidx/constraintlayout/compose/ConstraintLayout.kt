// Stand-in for Compose ConstraintLayout (androidx.constraintlayout:constraintlayout-compose, not
// served here): the called part only. Children are placed by their horizontal links (an end to
// another's start, a start to another's end, centred on the parent) and centred vertically when
// asked; the layout is as tall as its tallest child.
package androidx.constraintlayout.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId

class ConstrainedLayoutReference internal constructor(internal val id: Any) {
    val start = HorizontalAnchor(this, isStart = true)
    val end = HorizontalAnchor(this, isStart = false)
}

class HorizontalAnchor internal constructor(internal val owner: ConstrainedLayoutReference, internal val isStart: Boolean)

class ConstrainedLayoutReferences internal constructor(private val refs: List<ConstrainedLayoutReference>) {
    operator fun component1() = refs[0]
    operator fun component2() = refs[1]
    operator fun component3() = refs[2]
    operator fun component4() = refs[3]
}

class ConstrainScope internal constructor(val parent: ConstrainedLayoutReference) {
    internal var link: Pair<HorizontalAnchor, HorizontalAnchor>? = null
    internal var centerX = false
    internal var centerY = false

    val start = StartEnd(isStart = true)
    val end = StartEnd(isStart = false)

    inner class StartEnd internal constructor(private val isStart: Boolean) {
        fun linkTo(anchor: HorizontalAnchor) {
            link = HorizontalAnchor(parent, isStart) to anchor
        }
    }

    /**
     * The reference is ignored, so the child is centred on the layout's height. Compose
     * ConstraintLayout centres it on the given reference.
     */
    fun centerVerticallyTo(other: ConstrainedLayoutReference) {
        centerY = true
    }

    /**
     * Centres on the layout in both directions whatever reference is passed, whereas Compose
     * ConstraintLayout centres on the given one.
     */
    fun centerTo(other: ConstrainedLayoutReference) {
        centerX = true
        centerY = true
    }
}

class ConstraintLayoutScope internal constructor() {
    internal val parent = ConstrainedLayoutReference("parent")
    internal val constraints = mutableMapOf<Any, ConstrainScope>()
    private var next = 0

    fun createRefs(): ConstrainedLayoutReferences = ConstrainedLayoutReferences(List(4) { ConstrainedLayoutReference("ref" + next++) })

    fun Modifier.constrainAs(ref: ConstrainedLayoutReference, constrainBlock: ConstrainScope.() -> Unit): Modifier {
        constraints[ref.id] = ConstrainScope(parent).apply(constrainBlock)
        return layoutId(ref.id)
    }
}

@Composable
fun ConstraintLayout(modifier: Modifier = Modifier, content: @Composable ConstraintLayoutScope.() -> Unit) {
    val scope = ConstraintLayoutScope()
    Layout(content = { scope.content() }, modifier = modifier) { measurables, constraints ->
        val loose = constraints.copy(minWidth = 0, minHeight = 0)
        val placeables = measurables.associate { (it.layoutId ?: it) to it.measure(loose) }
        val width = if (constraints.hasBoundedWidth) constraints.maxWidth else placeables.values.sumOf { it.width }
        val height = (placeables.values.maxOfOrNull { it.height } ?: 0).coerceIn(constraints.minHeight, constraints.maxHeight)
        val xs = mutableMapOf<Any, Int>()
        fun x(id: Any): Int = xs.getOrPut(id) {
            val placeable = placeables.getValue(id)
            val rule = scope.constraints[id]
            val link = rule?.link
            when {
                rule?.centerX == true -> (width - placeable.width) / 2
                // Only end-to-start and start-to-end links move a child. Start-to-start or
                // end-to-end links leave it at x 0, where Compose ConstraintLayout would align the
                // edges.
                link != null && !link.first.isStart && link.second.isStart -> x(link.second.owner.id) - placeable.width
                link != null && link.first.isStart && !link.second.isStart ->
                    x(link.second.owner.id) + placeables.getValue(link.second.owner.id).width
                else -> 0
            }
        }
        layout(width, height) {
            placeables.forEach { (id, placeable) ->
                val y = if (scope.constraints[id]?.centerY == true) (height - placeable.height) / 2 else 0
                placeable.place(x(id), y)
            }
        }
    }
}
