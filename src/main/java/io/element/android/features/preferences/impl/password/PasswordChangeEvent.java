/*
 * Common type of the events sent through PasswordChangeState.eventSink.
 */
package io.element.android.features.preferences.impl.password;

public interface PasswordChangeEvent {}
