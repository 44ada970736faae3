/*
 * Builds a public static list once, when the class loads, by feeding five floats through a
 * generator sequence paired with a shared lambda.
 */
package io.element.android.libraries.designsystem.components.avatar;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.sequences.GeneratorSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public abstract class AvatarRowLastOnTopPreviewDefaultGroupAvatarRowLastOnTopPreviewDayKt {
    public static final List AvatarRowLastOnTopPreviewDefaultGroupAvatarRowLastOnTopPreviewDay;

    static {
        Sequence sequence = SequencesKt.asSequence(ArraysKt.asSequence(new Float[]{Float.valueOf(0.0f), Float.valueOf(0.25f), Float.valueOf(0.5f), Float.valueOf(0.75f), Float.valueOf(1.0f)}).iterator());
        AvatarKt$$ExternalSyntheticLambda1 lambda = new AvatarKt$$ExternalSyntheticLambda1(24);
        // toList drains the generator at once, so readers see a finished list and never run the
        // lambda themselves.
        AvatarRowLastOnTopPreviewDefaultGroupAvatarRowLastOnTopPreviewDay = SequencesKt.toList(new GeneratorSequence(sequence, lambda, 3));
    }
}
