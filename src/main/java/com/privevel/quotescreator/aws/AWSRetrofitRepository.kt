/*
 * Declares the HTTP endpoints for quotes, quote categories and authors, fonts and backgrounds.
 * Each endpoint is sent as a POST with its arguments in the query string, and the companion invoke
 * builds the implementation. The two suspend methods return the parsed body directly and feed the
 * paging sources. The other methods return a Call that the caller must execute or enqueue. All
 * four font methods share the "home" path and differ only in the query parameters they send.
 */
package com.privevel.quotescreator.aws

import okhttp3.OkHttpClient
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import com.privevel.quotescreator.background.model.BackgroundCategories
import com.privevel.quotescreator.background.model.BackgroundItems
import com.privevel.quotescreator.fonts.model.Fonts
import com.privevel.quotescreator.fonts.model.FontsHome
import com.privevel.quotescreator.quotes.model.Quotes
import com.privevel.quotescreator.quotes.model.QuotesAuthor
import com.privevel.quotescreator.quotes.model.QuotesCategory
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.POST
import retrofit2.http.Query
import java.util.concurrent.TimeUnit

@Keep
interface AWSRetrofitRepository {
    /**
     * Null category or author arguments are left out of the query string, so calling with the
     * defaults fetches an unfiltered page.
     */
    @POST("quotes")
    suspend fun getQuotes(@Query("page") page: Int, @Query("category") category: Int? = null, @Query("author") author: Int? = null): Quotes?

    //Categories Quotes
    @POST("quotes/categories")
    fun getCategories(): Call<QuotesCategory>

    @POST("quotes/authors")
    fun getAuthors(): Call<QuotesAuthor>

    //Fonts
    @POST("home")
    fun getFontsHome(): Call<FontsHome>

    @POST("home")
    fun getFontsByCategory(@Query("page") page: Int,  @Query("category") categoryId: Int): Call<Fonts>

    @POST("home")
    fun getFontsByLanguage(@Query("page") page: Int,  @Query("language") language: Int): Call<Fonts>

    /**
     * Unlike the two methods above, either filter may be null and is then omitted, so this one
     * method serves both filtered and unfiltered paging.
     */
    @POST("home")
    suspend fun getFontsByPaging(@Query("page") page: Int,
                                 @Query("category") categoryId: Int?,
                                 @Query("language") language: Int?): Fonts?

    //Background
    @POST("android/backgrounds")
    fun getBackgrounds(): Call<BackgroundCategories>

    /**
     * Same path as getBackgrounds; only the id query parameter and the parsed result type differ.
     */
    @POST("android/backgrounds")
    fun getBackgroundsItems(@Query("id") id: Int): Call<BackgroundItems>


    companion object {
        private const val TIMEOUT = 30L
        // Lets callers write AWSRetrofitRepository(baseUrl) like a constructor. Each call builds a
        // new client and Retrofit instance, and Retrofit rejects a baseUrl whose path does not end
        // in a slash.
        operator fun invoke(baseUrl: String): AWSRetrofitRepository {
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                .build()

            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks set LiveData values, so they run on the main thread on every host.
                .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                .build()
                .create(AWSRetrofitRepository::class.java)
        }
    }
}
