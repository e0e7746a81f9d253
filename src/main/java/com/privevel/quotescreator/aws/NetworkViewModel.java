/*
 * Wraps each repository request in a LiveData or a paged Flow that screens observe. Every LiveData
 * getter first publishes a loading placeholder and stores its Call in a field so a cancel method
 * can abort it, then enqueues the call. The callback publishes either the body or a placeholder
 * built by the model's companion with AWS_TYPE_ERROR and an error code. Font home data is also
 * read from and written to a JSON file, so a cached copy can appear before the network answers.
 * Paged lists come from Pager instances cached in the ViewModel scope, each building a fresh
 * paging source whenever the pager asks for one.
 */
package com.privevel.quotescreator.aws;

import utils.StoragePaths;

import static com.privevel.quotescreator.quotes.controller.ViewConstants.AWS_TYPE_ERROR;
import static com.privevel.quotescreator.quotes.controller.ViewConstants.AWS_TYPE_LOADING;
import static com.privevel.quotescreator.quotes.controller.ViewConstants.ERROR_CODE_EMPTY_DATA;
import static com.privevel.quotescreator.quotes.controller.ViewConstants.ERROR_CODE_INTERNET;
import static com.privevel.quotescreator.quotes.controller.ViewConstants.ERROR_CODE_NOT_FOUND;
import static com.privevel.quotescreator.quotes.controller.ViewConstants.ERROR_CODE_SERVER;
import static com.privevel.quotescreator.quotes.controller.ViewConstants.ERROR_CODE_TEMPLATE;
import static com.privevel.quotescreator.quotes.controller.ViewConstants.ERROR_CODE_UNKNOWN;

import kotlinx.coroutines.flow.Flow;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import com.google.gson.Gson;
import com.privevel.quotescreator.background.model.BackgroundCategories;
import com.privevel.quotescreator.background.model.BackgroundCategoriesItem;
import com.privevel.quotescreator.background.model.BackgroundItems;
import com.privevel.quotescreator.background.model.BackgroundItemsItem;
import com.privevel.quotescreator.fonts.model.Fonts;
import com.privevel.quotescreator.fonts.model.FontsHome;
import com.privevel.quotescreator.fonts.model.FontsItem;
import com.privevel.quotescreator.quotes.model.QuotesItem;
import com.privevel.quotescreator.quotes.model.QuotesAuthor;
import com.privevel.quotescreator.quotes.model.QuotesCategory;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import androidx.paging.CachedPagingDataKt;
import androidx.paging.Pager;
import androidx.paging.PagingConfig;
import androidx.paging.PagingData;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Holds at most one Call reference per endpoint. Each getter overwrites its field, so only the
 * latest request of a kind can be cancelled, while earlier ones still deliver into their own
 * LiveData.
 */
public final class NetworkViewModel extends ViewModel {
    /**
     * Each Call field is set by its getter and reset to null once cancelled, so a second cancel
     * does nothing.
     */
    private Call<BackgroundCategories> callBackgroundCategory;
    private Call<BackgroundItems> callBackgroundCategoryItem;
    private Call<Fonts> callFontsByCategory;
    private Call<Fonts> callFontsByLanguage;
    private Call<FontsHome> callFontsHome;
    private Call<QuotesAuthor> callQuoteAuthors;
    private Call<QuotesCategory> callQuoteCategories;
    /**
     * Source of every Call and of the paging sources; the only state passed in from outside.
     */
    private final AWSRetrofitRepository awsRetrofitRepository;

    public NetworkViewModel(AWSRetrofitRepository awsRetrofitRepository) {
        Intrinsics.checkNotNullParameter(awsRetrofitRepository, "awsRetrofitRepository");
        this.awsRetrofitRepository = awsRetrofitRepository;
    }

    /**
     * Cancels both the background category request and the background item request, clearing each
     * field. Any Exception or Error thrown during cancel is swallowed, so callers can invoke this
     * at any point.
     */
    public void cancelBackgroundCall() {
        try {
            Call<BackgroundCategories> categoryCall = callBackgroundCategory;
            if (categoryCall != null) {
                categoryCall.cancel();
                callBackgroundCategory = null;
            }
            Call<BackgroundItems> itemCall = callBackgroundCategoryItem;
            if (itemCall != null) {
                itemCall.cancel();
                callBackgroundCategoryItem = null;
            }
        } catch (Error e) {
        } catch (Exception e1) {
        }
    }

