/*
 * Packs many unrelated two-argument functions into one Function2, with the arity given at
 * construction choosing which body invoke runs. Most bodies take a Composer and an Int of change
 * flags and then either draw a small piece of UI (icons, a follow row, skeleton boxes) or render
 * screens such as ColorsScreen. The rest fold coroutine contexts, order DataTime values, compare,
 * count or look up serializers. Each branch casts its arguments, so passing the wrong types throws
 * ClassCastException. Any arity not matched by 0 to 28 falls through to the radar thumbnail
 * branch.
 */
package com.dorrino.na.feature.weather.ui.screen.location.user.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt
import androidx.compose.material.icons.filled.CloseKt
import androidx.compose.material.icons.filled.ShareKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import com.dorrino.na.core.designsystem.components.debug.PreviewDebugToolKt
import com.dorrino.na.core.designsystem.components.modules.onboarding.welcome.skeleton.AnimatedSkeletonBoxKt
import com.dorrino.na.core.designsystem.components.modules.onboarding.welcome.skeleton.SkeletonBoxKt
import com.dorrino.na.core.designsystem.components.modules.weather.radar.RadarThumbnailKt
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.designsystem.tokens.ColorsScreenKt
import com.dorrino.na.core.designsystem.tokens.FontSizeScreenKt
import com.dorrino.na.core.designsystem.tokens.GradientsScreenKt
import com.dorrino.na.core.designsystem.tokens.SpacingScreenKt
import com.dorrino.na.core.designsystem.tokens.TypographyScreenKt
import com.dorrino.na.core.ui.components.modules.design.ThemeScreenKt
import com.dorrino.na.core.ui.components.verticalvideo.components.ExplorePagerCallback
import com.weather.pangea.data.DataTime
import com.weather.pangea.mapbox.raster.RasterFetcher
import com.weather.pangea.source.Tileset
import com.wnep.localtv.R
import kotlin.coroutines.CombinedContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.reflect.KClass
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.serialization.SerializersCacheKt
import kotlinx.serialization.SerializersKt
import kotlinx.serialization.builtins.BuiltinSerializersKt
import kotlinx.serialization.modules.SerializersModuleKt

/**
 * Several two-argument lambdas merged into one class; [arity] selects the body to run.
 */
