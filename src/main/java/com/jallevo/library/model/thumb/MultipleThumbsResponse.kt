/*
 * Groups the thumbnail results of one batch request with a shared result code. The error
 * constructor sets the list to empty, not null.
 */
package com.jallevo.library.model.thumb

import com.jallevo.library.networking.BaseResponse

class MultipleThumbsResponse: BaseResponse {
    val thumbResponses: List<ThumbResponse>

    constructor(result: Int, thumbResponses: List<ThumbResponse>) : super(result) {
        this.thumbResponses = thumbResponses
    }

    constructor(result: Int, error: String?) : super(result, error) {
        this.thumbResponses = emptyList()
    }
}
