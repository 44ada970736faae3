package io.element.android.libraries.matrix.api.encryption

import io.element.android.libraries.matrix.api.core.UserId
import kotlinx.coroutines.flow.StateFlow

/**
 * The sessions whose automatic recovery-key run is going on.
 */
interface AutomaticKeyRecoveryState {
    /** Sessions whose run sets up or replaces a key, work that continues in the background. */
    val sessionsSettingUp: StateFlow<Set<UserId>>

    /** Sessions with a run in progress. */
    val sessionsInProgress: StateFlow<Set<UserId>>
}
