/*
 * Pairs a section letter with the contacts listed under it.
 */
package io.element.android.features.home.impl.contacts

data class ContactGroup(
    val letter: String,
    val contacts: List<DmContact>,
)
