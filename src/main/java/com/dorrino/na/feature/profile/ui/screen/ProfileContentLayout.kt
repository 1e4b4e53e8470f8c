/*
 * Lays out the profile screen as one full-size column: an optional progress dialog, a titled
 * header, the profile body and an optional change-password bottom sheet. ProfileContentLayout
 * takes all screen state and callbacks as constructor values and draws them when invoked with the
 * outer padding. Because every value is a read-only property, showing new state means building a
 * new instance with the new values.
 */
package com.dorrino.na.feature.profile.ui.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.platform.LocalLayoutDirection

import com.wnep.localtv.R
import com.dorrino.na.core.designsystem.components.dialogs.ProgressDialog
import com.dorrino.na.core.designsystem.components.header.TitleHeader
import com.dorrino.na.core.designsystem.components.layout.ContentPaddedColumn
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.feature.profile.ui.preview.ChangePasswordContract
import com.dorrino.na.feature.profile.ui.screen.password.ChangePasswordBottomSheet
import com.dorrino.na.feature.profile.ui.screen.password.state.ChangePasswordAction
import com.dorrino.na.feature.profile.ui.screen.state.ProfileContentIntents
import com.dorrino.na.feature.profile.ui.screen.state.ProfileContentState

/**
 * Read-only holder of one frame of profile screen input: the flags decide which optional pieces
 * appear, and the callbacks are passed unchanged to the child composables.
 */
class ProfileContentLayout(
	val isLoading: Boolean,
	val showChangePassword: Boolean,
	val sheetState: SheetState,
	val changePasswordContract: ChangePasswordContract,
	val onChangePassword: (ChangePasswordAction) -> Unit,
	val contentState: ProfileContentState,
	val intents: ProfileContentIntents,
	val onClose: () -> Unit,
	val displayName: String,
	val emailAddress: String,
) {

	@Composable
	operator fun invoke(paddingValues: PaddingValues) {
		// Start and end are resolved using the current layout direction.
		val layoutDir = LocalLayoutDirection.current
		// Only the horizontal sides of paddingValues are applied. Top and bottom are dropped, and
		// the header gets its vertical offset from the system-bar insets instead.
		Column(
			modifier = Modifier
				.fillMaxSize()
				.padding(
					start = paddingValues.calculateStartPadding(layoutDir),
					end = paddingValues.calculateEndPadding(layoutDir),
				),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start,
		) {
			// ── Loading indicator ─────────────────────────────────────────────
			if (isLoading) {
				// Drawn first in the column while isLoading is true, alongside the rest of the
				// content rather than in place of it.
				ProgressDialog(color = AppColors.PrimaryRed)
			}

			// ── Header ────────────────────────────────────────────────────────
			Spacer(Modifier.height(AppSpacing.md))
			TitleHeader(
				title = stringResource(R.string.profile_title),
				modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars),
			)

			// The body is the profile list: onClose is its design-system action, and the two texts
			// are the app version and build.
			ContentPaddedColumn(
				content = {
					ProfileContent(contentState, intents, onClose, displayName, emailAddress)
				}
			)

			// The sheet is composed only while showChangePassword is true, so closing it depends
			// on the caller clearing that flag. A dismissal is reported as
			// ChangePasswordAction.Reset through onChangePassword.
			if (showChangePassword) {
				ChangePasswordBottomSheet(
					sheetState = sheetState,
					changePasswordViewModel = changePasswordContract,
					onDismiss = { onChangePassword(ChangePasswordAction.Reset) },
				)
			}
		}
	}
}
