package com.privevel.quotescreator.fonts

// No-op callback for a boolean result.
object BooleanIgnorerD : (Boolean) -> Unit {

    fun accept(p1: Boolean) {}

    /**
     * Delegates to accept, so invoking this callback has no effect.
     */
    override fun invoke(p1: Boolean) {
        accept(p1)
    }
}
