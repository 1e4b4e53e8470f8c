package com.dorrino.na.core.common.state

/** Where a permission request flow stands (location and notification prompts, dialogs, results). */
sealed interface PermissionFlowState {
    data object Initial : PermissionFlowState
    data object InProgress : PermissionFlowState
    data object LocationPermissionDialog : PermissionFlowState
    data object LocationSystemDialogPending : PermissionFlowState
    data object LocationSettingsDialog : PermissionFlowState
    data object NotificationSettingsDialog : PermissionFlowState
    data object LocationGranted : PermissionFlowState
    data object GrantedFirstTime : PermissionFlowState
    data object LocationDenied : PermissionFlowState
    data object NativeRequestDenied : PermissionFlowState
    data object NonBlockedPermissionNotGranted : PermissionFlowState
    data object LocationPermanentlyDenied : PermissionFlowState
    data object Blocked : PermissionFlowState
    data object BlockedPermissionNotGranted : PermissionFlowState
    data object FlowComplete : PermissionFlowState
}
