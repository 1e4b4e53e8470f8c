/*
 * Turns one integer kind, fixed at construction, into one of many small two-argument bodies, so a
 * single class can stand in for many separate lambdas. Kinds used as composable slots cast the
 * first argument to Composer and the second to the Int change flags, then either draw an icon,
 * image or component or skip the group. Kinds 6 and 14 return a key built from a model instead,
 * and kinds 5 and 15 do nothing. Callers must pass arguments whose types fit the kind, because a
 * mismatch fails at the cast with ClassCastException.
 */
package com.dorrino.na.core.ui.components.article.slideshow

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.components.dialogs.BottomSheetDragHandle
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.domain.entity.content.pageget.Module
import com.dorrino.na.core.ui.components.ads.buildCacheKey
import com.dorrino.na.core.ui.components.article.video.LazyContentBuilder
import com.dorrino.na.core.ui.components.carousel.CarouselCardModel
import com.dorrino.na.core.ui.components.content.article.slideshow.ArticleVideoView
import com.dorrino.na.core.ui.components.livestream.LivestreamSkeleton
import com.dorrino.na.core.ui.components.livestream.LivestreamStoryCard
import com.dorrino.na.core.ui.components.livestream.components.LiveIndicator
import com.dorrino.na.core.ui.components.modules.components.ActionFooter
import com.dorrino.na.core.ui.components.modules.components.ButtonsScreen
import com.dorrino.na.core.ui.components.modules.components.CustomComponents
import com.dorrino.na.core.ui.components.modules.components.ForecastScreen
import com.dorrino.na.core.ui.components.verticalvideo.components.VideoActionBar
import com.dorrino.na.core.ui.components.verticalvideo.components.VideoMetadataLoadingOverlay
import com.wnep.localtv.R

/**
 * The value of kind decides the whole behaviour of invoke; the class holds no other state, so one
 * instance always runs the same branch.
 */
class SlideshowComposableLambda(
    val kind: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * The first argument is dropped and only kind is kept, so instances built with either
     * constructor behave the same.
     */
    constructor(unused: Int, kind: Int) : this(kind)

    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            // These four kinds share one body: a Share icon with the share description, tinted
            // Color.f, at its default size.
            0, 2, 11, 13 -> {
                val composer = first as Composer
                val changed = second as Int
                // The low two bits of changed equal to 2 is passed as "parameters unchanged",
                // which lets the composer skip; for example changed = 2 gives false with flag 0,
                // so skipToGroupEnd may run, while changed = 3 gives true and the icon is drawn.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    Icon(
                        Icons.Filled.Share,
                        stringResource(R.string.share_content_icon),
                        tint = Color.f
                    )
                } else {
                    // Skipping must still move the composer past this group so that later groups
                    // stay aligned with the slot table.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1, 10, 12 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    Icon(
                        Icons.Filled.Close,
                        stringResource(R.string.close_fullscreen_icon),
                        tint = Color.f
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Unlike kinds 1, 10 and 12, this close icon is sized explicitly with
            // AppSpacing.IconSize.
            3 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val vector = Icons.Filled.Close
                    val description = stringResource(R.string.close_fullscreen_icon)
                    val tint = Color.f
                    Icon(vector, description, Modifier.size(AppSpacing.IconSize), tint)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // This is the sized counterpart of the Share icon in kinds 0, 2, 11 and 13.
            4 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val vector = Icons.Filled.Share
                    val description = stringResource(R.string.share_content_icon)
                    val tint = Color.f
                    Icon(vector, description, Modifier.size(AppSpacing.IconSize), tint)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5, 15 -> {
                // Callback that ignores both of its arguments.
                return Unit
            }
            6 -> {
                val model = second as CarouselCardModel
                // A non-null id is used as the key; when id is null the model's hashCode is
                // returned, so the key type may be either id's type or Int.
                return model.id ?: model.hashCode()
            }
            // Both arguments are ignored and ArticleVideoView is called without any skip check.
            7 -> {
                ArticleVideoView()
                return Unit
            }
            // The fullscreen icon is tinted with AppColors.FullscreenIconTint instead of Color.f.
            8, 9 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    Icon(
                        Icons.Filled.Fullscreen,
                        stringResource(R.string.expand_fullscreen_icon),
                        tint = AppColors.FullscreenIconTint
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            14 -> {
                // Here the first argument is an Int index, not a Composer, so the argument roles
                // differ from the drawing kinds.
                val index = first as Int
                val module = second as Module
                // The key combines a fixed prefix, the module's refid and moduleName, and the
                // index; two modules with the same refid and name still get different keys at
                // different indexes.
                return buildCacheKey("home_module", module.refid, module.moduleName, index)
            }
            // Kinds 16 to 22 ignore both arguments and call their component with no skip check.
            16 -> {
                LivestreamSkeleton()
                return Unit
            }
            17 -> {
                LivestreamStoryCard()
                return Unit
            }
            18 -> {
                LiveIndicator()
                return Unit
            }
            19 -> {
                ActionFooter()
                return Unit
            }
            20 -> {
                ButtonsScreen()
                return Unit
            }
            21 -> {
                CustomComponents()
                return Unit
            }
            22 -> {
                ForecastScreen()
                return Unit
            }
            23 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Composer.Empty marks a slot that has never been filled, so the builder is
                    // created and stored only on the first composition; later recompositions reuse
                    // the same instance.
                    var onAction = composer.rememberedValue()
                    if (onAction === Composer.Empty) {
                        onAction = LazyContentBuilder(9)
                        composer.updateRememberedValue(onAction)
                    }
                    // The same remembered instance is passed on every composition, so
                    // VideoActionBar receives an unchanged argument.
                    VideoActionBar(1.0f, true, true, onAction, null)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            // Kinds 24 and 26 both draw only the bottom-sheet drag handle.
            24, 26 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    BottomSheetDragHandle()
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            25 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The spacer comes before the arrow icon so the gap sits to its left; the icon
                    // has no content description.
                    Spacer(Modifier.width(AppSpacing.SpacerWidth))
                    Icon(painterResource(R.drawable.ic_speed_arrow), contentDescription = null)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            27 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The play drawable is drawn as an Image rather than an Icon, so no tint is
                    // applied; it is scaled with ContentScale.f.
                    Image(
                        painterResource(R.drawable.ic_video_play),
                        contentDescription = null,
                        contentScale = ContentScale.f
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            28 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val painter = painterResource(R.drawable.ic_close)
                    val tint = AppColors.CloseIconTint
                    // A drawable close icon with no description, sized with AppSpacing.IconSize
                    // and tinted with AppColors.CloseIconTint.
                    Icon(painter, null, Modifier.size(AppSpacing.IconSize), tint)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Any kind with no case above, including negative values, renders the loading
                // overlay and ignores both arguments.
                VideoMetadataLoadingOverlay()
                return Unit
            }
        }
    }
}
