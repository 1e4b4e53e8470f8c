/*
 * Draws one requirement line: a leading marker and then the rule text, both coloured by a single
 * tint chosen from passed and isOptionalGroup.
 */
package com.dorrino.na.feature.profile.ui.screen.password

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
internal fun RuleRow(
    text: String,
    passed: Boolean?,
    modifier: Modifier = Modifier,
    isOptionalGroup: Boolean = false,
) {
    // Optional-group rules never show the failed state
    val tint = when {
        // true gives success for any row; false gives error only outside the optional group; null,
        // or false inside the group, falls to neutral. So an optional rule with passed = false
        // looks the same as an unchecked one.
        passed == true -> AppColors.success
        passed == false && !isOptionalGroup -> AppColors.error
        else -> AppColors.neutral
    }
    
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(AppSpacing.standard),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.iconGap, Alignment.Start)
    ) {
        // Optional-group rows are indented by this spacer's width plus one iconGap from the row's
        // spacedBy arrangement.
        if (isOptionalGroup) {
            Spacer(modifier = Modifier.width(AppSpacing.small).height(AppSpacing.standard))
        }
        // The marker branches repeat the tint conditions, so a check always pairs with the success
        // colour, a cross with error and a bullet with neutral.
        if (passed == true) {
            Icon(painter = painterResource(R.drawable.ic_profile_check), contentDescription = null, modifier = Modifier.size(AppSpacing.standard).align(Alignment.CenterVertically), tint = tint)
        } else if (passed == false && !isOptionalGroup) {
            Icon(painter = painterResource(R.drawable.ic_clear), contentDescription = null, modifier = Modifier.size(AppSpacing.standard).align(Alignment.CenterVertically), tint = tint)
        } else {
            // The bullet is boxed to the icon width, so the text starts at the same offset
            // whichever marker the row shows.
            Text("•", style = AppTypography.caption, color = tint, textAlign = TextAlign.Center, modifier = Modifier.size(AppSpacing.standard, AppSpacing.bulletHeight).align(Alignment.CenterVertically))
        }
        Text(text, modifier = Modifier.align(Alignment.CenterVertically), style = AppTypography.ruleText, color = tint)
    }
}
