/*
 * Builds NetworkViewModel instances for ViewModelProvider, handing each one the repository given
 * to the factory.
 */
package com.privevel.quotescreator.aws;

import androidx.annotation.Keep;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class NetworkViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    private final AWSRetrofitRepository awsRetrofitRepository;

    public NetworkViewModelFactory(AWSRetrofitRepository awsRetrofitRepository) {
        Intrinsics.checkNotNullParameter(awsRetrofitRepository, "awsRetrofitRepository");
        this.awsRetrofitRepository = awsRetrofitRepository;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        Intrinsics.checkNotNullParameter(modelClass, "modelClass");
        // Ignores modelClass and always returns a NetworkViewModel. The unchecked cast holds only
        // when the provider asks for NetworkViewModel or a supertype of it.
        return (T) new NetworkViewModel(awsRetrofitRepository);
    }
}
