package com.jallevo.library.graph;

import com.jallevo.library.database.DBHelper;
import com.jallevo.library.navigation.rendering.PCFileRowRenderer;
import com.jallevo.library.utils.imageloading.ImageLoader;

import dagger.Provides;

/**
 * Dagger module that is supposed to provide dependencies related
 * to navigation renderers.
 *
 */
@dagger.Module
public class RendererModule {
	/**
	 * Unscoped, so every injection gets a new renderer built with DBHelper.getInstance().
	 */
	@Provides
	public PCFileRowRenderer providePcFileRowRenderer(ImageLoader loader) {
		return new PCFileRowRenderer(loader, DBHelper.getInstance()); //TODO should not statically try to get DBHelper
	}
}
