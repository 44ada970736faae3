package io.element.android.libraries.matrix.api.permalink

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A parsed matrix.to or matrix: link that waits for an account to be chosen.
 */
@Parcelize
data class PermalinkData(val url: String) : Parcelable
