package io.element.android.features.login.impl.screens.onboarding

import androidx.annotation.DrawableRes

/** The logo the onboarding screens show; this build has none. */
class DefaultOnBoardingLogoResIdProvider {
    @DrawableRes
    fun get(): Int? = null
}
