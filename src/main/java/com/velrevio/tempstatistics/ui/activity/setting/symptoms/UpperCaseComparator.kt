/*
 * Orders strings alphabetically, ignoring case, by comparing their upper-case forms.
 */
package com.velrevio.tempstatistics.ui.activity.setting.symptoms

import java.util.Comparator

object UpperCaseComparator : Comparator<String> {
    override fun compare(o1: String, o2: String): Int {
        val s1 = o1.toUpperCase()
        val s2 = o2.toUpperCase()
        return s1.compareTo(s2)
    }
}
