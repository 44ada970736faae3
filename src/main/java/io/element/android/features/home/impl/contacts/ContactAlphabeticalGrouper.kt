package io.element.android.features.home.impl.contacts

import android.icu.text.AlphabeticIndex
import android.icu.text.CollationKey
import android.icu.text.Collator
import java.util.Locale

/**
 * Places contacts in alphabetical sections: [index] gives a name's section label (accented Latin
 * letters go under their base letter), and [sortKey] orders the A-Z sections, then "#", each by
 * name in the [locale]'s collation.
 */
class ContactAlphabeticalGrouper(locale: Locale = Locale.getDefault()) {
    val index: AlphabeticIndex.ImmutableIndex<DmContact> =
        AlphabeticIndex<DmContact>(locale).addLabels(Locale.ENGLISH).buildImmutableIndex()

    private val collator = Collator.getInstance(locale)

    /** A contact with the name it is shown and sorted by, and its section letter. */
    data class IndexedContact(
        val contact: DmContact,
        val name: String,
        val letter: String,
    )

    fun sortKey(indexed: IndexedContact): SortKey = SortKey(
        inOverflow = indexed.letter == "#",
        letter = indexed.letter,
        name = collator.getCollationKey(indexed.name),
        userId = indexed.contact.user.userId.value,
    )

    class SortKey(
        private val inOverflow: Boolean,
        private val letter: String,
        private val name: CollationKey,
        private val userId: String,
    ) : Comparable<SortKey> {
        override fun compareTo(other: SortKey): Int = compareValuesBy(this, other, { it.inOverflow }, { it.letter }, { it.name }, { it.userId })
    }
}