public class ComponentLambdaDispatcher(
    val arity: Int,
) : Function2<Any?, Any?, Any?> {
  /**
   * The first argument is dropped; only arity is stored.
   */
  public constructor(notUsed: Int, arity: Int) : this(arity)

  /**
   * Since arity never changes after construction, a given instance always runs the same branch;
   * branches with nothing to return still yield Unit.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? = when (arity) {
    0 -> run {
        val composer = p1 as Composer
        val changed = p2 as Int
        // The flags split on their low two bits: changed = 2 passes 0 and false, while changed = 3
        // passes 1 and true; the icon is drawn only when the call returns true, and composer.F()
        // runs otherwise.
        if (composer.q(changed and 1, (changed and 3) != 2)) {
          val painter = PainterResources_androidKt.painterResource(R.drawable.ic_remove_fav_location, composer, 0)
          val description = StringResources_androidKt.b(composer, R.string.unfavorite)
          val tint = AppColors.unfavoriteIconTint
          // Draws the unfavourite icon at the shared icon size and tint, described by the
          // unfavorite string for accessibility.
          IconKt.Icon(painter, description, SizeKt.p(Modifier, AppSpacing.unfavoriteIconSize), tint, composer, 8, 0)
        } else {
          composer.F()
        }

        Unit
      }
    1 -> run {
        val scope = p1 as DrawScope
        val offset = p2 as Offset

        // Only checks the argument types by casting and then returns Unit.
        Unit
      }
    2 -> run {
        val first = p1 as DataTime
        val second = p2 as DataTime

        // Returns true when first's c() is not below second's, for example 5 against 5 gives true
        // and 4 against 5 gives false.
        first.c().compareTo(second.c()) >= 0
      }
    3 -> run {
        val tileset = p1 as Tileset
        val filters = p2 as List<*>

        RasterFetcher.n
        Unit
      }
    4 -> run {
        val composer = p1 as Composer

        // The second argument is not read here or in the other screen branches; each one only
        // hands the composer to its screen.
        ColorsScreenKt.ColorsScreen(composer, RecomposeScopeImplKt.a(1))

        Unit
      }
    5 -> run {
        val composer = p1 as Composer

        FontSizeScreenKt.FontSizeScreen(composer, RecomposeScopeImplKt.a(1))

        Unit
      }
    6 -> run {
        val composer = p1 as Composer

        GradientsScreenKt.GradientsScreen(composer, RecomposeScopeImplKt.a(1))

        Unit
      }
    7 -> run {
        val composer = p1 as Composer

        SpacingScreenKt.SpacingScreen(composer, RecomposeScopeImplKt.a(1))

        Unit
      }
    8 -> run {
        val composer = p1 as Composer

        TypographyScreenKt.TypographyScreen(composer, RecomposeScopeImplKt.a(1))

        Unit
      }
    9 -> run {
        val acc = p1 as kotlin.String
        val element = p2 as CoroutineContext.Element

        // Builds a comma-separated list: "" with A gives "A", then "A" with B gives "A, B".
        if (acc.isEmpty()) element.toString() else "" + acc + ", " + element
      }
    10 -> run {
        val acc = p1 as CoroutineContext
        val element = p2 as CoroutineContext.Element

        run {
          // Removing the element's key first means a newer element replaces an older one with the
          // same key instead of appearing twice.
          val minusKey = acc.minusKey(element.key)
          if (minusKey === EmptyCoroutineContext) {
            element as CoroutineContext
          } else {
            // When an interceptor is present it is pulled out and re-added last, so it stays
            // outermost. For example, acc [Job, Dispatcher] plus Name gives ((Job, Name),
            // Dispatcher).
            val interceptor = minusKey[ContinuationInterceptor.Key]
            if (interceptor == null) {
              CombinedContext(minusKey, element)
            } else {
              val left = minusKey.minusKey(ContinuationInterceptor.Key)
              // If the interceptor was the only other entry, the result pairs the element directly
              // with it.
              if (left === EmptyCoroutineContext) {
                CombinedContext(element as CoroutineContext, interceptor)
              } else {
                CombinedContext(CombinedContext(left, element), interceptor)
              }
            }
          }
        }
      }
    11 -> run {
        val found = p1 as kotlin.Boolean
        val element = p2 as CoroutineContext.Element

        // Once any element is a CopyableThreadContextElement the result stays true, so a fold
        // reports whether at least one exists.
        found || (element is CopyableThreadContextElement<*>)
      }
    12 -> run {
        val result = p1 as CoroutineContext
        val element = p2 as CoroutineContext.Element

        // Copyable elements are added as their copyForChild() result; all others are added
        // unchanged.
        if (element is CopyableThreadContextElement<*>) result + element.copyForChild() else result + element
      }
    // Structural equality of the two arguments, with no casts.
    13 -> { p1 == p2 }
    // Adds one to the Int accumulator and ignores the second argument, so a fold counts elements.
    14 -> { (p1 as Int) + 1 }
    15 -> run {
        val clazz = p1 as KClass<Any>
        val types = p2 as List<*>

        SerializersCacheKt.a
        // The !! throws NullPointerException if no serializer list comes back for the type
        // arguments.
        val serializers = SerializersKt.d(SerializersModuleKt.a, types, true)!!
        // Returns whatever SerializersKt.a yields for the class and serializers; the callback is
        // built from the same types with selector 5.
        SerializersKt.a(clazz, serializers, ExplorePagerCallback(types, 5))
      }
    16 -> run {
        val clazz = p1 as KClass<Any>
        val types = p2 as List<*>

        SerializersCacheKt.a
        val serializers = SerializersKt.d(SerializersModuleKt.a, types, true)!!
        val serializer = SerializersKt.a(clazz, serializers, ExplorePagerCallback(types, 6))
        // Same lookup as branch 15 but with selector 6; a non-null result goes through
        // BuiltinSerializersKt.c and a null result is passed on as null.
        if (serializer != null) BuiltinSerializersKt.c(serializer) else null
      }
    17 -> run {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.q(changed and 1, (changed and 3) != 2)) {
          // Close icon labelled with close_fullscreen_icon; branch 19 is identical.
          IconKt.Icon(CloseKt.a(), StringResources_androidKt.b(composer, R.string.close_fullscreen_icon), null, Color.f, composer, 3072, 4)
        } else {
          composer.F()
        }

        Unit
      }
    18 -> run {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.q(changed and 1, (changed and 3) != 2)) {
          // Share icon labelled with share_content_icon; branch 20 is identical.
          IconKt.Icon(ShareKt.a(), StringResources_androidKt.b(composer, R.string.share_content_icon), null, Color.f, composer, 3072, 4)
        } else {
          composer.F()
        }

        Unit
      }
    19 -> run {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.q(changed and 1, (changed and 3) != 2)) {
          IconKt.Icon(CloseKt.a(), StringResources_androidKt.b(composer, R.string.close_fullscreen_icon), null, Color.f, composer, 3072, 4)
        } else {
          composer.F()
        }

        Unit
      }
    20 -> run {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.q(changed and 1, (changed and 3) != 2)) {
          IconKt.Icon(ShareKt.a(), StringResources_androidKt.b(composer, R.string.share_content_icon), null, Color.f, composer, 3072, 4)
        } else {
          composer.F()
        }

        Unit
      }
    21 -> run {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.q(changed and 1, (changed and 3) != 2)) {
          val horizontal = AppSpacing.followHorizontalPadding
          val vertical = AppSpacing.followVerticalPadding
          val modifier = PaddingKt.g(Modifier, horizontal, vertical)
          // Builds a horizontal row padded by the follow paddings; the policy, local map and
          // materialized modifier are gathered before the node is created.
          val policy = RowKt.a(Arrangement.a, Alignment.Companion.k, composer, 48)
          val hashCode = composer.m().hashCode()
          val localMap = composer.o()
          val materialized = ComposedModifierKt.d(composer, modifier)
          val constructor = ComposeUiNode.Companion.b
          // With no value here the branch calls ComposablesKt.b() and then throws
          // NullPointerException, so no row node is created.
          if (composer.j() == null) {
            ComposablesKt.b()
            throw NullPointerException()
          }
          composer.D()
          // Calls E with the node constructor when f() is true, and p() otherwise.
          if (composer.f()) {
            composer.E(constructor)
          } else {
            composer.p()
          }
          Updater.d(composer, policy, ComposeUiNode.Companion.f)
          Updater.d(composer, localMap, ComposeUiNode.Companion.e)
          val setCompositeKeyHash = ComposeUiNode.Companion.g
          // The composite key hash is written on first creation or when it differs from the stored
          // one; the modifier is set after it.
          if (composer.f() || composer.y() != hashCode) {
            androidx.compose.foundation.gestures.k.x(hashCode, composer, hashCode, setCompositeKeyHash)
          }
          Updater.d(composer, materialized, ComposeUiNode.Companion.d)

          // Row content: follow icon followed by its label
          val painter = PainterResources_androidKt.painterResource(R.drawable.ic_person_add, composer, 0)
          // The icon is decorative and has no content description; the visible label carries the
          // text.
          IconKt.Icon(painter, null, SizeKt.p(Modifier, AppSpacing.followIconSize), Color.f, composer, 3504, 0)

          val label = StringResources_androidKt.b(composer, R.string.follow)
          // The label is set apart from the icon by a start padding of iconLabelGap and uses the
          // follow colour and typography.
          TextKt.Text(label, PaddingKt.j(Modifier, AppSpacing.iconLabelGap, 0.0f, 0.0f, 0.0f, 14), AppColors.followLabel, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, AppTypography.followLabel, composer, 432, 1572864, 65528)

          // Runs after both children, so the icon and label are emitted inside the row.
          composer.s()
        } else {
          composer.F()
        }

        Unit
      }
    22 -> run {
        val first = p1 as kotlin.String
        val second = p2 as kotlin.String

        Unit
      }
    23 -> run {
        val composer = p1 as Composer

        ThemeScreenKt.ThemeScreen(composer, RecomposeScopeImplKt.a(1))

        Unit
      }
    24 -> run {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.q(changed and 1, (changed and 3) != 2)) {
          // Back arrow with the cd_back description; branches 25 and 26 are identical.
          IconKt.Icon(ArrowBackKt.a(), StringResources_androidKt.b(composer, R.string.cd_back), null, 0L, composer, 0, 12)
        } else {
          composer.F()
        }

        Unit
      }
    25 -> run {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.q(changed and 1, (changed and 3) != 2)) {
          IconKt.Icon(ArrowBackKt.a(), StringResources_androidKt.b(composer, R.string.cd_back), null, 0L, composer, 0, 12)
        } else {
          composer.F()
        }

        Unit
      }
    26 -> run {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.q(changed and 1, (changed and 3) != 2)) {
          IconKt.Icon(ArrowBackKt.a(), StringResources_androidKt.b(composer, R.string.cd_back), null, 0L, composer, 0, 12)
        } else {
          composer.F()
        }

        Unit
      }
    27 -> run {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.q(changed and 1, (changed and 3) != 2)) {
          // Preview-only animated skeleton at a fixed 96 by 92 size, passed through
          // previewDebugTool.
          AnimatedSkeletonBoxKt.AnimatedSkeletonBox(PreviewDebugToolKt.previewDebugTool(SizeKt.q(Modifier, 96f, 92f)), false, null, 0L, 0, null, null, composer, 0, 126)
        } else {
          composer.F()
        }

        Unit
      }
    28 -> run {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.q(changed and 1, (changed and 3) != 2)) {
          // Static skeleton at a fixed 136 by 82 size, also passed through previewDebugTool.
          SkeletonBoxKt.SkeletonBox(PreviewDebugToolKt.previewDebugTool(SizeKt.q(Modifier, 136f, 82f)), null, null, composer, 0, 6)
        } else {
          composer.F()
        }

        Unit
      }
    else -> run {
        val composer = p1 as Composer

        // Reached for every arity with no branch of its own.
        RadarThumbnailKt.RadarThumbnail(composer, RecomposeScopeImplKt.a(1))

        Unit
      }
  }
}
