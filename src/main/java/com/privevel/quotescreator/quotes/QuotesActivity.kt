/*
 * Lets the user browse quotes and pick one, which is handed back to the calling screen as the
 * activity result. One RecyclerView is shared by five pages, tracked in currentPage: 1 is the
 * paged quote list, 2 the authors, 3 the categories, 4 one category's quotes and 5 one author's
 * quotes. The bottom navigation drives switchTab, which swaps the adapter, sets the toolbar title
 * and restores the saved scroll position. Clicking an author or category swaps in a fresh paging
 * adapter fed by its own coroutine. Back navigation walks from a detail page to its tab, then to
 * the quote list, then closes the screen.
 */
package com.privevel.quotescreator.quotes

import ads.AdManager
import adapter.AdapterBindings
import adapter.AuthorAdapter
import adapter.CategoryAdapter
import adapter.QuotePagingAdapter
import adapter.RetryFooter
import com.privevel.quotescreator.app.BaseActivity
import base.NavTabs
import com.privevel.quotescreator.R
import databinding.ActivityQuotesBinding
import listener.AuthorClickCallback
import listener.CategoryClickCallback
import listener.QuoteClickCallback
import com.privevel.quotescreator.aws.AWSRetrofitRepository
import com.privevel.quotescreator.aws.NetworkViewModel
import com.privevel.quotescreator.aws.NetworkViewModelFactory
import com.privevel.quotescreator.quotes.model.QuotesAuthorItem
import com.privevel.quotescreator.quotes.model.QuotesCategoryItem
import com.privevel.quotescreator.quotes.model.QuotesItem
import android.content.Intent
import com.google.android.gms.ads.AdView
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class QuotesActivity : BaseActivity() {

    private lateinit var binding: ActivityQuotesBinding
    private var viewModel: NetworkViewModel? = null
    private lateinit var quoteHomeAdapter: ConcatAdapter
    private lateinit var authorAdapter: AuthorAdapter
    private lateinit var categoryAdapter: CategoryAdapter
    /**
     * Layout-manager scroll states keyed by page number; only pages 1 to 3 are ever stored here,
     * so a detail page always opens at its first row.
     */
    private var scrollStates = HashMap<Int, Parcelable?>()
    /**
     * Starts at 1 because onCreate shows the quote list first; every adapter swap below updates
     * it, and onBackNavigate reads it to decide where back goes.
     */
    private var currentPage = 1
    var ready = false
        private set

    /** No app-open ad is held back: this screen starts no other screen or app. */
    fun isAppOpenAdBlocked() = false

    /**
     * Kept so onPause and onResume can pause and resume the banner; the safe calls skip both steps
     * while it is null.
     */
    private var adView: AdView? = null

    /** The paging collection of the open author or category page, cancelled when another opens. */
    private var detailJob: Job? = null

    /**
     * Shared by the home list and each detail list. A click shows the quote and its author in a
     * dialog, and "use" returns them as the "text" and "author" extras with RESULT_OK.
     */
    inner class QuoteClickListener : QuoteClickCallback {
        override fun onQuoteClick(quotesItem: QuotesItem?) {
            quotesItem?.let { item ->
                if (isFinishing) return
                MaterialAlertDialogBuilder(this@QuotesActivity)
                    .setMessage("\n${item.quote}\n— ${item.author}")
                    .setPositiveButton(R.string.use_quote) { dialog, _ ->
                        dialog.dismiss()
                        setResult(
                            RESULT_OK,
                            Intent()
                                .putExtra("text", item.quote)
                                .putExtra("author", item.author)
                        )
                        this@QuotesActivity.finish()
                    }
                    .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                    .show()
            }
        }

        override fun onError(message: String?, code: Int) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuotesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        binding.bottomNavigation.setOnItemSelectedListener { item ->
            switchTab(item.itemId, false)
            true
        }
        // Reselecting a tab scrolls its list back to the top
        binding.bottomNavigation.setOnItemReselectedListener { item -> switchTab(item.itemId, true) }

        // The banner is loaded into the ad container before the lists are set up.
        adView = AdManager.loadBanner(this, binding.layoutAdView)

        // The repository's base address comes from a string resource, so the endpoint can change
        // without touching this code.
        val repository = AWSRetrofitRepository.invoke(this.getString(R.string.quotes_api_url))
        val quotesViewModelFactory = NetworkViewModelFactory(repository)
        // The factory passes the repository to the view model; the provider hands back the same
        // instance for this activity across configuration changes.
        viewModel = ViewModelProvider(this, quotesViewModelFactory)[NetworkViewModel::class.java]
        binding.recyclerView.layoutManager = LinearLayoutManager(this.applicationContext)
        val quoteClickListener = QuoteClickListener()
        val pagingAdapter = QuotePagingAdapter(quoteClickListener)
        // The footer's retry calls the paging adapter's retry. The RecyclerView is given the
        // footer-wrapped adapter, which is also what switchTab restores for page 1.
        pagingAdapter.let {
            val footer = RetryFooter { it.retry() }
            val adapter = it.withLoadStateFooter(footer)
            AdapterBindings.bind(it, binding.recyclerView, footer)
            quoteHomeAdapter = adapter
        }

        // Author and category adapters are built once and kept, so their loaded rows survive
        // switching between tabs.
        authorAdapter = AuthorAdapter(object : AuthorClickCallback {
            // An error row's Retry fetches the authors again.
            override fun onError(message: String?, code: Int) { viewModel?.getQuoteAuthors()?.observe(this@QuotesActivity) { authorAdapter.submitList(it) } }
            override fun onAuthorClick(item: QuotesAuthorItem) {loadAuthorQuotes(item) }

        })
        categoryAdapter = CategoryAdapter(object : CategoryClickCallback {
            override fun onError(message: String?, code: Int) { viewModel?.getQuoteCategories()?.observe(this@QuotesActivity) { categoryAdapter.submitList(it) } }
            override fun onCategoryClick(item: QuotesCategoryItem) {loadCategoryQuotes(item) }
        })
        binding.recyclerView.adapter = quoteHomeAdapter
        // collectLatest drops an unfinished submitData when a newer PagingData arrives, so only
        // the latest stream feeds the list.
        lifecycleScope.launch {
            viewModel?.getQuotes()?.collectLatest {
                pagingAdapter.submitData(it)
            }
        }
    }

    /**
     * The view model's quote call is cancelled before the base class tears the activity down.
     */
    override fun onDestroy() { viewModel?.cancelQuoteCall(); super.onDestroy() }
    override fun onPause() {
        adView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        adView?.resume()
    }

    /**
     * Worked through: from 5 back goes to the authors tab (page 2), from 4 to categories (3), from
     * 2 or 3 to the quote list (1), and from 1 the screen closes with RESULT_CANCELED and no
     * quote.
     */
    override fun onBackNavigate() {
        when (currentPage) {
            2,3 -> {
                binding.bottomNavigation.setSelectedItemId(NavTabs.quotes)
                currentPage = 1
            }
            4->{
                binding.bottomNavigation.setSelectedItemId(NavTabs.categories)
                currentPage = 3
            }
            5->{
                binding.bottomNavigation.setSelectedItemId(NavTabs.authors)
                currentPage = 2
            }
            else -> {
                setResult(RESULT_CANCELED)
                finish()
            }
        }
    }

    /**
     * Saves the tab's scroll first, because saveScrollState ignores page 5 once currentPage
     * changes. Each call builds a new paging adapter, so no rows carry over from an earlier
     * author.
     */
    private fun loadAuthorQuotes(author: QuotesAuthorItem) {
        saveScrollState(currentPage)
        (QuotePagingAdapter(QuoteClickListener())).also {
            val footer = RetryFooter { it.retry() }
            val adapter = it.withLoadStateFooter(footer)
            AdapterBindings.bind(it, binding.recyclerView, footer)
            currentPage = 5
            binding.recyclerView.adapter = adapter
            binding.toolbar.title = author.title
            // Cancelling the previous detail collection stops an older author's or category's
            // pages from reaching this adapter.
            detailJob?.cancel()
            detailJob = lifecycleScope.launch { viewModel?.getQuotesByAuthor(author.id)?.collectLatest { page -> it.submitData(page) } }
        }
    }

    /**
     * Mirrors loadAuthorQuotes for a category, using page 4 and its own paging stream.
     */
    private fun loadCategoryQuotes(category: QuotesCategoryItem) {
        saveScrollState(currentPage)
        (QuotePagingAdapter(QuoteClickListener())).also {
            val footer = RetryFooter { it.retry() }
            val adapter = it.withLoadStateFooter(footer)
            AdapterBindings.bind(it, binding.recyclerView, footer)
            currentPage = 4
            binding.recyclerView.adapter = adapter
            binding.toolbar.title = category.title
            detailJob?.cancel()
            detailJob = lifecycleScope.launch { viewModel?.getQuotesByCategory(category.id)?.collectLatest { page -> it.submitData(page) } }
        }
    }

    /**
     * Each branch rebinds only when the tab is not already current. For example, reselecting
     * categories while on page 3 only scrolls to the top, but reselecting it from page 4 swaps the
     * category list back in.
     */
    fun switchTab(itemId: Int, scrollToTop: Boolean) {
        saveScrollState(currentPage)
        when (itemId) {
            NavTabs.categories -> {
                if (currentPage != 3) {
                    currentPage = 3
                    binding.toolbar.title = getString(R.string.categories)
                    binding.recyclerView.adapter = categoryAdapter
                    // Categories are fetched only while the adapter is empty, so later visits
                    // reuse the loaded list; an error row offers Retry.
                    if (categoryAdapter.itemCount == 0) lifecycleScope.launch {
                        viewModel?.getQuoteCategories()?.observe(this@QuotesActivity) {
                            categoryAdapter.submitList(it)
                        }
                    }
                }
            }
            NavTabs.authors -> {
                if (currentPage != 2) {
                    currentPage = 2
                    binding.toolbar.title = getString(R.string.authors)
                    binding.recyclerView.adapter = authorAdapter
                    // Same fetch-once rule as categories: authors load only while the adapter
                    // holds no rows.
                    if (authorAdapter.itemCount == 0) lifecycleScope.launch {
                        viewModel?.getQuoteAuthors()?.observe(this@QuotesActivity) {
                            authorAdapter.submitList(it)
                        }
                    }
                }
            }
            NavTabs.quotes -> {
                if (currentPage != 1) {
                    binding.toolbar.title = getString(R.string.quotes)
                    binding.recyclerView.adapter = quoteHomeAdapter
                    currentPage = 1
                }
            }
        }
        // Restoring is skipped when no state was saved for the new page, so that list keeps
        // whatever position the layout manager gives it.
        if (scrollToTop) binding.recyclerView.scrollToPosition(0)
        else scrollStates[currentPage]?.let { binding.recyclerView.layoutManager?.onRestoreInstanceState(it) }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow goes through the normal back path. true is returned for every
        // item, so no menu item falls through to the base class.
        if (item.itemId == android.R.id.home) onBackPressed()
        return true
    }

    /**
     * Only pages 1 to 3 are kept; a call for page 4 or 5 saves nothing.
     */
    private fun saveScrollState(page: Int) {
        val state = binding.recyclerView.layoutManager?.onSaveInstanceState()
        when (page) { 1 -> scrollStates[1] = state; 2 -> scrollStates[2] = state; 3 -> scrollStates[3] = state }
    }
}
