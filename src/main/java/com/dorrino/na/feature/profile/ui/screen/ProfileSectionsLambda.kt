/*
 * Maps each ProfileSection value to the composables it draws, wiring the design-system section
 * widgets to callbacks from ProfileContentIntents. ProfileSectionsLambda holds one section and its
 * intents. When invoked, it emits that section's content, in most cases followed by an
 * AppSpacing.lg spacer.
 */
package com.dorrino.na.feature.profile.ui.screen

import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.wnep.localtv.R
import com.dorrino.na.core.designsystem.components.button.SecondaryOutlinedButton
import com.dorrino.na.core.designsystem.components.layout.SectionContainer
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.feature.profile.ui.screen.component.AboutSection
import com.dorrino.na.feature.profile.ui.screen.component.AccountSection
import com.dorrino.na.feature.profile.ui.screen.component.ShareWithUsSection
import com.dorrino.na.feature.profile.ui.screen.component.SignUpSection
import com.dorrino.na.feature.profile.ui.screen.state.ProfileContentIntents

/**
 * Profile content pieces rendered by [ProfileSectionsLambda]. [Account] and [About] are the bare
 * section contents; the other entries are full list items.
 */
enum class ProfileSection {
	Connect,
	Account,
	About,
	Bookmarks,
	MyStories,
	SignUp,
	Follow,
}

/**
 * Pairs one section with the callback set its widgets draw from. Invoking it emits composables, so
 * it must be called from a composable scope.
 */
class ProfileSectionsLambda(val intents: ProfileContentIntents, val section: ProfileSection) {

	@Composable
	operator fun invoke() {
		// The when is exhaustive over ProfileSection, so a new entry needs its own branch here.
		when (section) {

			// Sign-up is the only entry with lg spacing both above and below it.
			ProfileSection.SignUp -> {
				androidx.compose.foundation.layout.Spacer(
					modifier = Modifier
						.height(AppSpacing.lg),
				)
				SignUpSection(onLogin = intents.onSignUpClick)
				androidx.compose.foundation.layout.Spacer(
					modifier = Modifier
						.height(AppSpacing.lg),
				)
			}

			ProfileSection.Follow -> {
				ShareWithUsSection(onClick = intents.onShareWithUsClick)
				androidx.compose.foundation.layout.Spacer(
					modifier = Modifier
						.height(AppSpacing.lg),
				)
			}

			// Connect draws the same AboutSection wiring as About, but wraps it in a
			// SectionContainer and adds trailing spacing.
			ProfileSection.Connect -> {
				SectionContainer {
					AboutSection(
						onTermConditionClick = intents.onTwitterClick,
						onPrivacyPolicyClick = intents.onInstagramClick,
						onContactUsClick = intents.onFacebookClick,
						onDoNotSell = intents.onYouTubeClick,
						onFfcPublicInspection = intents.onNewsLetterClick,
					)
				}
				androidx.compose.foundation.layout.Spacer(
					modifier = Modifier
						.height(AppSpacing.lg),
				)
			}

			// Account and About emit no container or spacer, so framing is left to whatever places
			// them.
			ProfileSection.Account -> {
				AccountSection(onEditPassword = intents.onMyStoriesClick)
			}

			ProfileSection.Bookmarks -> {
				SecondaryOutlinedButton(
					text = stringResource(R.string.view_bookmarks),
					onClick = intents.onViewBookmarksClick,
				)
				androidx.compose.foundation.layout.Spacer(
					modifier = Modifier
						.height(AppSpacing.lg),
				)
			}

			ProfileSection.About -> {
				AboutSection(
					onTermConditionClick = intents.onTwitterClick,
					onPrivacyPolicyClick = intents.onInstagramClick,
					onContactUsClick = intents.onFacebookClick,
					onDoNotSell = intents.onYouTubeClick,
					onFfcPublicInspection = intents.onNewsLetterClick,
				)
			}

			// MyStories draws the same AccountSection as Account, with the password callback also
			// taken from onMyStoriesClick. It frames the section in a SectionContainer and adds
			// trailing spacing.
			ProfileSection.MyStories -> {
				SectionContainer {
					AccountSection(onEditPassword = intents.onMyStoriesClick)
				}
				androidx.compose.foundation.layout.Spacer(
					modifier = Modifier
						.height(AppSpacing.lg),
				)
			}
		}
	}
}