    /**
     * Cancels only the item request and leaves a pending category request running.
     */
    public void cancelBackgroundItemCall() {
        try {
            Call<BackgroundItems> itemCall = callBackgroundCategoryItem;
            if (itemCall != null) {
                itemCall.cancel();
                callBackgroundCategoryItem = null;
            }
        } catch (Error e) {
        } catch (Exception e1) {
        }
    }

    /**
     * Aborts each stored font Call and clears its field; a field that is already null is skipped,
     * and failures during cancel are swallowed.
     */
    public void cancelFontCall() {
        try {
            Call<FontsHome> homeCall = callFontsHome;
            if (homeCall != null) {
                homeCall.cancel();
                callFontsHome = null;
            }
            Call<Fonts> categoryCall = callFontsByCategory;
            if (categoryCall != null) {
                categoryCall.cancel();
                callFontsByCategory = null;
            }
            Call<Fonts> languageCall = callFontsByLanguage;
            if (languageCall != null) {
                languageCall.cancel();
                callFontsByLanguage = null;
            }
        } catch (Error e) {
        } catch (Exception e1) {
        }
    }

    /**
     * Aborts the author request, then the category request, clearing both fields so repeat calls
     * do nothing.
     */
    public void cancelQuoteCall() {
        try {
            Call<QuotesAuthor> authorsCall = callQuoteAuthors;
            if (authorsCall != null) {
                authorsCall.cancel();
                callQuoteAuthors = null;
            }
            Call<QuotesCategory> categoriesCall = callQuoteCategories;
            if (categoriesCall != null) {
                categoriesCall.cancel();
                callQuoteCategories = null;
            }
        } catch (Error e) {
        } catch (Exception e1) {
        }
    }

