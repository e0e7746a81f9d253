/*
 * Fetches background-image category lists and per-category item lists over HTTP using three client
 * libraries. The Retrofit methods run asynchronously and hand the body text to a listener; each
 * call is kept in a list so cancelCalls can cancel them all. The OkHttp methods block the calling
 * thread and return the body text or null. A Volley queue is built when the object is constructed
 * and handed out by getRequestQueue.
 */
package com.privevel.quotescreator.background.network

import android.content.Context

import com.android.volley.RequestQueue
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

import com.privevel.quotescreator.extension.getBackgroundRetrofit

import listeners.CategoriesListener
import listeners.ItemsListener

import okhttp3.Call
import okhttp3.Headers
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

import retrofit2.Callback
import retrofit2.Call as RetrofitCall
import retrofit2.Response as RetrofitResponse

import java.io.IOException

@Suppress("DEPRECATION")
class NetworkCall(context: Context) {

    /**
     * Holds the Retrofit calls queued by the two JSON fetchers until cancelCalls cancels them and
     * empties the list.
     */
    private val list: ArrayList<RetrofitCall<*>> = ArrayList<RetrofitCall<*>>()

    /**
     * Created once from the given context, so every caller of getRequestQueue shares this queue
     * and its cache.
     */
    private var requestQueue: RequestQueue = Volley.newRequestQueue(context)

    // Always null; assigned values are ignored.
    var stringRequest: StringRequest?
        get() = null
        set(stringRequest) {

        }

    /**
     * Each blocking fetch adds its OkHttp call here before running it.
     */
    private var okhttpCallList: ArrayList<Call> = ArrayList()

    /**
     * One client is shared by both blocking fetchers.
     */
    private var client: OkHttpClient = OkHttpClient()

    var isCallStopped = false

    /**
     * The cast assumes the queue's cache is a DiskBasedCache; any other cache type throws
     * ClassCastException.
     */
    private fun stopAllCall() {
        // Deletes the cached files and resets the disk cache.
        (requestQueue.cache as DiskBasedCache).clear()
    }

    fun cancelCalls() {

        // An empty list does nothing. Calls that are already canceled are skipped, and the list is
        // cleared afterwards so a later cancelCalls starts fresh.
        if (list.size > 0) {
            for (call in list) {
                if (!call.isCanceled)
                    call.cancel()
            }
            list.clear()
        }

    }

    fun getBackgroundCategoriesJson(listener: CategoriesListener) {
        try {
            // The service is built again on every call. If building or queueing throws, the outer
            // catch reports onError and the call is never added to the list.
            val call: RetrofitCall<ResponseBody> = getBackgroundRetrofit().create(APIInterface::class.java).getBackgroundCategoryJson("categorylist")
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: RetrofitCall<ResponseBody>, response: RetrofitResponse<ResponseBody>) {
                    try {
                        val data: String
                        if (response.body() != null) {
                            // Retrofit gives a null body for unsuccessful responses, which leads
                            // to onError. string() reads the whole body once, and an IOException
                            // while reading also leads to onError.
                            data = response.body()!!.string()
                            listener.onSuccess(data)
                        } else {
                            listener.onError()
                        }
                    } catch (e: IOException) {
                        listener.onError()
                    }
                }

                override fun onFailure(call: RetrofitCall<ResponseBody>, t: Throwable) {
                    listener.onError()
                }
            })
            // The call is recorded only after it is queued, so cancelCalls can stop it while it is
            // still in flight.
            list.add(call)
        } catch (e: Exception) {
            listener.onError()
        }
    }

    /**
     * Blocks until the response arrives, so it cannot run on Android's main thread. It returns
     * null for a non-200 status, a missing body, a body of exactly "[]", or any exception.
     */
    fun getBackgroundCategoryAws(): String? {
        try {
            val headers: Headers = Headers.Builder()
                    .add("dummy", "dummy")
                    .build()
            val request: Request = Request.Builder()
                    .url("http://www.media-server.example/api/android/backgrounds")
                    .headers(headers)
                    .build()
            val call: Call = client.newCall(request)
            okhttpCallList.add(call)
            // use closes the response on every return path, including the early null.
            call.execute().use { response ->
                if (response.code == 200) {
                    val data: String? = response.body?.string()
                    // A body of "[]" returns null, while a body such as "[{...}]" is returned
                    // unchanged.
                    return if (data != null && data != "[]") data else null
                }
                return null
            }
        } catch (io: Exception) {
            io.printStackTrace()
            return null
        }

    }

    /**
     * Same flow as getBackgroundCategoryAws, except the category is sent in an "id" request header
     * to the same URL.
     */
    fun getBackgroundCategoryItemAws(category: String): String? {
        try {
            val headers: Headers = Headers.Builder()
                    .add("id", category)
                    .build()
            val request: Request = Request.Builder()
                    .url("http://www.media-server.example/api/android/backgrounds")
                    .headers(headers)
                    .build()
            val call: Call = client.newCall(request)
            okhttpCallList.add(call)
            call.execute().use { response ->
                if (response.code == 200) {
                    val data: String? = response.body?.string()
                    return if (data != null && data != "[]") data else null
                }
                return null
            }
        } catch (io: Exception) {
            io.printStackTrace()
            return null
        }

    }

    fun getBackgroundCategoryItemsJson(categoryId: String?, listener: ItemsListener) {

        try {
            // categoryId may be null and is passed to the service unchanged.
            val call: RetrofitCall<ResponseBody> = getBackgroundRetrofit().create(APIInterface::class.java).getBackgroundCategoryItemsJson("imagelistbycategory", categoryId)

            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: RetrofitCall<ResponseBody>, response: RetrofitResponse<ResponseBody>) {
                    try {
                        val data: String
                        if (response.body() != null) {
                            data = response.body()!!.string()
                            listener.onSuccess(data)
                        } else {
                            listener.onError()
                        }
                    } catch (e: IOException) {
                        listener.onError()
                    }
                }

                override fun onFailure(call: RetrofitCall<ResponseBody>, t: Throwable) {
                    listener.onError()
                }
            })
            list.add(call)
        } catch (e: Exception) {
            listener.onError()
        }
    }

    /**
     * Gives callers the shared Volley queue so they can add their own requests to it.
     */
    fun getRequestQueue(): RequestQueue = requestQueue
}
