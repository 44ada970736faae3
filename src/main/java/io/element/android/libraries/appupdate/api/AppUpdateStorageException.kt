/*
 * An exception that carries only a message, with no cause attached.
 */
package io.element.android.libraries.appupdate.api

public class AppUpdateStorageException(message: String) : Exception(message)
