/*
 * Supplies quotes to Paging page by page from getQuotes, starting at the constructor's page and
 * sending fixed category and author filters. Each loaded item is tagged with AWS_TYPE_ITEM. An
 * empty page ends the list, and a null body or any thrown exception becomes an error result.
 */
package com.privevel.quotescreator.aws

import androidx.annotation.Keep
import com.privevel.quotescreator.quotes.controller.ViewConstants
import com.privevel.quotescreator.quotes.model.QuotesItem
import androidx.paging.PagingSource
import androidx.paging.PagingState

@Keep
class QuotePagingDataSource(
    private val api: AWSRetrofitRepository, private val page: Int, private val category: Int? = null, private val author: Int? = null): PagingSource<Int, QuotesItem>() {

    override fun getRefreshKey(state: PagingState<Int, QuotesItem>): Int? {
        // Example: if the page nearest the anchor has nextKey 5, refresh restarts at key 4. No
        // anchor, or no next page, gives null.
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, QuotesItem> {
        return try {
            val nextPage = params.key ?: page

            api.getQuotes(nextPage, category, author)?.let {
                if(it.isNotEmpty()){
                    it.forEach { value->
                        value.type = ViewConstants.AWS_TYPE_ITEM
                    }
                }
                LoadResult.Page(
                    data = it,
                    prevKey = null, // Only paging forward.
                    nextKey = if(it.isEmpty()) null else nextPage.plus(1)
                )
            }?:run{
                // A null body is reported as an error rather than an empty page, so Paging shows
                // an error state instead of treating the list as finished.
                LoadResult.Error(Exception("Unknown exception!"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }
}
