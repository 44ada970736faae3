package io.element.android.libraries.matrix.api.user

import io.element.android.libraries.matrix.api.core.UserId

/**
 * A Matrix user with the profile fields a lookup returned.
 */
data class MatrixUser(val userId: UserId, val displayName: String? = null, val avatarUrl: String? = null)
