// Stand-in for KFormMaster's form builder DSL: form { } and its element builders (the form library is not served by any registry).
package com.thejuki.kformmaster.helper

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import com.thejuki.kformmaster.listener.OnFormElementValueChangedListener
import com.thejuki.kformmaster.model.BaseFormElement
import com.thejuki.kformmaster.model.FormButtonElement
import com.thejuki.kformmaster.model.FormImageElement
import com.thejuki.kformmaster.model.FormMultiLineEditTextElement
import com.thejuki.kformmaster.model.FormNumberEditTextElement
import com.thejuki.kformmaster.model.FormPickerDateElement
import com.thejuki.kformmaster.model.FormSingleLineEditTextElement

fun form(context: Context, recyclerView: RecyclerView, listener: OnFormElementValueChangedListener? = null,
         cacheForm: Boolean = true, init: FormBuildHelper.() -> Unit): FormBuildHelper =
    FormBuildHelper(context, listener).apply {
        init()
        attach(recyclerView, cacheForm)
    }

@JvmName("formOnContext")
fun Context.form(recyclerView: RecyclerView, listener: OnFormElementValueChangedListener? = null,
                 cacheForm: Boolean = true, init: FormBuildHelper.() -> Unit): FormBuildHelper =
    form(this, recyclerView, listener, cacheForm, init)

private fun <E : BaseFormElement<*>> FormBuildHelper.add(element: E, init: E.() -> Unit): E =
    element.apply(init).also { addFormElement(it) }

fun FormBuildHelper.text(tag: Int = -1, init: FormSingleLineEditTextElement.() -> Unit = {}) = add(FormSingleLineEditTextElement(tag), init)

fun FormBuildHelper.textArea(tag: Int = -1, init: FormMultiLineEditTextElement.() -> Unit = {}) = add(FormMultiLineEditTextElement(tag), init)

fun FormBuildHelper.number(tag: Int = -1, init: FormNumberEditTextElement.() -> Unit = {}) = add(FormNumberEditTextElement(tag), init)

fun FormBuildHelper.date(tag: Int = -1, init: FormPickerDateElement.() -> Unit = {}) = add(FormPickerDateElement(tag), init)

fun FormBuildHelper.button(tag: Int = -1, init: FormButtonElement.() -> Unit = {}) = add(FormButtonElement(tag), init)

fun FormBuildHelper.imageView(tag: Int = -1, init: FormImageElement.() -> Unit = {}) = add(FormImageElement(tag), init)
