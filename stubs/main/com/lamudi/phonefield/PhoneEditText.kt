/*
 * Stand-in for the phone field library (com.lamudi.phonefield), which no registry serves.
 * Written from its one caller, EnterPhoneNumberFragment: a layout view holding an EditText,
 * validating and formatting the number with libphonenumber.
 */
package com.lamudi.phonefield

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber

class PhoneEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val util = PhoneNumberUtil.getInstance()

    /** Region (such as "US") used for numbers typed without a leading "+". */
    var defaultCountry: String = "US"

    val editText: EditText = EditText(context).apply {
        inputType = InputType.TYPE_CLASS_PHONE
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    init {
        addView(editText)
    }

    private val parsed: Phonenumber.PhoneNumber?
        get() = try {
            util.parse(editText.text.toString(), defaultCountry.uppercase())
        } catch (e: NumberParseException) {
            null
        }

    val isValid: Boolean
        get() = parsed?.let { util.isValidNumber(it) } ?: false

    /** The number in E.164 form, or the text as typed when it does not parse. */
    val phoneNumber: String
        get() = parsed?.let { util.format(it, PhoneNumberUtil.PhoneNumberFormat.E164) }
            ?: editText.text.toString()

    var error: String?
        get() = editText.error?.toString()
        set(value) {
            editText.error = value
        }
}
