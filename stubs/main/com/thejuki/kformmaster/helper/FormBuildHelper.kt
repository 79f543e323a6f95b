/*
 * Stand-in for the KFormMaster form library (com.thejuki.kformmaster), which no registry serves.
 * Written from its callers, AutoLiftAddEditActivity and BeaconAdvertisingFragment: a form DSL that
 * shows one row per element in a RecyclerView.
 */
package com.thejuki.kformmaster.helper

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.thejuki.kformmaster.listener.OnFormElementValueChangedListener
import com.thejuki.kformmaster.model.BaseFormElement
import com.thejuki.kformmaster.model.FormButtonElement
import com.thejuki.kformmaster.model.FormHeader
import com.thejuki.kformmaster.model.FormPickerDropDownElement
import com.thejuki.kformmaster.model.FormPickerMultiCheckBoxElement
import com.thejuki.kformmaster.model.FormPickerTimeElement
import com.thejuki.kformmaster.model.FormSingleLineEditTextElement
import com.thejuki.kformmaster.model.FormSwitchElement

/**
 * Keeps the elements in the order the builder functions add them and makes itself each one's
 * owner, so that an edit in any row reaches the listener; form runs the init block first and
 * attach afterwards, so the adapter and the item cache size are set up from the finished list.
 */
class FormBuildHelper internal constructor(internal val listener: OnFormElementValueChangedListener?) {
    private val elements = mutableListOf<BaseFormElement<*>>()

    fun getFormElement(tag: Int): BaseFormElement<*>? = elements.firstOrNull { it.tag == tag }

    internal fun <E : BaseFormElement<*>> add(element: E): E {
        element.owner = this
        elements.add(element)
        return element
    }

    internal fun attach(recyclerView: RecyclerView, cacheForm: Boolean) {
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        // Keeps every row alive, so the rows keep their state while scrolled away.
        if (cacheForm) recyclerView.setItemViewCacheSize(elements.size)
        recyclerView.adapter = FormAdapter(elements)
    }

    /** Each position has its own view type, so a row view always belongs to one element. */
    private class FormAdapter(val elements: List<BaseFormElement<*>>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = elements.size
        override fun getItemViewType(position: Int) = position
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(elements[viewType].createView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            elements[position].attachView(holder.itemView)
        }
    }
}

fun form(
    context: Context,
    recyclerView: RecyclerView,
    listener: OnFormElementValueChangedListener? = null,
    cacheForm: Boolean = true,
    init: FormBuildHelper.() -> Unit
): FormBuildHelper = FormBuildHelper(listener).apply {
    init()
    attach(recyclerView, cacheForm)
}

@JvmName("formOnContext")
fun Context.form(
    recyclerView: RecyclerView,
    listener: OnFormElementValueChangedListener? = null,
    cacheForm: Boolean = true,
    init: FormBuildHelper.() -> Unit
): FormBuildHelper = form(this, recyclerView, listener, cacheForm, init)

fun FormBuildHelper.header(init: FormHeader.() -> Unit) = add(FormHeader().apply(init))

fun FormBuildHelper.text(tag: Int = -1, init: FormSingleLineEditTextElement.() -> Unit) =
    add(FormSingleLineEditTextElement(tag).apply(init))

fun <T> FormBuildHelper.dropDown(tag: Int = -1, init: FormPickerDropDownElement<T>.() -> Unit) =
    add(FormPickerDropDownElement<T>(tag).apply(init))

fun <T> FormBuildHelper.switch(tag: Int = -1, init: FormSwitchElement<T>.() -> Unit) =
    add(FormSwitchElement<T>(tag).apply(init))

fun FormBuildHelper.time(tag: Int = -1, init: FormPickerTimeElement.() -> Unit) =
    add(FormPickerTimeElement(tag).apply(init))

fun <T : List<*>> FormBuildHelper.multiCheckBox(
    tag: Int = -1,
    init: FormPickerMultiCheckBoxElement<T>.() -> Unit
) = add(FormPickerMultiCheckBoxElement<T>(tag).apply(init))

fun FormBuildHelper.button(tag: Int = -1, init: FormButtonElement.() -> Unit) =
    add(FormButtonElement(tag).apply(init))
