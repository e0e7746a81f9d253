/*
 * Fetches quote data from a remote server in two ways. The listener methods build a Retrofit API
 * through getQuotesRetrofit, enqueue an asynchronous call, and report only success or error to
 * their listener, judged by whether a body (and, for quote pages, its data) came back. The methods
 * ending in Aws post a form through one shared OkHttpClient, block until the reply arrives, and
 * return the raw body text or null. Each call is appended to one of two lists once it is set up,
 * and callList and getCallListAws hand those lists out to the owner.
 */
package com.privevel.quotescreator.quotes.network

import listeners.AuthorQuotesListener
import listeners.AuthorsListener
import listeners.CategoriesListener
import listeners.CategoryQuotesListener
import listeners.QuotesItemsListener
import quotesdata.AuthorsList
import quotesdata.CategoriesList
import quotesdata.QuotesList
import com.privevel.quotescreator.extension.getQuotesRetrofit
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException

/**
 * The two call lists are plain ArrayLists shared by every request method on the same instance.
 */
class NetworkCall {

    /**
     * Retrofit calls from the listener methods, in the order they were enqueued; this class only
     * appends to it.
     */
    private val retrofitCallList = ArrayList<Call<*>>()
    /**
     * OkHttp calls from the Aws methods, appended before they execute.
     */
    private val okhttpCallList = ArrayList<okhttp3.Call>()
    /**
     * One client is reused by all three Aws methods, so they share its connection pool.
     */
    private var client: OkHttpClient = OkHttpClient()


    /**
     * Asks for one page of an author's quotes with the "getauthorquote" action. onSuccess needs
     * both a parsed body and a non-null data field. A non-2xx reply has a null body() in Retrofit,
     * so it goes to onError.
     */
    fun getAuthorQuotesJson(authorID: String, page: Int, language: String, listener: AuthorQuotesListener) {
        try {
            val retrofit: Retrofit = getQuotesRetrofit(true)
            val apiInterface: APIInterface = retrofit.create(APIInterface::class.java)

            val call: Call<QuotesList> = apiInterface.getQuotesByAuthorIdList("getauthorquote", language, authorID, page)
            // enqueue returns at once, and exactly one of the two callbacks runs later.
            call.enqueue(object : Callback<QuotesList> {
                override fun onFailure(call: Call<QuotesList>, t: Throwable) {
                    listener.onError()
                }

                override fun onResponse(call: Call<QuotesList>, response: Response<QuotesList>) {
                    val quotesList: QuotesList? = response.body()
                    if (quotesList != null && quotesList.data != null) {
                        listener.onSuccess()
                    } else {
                        listener.onError()
                    }
                }
            })

            // The call is recorded only after enqueue succeeds. An exception while building
            // Retrofit or enqueuing skips this and calls onError right away on the caller's
            // thread.
            retrofitCallList.add(call)
        } catch (e: Exception) {
            listener.onError()
        }

    }

    /**
     * Success here needs only a non-null body; there is no data check like the one on quote pages.
     */
    fun getAuthorsJson(language: String, listener: AuthorsListener) {

        try {
            val retrofit: Retrofit = getQuotesRetrofit(true)
            val apiInterface: APIInterface = retrofit.create(APIInterface::class.java)
            val call = apiInterface.getAuthorsList("getauthor", language)

            call.enqueue(object : Callback<AuthorsList> {
                override fun onFailure(call: Call<AuthorsList>, t: Throwable) {
                    listener.onError()
                }

                override fun onResponse(call: Call<AuthorsList>, response: Response<AuthorsList>) {
                    val authorsList = response.body()
                    if (authorsList != null) {
                        listener.onSuccess()
                    } else {
                        listener.onError()
                    }
                }
            })

            retrofitCallList.add(call)
        } catch (e: Exception) {
            listener.onError()
        }

    }

