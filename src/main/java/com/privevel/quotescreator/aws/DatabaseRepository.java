/*
 * Accepts an Application, rejecting null through the Kotlin runtime check, but keeps no reference
 * and holds no state.
 */
package com.privevel.quotescreator.aws;

import android.app.Application;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class DatabaseRepository {
    public DatabaseRepository(Application application) {
        Intrinsics.checkNotNullParameter(application, "application");
    }
}
