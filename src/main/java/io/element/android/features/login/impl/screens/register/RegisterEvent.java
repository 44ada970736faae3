/*
 * Common type implemented by each RegisterEvent$ class, so one handler can accept any of them.
 */
package io.element.android.features.login.impl.screens.register;

public interface RegisterEvent {
}
