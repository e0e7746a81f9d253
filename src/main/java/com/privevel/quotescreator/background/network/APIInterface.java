/*
 * Declares Retrofit calls that POST to a caller-supplied path for background categories and a
 * category's items. They send fixed Accept-Version and Content-Type headers and return the raw
 * ResponseBody for the caller to parse.
 */
package com.privevel.quotescreator.background.network;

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
    Call<ResponseBody> getBackgroundCategoryJson(@Path("path") String path);

    @Headers({
            "Accept-Version:v1", "Content-Type:application/text"
    })
    @POST("{path}")
    Call<ResponseBody> getBackgroundCategoryItemsJson(@Path("path") String path,
                                                      @Query("category_id") String categoryId);
}
