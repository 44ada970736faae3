/*
 * Builds one static list when the class loads, from five evenly spaced floats between 0 and 1 and
 * a shared lambda.
 */
package io.element.android.libraries.designsystem.components.avatar;

import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.sequences.GeneratorSequence;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public abstract class AvatarRowPreviewDefaultGroupAvatarRowPreviewDayKt {
    public static final List AvatarRowPreviewDefaultGroupAvatarRowPreviewDay;

    static {
        Sequence sequence = SequencesKt.asSequence(ArraysKt.asSequence(new Float[]{Float.valueOf(0.0f), Float.valueOf(0.25f), Float.valueOf(0.5f), Float.valueOf(0.75f), Float.valueOf(1.0f)}).iterator());
        AvatarKt$$ExternalSyntheticLambda1 lambda = new AvatarKt$$ExternalSyntheticLambda1(28);
        // The third generator argument, 3, and the float array are the same in each sibling class
        // of this package.
        AvatarRowPreviewDefaultGroupAvatarRowPreviewDay = SequencesKt.toList(new GeneratorSequence(sequence, lambda, 3));
    }
}
