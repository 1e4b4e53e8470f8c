/*
 * Fills an edit button's row: in edit mode it shows the edit icon followed by an "edit" label, and
 * in done mode it shows only a "done" label, both in the button's content colour.
 */
package com.dorrino.na.feature.weather.ui.screen.location.user.components

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.weather.pangea.mapbox.m
import com.wnep.localtv.R

class EditButtonContent(
    val isDone: Boolean,
) : Function3<RowScope, Composer, Int, Unit> {
  override operator fun invoke(
    scope: RowScope,
    composer: Composer,
    changed: Int,
  ) {
    var flags = changed
    // If bits 1 and 2 are clear, the scope's state is added as 4 when composer.M(scope) is true
    // and as 2 otherwise.
    if ((flags and 6) == 0) {
      flags = flags or if (composer.M(scope)) 4 else 2
    }
    // For example, changed 0 with M false gives flags 2, and 2 and 0x13 is not 18, so content is
    // drawn; flags 18 would go to composer.F().
    if (composer.q(flags and 1, (flags and 0x13) != 18)) {
      if (!isDone) {
        composer.N(1487234341)
        val painter = PainterResources_androidKt.painterResource(R.drawable.ic_location_edit, composer, 0)
        val description = StringResources_androidKt.b(composer, R.string.edit_icon_description)
        // The icon gets an end gap of iconLabelGap and is aligned inside the row through scope.a
        // with Alignment.Companion.k.
        IconKt.Icon(painter, description,
            scope.a(SizeKt.p(PaddingKt.j(Modifier, 0.0f, 0.0f, AppSpacing.iconLabelGap, 0.0f, 11), AppSpacing.editIconSize),
            Alignment.Companion.k), AppColors.editButtonContent, composer, 8, 0)
      } else {
        // Each branch calls N with its own key, and composer.H() follows in both cases, so every N
        // is matched by exactly one H.
        composer.N(1484345482)
      }
      composer.H()
      val groupKey: Int
      val labelRes: Int
      if (isDone) {
        groupKey = 1487871887
        labelRes = R.string.done
      } else {
        groupKey = 1487968111
        labelRes = R.string.edit
      }
      // The group key and string resource change together with isDone, so "done" and "edit" each
      // keep a separate key.
      val label = m.f(composer, groupKey, labelRes, composer)
      TextKt.Text(label, null, AppColors.editButtonContent, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
          AppTypography.editLabel, composer, 0, 0, 65530)
    } else {
      composer.F()
    }
  }
}
