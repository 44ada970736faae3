/*
 * Builds the secure backup node for the session this entry point was created with. The only
 * target, EnterRecoveryKey, shows a recovery key screen whose submission goes to the maintenance
 * service.
 */
package io.element.android.features.securebackup.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.node
import io.element.android.features.securebackup.api.SecureBackupEntryPoint
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.matrix.api.encryption.RecoveryKeyMaintenanceService

class DefaultSecureBackupEntryPoint(
    private val sessionId: SessionId,
    private val recoveryKeyMaintenanceService: RecoveryKeyMaintenanceService,
) : SecureBackupEntryPoint {
    override fun createNode(
        parentNode: Node,
        buildContext: BuildContext,
        params: SecureBackupEntryPoint.Params,
        callback: SecureBackupEntryPoint.Callback,
    ): Node = when (params.initialTarget) {
        // The submitted key and operation id go to recoverWithKey together with the stored session
        // id. The view's done callback goes straight to the caller's onDone.
        SecureBackupEntryPoint.InitialTarget.EnterRecoveryKey -> node(buildContext) { modifier ->
            EnterRecoveryKeyView(
                onSubmit = { key, operationId -> recoveryKeyMaintenanceService.recoverWithKey(sessionId, key, operationId) },
                onDone = callback::onDone,
                modifier = modifier,
            )
        }
    }
}
