package io.element.android.features.preferences.impl.password;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles text changes for the three password fields. $r8$classId 0 means current password, 1
 * means new password, and any other value means confirmation.
 */
public final class PasswordFieldChange implements Function1 {
    public final int $r8$classId;
    public final PasswordChangeState f$0;

    public PasswordFieldChange(PasswordChangeState passwordChangeState, int i) {
        this.$r8$classId = i;
        this.f$0 = passwordChangeState;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        PasswordChangeState passwordChangeState = this.f$0;
        // The argument is cast to String, so a non-String value fails here before any event is
        // sent.
        String it = (String) obj;
        switch (i) {
            case 0:
                passwordChangeState.eventSink.invoke(new PasswordChangeEvent$CurrentPasswordChanged(it));
                return unit;
            case 1:
                passwordChangeState.eventSink.invoke(new PasswordChangeEvent$NewPasswordChanged(it));
                return unit;
            default:
                passwordChangeState.eventSink.invoke(new PasswordChangeEvent$ConfirmationChanged(it));
                return unit;
        }
    }
}
