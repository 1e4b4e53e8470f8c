/*
 * Serves as one Function2 for many small UI bodies, with lambdaIndex choosing which body runs.
 * Both arguments are ignored except by index 21. Most bodies emit icons, dialog texts, or loading
 * skeletons and placeholders from several features. Some indices render nothing, and a few indices
 * share the same body. Any index without its own branch, including negatives, falls through to the
 * profile personalization header.
 */
package com.dorrino.na.core.ui.components.vizbee

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.WindowInsetsKt
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.designsystem.components.dialogs.BottomSheetDragHandle
import com.dorrino.na.core.designsystem.components.dialogs.DragHandle
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.TextGray
import com.dorrino.na.core.domain.entity.bookmarks.Bookmark
import com.dorrino.na.feature.article.ui.screen.FullContentLoadingSkeleton
import com.dorrino.na.feature.explore.ui.screen.ChopChopPromotionalBanner
import com.dorrino.na.feature.explore.ui.screen.PeopleContentPlaceholder
import com.dorrino.na.feature.explore.ui.screen.SelectedTopicContentPlaceholder
import com.dorrino.na.feature.explore.ui.screen.SelectedTopicHeaderPlaceholder
import com.dorrino.na.feature.explore.ui.screen.StackedFocusedTopicLoading
import com.dorrino.na.feature.home.ui.screen.HomeScreenSkeleton
import com.dorrino.na.feature.onboarding.ui.flows.permission.components.footer.OnboardingFooterSkeleton
import com.dorrino.na.feature.profile.ui.screen.InterestShimmerGrid
import com.dorrino.na.feature.profile.ui.screen.bookmark.ShimmerArticleItem
import com.dorrino.na.feature.profile.ui.screen.bookmark.ShimmerBookmarkList
import com.dorrino.na.feature.profile.ui.screen.personalize.ProfilePersonalizeExperienceHeader
import com.wnep.localtv.R

// Shared two-argument lambda body; lambdaIndex selects which body runs.
public class VizbeeComposableLambda(
    public val lambdaIndex: Int,
) : Function2<Any?, Any?, Any?> {
    /**
     * Accepts an extra leading index that is dropped, so only the second value selects the body.
     */
    public constructor(ignoredIndex: Int, lambdaIndex: Int) : this(lambdaIndex)

    /**
     * Returns whatever the chosen body yields, which is Unit for every branch except 21.
     */
    override fun invoke(
        firstArg: Any?,
        secondArg: Any?,
    ): Any? =
        when (lambdaIndex) {
            // Index 0 tints the close icon with the ambient content color at its default size,
            // while index 1 sizes it to the design icon size and uses the app icon tint.
            0 -> {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = "Close",
                    modifier = Modifier,
                    tint = LocalContentColor.current,
                )
            }

            1 -> {
                Icon(
                    painter = painterResource(R.drawable.ic_close),
                    contentDescription = "Close",
                    modifier = Modifier.Companion.size(AppSpacing.iconSize),
                    tint = AppColors.iconTint,
                )
            }

            // Indices 2, 3 and 10 render nothing and return Unit.
            2 -> {
            }

            3 -> {
            }

            4 -> {
                FullContentLoadingSkeleton()
            }

            5 -> {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = stringResource(R.string.cd_back),
                    modifier = Modifier,
                )
            }

            6 -> {
                PeopleContentPlaceholder()
            }

            7 -> {
                ChopChopPromotionalBanner()
            }

            8 -> {
                SelectedTopicContentPlaceholder()
            }

            9 -> {
                StackedFocusedTopicLoading()
            }

            10 -> {
            }

            11 -> {
                SelectedTopicHeaderPlaceholder()
            }

            // Indices 12 and 13 both show the home skeleton.
            12 -> {
                HomeScreenSkeleton()
            }

            13 -> {
                HomeScreenSkeleton()
            }

            14 -> {
                OnboardingFooterSkeleton()
            }

            15 -> {
                WindowInsetsKt.a()
            }

            // Indices 16 to 19 supply the titles and messages of the logout and delete-account
            // dialogs, all in the secondary body color.
            16 -> {
                Text(
                    text = stringResource(R.string.logout),
                    color = AppColors.textSecondaryBody,
                )
            }

            17 -> {
                Text(
                    text = stringResource(R.string.dialog_logout_message),
                    color = AppColors.textSecondaryBody,
                )
            }

            18 -> {
                Text(
                    text = stringResource(R.string.delete_account),
                    color = AppColors.textSecondaryBody,
                )
            }

            19 -> {
                Text(
                    text = stringResource(R.string.dialog_delete_message),
                    color = AppColors.textSecondaryBody,
                )
            }

            20 -> {
                InterestShimmerGrid()
            }

            21 -> {
                // Reads the second argument as a Bookmark and returns its id as a String, or an
                // empty string when the id is null, rather than emitting UI; a non-Bookmark
                // argument throws ClassCastException.
                val item = secondArg as Bookmark
                item.id.orEmpty()
            }

            22 -> {
                ShimmerArticleItem()
            }

            23 -> {
                ShimmerBookmarkList()
            }

            24 -> {
                // The bar thickness is used both as top padding and as height, while width, bottom
                // padding and corner radius come from the spacing tokens.
                DragHandle(
                    modifier =
                        Modifier
                            .padding(top = AppSpacing.dragHandleThickness, bottom = AppSpacing.dragHandleBottomPadding)
                            .width(AppSpacing.dragHandleWidth)
                            .height(AppSpacing.dragHandleThickness)
                            .background(
                                color = TextGray,
                                shape = RoundedCornerShape(AppSpacing.dragHandleCornerRadius),
                            ),
                )
            }

            // Both indices show the shared sheet handle, passing null as its argument.
            25, 26 -> {
                BottomSheetDragHandle(null)
            }

            27 -> {
                Text(
                    text = stringResource(R.string.email_address),
                )
            }

            28 -> {
                // Clear-text icon with a localized content description, using the default modifier
                // and tint.
                Icon(
                    painter = painterResource(R.drawable.ic_text_clear),
                    contentDescription = stringResource(R.string.clear_text),
                    modifier = Modifier,
                )
            }

            else -> {
                // Every unmatched index, such as 29 or -1, lands here instead of failing, unlike
                // the index check in the action class.
                ProfilePersonalizeExperienceHeader()
            }
        }
}
