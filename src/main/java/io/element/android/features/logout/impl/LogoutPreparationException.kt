/*
 * An exception with no state of its own beyond the wrapped cause.
 */
package io.element.android.features.logout.impl

class LogoutPreparationException(cause: Throwable) : Exception(cause)
