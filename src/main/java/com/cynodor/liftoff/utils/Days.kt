/*
 * Maps 31 constants to one bit each, from _1 at bit 0 to _31 at bit 30, so any set of them packs
 * into a single Int. cases unpacks a mask into constants using isBitSet from Enums.kt, and mask
 * packs a list back, so the two round-trip. getEnum finds a constant by its name with the
 * underscores removed, using clean.
 */
package com.cynodor.liftoff.utils

/**
 * Each value is 1 shl ordinal, so ORing values never collides and bit 31, the sign bit, is never
 * used.
 */
enum class Days(val value: Int) {
  _1(0b1),
  _2(0b10),
  _3(0b100),
  _4(0b1000),
  _5(0b10000),
  _6(0b100000),
  _7(0b1000000),
  _8(0b10000000),
  _9(0b100000000),
  _10(0b1000000000),
  _11(0b10000000000),
  _12(0b100000000000),
  _13(0b1000000000000),
  _14(0b10000000000000),
  _15(0b100000000000000),
  _16(0b1000000000000000),
  _17(0b10000000000000000),
  _18(0b100000000000000000),
  _19(0b1000000000000000000),
  _20(0b10000000000000000000),
  _21(0b100000000000000000000),
  _22(0b1000000000000000000000),
  _23(0b10000000000000000000000),
  _24(0b100000000000000000000000),
  _25(0b1000000000000000000000000),
  _26(0b10000000000000000000000000),
  _27(0b100000000000000000000000000),
  _28(0b1000000000000000000000000000),
  _29(0b10000000000000000000000000000),
  _30(0b100000000000000000000000000000),
  _31(0b1000000000000000000000000000000);

  companion object {
    /**
     * Thirty-one one bits, bits 0 to 30, which is every constant's value ORed together and equals
     * Int.MAX_VALUE.
     */
    const val All = 0b1_111_111_111_111_111_111_111_111_111_111

    /**
     * Returns a new list in ascending bit order. Bits above 30 are ignored and mask 0 gives an
     * empty list. For example, mask 5 (0b101) yields [_1, _3].
     */
    fun cases(mask: Int): MutableList<Days> {
      val tmp = mutableListOf<Days>()

      if (isBitSet(mask, 0)) tmp.add(_1)
      if (isBitSet(mask, 1)) tmp.add(_2)
      if (isBitSet(mask, 2)) tmp.add(_3)
      if (isBitSet(mask, 3)) tmp.add(_4)
      if (isBitSet(mask, 4)) tmp.add(_5)
      if (isBitSet(mask, 5)) tmp.add(_6)
      if (isBitSet(mask, 6)) tmp.add(_7)
      if (isBitSet(mask, 7)) tmp.add(_8)
      if (isBitSet(mask, 8)) tmp.add(_9)
      if (isBitSet(mask, 9)) tmp.add(_10)
      if (isBitSet(mask, 10)) tmp.add(_11)
      if (isBitSet(mask, 11)) tmp.add(_12)
      if (isBitSet(mask, 12)) tmp.add(_13)
      if (isBitSet(mask, 13)) tmp.add(_14)
      if (isBitSet(mask, 14)) tmp.add(_15)
      if (isBitSet(mask, 15)) tmp.add(_16)
      if (isBitSet(mask, 16)) tmp.add(_17)
      if (isBitSet(mask, 17)) tmp.add(_18)
      if (isBitSet(mask, 18)) tmp.add(_19)
      if (isBitSet(mask, 19)) tmp.add(_20)
      if (isBitSet(mask, 20)) tmp.add(_21)
      if (isBitSet(mask, 21)) tmp.add(_22)
      if (isBitSet(mask, 22)) tmp.add(_23)
      if (isBitSet(mask, 23)) tmp.add(_24)
      if (isBitSet(mask, 24)) tmp.add(_25)
      if (isBitSet(mask, 25)) tmp.add(_26)
      if (isBitSet(mask, 26)) tmp.add(_27)
      if (isBitSet(mask, 27)) tmp.add(_28)
      if (isBitSet(mask, 28)) tmp.add(_29)
      if (isBitSet(mask, 29)) tmp.add(_30)
      if (isBitSet(mask, 30)) tmp.add(_31)

      return tmp
    }

    /**
     * ORs the values of the given constants. An empty list gives 0 and duplicates add nothing, so
     * [_3, _1, _3] gives 5.
     */
    fun mask(cases: List<Days>) : Int {
      var mask = 0
      cases.forEach {
        mask = mask or it.value
      }

      return mask
    }

    /**
     * Removes every underscore, turning a constant's name such as "_12" into "12".
     */
    fun clean(value: String): String {
      return value.replace("_", "")
    }

    /**
     * The enum's toString gives its name, so each branch compares against digits only. The whole
     * string must match exactly, in branch order, so "12" returns _12 while "_12", " 12" or "012"
     * return null.
     */
    fun getEnum(value: String): Days? {
      when(value) {
        clean(_1.toString()) -> return _1
        clean(_2.toString()) -> return _2
        clean(_3.toString()) -> return _3
        clean(_4.toString()) -> return _4
        clean(_5.toString()) -> return _5
        clean(_6.toString()) -> return _6
        clean(_7.toString()) -> return _7
        clean(_8.toString()) -> return _8
        clean(_9.toString()) -> return _9
        clean(_10.toString()) -> return _10
        clean(_11.toString()) -> return _11
        clean(_12.toString()) -> return _12
        clean(_13.toString()) -> return _13
        clean(_14.toString()) -> return _14
        clean(_15.toString()) -> return _15
        clean(_16.toString()) -> return _16
        clean(_17.toString()) -> return _17
        clean(_18.toString()) -> return _18
        clean(_19.toString()) -> return _19
        clean(_20.toString()) -> return _20
        clean(_21.toString()) -> return _21
        clean(_22.toString()) -> return _22
        clean(_23.toString()) -> return _23
        clean(_24.toString()) -> return _24
        clean(_25.toString()) -> return _25
        clean(_26.toString()) -> return _26
        clean(_27.toString()) -> return _27
        clean(_28.toString()) -> return _28
        clean(_29.toString()) -> return _29
        clean(_30.toString()) -> return _30
        clean(_31.toString()) -> return _31
      }
      return null
    }
  }
}
