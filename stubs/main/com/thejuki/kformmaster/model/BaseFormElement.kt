/*
 * Stand-in for the KFormMaster form library (com.thejuki.kformmaster), which no registry serves.
 * Written from its callers, AutoLiftAddEditActivity and BeaconAdvertisingFragment: the form
 * elements, each making and updating its own row view.
 */
package com.thejuki.kformmaster.model

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.thejuki.kformmaster.helper.FormBuildHelper
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

/**
 * Each element builds its row once in createView and redraws it in bind, which both attachView and
 * every assignment to value call. An edit in the row goes through changeValue, which stores the
 * value and then tells valueObservers and the owner's listener, while a value set from code only
 * redraws the row. The picker and text rows put the title above the control, and control finds
 * that control again as the row's second child.
 */
abstract class BaseFormElement<T>(var tag: Int = -1) {
    var title: String? = null
    var enabled: Boolean = true

    /** Setting the value redraws the row; only a change made in the row tells the observers. */
    var value: T? = null
        set(value) {
            field = value
            view?.let { bind(it) }
        }

    val valueObservers = mutableListOf<(T?, BaseFormElement<T>) -> Unit>()

    internal var owner: FormBuildHelper? = null
    private var view: View? = null

    internal abstract fun createView(context: Context): View
    protected abstract fun bind(view: View)

    internal fun attachView(view: View) {
        this.view = view
        bind(view)
    }

    protected fun changeValue(newValue: T?) {
        value = newValue
        valueObservers.forEach { it(newValue, this) }
        owner?.listener?.onValueChanged(this)
    }

    /** A row: the title above the control. */
    protected fun row(context: Context, control: View) = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        addView(TextView(context).apply { text = title })
        addView(control)
    }

    protected fun control(view: View): View = (view as ViewGroup).getChildAt(1)
}

class FormHeader : BaseFormElement<String>() {
    var backgroundColor: Int? = null
    var titleTextColor: Int? = null
    var editViewGravity: Int = 0

    override fun createView(context: Context): View = TextView(context).apply {
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }

    override fun bind(view: View) {
        (view as TextView).text = title
        backgroundColor?.let { view.setBackgroundColor(it) }
        titleTextColor?.let { view.setTextColor(it) }
        view.gravity = editViewGravity
    }
}

class FormSingleLineEditTextElement(tag: Int = -1) : BaseFormElement<String>(tag) {
    var maxLength: Int? = null

    fun clear() {
        value = ""
    }

    override fun createView(context: Context): View = row(context, EditText(context).apply {
        setSingleLine()
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s.toString() != (value ?: "")) changeValue(s.toString())
            }
        })
    })

    override fun bind(view: View) {
        val editText = control(view) as EditText
        editText.isEnabled = enabled
        maxLength?.let { editText.filters = arrayOf(InputFilter.LengthFilter(it)) }
        if (editText.text.toString() != (value ?: "")) editText.setText(value)
    }
}

class FormSwitchElement<T>(tag: Int = -1) : BaseFormElement<T>(tag) {
    var onValue: T? = null
    var offValue: T? = null

    override fun createView(context: Context): View = SwitchCompat(context).apply {
        text = title
        setOnCheckedChangeListener { _, checked ->
            val newValue = if (checked) onValue else offValue
            if (newValue != value) changeValue(newValue)
        }
    }

    override fun bind(view: View) {
        view.isEnabled = enabled
        (view as SwitchCompat).isChecked = value == onValue
    }
}

class FormButtonElement(tag: Int = -1) : BaseFormElement<String>(tag) {
    private var click: (() -> Unit)? = null

    fun onClick(callback: () -> Unit) {
        click = callback
    }

    override fun createView(context: Context): View = Button(context).apply {
        setOnClickListener { click?.invoke() }
    }

    override fun bind(view: View) {
        view.isEnabled = enabled
        (view as Button).text = value
    }
}

/** A row showing its value as text; a tap opens the element's dialog. */
abstract class FormPickerElement<T>(tag: Int) : BaseFormElement<T>(tag) {
    var theme: Int = 0

    protected abstract fun displayText(): String
    protected abstract fun showDialog(context: Context)

    override fun createView(context: Context): View = row(context, TextView(context)).apply {
        setOnClickListener { if (enabled) showDialog(it.context) }
    }

    override fun bind(view: View) {
        view.isEnabled = enabled
        (control(view) as TextView).text = displayText()
    }
}

class FormPickerDropDownElement<T>(tag: Int = -1) : FormPickerElement<T>(tag) {
    var dialogTitle: String? = null
    var dialogEmptyMessage: String? = null
    var displayRadioButtons: Boolean = false
    var options: List<T>? = null
    var displayValueFor: (T?) -> String = { it?.toString() ?: "" }

    /** The dialog is built from the options at each tap, so only the row is redrawn here. */
    @Suppress("UNUSED_PARAMETER")
    fun reInitDialog(formBuilder: FormBuildHelper) {
        value = value
    }

    override fun displayText() = displayValueFor(value)

    override fun showDialog(context: Context) {
        val items = options ?: emptyList()
        val labels = items.map { displayValueFor(it) }.toTypedArray()
        val builder = AlertDialog.Builder(context, theme).setTitle(dialogTitle)
        val choose = { dialog: android.content.DialogInterface, which: Int ->
            dialog.dismiss()
            changeValue(items[which])
        }
        when {
            items.isEmpty() -> builder.setMessage(dialogEmptyMessage)
            displayRadioButtons -> builder.setSingleChoiceItems(labels, items.indexOf(value), choose)
            else -> builder.setItems(labels, choose)
        }
        builder.show()
    }
}

class FormPickerTimeElement(tag: Int = -1) : FormPickerElement<FormPickerTimeElement.TimeHolder>(tag) {
    class TimeHolder(val time: Date?)

    var dateFormat: DateFormat = DateFormat.getTimeInstance(DateFormat.SHORT)

    var dateValue: Date?
        get() = value?.time
        set(date) {
            value = TimeHolder(date)
        }

    override fun displayText() = dateValue?.let { dateFormat.format(it) } ?: ""

    override fun showDialog(context: Context) {
        val calendar = Calendar.getInstance().apply { time = dateValue ?: Date() }
        TimePickerDialog(context, theme, { _, hour, minute ->
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            changeValue(TimeHolder(calendar.time))
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
            android.text.format.DateFormat.is24HourFormat(context)).show()
    }
}

class FormPickerMultiCheckBoxElement<T : List<*>>(tag: Int = -1) : FormPickerElement<T>(tag) {
    var dialogTitle: String? = null
    var options: T? = null

    override fun displayText() = value?.joinToString(", ") ?: ""

    override fun showDialog(context: Context) {
        val items = options ?: return
        val checked = items.map { value?.contains(it) == true }.toBooleanArray()
        AlertDialog.Builder(context, theme).setTitle(dialogTitle)
            .setMultiChoiceItems(items.map { it.toString() }.toTypedArray(), checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                @Suppress("UNCHECKED_CAST")
                changeValue(items.filterIndexed { index, _ -> checked[index] } as T)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
