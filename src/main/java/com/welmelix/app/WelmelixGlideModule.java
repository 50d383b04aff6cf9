package com.welmelix.app;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** Lets Glide's annotation processor write GlideApp. */
@GlideModule
public final class WelmelixGlideModule extends AppGlideModule {
}
