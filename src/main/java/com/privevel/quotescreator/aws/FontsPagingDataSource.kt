/*
 * Supplies font items to Paging one page at a time from getFontsByPaging. Loading starts at the
 * constructor's page and sends the same category and language filters on every request. Each item
 * is tagged with type 0. An empty page ends the list, and a null body or a thrown exception
 * becomes an error result.
 */
package com.privevel.quotescreator.aws

import androidx.annotation.Keep
import com.privevel.quotescreator.fonts.model.FontsItem
import androidx.paging.PagingSource
import androidx.paging.PagingState

@Keep
class FontsPagingDataSource(
    private val api: AWSRetrofitRepository, private val page: Int, private val category: Int? = null, private val language: Int? = null): PagingSource<Int, FontsItem>() {

    /**
     * Example: a page loaded with key 3 has nextKey 4, so refresh returns 3; null with no anchor
     * or no next page.
     */
    override fun getRefreshKey(state: PagingState<Int, FontsItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, FontsItem> {
        return try {
             // The first load has no key, so it uses the constructor's page; each later load
             // receives the previous result's nextKey.
             val nextPage = params.key ?: page
            api.getFontsByPaging(nextPage, category, language)?.let {
                if(it.isNotEmpty()){
                    it.forEach { value-> value.type = 0 }
                }

                // Example: key 2 returning items gives nextKey 3, while an empty list gives null,
                // which stops further appends.
                LoadResult.Page(
                    data = it,
                    prevKey = null, // Only paging forward.
                    nextKey = if(it.isEmpty()) null else nextPage.plus(1))
            }?:run{
                LoadResult.Error(Exception("Unknown exception!"))
            }



        } catch (e: Exception) {
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }
}
