package com.privevel.quotescreator.fonts

import androidx.paging.PagingData
import com.privevel.quotescreator.fonts.model.FontsItem

// Suspend function that passes each received value to the activity's updateFonts.
class CollectFontsCoroutine(private var activity: FontStoreActivity) : suspend (PagingData<FontsItem>) -> Unit {

    /**
     * Suspends until updateFonts finishes for the received value.
     */
    suspend fun runSuspend(fonts: PagingData<FontsItem>) {
        activity.updateFonts(fonts)
    }

    override suspend fun invoke(p1: PagingData<FontsItem>) {
        runSuspend(p1)
    }
}
