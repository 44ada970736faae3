/*
 * Idle search pagination state that carries a single flag for whether the end of results was
 * reached. Equality, hash and string form depend only on that flag, so any two Idle instances with
 * the same flag are equal.
 */
package io.element.android.libraries.matrix.api.search;

public final class MessageSearchPaginationState$Idle implements MessageSearchPaginationState {
    public final boolean endReached;

    public MessageSearchPaginationState$Idle(boolean endReached) {
        this.endReached = endReached;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessageSearchPaginationState$Idle)) {
            return false;
        }
        MessageSearchPaginationState$Idle that = (MessageSearchPaginationState$Idle) other;
        return this.endReached == that.endReached;
    }

    @Override
    public int hashCode() {
        return Boolean.hashCode(endReached);
    }

    @Override
    public String toString() {
        // Prints as Idle(...) without the outer type's name.
        return "Idle(endReached=" + endReached + ")";
    }
}
