/*
 * Shows paged quotes in a two-line system row, with a footer that reflects the paging load state.
 * RetryFooter maps a failed load's exception to an error code, then to a message for StateHolder;
 * any state that is not an error shows the progress bar. AdapterBindings feeds the footer from the
 * adapter's load states: it uses refresh while the first page is loading or has failed, and append
 * after that.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.privevel.quotescreator.quotes.controller.ViewConstants
import com.privevel.quotescreator.quotes.model.QuotesItem
import listener.QuoteClickCallback
import retrofit2.HttpException
import java.io.IOException

/** Paged quotes, each with its author; a tap hands the quote to the callback. */
class QuotePagingAdapter(private val callback: QuoteClickCallback) :
    PagingDataAdapter<QuotesItem, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<QuotesItem>() {
        /**
         * Rows match by id and are rebound only when the quote text or the author changes.
         */
        override fun areItemsTheSame(oldItem: QuotesItem, newItem: QuotesItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: QuotesItem, newItem: QuotesItem) =
            oldItem.quote == newItem.quote && oldItem.author == newItem.author
    }) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem returns null for a paging placeholder, and a tap on such a row passes null to
        // the callback.
        val item = getItem(position)
        holder.itemView.findViewById<TextView>(android.R.id.text1).text = item?.quote
        holder.itemView.findViewById<TextView>(android.R.id.text2).text = "— ${item?.author}"
        holder.itemView.setOnClickListener { callback.onQuoteClick(item) }
    }
}

/** The list's footer: a progress bar while a page loads, the error's message with Retry when it failed. */
class RetryFooter(private val retry: () -> Unit) : LoadStateAdapter<StateHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) = StateHolder(parent)

    override fun onBindViewHolder(holder: StateHolder, loadState: LoadState) =
        holder.show((loadState as? LoadState.Error)?.error?.let { ViewConstants.getErrorMessage(errorCode(it)) }, retry)

    /**
     * For example, an HTTP 404 maps to not-found, a 500 to server, and an IOException to
     * no-internet; other HTTP codes such as 403 fall through to unknown.
     */
    private fun errorCode(error: Throwable) = when {
        error is HttpException && error.code() == 404 -> ViewConstants.ERROR_CODE_NOT_FOUND
        error is HttpException && error.code() == 500 -> ViewConstants.ERROR_CODE_SERVER
        error is IOException -> ViewConstants.ERROR_CODE_INTERNET
        else -> ViewConstants.ERROR_CODE_UNKNOWN
    }
}

object AdapterBindings {
    /** The footer also shows the first page's load and its error, so Retry retries that too. */
    fun bind(adapter: QuotePagingAdapter, recyclerView: RecyclerView, footer: RetryFooter) {
        adapter.addLoadStateListener { footer.loadState = if (it.refresh is LoadState.NotLoading) it.append else it.refresh }
    }
}
