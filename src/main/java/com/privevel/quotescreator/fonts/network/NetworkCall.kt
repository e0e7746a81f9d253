/*
 * Fetches font data from a remote font server in two ways. Four blocking methods post a form
 * through a shared OkHttp client and return the raw JSON text. They return null for a non-200
 * status, an "[]" body or any exception, and each call they make is kept in list. Two methods
 * enqueue Retrofit calls built from getFontsRetrofit and report only success or failure to a
 * listener, keeping each enqueued call in retrofitCallList, which getCallList hands out. The
 * blocking methods run the request on the calling thread, so on Android they must not be called
 * from the main thread.
 */
package com.privevel.quotescreator.fonts.network

import com.privevel.quotescreator.extension.getFontsRetrofit
import java.io.IOException
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import listeners.CategoriesListener
import listeners.ItemsListener
import retrofit2.Call as RetrofitCall

/**
 * Each instance holds its own client and call lists, so calls are tracked per instance.
 */
class NetworkCall {

    /**
     * Holds Retrofit calls in the order they were enqueued. getCallList returns this same list,
     * not a copy, so a caller can reach and cancel them.
     */
    private val retrofitCallList = ArrayList<retrofit2.Call<*>>()
    /**
     * Shared by the four blocking methods, and each of them builds a new call from it.
     */
    private var client = OkHttpClient()
    /**
     * Holds OkHttp calls from the blocking methods. Each is appended before it executes, so calls
     * that later fail are included.
     */
    private val list = ArrayList<okhttp3.Call>()

