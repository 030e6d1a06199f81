/*
 * Sorts contacts in place by a key derived from each name, compared with a Locale.CHINA Collator.
 */
package com.dordetro.uisdk.utils

import com.dordetro.db.bean.Contact
import java.text.Collator
import java.util.Collections
import java.util.Comparator
import java.util.Locale

object ContactSorter {
    @JvmStatic
    fun sortContacts(list: List<Contact>) {
        val collator: Collator = Collator.getInstance(Locale.CHINA)
        Collections.sort(list, Comparator<Contact> { s1, s2 ->
            val sn1 = SortKeyUtils.getSortKey(s1?.getName())
            val sn2 = SortKeyUtils.getSortKey(s2?.getName())
            // The collator result is reduced to 1, -1 or 0; equal keys keep their order, since
            // Collections.sort is stable.
            if (collator.compare(sn1, sn2) > 0) {
                return@Comparator 1
            } else if (collator.compare(sn1, sn2) < 0) {
                return@Comparator -1
            }
            0
        })
    }

}
