/*
 * Gives a view a lifecycle, a view-model store, a saved-state registry and a back-press
 * dispatcher, so lookups through the view tree below it find owners. attach() must be called
 * first, because it restores saved state and moves the lifecycle to RESUMED before installing
 * owners on the view. It prefers owners already found on the activity's decor view and falls back
 * to this instance. The restored state is an empty Bundle that this class never fills.
 */
package com.amplitude.android.engagement.util

import android.app.Activity
import android.os.Bundle
import android.view.ViewGroup

import androidx.activity.OnBackPressedDispatcher
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.activity.findViewTreeOnBackPressedDispatcherOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

import com.wnep.localtv.R

class AmplitudeLifecycleOwner(
    private val view: ViewGroup,
    private val activity: Activity,
) : LifecycleOwner,
    ViewModelStoreOwner,
    SavedStateRegistryOwner,
    OnBackPressedDispatcherOwner {
    /**
     * The controller is created here, but restore happens only in initRegistry, so the registry
     * should not be consumed before attach.
     */
    private val savedStateRegistryController: SavedStateRegistryController = SavedStateRegistryController.create(this)
    private val savedState = Bundle()

    /**
     * This is read at construction, so the activity must already have a window.
     */
    private val decorView = activity.window.decorView

    private val lifecycleRegistry = LifecycleRegistry(this)

    override val lifecycle: Lifecycle = lifecycleRegistry

    companion object {
        @JvmStatic
        fun dispatchBackPressedNoOp() {
            onBackPressedDispatcherNoOp()
        }

        // Back presses are ignored.
        private fun onBackPressedDispatcherNoOp() {}
    }

    /**
     * The fallback runs only when no enabled callback handles the press, and it does nothing.
     */
    override val onBackPressedDispatcher: OnBackPressedDispatcher =
        OnBackPressedDispatcher { dispatchBackPressedNoOp() }

    override val viewModelStore: ViewModelStore = ViewModelStore()

    // Uses the decor view's owners where present, otherwise this instance.
    private fun attachToViewHierarchy() {
        // Each owner is set only when the view does not already resolve one, so an owner inherited
        // from an ancestor is kept.
        if (view.findViewTreeLifecycleOwner() == null) {
            view.setViewTreeLifecycleOwner(decorView.findViewTreeLifecycleOwner() ?: this)
        }

        if (view.findViewTreeViewModelStoreOwner() == null) {
            view.setViewTreeViewModelStoreOwner(decorView.findViewTreeViewModelStoreOwner() ?: this)
        }

        if (view.findViewTreeSavedStateRegistryOwner() == null) {
            view.setViewTreeSavedStateRegistryOwner(decorView.findViewTreeSavedStateRegistryOwner() ?: this)
        }

        if (view.findViewTreeOnBackPressedDispatcherOwner() == null) {
            // Set through a tag with the view-tree key, which is the key the matching find
            // function reads.
            view.setTag(R.id.view_tree_on_back_pressed_dispatcher_owner, decorView.findViewTreeOnBackPressedDispatcherOwner() ?: this)
        }
    }

    private fun initRegistry() {
        // Restore state and move the lifecycle forward only once.
        if (!savedStateRegistry.isRestored) {
            // The restore must happen while the lifecycle is still INITIALIZED, so it comes before
            // ON_CREATE.
            savedStateRegistryController.performRestore(savedState)

            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            // Going from CREATED to RESUMED also dispatches ON_START, and nothing in this class
            // moves the lifecycle back down.
            lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        }
    }

    fun attach() {
        // The registry is initialized first so the lifecycle is already resumed when owners are
        // installed on the view.
        initRegistry()
        attachToViewHierarchy()
    }

    override val savedStateRegistry: SavedStateRegistry get() = savedStateRegistryController.savedStateRegistry
}
