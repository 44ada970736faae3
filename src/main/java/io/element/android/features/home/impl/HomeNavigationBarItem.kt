package io.element.android.features.home.impl

import androidx.annotation.StringRes
import info.birdchat.app.R

/** The home screen's tabs, in the navigation bar's order. */
enum class HomeNavigationBarItem(@StringRes val labelRes: Int) {
    Chats(R.string.screen_home_tab_chats),
    Contacts(R.string.screen_home_tab_contacts);

    companion object {
        val bottomItems = entries.toList()
    }
}
