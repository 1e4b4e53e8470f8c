package com.dorrino.na.core.domain.entity.onboarding

/** How far a user got through onboarding. */
enum class OnboardingStep { WELCOME, PERMISSIONS, PERSONALIZATION, COMPLETED }