    /**
     * Gets the author list as raw text through a blocking POST whose form has one fixed field. It
     * returns null on a build error, a network error, a non-200 status or an unreadable body.
     */
    fun getAuthorsJsonAws(): String? {
        var call: okhttp3.Call
        try {
            val requestBody = FormBody.Builder().add("dummy", "dummy").build()
            val request = Request.Builder().url("http://content-server.example/quotescreatorapi/quotes/authors").post(requestBody).build()
            call = client.newCall(request)
            // The call is registered before execute, so it sits in the list while it blocks.
            okhttpCallList.add(call)
        } catch (e: Exception) {
            return null
        }

        var response: okhttp3.Response
        try {
            // execute blocks the calling thread until the response headers arrive or the request
            // fails.
            response = call.execute()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        try {
            // use closes the response on every path. That includes the returns inside the lambda,
            // which leave getAuthorsJsonAws itself because use is inline.
            response.use { response ->
                if (response.code != 200)
                    return null
                // This is a plain let, not ?.let, so a missing body reaches the block as null. A
                // 200 reply with body "[]" yields null, the same as a missing body, while any
                // other text is returned unchanged.
                response.body?.string().let {
                    if (it == null || it == "[]")
                        return null
                    return it
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Returns the live list, not a copy, so a caller's changes show up inside this instance.
     */
    val callList: ArrayList<Call<*>>
        get() = retrofitCallList

    /**
     * Returns the live OkHttp list, not a copy, just as callList does.
     */
    fun getCallListAws(): ArrayList<okhttp3.Call> {
        return okhttpCallList
    }

    /**
     * Asks for the category list with the "getcategory" action. Any non-null body counts as
     * success.
     */
    fun getCategoriesJson(language: String, listener: CategoriesListener) {
        try {
            val retrofit: Retrofit = getQuotesRetrofit(true)
            val apiInterface: APIInterface = retrofit.create(APIInterface::class.java)
            val call: Call<CategoriesList> = apiInterface.getCategoriesList("getcategory", language)

            call.enqueue(object : Callback<CategoriesList> {
                override fun onFailure(call: Call<CategoriesList>, t: Throwable) {
                    listener.onError()
                }

                override fun onResponse(call: Call<CategoriesList>, response: Response<CategoriesList>) {
                    val categoriesList: CategoriesList? = response.body()
                    if (categoriesList != null) {
                        listener.onSuccess()
                    } else {
                        listener.onError()
                    }
                }
            })
            retrofitCallList.add(call)
        } catch (e: Exception) {
            listener.onError()
        }
    }

    /**
     * Works like getAuthorsJsonAws but for categories. It returns null on the same failures and on
     * a "[]" body.
     */
    fun getCategoriesJsonAws(): String? {
        var call: okhttp3.Call
        try {
            val requestBody: RequestBody = FormBody.Builder().add("dummy", "dummy").build()

            val request: Request = Request.Builder().url("http://content-server.example/quotescreatorapi/quotes/categories").post(requestBody).build()
            call = client.newCall(request)
            okhttpCallList.add(call)
        } catch (e: Exception) {
            return null
        }

        var response: okhttp3.Response
        try {
            response = call.execute()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        try {
            response.use { response ->
                if (response.code != 200)
                    return null
                response.body?.string().let {
                    if (it == null || it == "[]")
                        return null
                    return it
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Asks for one page of a category's quotes with "getcategoryquote". As with author pages, a
     * null data field goes to onError.
     */
    fun getCategoryQuotesJson(categoryID: String, page: Int, language: String, listener: CategoryQuotesListener) {
        try {
            val retrofit: Retrofit = getQuotesRetrofit(true)
            val apiInterface: APIInterface = retrofit.create(APIInterface::class.java)

            val call: Call<QuotesList> = apiInterface.getQuotesByCategoryIdList("getcategoryquote", language, categoryID, page)
            call.enqueue(object : Callback<QuotesList> {
                override fun onFailure(call: Call<QuotesList>, t: Throwable) {
                    listener.onError()
                }

                override fun onResponse(call: Call<QuotesList>, response: Response<QuotesList>) {
                    val quotesList: QuotesList? = response.body()
                    if (quotesList != null && quotesList.data != null) {
                        listener.onSuccess()
                    } else {
                        listener.onError()
                    }
                }
            })

            retrofitCallList.add(call)
        } catch (e: Exception) {
            listener.onError()
        }

    }

    /**
     * page is always sent, while category and author are added only when non-null. So
     * getQuoteJsonAws(2) posts just page=2, and getQuoteJsonAws(2, author = "x") posts page=2 and
     * author=x. Unlike the other Aws methods, this one prints the stack trace when building the
     * request fails.
     */
    fun getQuoteJsonAws(page: Int, category: String? = null, author: String? = null): String? {
        var call: okhttp3.Call
        try {
            val requestBodyBuilder = FormBody.Builder()
            requestBodyBuilder.add("page", page.toString())
            if (category != null)
                requestBodyBuilder.add("category", category)
            if (author != null)
                requestBodyBuilder.add("author", author)
            val requestBody: RequestBody = requestBodyBuilder.build()

            val request: Request = Request.Builder().url("http://content-server.example/quotescreatorapi/quotes").post(requestBody).build()
            call = client.newCall(request)
            okhttpCallList.add(call)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        var response: okhttp3.Response
        try {
            response = call.execute()
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }

        try {
            response.use { response ->
                if (response.code != 200)
                    return null
                response.body?.string().let {
                    if (it == null || it == "[]")
                        return null
                    return it
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * Calls getQuotesRetrofit() with its default argument, while the other listener methods pass
     * true. The reply is typed as a raw ResponseBody rather than a parsed list.
     */
    fun getQuotesItemsJsonString(page: Int, language: String, listener: QuotesItemsListener) {
        try {
            val retrofit: Retrofit = getQuotesRetrofit()
            val apiInterface: APIInterface = retrofit.create(APIInterface::class.java)
            val call = apiInterface.getQuotesBeanJson("getquotelist", language, page)

            call.enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    listener.onError()
                }
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.body() != null) {
                        try {
                            // string() reads the whole body and consumes it. If reading throws an
                            // IOException, the listener gets onError instead of onSuccess.
                            response.body()!!.string()
                            listener.onSuccess()
                        } catch (e: IOException) {
                            e.printStackTrace()
                            listener.onError()
                        }

                    } else {
                        listener.onError()
                    }
                }
            })
            retrofitCallList.add(call)
        } catch (e: Exception) {
            listener.onError()
        }
    }

}
