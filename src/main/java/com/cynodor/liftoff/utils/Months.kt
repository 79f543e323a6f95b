/*
 * Represents the twelve months as single-bit flags so that any set of months fits in one Int. mask
 * folds a list of months into those bits, and cases expands a mask back into months in calendar
 * order. getEnum maps a month name in the default locale to its constant.
 */
package com.cynodor.liftoff.utils

import java.text.DateFormatSymbols

/**
 * Each value is 1 shl (month number − 1). For example, March is 1 shl 2 = 4.
 */
enum class Months(val value: Int) {
    January(1 shl 0),
    February(1 shl 1),
    March(1 shl 2),
    April(1 shl 3),
    May(1 shl 4),
    June(1 shl 5),
    July(1 shl 6),
    August(1 shl 7),
    September(1 shl 8),
    October(1 shl 9),
    November(1 shl 10),
    December(1 shl 11);

    companion object {
        /**
         * Equals 4095: the low twelve bits are set, one per month.
         */
        const val All = (1 shl 12) - 1

        /**
         * Bits above 11 are ignored. The result lists months in calendar order whatever the mask,
         * and a mask of 0 gives an empty list.
         */
        fun cases(mask: Int): List<Months> {
            val arr = ArrayList<Months>()
            if (mask.isBitSet(0))
                arr.add(Months.January)
            if (mask.isBitSet(index = 1))
                arr.add(Months.February)
            if (mask.isBitSet(index = 2))
                arr.add(Months.March)
            if (mask.isBitSet(index = 3))
                arr.add(Months.April)
            if (mask.isBitSet(index = 4))
                arr.add(Months.May)
            if (mask.isBitSet(index = 5))
                arr.add(Months.June)
            if (mask.isBitSet(index = 6))
                arr.add(Months.July)
            if (mask.isBitSet(index = 7))
                arr.add(Months.August)
            if (mask.isBitSet(index = 8))
                arr.add(Months.September)
            if (mask.isBitSet(index = 9))
                arr.add(Months.October)
            if (mask.isBitSet(index = 10))
                arr.add(Months.November)
            if (mask.isBitSet(index = 11))
                arr.add(Months.December)

            return arr
        }

        fun mask(cases: List<Months>): Int {
            // OR ignores duplicates, so [January, March, January] gives 1 or 4 = 5. An empty list
            // gives 0.
            return cases.fold(0) { interim, month -> interim or month.value }
        }

        // Matches a month name of the default locale, case-insensitively
        fun getEnum(value: String): Months? {
            // DateFormatSymbols.months has a thirteenth, usually empty, entry. Filtering out empty
            // entries keeps indices 0..11 aligned with January..December. An unknown name gives -1
            // and so null.
            return when (DateFormatSymbols().months.filter { it.isNotEmpty() }
                .map { it.lowercase() }.indexOf(value.lowercase())) {
                0 -> January
                1 -> February
                2 -> March
                3 -> April
                4 -> May
                5 -> June
                6 -> July
                7 -> August
                8 -> September
                9 -> October
                10 -> November
                11 -> December
                else -> null
            }
        }
    }
}
