/*
 * Gives the shared corner shape.
 */
package com.dorrino.na.core.designsystem.tokens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** Shape tokens. */
object AppShapes {
    /**
     * All four corners are rounded by 8dp.
     */
    val Small: Shape = RoundedCornerShape(8.dp)
}
