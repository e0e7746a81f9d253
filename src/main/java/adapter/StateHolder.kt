/*
 * Switches one row between progress and error. A null error shows only the progress bar; a
 * non-null error shows the message and Retry.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.privevel.quotescreator.R

/** The loading or error row of the quote lists: a progress bar, or the error's message with Retry. */
class StateHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_quote_state, parent, false)) {
    private val progress: View = itemView.findViewById(R.id.progress)
    private val message: TextView = itemView.findViewById(R.id.message)
    private val retry: View = itemView.findViewById(R.id.retry)

    fun show(error: String?, onRetry: () -> Unit) {
        progress.isVisible = error == null
        message.isVisible = error != null
        message.text = error
        retry.isVisible = error != null
        // The retry listener is set again on every show, so a reused holder always calls the
        // latest lambda.
        retry.setOnClickListener { onRetry() }
    }
}