    fun getFontCategoriesJsonAws(): String? {
        try {
            val url = "https://fontserver.example/fontsapi/android/categories"
            val formBodyBuilder = FormBody.Builder()
            // OkHttp's post requires a non-null body, so a fixed one-field form is built. FormBody
            // sends it url-encoded.
            formBodyBuilder.add("dummy", "dummy")
            val formBody = formBodyBuilder.build()
            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            requestBuilder.post(formBody)
            val request = requestBuilder.build()
            val call = client.newCall(request)
            list.add(call)
            try {
                // execute blocks until the response arrives or throws IOException. use closes the
                // response on every return path, including the early null returns.
                call.execute().use { response ->
                    if (response.code != 200) return null
                    // string reads the whole body into memory and can be read only once. A missing
                    // body yields null, which is returned as is.
                    val myResponse = response.body?.string()
                    // An empty JSON array means there is nothing to show
                    if (myResponse == "[]") {
                        return null
                    }
                    return myResponse
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return null
            }
        } catch (e: java.lang.Exception) {
            return null
        }

    }

    /**
     * Follows the same flow as getFontCategoriesJsonAws against the languages endpoint. It returns
     * null for a non-200 status, an empty array or an exception, and otherwise the JSON text.
     */
    fun getFontLanguageJsonAws(): String? {
        try {
            val url = "https://fontserver.example/fontsapi/android/languages"
            val formBodyBuilder = FormBody.Builder()
            formBodyBuilder.add("dummy", "dummy")
            val formBody = formBodyBuilder.build()
            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            requestBuilder.post(formBody)
            val request = requestBuilder.build()
            val call = client.newCall(request)
            list.add(call)
            try {
                call.execute().use { response ->
                    if (response.code != 200) return null
                    val myResponse = response.body?.string()
                    if (myResponse == "[]") {
                        return null
                    }
                    return myResponse
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return null
            }
        } catch (e: java.lang.Exception) {
            return null
        }

    }

    /**
     * Posts category and page as form fields to the fonts endpoint. For example, category 5 with
     * the default pageNo 0 sends category=5&page=0.
     */
    fun getFontCategoryItemJsonAws(category: Int, pageNo: Int = 0): String? {
        try {
            val url = "https://fontserver.example/fontsapi/android/fonts"
            val formBodyBuilder = FormBody.Builder()
            formBodyBuilder.add("category", category.toString())
            formBodyBuilder.add("page", pageNo.toString())
            val formBody = formBodyBuilder.build()
            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            requestBuilder.post(formBody)
            val request = requestBuilder.build()
            val call = client.newCall(request)
            list.add(call)
            try {
                call.execute().use { response ->
                    if (response.code != 200) return null
                    val myResponse = response.body?.string()
                    if (myResponse == "[]") {
                        return null
                    }
                    return myResponse
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return null
            }
        } catch (e: java.lang.Exception) {
            return null
        }

    }

    /**
     * Uses the same fonts endpoint as getFontCategoryItemJsonAws but sends a language field
     * instead of category. These methods never send both filters in one request.
     */
    fun getFontLanguageItemJsonAws(language: Int, pageNo: Int = 0): String? {
        try {
            val url = "https://fontserver.example/fontsapi/android/fonts"
            val formBodyBuilder = FormBody.Builder()
            formBodyBuilder.add("language", language.toString())
            formBodyBuilder.add("page", pageNo.toString())
            val formBody = formBodyBuilder.build()
            val requestBuilder = Request.Builder()
            requestBuilder.url(url)
            requestBuilder.post(formBody)
            val request = requestBuilder.build()
            val call = client.newCall(request)
            list.add(call)
            try {
                call.execute().use { response ->
                    if (response.code != 200) return null
                    val myResponse = response.body?.string()
                    if (myResponse == "[]") {
                        return null
                    }
                    return myResponse
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
                return null
            }
        } catch (e: java.lang.Exception) {
            return null
        }

    }

    /**
     * Returns right after enqueue, and catListener is later told onSuccess or onError. The fetched
     * text is not passed to the listener.
     */
    fun getFontCategoriesJson(catListener: CategoriesListener) {
        try {
            val client: Retrofit = getFontsRetrofit()
            val apiInterface = client.create(APIInterface::class.java)
            val call = apiInterface.getFontCategoryJson("fontcategorylist")
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: RetrofitCall<ResponseBody>, response: Response<ResponseBody>) {
                    // Retrofit leaves body null for non-2xx responses, so an HTTP error status
                    // ends here with onError.
                    if (response.body() == null) {
                        catListener.onError()
                        Exception("There is problem to get data from server.")
                        return
                    }
                    try {
                        // Reading the body can throw IOException on a broken stream, which is
                        // reported as onError instead of onSuccess.
                        val responseBody: String = response.body()!!.string()
                        val headers = response.raw().message

                        catListener.onSuccess()

                    } catch (e: IOException) {
                        catListener.onError()
                    }
                }

                override fun onFailure(call: RetrofitCall<ResponseBody>, t: Throwable) {
                    t.printStackTrace()
                    // onError is still called for a call cancelled through getCallList, so
                    // listeners see cancellation as an error.
                    if (!call.isCanceled) {
                        Exception("There is problem to get data from server.")
                    }
                    catListener.onError()
                }

            })
            // The call is added only after enqueue returns. If building or enqueuing throws, the
            // catch below reports onError and the call is not tracked.
            retrofitCallList.add(call)
        } catch (e: java.lang.Exception) {
            catListener.onError()
        }
    }


    /**
     * Follows the same flow as getFontCategoriesJson, but passes categoryID with the request and
     * reports to itemListener. Unlike that method, its onFailure does not print the stack trace.
     */
    fun getFontCategoryItemsJson(categoryID: String, itemListener: ItemsListener) {
        try {
            val client: Retrofit = getFontsRetrofit()
            val apiInterface = client.create(APIInterface::class.java)
            val call = apiInterface.getFontCategoryItemsJson("fontlistbycategory", categoryID)
            call.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: RetrofitCall<ResponseBody>, response: Response<ResponseBody>) {
                    if (response.body() == null) {
                        itemListener.onError()
                        Exception("There is problem to get data from server.")
                        return
                    }
                    try {
                        val responseBody: String = response.body()!!.string()
                        val headers = response.raw().message

                        itemListener.onSuccess()

                    } catch (e: IOException) {
                        itemListener.onError()
                    }
                }

                override fun onFailure(call: RetrofitCall<ResponseBody>, t: Throwable) {
                    if (!call.isCanceled) {
                        Exception("There is problem to get data from server.")
                    }
                    itemListener.onError()
                }

            })
            retrofitCallList.add(call)
        } catch (e: java.lang.Exception) {
            itemListener.onError()
        }
    }

    /**
     * Returns the live list rather than a copy. It grows with every enqueued call and this class
     * does not clear it.
     */
    fun getCallList(): ArrayList<retrofit2.Call<*>> {
        return retrofitCallList
    }

}
