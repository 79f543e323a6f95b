/*
 * Packs the seven weekdays into bits 0 to 6 of an Int, with Sunday lowest. cases and mask convert
 * between a mask and a list as in Days.kt, and getEnum resolves a weekday name.
 */
package com.cynodor.liftoff.utils

import java.text.DateFormatSymbols
import java.util.Locale

enum class DaysOfWeek(val value: Int) {
  Sunday(0b1),
  Monday(0b10),
  Tuesday(0b100),
  Wednesday(0b1000),
  Thursday(0b10000),
  Friday(0b100000),
  Saturday(0b1000000);

  companion object {
    const val All = 0b1111111

    fun cases(mask: Int): MutableList<DaysOfWeek> {
      val tmp = mutableListOf<DaysOfWeek>()

      if (isBitSet(mask, 0)) tmp.add(Sunday)
      if (isBitSet(mask, 1)) tmp.add(Monday)
      if (isBitSet(mask, 2)) tmp.add(Tuesday)
      if (isBitSet(mask, 3)) tmp.add(Wednesday)
      if (isBitSet(mask, 4)) tmp.add(Thursday)
      if (isBitSet(mask, 5)) tmp.add(Friday)
      if (isBitSet(mask, 6)) tmp.add(Saturday)

      return tmp
    }

    fun mask(cases: List<DaysOfWeek>) : Int {
      var mask = 0
      cases.forEach {
        mask = mask or it.value
      }

      return mask
    }

    fun getEnum(value: String): DaysOfWeek? {
      val dfs = DateFormatSymbols()
      // The weekdays array of DateFormatSymbols starts with an empty entry, so dropping it puts
      // Sunday at index 0 to match the when below. Names come from the default locale and are
      // compared case-insensitively.
      val weekdays = dfs.weekdays.filter { it -> it.isNotEmpty() }
                                 .map{ it -> it.lowercase(Locale.ROOT) }

      return when (weekdays.indexOf(value.lowercase(Locale.ROOT))) {
        0 -> Sunday
        1 -> Monday
        2 -> Tuesday
        3 -> Wednesday
        4 -> Thursday
        5 -> Friday
        6 -> Saturday
        else -> null
      }
    }
  }
}
