package com.privevel.quotescreator.fonts

import t0.L_2

// Suspend function that passes each received value to the activity's loadFonts.
class CollectFontsCoroutine(private var activity: FontStoreActivity) : suspend (L_2) -> Unit {

    /**
     * Suspends until loadFonts finishes for the received value.
     */
    suspend fun runSuspend(scope: L_2) {
        activity.loadFonts(scope)
    }

    override suspend fun invoke(p1: L_2) {
        runSuspend(p1)
    }
}
