/*
 * Lets a plain Kotlin function be registered as a lifecycle Observer. Equality and hash come from
 * the wrapped function, so two adapters built around the same function count as the same observer
 * wherever observers are compared with equals.
 */
package com.privevel.quotescreator.fonts

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Observer that forwards each value to the wrapped function;
// adapters wrapping the same function are equal.
class ObserverToFunctionAdapter(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    /**
     * Equality and hashCode both depend only on the wrapped function, keeping them consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
