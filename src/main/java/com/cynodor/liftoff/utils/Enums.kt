/*
 * Tests one bit of an Int, as a function or an extension.
 */
package com.cynodor.liftoff.utils

fun isBitSet(num: Int, pos: Int): Boolean {
  return num and (1 shl pos) != 0
}

@JvmName("isBitSetAt") fun Int.isBitSet(index: Int): Boolean = isBitSet(this, index)
