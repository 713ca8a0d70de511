/*
 * Declares a call that fetches thumbnail links for several file ids at a given size string,
 * optionally as PNG.
 */
package com.jallevo.library.networking.task.getthumbmultiple;

import com.jallevo.library.model.thumb.MultipleThumbsResponse;
import com.jallevo.library.networking.api.ApiException;

import java.io.IOException;

public interface ThumbsApi {
	MultipleThumbsResponse getThumbLinks(String accessToken, long [] fileIds, String thumbSize, boolean pngType) throws IOException, ApiException;
}