    /**
     * Returns at once with a LiveData holding the loading placeholder; the data or an error
     * placeholder arrives later from the callback. With isAllUnlocked, every category is published
     * as non-pro; otherwise a pro category stays pro unless its SKU is in purchased.
     */
    public MutableLiveData<BackgroundCategories> getBackgroundCategory(boolean isAllUnlocked, List<String> purchased) {
        Intrinsics.checkNotNullParameter(purchased, "purchased");
        MutableLiveData liveData = new MutableLiveData();
        // Observers see AWS_TYPE_LOADING before the request is even enqueued.
        liveData.setValue(BackgroundCategories.companion.create(AWS_TYPE_LOADING, ERROR_CODE_UNKNOWN));
        Call<BackgroundCategories> backgrounds = awsRetrofitRepository.getBackgrounds();
        // Stored before enqueueing so cancelBackgroundCall can abort this request; it replaces any
        // earlier category call reference.
        callBackgroundCategory = backgrounds;
        // If the repository returns no Call, the LiveData stays in the loading state.
        if (backgrounds != null) {
            backgrounds.enqueue(new Callback<BackgroundCategories>() {
                @Override
                public void onResponse(Call<BackgroundCategories> call, Response<BackgroundCategories> response) {
                    int errorType;
                    MutableLiveData target;
                    BackgroundCategories.Companion companion;
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        // unit serves as a handled flag: it stays null only when the body was
                        // null, which then falls through to the ERROR_CODE_TEMPLATE placeholder.
                        Unit unit = null;
                        BackgroundCategories categories = response.body();
                        if (categories != null) {
                            if (!categories.isEmpty()) {
                                // All items become free, and order is reset to 0.
                                if (isAllUnlocked) {
                                    for (BackgroundCategoriesItem item : categories) {
                                        item.setPro(false);
                                        item.setOrder(0);
                                    }
                                } else {
                                    if (purchased != null) {
                                        for (BackgroundCategoriesItem item1 : categories) {
                                            if (item1.isPro()) {
                                                // Example: a pro item with SKU "a" becomes non-pro
                                                // when purchased is ["a","b"] but stays pro when it
                                                // is ["b"]. A non-pro item is never turned pro.
                                                item1.setPro(!CollectionsKt.contains(purchased, item1.getSku()));
                                            }
                                            // Order is reset to 0 for every item, pro or not.
                                            item1.setOrder(0);
                                        }
                                        unit = Unit.INSTANCE;
                                    }
                                    if (unit == null) {
                                        for (BackgroundCategoriesItem item2 : categories) {
                                            item2.setOrder(0);
                                        }
                                    }
                                }
                            } else {
                                // An empty list is not published as-is; it becomes an error
                                // placeholder with ERROR_CODE_EMPTY_DATA.
                                categories = BackgroundCategories.companion.create(AWS_TYPE_ERROR, ERROR_CODE_EMPTY_DATA);
                            }
                            liveData.setValue(categories);
                            unit = Unit.INSTANCE;
                        }
                        if (unit == null) {
                            target = liveData;
                            companion = BackgroundCategories.companion;
                            errorType = ERROR_CODE_TEMPLATE;
                        } else {
                            return;
                        }
                    } else {
                        // HTTP errors map to codes: 404 gives ERROR_CODE_NOT_FOUND and 500 gives
                        // ERROR_CODE_SERVER. Anything else, such as 403 or 503, gives
                        // ERROR_CODE_UNKNOWN.
                        int statusCode = response.code();
                        if (statusCode != 404) {
                            target = liveData;
                            companion = BackgroundCategories.companion;
                            errorType = statusCode != 500 ? ERROR_CODE_UNKNOWN : ERROR_CODE_SERVER;
                        } else {
                            target = liveData;
                            companion = BackgroundCategories.companion;
                            errorType = ERROR_CODE_NOT_FOUND;
                        }
                    }
                    // Single exit for every error path of a response, so each failure replaces the
                    // loading placeholder once.
                    target.setValue(companion.create(AWS_TYPE_ERROR, errorType));
                }

                @Override
                public void onFailure(Call<BackgroundCategories> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    // Reached for transport errors such as no connection, and also for calls
                    // cancelled through the cancel methods, which Retrofit reports here; both
                    // surface as ERROR_CODE_INTERNET.
                    t.printStackTrace();
                    liveData.setValue(BackgroundCategories.companion.create(AWS_TYPE_ERROR, ERROR_CODE_INTERNET));
                }
            });
        }
        return liveData;
    }

    /**
     * Follows the same flow as getBackgroundCategory without the unlock logic. A non-empty list
     * gets every order reset to 0, an empty list becomes ERROR_CODE_EMPTY_DATA, and a null body
     * becomes ERROR_CODE_TEMPLATE.
     */
    public MutableLiveData<BackgroundItems> getBackgroundCategoryItems(int categoryId) {
        MutableLiveData liveData = new MutableLiveData();
        liveData.setValue(BackgroundItems.companion.create(AWS_TYPE_LOADING, ERROR_CODE_UNKNOWN));
        Call<BackgroundItems> backgroundsItems = awsRetrofitRepository.getBackgroundsItems(categoryId);
        // Kept so cancelBackgroundItemCall or cancelBackgroundCall can abort it; a later request
        // for another category overwrites this reference.
        callBackgroundCategoryItem = backgroundsItems;
        if (backgroundsItems != null) {
            backgroundsItems.enqueue(new Callback<BackgroundItems>() {
                @Override
                public void onResponse(Call<BackgroundItems> call, Response<BackgroundItems> response) {
                    int statusCode;
                    MutableLiveData target;
                    BackgroundItems.Companion companion;
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        BackgroundItems items = response.body();
                        Unit unit = null;
                        if (items != null) {
                            if (!items.isEmpty()) {
                                for (BackgroundItemsItem item : items) {
                                    item.setOrder(0);
                                }
                            } else {
                                items = BackgroundItems.companion.create(AWS_TYPE_ERROR, ERROR_CODE_EMPTY_DATA);
                            }
                            liveData.setValue(items);
                            unit = Unit.INSTANCE;
                        }
                        if (unit == null) {
                            target = liveData;
                            companion = BackgroundItems.companion;
                            statusCode = ERROR_CODE_TEMPLATE;
                        } else {
                            return;
                        }
                    } else {
                        // statusCode is reused: it first holds the HTTP status and then the error
                        // code derived from it, so 500 becomes ERROR_CODE_SERVER.
                        statusCode = response.code();
                        if (statusCode != 404) {
                            target = liveData;
                            companion = BackgroundItems.companion;
                            statusCode = statusCode != 500 ? ERROR_CODE_UNKNOWN : ERROR_CODE_SERVER;
                        } else {
                            target = liveData;
                            companion = BackgroundItems.companion;
                            statusCode = ERROR_CODE_NOT_FOUND;
                        }
                    }
                    target.setValue(companion.create(AWS_TYPE_ERROR, statusCode));
                }

                @Override
                public void onFailure(Call<BackgroundItems> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    t.printStackTrace();
                    // A network failure or a cancellation both end here with ERROR_CODE_INTERNET.
                    liveData.setValue(BackgroundItems.companion.create(AWS_TYPE_ERROR, ERROR_CODE_INTERNET));
                }
            });
        }
        return liveData;
    }

    /**
     * Pages hold 20 fonts, with a prefetch distance of 2 and no placeholders. The factory lambda
     * builds a new FontsPagingDataSource each time the pager needs one, filtered by categoryId
     * with the language slot left null. cachedIn keeps loaded pages in the ViewModel scope, so
     * collecting again after a configuration change reuses them.
     */
    public Flow<PagingData<FontsItem>> getFontsByCategoryPaging(int categoryId) {
        return CachedPagingDataKt.cachedIn(new Pager(new PagingConfig(20, 2, false), null, () -> new FontsPagingDataSource(awsRetrofitRepository, 0, categoryId, null)).getFlow(), ViewModelKt.getViewModelScope(this));
    }

    /**
     * Uses the same pager setup as getFontsByCategoryPaging, but the source is filtered by
     * languageId with the category slot null.
     */
    public Flow<PagingData<FontsItem>> getFontsByLanguagePaging(int languageId) {
        return CachedPagingDataKt.cachedIn(new Pager(new PagingConfig(20, 2, false), null, () -> new FontsPagingDataSource(awsRetrofitRepository, 0, null, languageId)).getFlow(), ViewModelKt.getViewModelScope(this));
    }

    /**
     * Publishes loading first. It then publishes a cached copy from fonts.json in the base
     * directory, when that parses with non-null languages and categories. Finally it enqueues the
     * network call that refreshes the file.
     */
    public MutableLiveData<FontsHome> getFontsHome(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        MutableLiveData liveData = new MutableLiveData();
        liveData.setValue(FontsHome.Companion.create(AWS_TYPE_LOADING, ERROR_CODE_UNKNOWN));
        // Mutable holder that lets the anonymous callback, which may capture only effectively
        // final locals, read whether cached data was shown.
        Ref.BooleanRef isDataExist = new Ref.BooleanRef();
        File file = new File(StoragePaths.getBaseDir(context), "fonts.json");
        // Show the cached copy first; the network response only replaces it when nothing was cached.
        if (file.exists()) {
            boolean hasData = false;
            // Reads the whole file as UTF-8 on the calling thread before the request is made.
            String json = FilesKt.readText(file, Charsets.UTF_8);
            FontsHome responseFonts = new Gson().fromJson(json, FontsHome.class);
            if (responseFonts != null) {
                // The cache counts as usable only when both languages and categories are present.
                // If either is null, isDataExist stays false, so the network result or an error
                // will be shown.
                if (responseFonts.getLanguages() != null && responseFonts.getCategories() != null) {
                    hasData = true;
                }
                isDataExist.element = hasData;
                if (hasData) {
                    // Sets the same type value the network path sets before publishing, so cached
                    // and fresh data look alike to observers.
                    responseFonts.setType(0);
                    liveData.setValue(responseFonts);
                }
            }
        }
        Call<FontsHome> fontsHome = awsRetrofitRepository.getFontsHome();
        // Stored so cancelFontCall can abort it.
        callFontsHome = fontsHome;
        if (fontsHome != null) {
            fontsHome.enqueue(new Callback<FontsHome>() {
                @Override
                public void onResponse(Call<FontsHome> call, Response<FontsHome> response) {
                    int statusCode;
                    MutableLiveData target;
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        FontsHome responseBody = response.body();
                        Unit unit = null;
                        if (responseBody != null) {
                            // Network data must have non-null, non-empty categories; languages are
                            // not checked here, unlike in the cache check.
                            if (responseBody.getCategories() != null && (!responseBody.getCategories().isEmpty())) {
                                // Example: with a usable cache, isDataExist is true, so the fresh
                                // body is not published now. It is still saved, so the next
                                // getFontsHome call shows it from the file.
                                if (!isDataExist.element) {
                                    responseBody.setType(0);
                                    liveData.setValue(responseBody);
                                }
                                String json = new Gson().toJson(responseBody);
                                if (json != null) {
                                    // Overwrites fonts.json with the serialized response whenever
                                    // a body with categories arrives, even if the cached copy was
                                    // already shown.
                                    FilesKt.writeText(file, json, Charsets.UTF_8);
                                    unit = Unit.INSTANCE;
                                }
                            } else if (!isDataExist.element) {
                                liveData.setValue(FontsHome.Companion.create(AWS_TYPE_ERROR, ERROR_CODE_EMPTY_DATA));
                                unit = Unit.INSTANCE;
                            }
                        }
                        // A null body with no cache gives ERROR_CODE_TEMPLATE; when a cache is
                        // shown, nothing changes.
                        if (unit == null && !isDataExist.element) {
                            liveData.setValue(FontsHome.Companion.create(AWS_TYPE_ERROR, ERROR_CODE_TEMPLATE));
                            return;
                        }
                        return;
                    }
                    // HTTP errors are hidden while cached data is on screen. Otherwise 404, 500
                    // and other codes map as in the other loaders.
                    if (!isDataExist.element) {
                        int responseCode = response.code();
                        if (responseCode != 404) {
                            target = liveData;
                            statusCode = responseCode != 500 ? ERROR_CODE_UNKNOWN : ERROR_CODE_SERVER;
                        } else {
                            target = liveData;
                            statusCode = ERROR_CODE_NOT_FOUND;
                        }
                        target.setValue(FontsHome.Companion.create(AWS_TYPE_ERROR, statusCode));
                    }
                }

                @Override
                public void onFailure(Call<FontsHome> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    t.printStackTrace();
                    // A failure leaves the cached data visible; ERROR_CODE_INTERNET replaces the
                    // loading state only when there is no cache.
                    if (!isDataExist.element) {
                        liveData.setValue(FontsHome.Companion.create(AWS_TYPE_ERROR, ERROR_CODE_INTERNET));
                    }
                }
            });
        }
        return liveData;
    }

    /**
     * Starts with a loading placeholder, then is set to the body or to an error placeholder from
     * createErrorAuthor. An empty list gives EMPTY_DATA and a null body gives TEMPLATE. HTTP
     * errors give NOT_FOUND, SERVER or UNKNOWN by status, and a failure gives INTERNET.
     */
    public MutableLiveData<QuotesAuthor> getQuoteAuthors() {
        MutableLiveData liveData = new MutableLiveData();
        liveData.setValue(QuotesAuthor.Companion.createErrorAuthor(AWS_TYPE_LOADING, ERROR_CODE_UNKNOWN));
        Call<QuotesAuthor> authors = awsRetrofitRepository.getAuthors();
        // Kept so cancelQuoteCall can abort it.
        callQuoteAuthors = authors;
        if (authors != null) {
            authors.enqueue(new Callback<QuotesAuthor>() {
                @Override
                public void onResponse(Call<QuotesAuthor> call, Response<QuotesAuthor> response) {
                    int statusCode;
                    MutableLiveData target;
                    QuotesAuthor.QuotesAuthorFactory quotesAuthorFactory;
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        QuotesAuthor quotesAuthor = response.body();
                        Unit unit = null;
                        if (quotesAuthor != null) {
                            // Unlike the background loaders, there is no per-item adjustment; a
                            // non-empty body is published as received.
                            liveData.setValue(quotesAuthor.isEmpty() ? QuotesAuthor.Companion.createErrorAuthor(AWS_TYPE_ERROR, ERROR_CODE_EMPTY_DATA) : quotesAuthor);
                            unit = Unit.INSTANCE;
                        }
                        if (unit == null) {
                            target = liveData;
                            quotesAuthorFactory = QuotesAuthor.Companion;
                            statusCode = ERROR_CODE_TEMPLATE;
                        } else {
                            return;
                        }
                    } else {
                        statusCode = response.code();
                        if (statusCode != 404) {
                            target = liveData;
                            quotesAuthorFactory = QuotesAuthor.Companion;
                            statusCode = statusCode != 500 ? ERROR_CODE_UNKNOWN : ERROR_CODE_SERVER;
                        } else {
                            target = liveData;
                            quotesAuthorFactory = QuotesAuthor.Companion;
                            statusCode = ERROR_CODE_NOT_FOUND;
                        }
                    }
                    target.setValue(quotesAuthorFactory.createErrorAuthor(AWS_TYPE_ERROR, statusCode));
                }

                @Override
                public void onFailure(Call<QuotesAuthor> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    t.printStackTrace();
                    liveData.setValue(QuotesAuthor.Companion.createErrorAuthor(AWS_TYPE_ERROR, ERROR_CODE_INTERNET));
                }
            });
        }
        return liveData;
    }

    /**
     * Mirrors getQuoteAuthors for categories, building placeholders with createErrorCategory and
     * storing the Call for cancelQuoteCall.
     */
    public MutableLiveData<QuotesCategory> getQuoteCategories() {
        MutableLiveData liveData = new MutableLiveData();
        liveData.setValue(QuotesCategory.Companion.createErrorCategory(AWS_TYPE_LOADING, ERROR_CODE_UNKNOWN));
        Call<QuotesCategory> categories = awsRetrofitRepository.getCategories();
        callQuoteCategories = categories;
        if (categories != null) {
            categories.enqueue(new Callback<QuotesCategory>() {
                @Override
                public void onResponse(Call<QuotesCategory> call, Response<QuotesCategory> response) {
                    int statusCode;
                    MutableLiveData target;
                    QuotesCategory.QuotesCategoryFactory quotesCategoryFactory;
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(response, "response");
                    if (response.isSuccessful()) {
                        QuotesCategory categories = response.body();
                        Unit unit = null;
                        if (categories != null) {
                            liveData.setValue(categories.isEmpty() ? QuotesCategory.Companion.createErrorCategory(AWS_TYPE_ERROR, ERROR_CODE_EMPTY_DATA) : categories);
                            unit = Unit.INSTANCE;
                        }
                        if (unit == null) {
                            target = liveData;
                            quotesCategoryFactory = QuotesCategory.Companion;
                            statusCode = ERROR_CODE_TEMPLATE;
                        } else {
                            return;
                        }
                    } else {
                        statusCode = response.code();
                        if (statusCode != 404) {
                            target = liveData;
                            quotesCategoryFactory = QuotesCategory.Companion;
                            statusCode = statusCode != 500 ? ERROR_CODE_UNKNOWN : ERROR_CODE_SERVER;
                        } else {
                            target = liveData;
                            quotesCategoryFactory = QuotesCategory.Companion;
                            statusCode = ERROR_CODE_NOT_FOUND;
                        }
                    }
                    target.setValue(quotesCategoryFactory.createErrorCategory(AWS_TYPE_ERROR, statusCode));
                }

                @Override
                public void onFailure(Call<QuotesCategory> call, Throwable t) {
                    Intrinsics.checkNotNullParameter(call, "call");
                    Intrinsics.checkNotNullParameter(t, "t");
                    t.printStackTrace();
                    liveData.setValue(QuotesCategory.Companion.createErrorCategory(AWS_TYPE_ERROR, ERROR_CODE_INTERNET));
                }
            });
        }
        return liveData;
    }

    /**
     * Unfiltered quote stream: both filter slots of QuotePagingDataSource are null. It uses the
     * same 20-item pages, prefetch of 2 and ViewModel-scoped caching as the font pagers.
     */
    public Flow<PagingData<QuotesItem>> getQuotes() {
        return CachedPagingDataKt.cachedIn(new Pager(new PagingConfig(20, 2, false), null, () -> new QuotePagingDataSource(awsRetrofitRepository, 0, null, null)).getFlow(), ViewModelKt.getViewModelScope(this));
    }

    /**
     * Filters by authorId in the last slot and leaves the category slot null.
     */
    public Flow<PagingData<QuotesItem>> getQuotesByAuthor(int authorId) {
        return CachedPagingDataKt.cachedIn(new Pager(new PagingConfig(20, 2, false), null, () -> new QuotePagingDataSource(awsRetrofitRepository, 0, null, authorId)).getFlow(), ViewModelKt.getViewModelScope(this));
    }

    /**
     * Filters by categoryId and leaves the author slot null. Each call builds a new Pager with its
     * own cache, so calling it twice loads the list twice.
     */
    public Flow<PagingData<QuotesItem>> getQuotesByCategory(int categoryId) {
        return CachedPagingDataKt.cachedIn(new Pager(new PagingConfig(20, 2, false), null, () -> new QuotePagingDataSource(awsRetrofitRepository, 0, categoryId, null)).getFlow(), ViewModelKt.getViewModelScope(this));
    }
}
