package io.element.android.features.logout.impl;

import io.element.android.libraries.matrix.api.encryption.RecoveryKeyMaintenanceService;
import io.element.android.libraries.matrix.impl.DefaultMatrixClientProvider;
import io.element.android.libraries.matrix.impl.RustMatrixClient;
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore;

import java.util.Iterator;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Logs out every stored session: for each, its recovery key operation is finished (escrowed)
 * first, then it logs out on the homeserver and is cleared on the device. Written as the state
 * machine that its continuation, DefaultLogoutUseCase$logoutAll$1, resumes.
 */
public final class DefaultLogoutUseCase {
    private final DatabaseSessionStore sessionStore;
    private final DefaultMatrixClientProvider matrixClientProvider;
    private final RecoveryKeyMaintenanceService recoveryKeyMaintenanceService;

    public DefaultLogoutUseCase(DatabaseSessionStore sessionStore, DefaultMatrixClientProvider matrixClientProvider, RecoveryKeyMaintenanceService recoveryKeyMaintenanceService) {
        this.sessionStore = sessionStore;
        this.matrixClientProvider = matrixClientProvider;
        this.recoveryKeyMaintenanceService = recoveryKeyMaintenanceService;
    }

    /** Suspends (Kotlin: suspend fun logoutAll(ignoreSdkError: Boolean)); a failed preparation stops it. */
    public final Object logoutAll(boolean ignoreSdkError, Continuation<? super Unit> completion) {
        DefaultLogoutUseCase$logoutAll$1 cont;
        if (completion instanceof DefaultLogoutUseCase$logoutAll$1 && (((DefaultLogoutUseCase$logoutAll$1) completion).label & Integer.MIN_VALUE) != 0) {
            cont = (DefaultLogoutUseCase$logoutAll$1) completion;
            cont.label -= Integer.MIN_VALUE;
        } else {
            cont = new DefaultLogoutUseCase$logoutAll$1(this, completion);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Object result = cont.result;
        switch (cont.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                cont.Z$0 = ignoreSdkError;
                cont.label = 1;
                result = sessionStore.getAllSessionIds(cont);
                if (result == suspended) return suspended;
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                ResultKt.throwOnFailure(result);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        // Each step stores what the next one needs in cont, sets the label, and returns when the
        // call suspends; a resume re-enters above with the call's result and goes on from here.
        while (true) {
            switch (cont.label) {
                case 1:
                    cont.L$1 = ((List<?>) result).iterator();
                    break;
                case 2:
                    cont.L$4 = (RustMatrixClient) result;
                    if (cont.L$4 == null) break;
                    cont.label = 3;
                    result = LogoutViewKt.prepareForLogoutOrThrow_XIhS_yU(recoveryKeyMaintenanceService, cont.L$3, cont);
                    if (result == suspended) return suspended;
                    continue;
                case 3:
                    cont.label = 4;
                    result = cont.L$4.logout(true, cont.Z$0, cont);
                    if (result == suspended) return suspended;
                    continue;
                default:
                    break;
            }
            Iterator<?> sessions = cont.L$1;
            if (!sessions.hasNext()) return Unit.INSTANCE;
            cont.L$3 = (String) sessions.next();
            cont.L$4 = null;
            cont.label = 2;
            result = matrixClientProvider.getOrRestoreClient(cont.L$3, cont);
            if (result == suspended) return suspended;
        }
    }
}
