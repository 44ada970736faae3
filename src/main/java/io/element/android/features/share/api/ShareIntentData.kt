package io.element.android.features.share.api

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The content of a share intent that waits for an account to be chosen.
 */
@Parcelize
data class ShareIntentData(val uris: List<String>, val text: String?) : Parcelable
