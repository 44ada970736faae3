package io.element.android.features.logout.impl;

import io.element.android.libraries.matrix.impl.RustMatrixClient;

import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DefaultLogoutUseCase$logoutAll$1 extends ContinuationImpl {
  // State kept across suspension points; read and written by logoutAll.
  public Iterator L$1;

  public String L$3;

  public RustMatrixClient L$4;

  public boolean Z$0;

  public int label;

  public Object result;

  public final DefaultLogoutUseCase useCase;

  public DefaultLogoutUseCase$logoutAll$1(DefaultLogoutUseCase useCase, Continuation completion) {
    super(completion);
    this.useCase = useCase;
  }

  @Override
  public final Object invokeSuspend(Object it) {
    this.result = it;
    // The sign bit tells logoutAll that it is being resumed with this continuation.
    this.label |= Integer.MIN_VALUE;
    // Passes false again on every resume. The L$ fields keep the iteration state, so the loop
    // continues from where it suspended.
    return useCase.logoutAll(false, this);
  }
}
