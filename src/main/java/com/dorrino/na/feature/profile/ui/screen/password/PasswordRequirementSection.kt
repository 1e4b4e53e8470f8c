/*
 * Lists password rules in two groups. Each rule outside the optional group gets its own row. The
 * optional ones appear indented under a single header row, and the caller's threeRulesMet sets
 * that header's state instead of it being computed here.
 */
package com.dorrino.na.feature.profile.ui.screen.password

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.profile.ui.screen.password.state.PasswordCheck
import com.wnep.localtv.R

@Composable
internal fun PasswordRequirementSection(
    rules: List<PasswordCheck>,
    threeRulesMet: Boolean?,
    modifier: Modifier = Modifier,
) {
    // partition keeps input order on each side; for example, [A required, B optional, C required]
    // gives mustHave [A, C] and optional [B].
    val (mustHave, optional) = rules.partition { !it.isOptionalGroup }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AppSpacing.standard),
        verticalArrangement = Arrangement.spacedBy(
            AppSpacing.itemGap,
            Alignment.Top,
        ),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = stringResource(id = R.string.password_must_contain),
            style = AppTypography.caption,
            color = AppColors.sectionHeader,
        )
        
        mustHave.forEach { RuleRow(it.label, it.passed) }
        
        // Optional rules are grouped under a "3 of these" header row
        if (optional.isNotEmpty()) {
            // The header row is not marked optional, so a false threeRulesMet shows it in the
            // error style and null shows a neutral bullet; with no optional rules, neither the
            // header nor the trailing gap is drawn.
            RuleRow(
                text = stringResource(id = R.string.password_3_rule),
                passed = threeRulesMet,
            )
            optional.forEach { RuleRow(it.label, it.passed, isOptionalGroup = true) }
            Spacer(modifier = Modifier.height(AppSpacing.sectionGap))
        }
    }
}
