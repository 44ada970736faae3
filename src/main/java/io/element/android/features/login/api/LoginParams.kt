package io.element.android.features.login.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the not-logged-in flow is opened with.
 */
@Parcelize
data class LoginParams(val accountProvider: String?) : Parcelable
