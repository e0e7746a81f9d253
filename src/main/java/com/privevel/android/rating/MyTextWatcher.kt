/*
 * The two earlier hooks have empty bodies, so a subclass reacts once per edit, after the Editable
 * has already changed, and gets no start or count details.
 */
package com.privevel.android.rating

import android.text.Editable
import android.text.TextWatcher

/** A [TextWatcher] where only [afterTextChanged] needs to be written. */
abstract class MyTextWatcher : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

    abstract override fun afterTextChanged(s: Editable)
}
