package com.privevel.quotescreator.app;

import imaging.GlideModuleBase;

public final class AppNameGlideModule extends GlideModuleBase {
}
