package com.cynodor.liftoff.utils

import android.content.Context
import android.content.res.Resources
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.cynodor.liftoff.R
import java.nio.ByteBuffer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * The default pattern reads the text as UTC. Text that does not match the pattern throws
 * ParseException. SimpleDateFormat reads every fraction digit as milliseconds, so digits past the
 * third (microseconds, which a Date cannot hold) are dropped before parsing.
 */
fun String.toDate(dateFormat: String = "yyyy-MM-dd'T'HH:mm:ss.SSSSSS", timeZone: TimeZone = TimeZone.getTimeZone("UTC")): Date? {
  val parser = SimpleDateFormat(dateFormat, Locale.getDefault())
  parser.timeZone = timeZone
  return parser.parse(this.replace(Regex("(\\.\\d{3})\\d+"), "$1"))
}

/**
 * Only the first occurrence of each keyword is coloured. A keyword that is not found gives an
 * index of -1, and setSpan then throws; the catch swallows that, so the keyword is skipped.
 */
fun String.highlightKeywords(resources: Resources,
                             context: Context,
                             vararg keywords: String): SpannableString {
  val spannable = SpannableString(this)

  for(keyword in keywords) {
    try {
      val idx = this.indexOf(keyword)
      val end = idx + keyword.length
      spannable.setSpan(
          ForegroundColorSpan(resources.getColor(R.color.colorSecondary, context.theme)),
          idx, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    catch (_: Exception) {}
  }

  return spannable
}

fun Date.formatTo(dateFormat: String, timeZone: TimeZone = TimeZone.getDefault()): String {
  val formatter = SimpleDateFormat(dateFormat, Locale.getDefault())
  formatter.timeZone = timeZone
  return formatter.format(this)
}

/**
 * Produces 16 bytes in big-endian order, the ByteBuffer default, with the most significant half
 * first.
 */
fun UUID.asBytes(): ByteArray {
  val bb = ByteBuffer.wrap(ByteArray(16))
  bb.putLong(mostSignificantBits)
  bb.putLong(leastSignificantBits)
  return bb.array()
}
