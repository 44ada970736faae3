package io.element.android.features.securebackup.api

import android.os.Parcelable
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import kotlinx.parcelize.Parcelize

/** Opens the secure backup screens: here, entering the recovery key to repair a session. */
interface SecureBackupEntryPoint {
    sealed interface InitialTarget : Parcelable {
        @Parcelize
        data object EnterRecoveryKey : InitialTarget
    }

    data class Params(val initialTarget: InitialTarget)

    interface Callback {
        fun onDone()
    }

    fun createNode(parentNode: Node, buildContext: BuildContext, params: Params, callback: Callback): Node
}
