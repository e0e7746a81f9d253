package imaging;

import com.bumptech.glide.module.AppGlideModule;

/** The app's Glide configuration base (Glide's AppGlideModule). */
public abstract class GlideModuleBase extends AppGlideModule {
}
