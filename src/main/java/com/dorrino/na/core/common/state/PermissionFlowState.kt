/*
 * A closed set of the steps and outcomes in a permission request flow. Every case is a data object
 * with no fields, so a when over this class can be exhaustive, and states compare by identity.
 */
package com.dorrino.na.core.common.state

/** Where a permission request flow stands: which sheet or system dialog is up, or the outcome. */
sealed class PermissionFlowState {
    data object Initial : PermissionFlowState()
    data object InProgress : PermissionFlowState()
    data object FlowComplete : PermissionFlowState()
    data object LocationPermissionDialog : PermissionFlowState()
    data object LocationSettingsDialog : PermissionFlowState()
    data object LocationSystemDialogPending : PermissionFlowState()
    data object LocationGranted : PermissionFlowState()
    data object LocationDenied : PermissionFlowState()
    data object LocationPermanentlyDenied : PermissionFlowState()
    data object NotificationSettingsDialog : PermissionFlowState()
    data object GrantedFirstTime : PermissionFlowState()
    data object NativeRequestDenied : PermissionFlowState()
    data object Blocked : PermissionFlowState()
    data object BlockedPermissionNotGranted : PermissionFlowState()
    data object NonBlockedPermissionNotGranted : PermissionFlowState()
}
