package com.privevel.quotescreator.fonts

import androidx.lifecycle.B_2
import k6.c_2
import y6.h_2

// Observer that forwards each value to the wrapped function;
// adapters wrapping the same function are equal.
class ObserverToFunctionAdapter(private val function: (Any?) -> Unit) : B_2, h_2 {
    override fun a(p1: Any?) {
        function.invoke(p1)
    }

    override fun b(): c_2<*> {
        return function
    }

    /**
     * Equality and hashCode both depend only on the wrapped function, keeping them consistent.
     */
    override fun equals(other: Any?): Boolean {
        return other is B_2 && other is h_2 && b() == other.b() as? c_2<*>
    }

    override fun hashCode(): Int {
        return b().hashCode()
    }
}
