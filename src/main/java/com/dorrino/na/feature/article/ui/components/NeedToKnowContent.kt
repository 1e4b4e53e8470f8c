/*
 * Draws a full-size padded column headed by a localized need-to-know label with a trailing colon,
 * then places the caller's content below it.
 */
package com.dorrino.na.feature.article.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
fun NeedToKnowContent(content: @Composable () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().padding(AppSpacing.cardPadding),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.Top
        ) {
            // The colon is appended in code, so translations of need_to_know should not carry
            // their own.
            Text(
                text = "${stringResource(R.string.need_to_know)}:",
                style = AppTypography.sectionTitle,
                color = AppColors.headingText
            )
        }

        // Content emits straight into the column, so itemSpacing is applied between each of its
        // top-level children, not only after the heading.
        content()
    }
}
