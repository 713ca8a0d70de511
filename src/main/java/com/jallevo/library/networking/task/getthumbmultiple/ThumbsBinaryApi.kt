package com.jallevo.library.networking.task.getthumbmultiple

import com.jallevo.library.model.thumb.MultipleThumbsResponse
import com.jallevo.library.networking.api.ApiException
import com.jallevo.library.networking.api.PCloudApiFactory
import java.io.IOException
import java.util.Hashtable
import javax.inject.Inject

/**
 * GetThumbslinks api call through a pcloud binary connection

 * Inject this in any task that needs to make a getthumbslinks call.

 * @param apiFactory Injected factory for requesting new active connections.
 */
class ThumbsBinaryApi @Inject constructor(private val apiFactory: PCloudApiFactory): ThumbsApi {

    /**
     * Make a api call to obtain an thumb object.

     * @param token Current authentication token
     * *
     * @param fileIds An array of fileIds that are sought
     * *
     * @param size String containing image resolution, using the width x height format.
     * *
     * @param generateTransparent Whether the response should have a transparent background or not.
     * *
     * @return Parsed thumbs response. Raises API Exception on a bad result.
     */
    @Throws(IOException::class, ApiException::class)
    override fun getThumbLinks(token: String, fileIds: LongArray, size: String ,  generateTransparent: Boolean): MultipleThumbsResponse {
        val params = Hashtable<String, Any>()
        params.put("auth", token)
        // Ids are sent as one comma-separated string, e.g. [12, 34] becomes "12,34".
        params.put("fileids", fileIds.asList().joinToString(","))
        params.put("size", size)
        params.put("timeformat", "timestamp")
        if (generateTransparent) {
            // "type" is sent only when transparency is wanted; otherwise the parameter is left
            // out.
            params.put("type", "png")
        }

        // Perform api call.
        val api = apiFactory.createConnection()
        // Each call opens a new connection from the factory.
        val returnValue = api.sendCommand("getthumbslinks", params)

        return parseHashtable(returnValue)
    }

    /**
     * Check the result code of the Object returned from PCloudApi, then parse it into a thumbs response.

     * @param rawResult The result Object returned from binary connection.
     * *
     * @return Parsed thumbs response.
     * *
     * @throws ApiException Exception handling raised when ErrorCode throws a nonzero value
     */
    @Throws(ApiException::class)
    private fun parseHashtable(rawResult: Any): MultipleThumbsResponse {

        val parser = PCGetThumbsLinksBinaryParser(rawResult)
        val result = parser.getResultCode(rawResult)
        // Any nonzero result code is a failure: it is thrown with the parser's message before
        // parse() runs.
        if (result != 0) {
            throw ApiException(result, parser.errorMessage)
        }

        return parser.parse()
    }
}
