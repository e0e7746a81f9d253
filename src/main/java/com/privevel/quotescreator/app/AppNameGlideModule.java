/*
 * Empty AppGlideModule subclass that keeps all of Glide's default configuration.
 */
package com.privevel.quotescreator.app;

import com.bumptech.glide.module.AppGlideModule;

public final class AppNameGlideModule extends AppGlideModule {
}
