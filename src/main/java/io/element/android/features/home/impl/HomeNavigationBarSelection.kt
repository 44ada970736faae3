package io.element.android.features.home.impl

import androidx.compose.runtime.MutableIntState

// Shared lambda; classId selects whether it reads the selected bar item or bumps the counter.
class HomeNavigationBarSelection(
    @JvmField val classId: Int,
    @JvmField val state: MutableIntState,
) : () -> Any {
    /**
     * Returns a different kind of value for each classId, so the caller must know which one it
     * created.
     */
    public override fun invoke(): Any {
        return when (classId) {
            0 -> {
                // Unknown indices and items not shown in the bottom bar fall back to Chats
                val item = HomeNavigationBarItem.entries.getOrElse(state.intValue) { HomeNavigationBarItem.Chats }
                item.takeIf { it in HomeNavigationBarItem.bottomItems } ?: HomeNavigationBarItem.Chats
            }
            else -> {
                // Each call reads and then writes the counter, so 3 becomes 4.
                state.intValue = state.intValue + 1
                // Unit lets this branch fit the Any return type.
                Unit
            }
        }
    }
}
