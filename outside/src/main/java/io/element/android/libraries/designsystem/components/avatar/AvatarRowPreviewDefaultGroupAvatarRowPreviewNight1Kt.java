/*
 * Creates a static list once at class load from the floats 0 to 1 in quarter steps, passed through
 * a generator sequence.
 */
package io.element.android.libraries.designsystem.components.avatar;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.sequences.GeneratorSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public abstract class AvatarRowPreviewDefaultGroupAvatarRowPreviewNight1Kt {
    public static final List AvatarRowPreviewDefaultGroupAvatarRowPreviewNight1;

    static {
        Sequence sequence = SequencesKt.asSequence(ArraysKt.asSequence(new Float[]{Float.valueOf(0.0f), Float.valueOf(0.25f), Float.valueOf(0.5f), Float.valueOf(0.75f), Float.valueOf(1.0f)}).iterator());
        AvatarKt$$ExternalSyntheticLambda1 lambda = new AvatarKt$$ExternalSyntheticLambda1(29);
        // Any exception raised while toList runs the lambda fails the static setup, and later use
        // of the class then fails too.
        AvatarRowPreviewDefaultGroupAvatarRowPreviewNight1 = SequencesKt.toList(new GeneratorSequence(sequence, lambda, 3));
    }
}
