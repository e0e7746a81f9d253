/*
 * Declares Retrofit POST calls to caller-supplied paths for quotes, categories, authors and quotes
 * filtered by category or author. Most send fixed Accept-Version and Content-Type headers.
 * getQuotesBeanJson returns a raw ResponseBody, and the other calls return CategoriesList,
 * AuthorsList or QuotesList through the client's converter.
 */
package com.privevel.quotescreator.quotes.network;

import quotesdata.AuthorsList;
import quotesdata.CategoriesList;
import quotesdata.QuotesList;

import retrofit2.Call;

import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.ResponseBody;

public interface APIInterface {

    @Headers({
            "Accept-Version:v1", "Content-Type:application/text"
    })
    @POST("{path}")
    Call<ResponseBody> getQuotesBeanJson(@Path("path") String path, @Query("lang") String lang, @Query("page") int page);

    @Headers({
            "Accept-Version:v1", "Content-Type:application/text"
    })
    @POST("{path}")
    Call<CategoriesList> getCategoriesList(@Path("path") String path, @Query("lang") String lang);

    @Headers({
            "Accept-Version:v1", "Content-Type:application/text"
    })
    @POST("{path}")
    Call<QuotesList> getQuotesByCategoryIdList(@Path("path") String path, @Query("lang") String lang, @Query("category_id") String categoryId, @Query("page") int page);

    @POST("{path}")
    Call<QuotesList> getQuotesByAuthorIdList(@Path("path") String path, @Query("lang") String lang, @Query("author_id") String authorId, @Query("page") int page);

    @Headers({
            "Accept-Version:v1", "Content-Type:application/text"
    })
    @POST("{path}")
    Call<AuthorsList> getAuthorsList(@Path("path") String path, @Query("lang") String lang);
}
