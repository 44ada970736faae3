package io.element.android.features.login.impl.screens.createaccount

/** The homeserver does not let accounts be created from the app. */
class AccountCreationNotSupported : Exception()
