/*
 * Wraps a Taboola classic compose unit in a padded, colored box, with the Taboola logo above the
 * unit's own view. A keyed effect calls appearance() on the unit, and the box animates its height
 * as the unit's content changes size.
 */
package com.dorrino.na.core.ui.components.taboola

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.taboola.android.TBLClassicComposeUnit
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.wnep.localtv.R

@Suppress("LongMethod")
@Composable
fun TaboolaView(tblClassicComposeUnit: TBLClassicComposeUnit) {
    // Keyed on the unit, so appearance() runs once when this view enters composition and again
    // only if a different unit instance is passed. Plain recompositions do not repeat it.
    LaunchedEffect(tblClassicComposeUnit) {
        tblClassicComposeUnit.appearance()
    }
    // Padding comes before background, so the outer AppSpacing.v ring stays uncolored. heightIn
    // keeps the box at least k1 tall even if the unit draws nothing, and animateContentSize
    // smooths any height change over 250 ms.
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(all = AppSpacing.v)
                .heightIn(min = AppSpacing.k1)
                .animateContentSize(
                    animationSpec = tween(durationMillis = 250),
                ).background(AppColors.V),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            modifier =
                Modifier.padding(
                    horizontal = AppSpacing.l,
                    vertical = AppSpacing.p,
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                Image(
                    painter = painterResource(R.drawable.taboola_feed_logo),
                    contentDescription = "Taboola",
                    modifier = Modifier.width(AppSpacing.q0).height(AppSpacing.q),
                )
            }
            // The unit's composable view goes directly under the logo row, inside the same column
            // padding.
            tblClassicComposeUnit.GetClassicUnitView()
        }
    }
}
