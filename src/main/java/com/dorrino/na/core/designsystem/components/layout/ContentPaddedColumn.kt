/*
 * Wraps content in a full-width column padded by the screenPadding token, with itemSpacing between
 * the children.
 */
package com.dorrino.na.core.designsystem.components.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.tokens.AppSpacing

/** A full-width column with the screen's side padding. */
@Composable
fun ContentPaddedColumn(modifier: Modifier = Modifier, content: @Composable ColumnScope.() -> Unit) {
    // fillMaxWidth comes before padding, so the side padding is taken out of the full width;
    // spacedBy puts gaps only between children, never at the top or bottom.
    Column(
        modifier = modifier.fillMaxWidth().padding(horizontal = AppSpacing.screenPadding),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing),
        content = content,
    )
}
