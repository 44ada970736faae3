package io.element.android.features.preferences.impl.password;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles text changes for the three password fields. field 0 means current password, 1
 * means new password, and any other value means confirmation.
 */
public final class PasswordFieldChange implements Function1 {
    public final int field;
    public final PasswordChangeState state;

    public PasswordFieldChange(PasswordChangeState state, int field) {
        this.field = field;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is cast to String, so a non-String value fails here before any event is
        // sent.
        String it = (String) obj;
        switch (field) {
            case 0:
                state.eventSink.invoke(new PasswordChangeEvent$CurrentPasswordChanged(it));
                return Unit.INSTANCE;
            case 1:
                state.eventSink.invoke(new PasswordChangeEvent$NewPasswordChanged(it));
                return Unit.INSTANCE;
            default:
                state.eventSink.invoke(new PasswordChangeEvent$ConfirmationChanged(it));
                return Unit.INSTANCE;
        }
    }
}
