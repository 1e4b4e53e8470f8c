package com.dorrino.na.feature.profile.ui.screen.component.dialog

/** The account confirmation open on the profile screen. */
enum class AccountDialogType { LOGOUT, DELETE_ACCOUNT }
