package io.element.android.libraries.matrix.api.search;

/**
 * Where the pagination of a message search stands.
 */
public interface MessageSearchPaginationState {
}
