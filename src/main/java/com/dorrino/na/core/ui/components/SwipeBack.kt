package com.dorrino.na.core.ui.components

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

/** Calls [onBack] when a drag that starts at the left edge moves right by more than 100 dp. */
fun Modifier.onSwipeBack(onBack: () -> Unit): Modifier = pointerInput(onBack) {
    val edge = 24.dp.toPx()
    val distance = 100.dp.toPx()
    var fromEdge = false
    var dragged = 0f
    detectHorizontalDragGestures(
        onDragStart = { start ->
            fromEdge = start.x <= edge
            dragged = 0f
        },
        onDragEnd = { if (fromEdge && dragged > distance) onBack() },
    ) { _, amount -> dragged += amount }
}
