/*
 * Runs a logout as a resumable state machine. It first awaits prepareForLogoutOrThrow_XIhS_yU for
 * the presenter's session, then asks the presenter's client to log out, passing ignoreSdkError
 * through. The label field records which call is pending. A failure delivered on resume is
 * rethrown by throwOnFailure, so a failed preparation means logout is never requested. The two
 * classId variants differ only in whether the session's scheduled work is cancelled between the
 * two steps.
 */
package io.element.android.features.logout.impl;

import io.element.android.libraries.architecture.Presenter;
import io.element.android.libraries.matrix.api.encryption.RecoveryKeyMaintenanceService;
import io.element.android.libraries.matrix.impl.RustMatrixClient;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class LogoutPresenter$logout$1$1 extends SuspendLambda implements Function1<Object, Object> {
  public int label;

  public final int classId;

  public final Presenter presenter;

  public final boolean ignoreSdkError;

  /**
   * classId 0 logs out from the logged-in flow and cancels the session's background work; any
   * other value only prepares and logs out.
   */
  public LogoutPresenter$logout$1$1(Presenter presenter, boolean ignoreSdkError, Continuation completion, int classId) {
    super(1, completion);
    this.classId = classId;
    this.presenter = presenter;
    this.ignoreSdkError = ignoreSdkError;
  }

  /**
   * Makes a fresh copy with label 0, keeping presenter and ignoreSdkError. Any nonzero classId
   * comes back as 1, which behaves the same. A presenter that is not a LogoutPresenter fails the
   * cast here.
   */
  @Override
  public final Continuation create(Continuation completion) {
    switch (classId) {
      case 0:
        return new LogoutPresenter$logout$1$1((LogoutPresenter) presenter, ignoreSdkError, completion, 0);
      default:
        return new LogoutPresenter$logout$1$1((LogoutPresenter) presenter, ignoreSdkError, completion, 1);
    }
  }

  /**
   * Both branches start a fresh copy at step 0 with Unit and return either Unit or
   * COROUTINE_SUSPENDED.
   */
  @Override
  public final Object invoke(Object p1) {
    switch (classId) {
      case 0:
        return ((LogoutPresenter$logout$1$1) create((Continuation) p1)).invokeSuspend(Unit.INSTANCE);
      default:
        return ((LogoutPresenter$logout$1$1) create((Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }
  }

  // Step 0 prepares the logout, step 1 signs the client out, step 2 finishes.
  @Override
  public final Object invokeSuspend(Object result) {
    Object unit = Unit.INSTANCE;
    Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
    switch (classId) {
      case 0: {
        LogoutPresenter logoutPresenter = (LogoutPresenter) presenter;
        RustMatrixClient client = logoutPresenter.client;
        // On resume, labels 1 and 2 rethrow any failure carried in result. Any other nonzero label
        // means resume arrived without invoke.
        if (label != 0) {
          if (label != 1) {
            if (label == 2) {
              ResultKt.throwOnFailure(result);
              return unit;
            }
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
          }
          ResultKt.throwOnFailure(result);
        } else {
          ResultKt.throwOnFailure(result);
          RecoveryKeyMaintenanceService service = logoutPresenter.recoveryKeyMaintenanceService;
          // The label is set before the call so that, if the call suspends, resumption continues
          // past preparation instead of repeating it.
          label = 1;
          if (LogoutViewKt.prepareForLogoutOrThrow_XIhS_yU(service, logoutPresenter.sessionId, this) == suspended) {
            return suspended;
          }
        }
        // This runs only after preparation succeeded and before logout, so a failed preparation
        // leaves the session's scheduled work in place.
        logoutPresenter.workScheduler.cancel_a4Af_BQ(logoutPresenter.sessionId, null);
        label = 2;
        // The value logout returns is discarded: a direct return or a clean resume at label 2
        // yields Unit.
        if (client.logout(true, ignoreSdkError, this) == suspended) {
          return suspended;
        }
        return unit;
      }
      default: {
        LogoutPresenter logoutPresenter = (LogoutPresenter) presenter;
        RustMatrixClient client = logoutPresenter.client;
        if (label != 0) {
          if (label != 1) {
            if (label == 2) {
              ResultKt.throwOnFailure(result);
              return unit;
            }
            throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
          }
          ResultKt.throwOnFailure(result);
        } else {
          ResultKt.throwOnFailure(result);
          RecoveryKeyMaintenanceService service = logoutPresenter.recoveryKeyMaintenanceService;
          label = 1;
          if (LogoutViewKt.prepareForLogoutOrThrow_XIhS_yU(service, logoutPresenter.sessionId, this) == suspended) {
            return suspended;
          }
        }
        label = 2;
        if (client.logout(true, ignoreSdkError, this) == suspended) {
          return suspended;
        }
        return unit;
      }
    }
  }
}
