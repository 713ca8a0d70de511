package com.jallevo.library.networking.task.getthumbmultiple

import com.jallevo.library.constants.ErrorCodes
import com.jallevo.library.model.PCFile
import com.jallevo.library.model.thumb.MultipleThumbsResponse
import com.jallevo.library.model.thumb.ThumbResponse
import com.jallevo.library.networking.Callback
import com.jallevo.library.networking.api.ApiException
import com.jallevo.library.utils.FileIconUtils
import com.jallevo.library.utils.FileUtils
import java.io.IOException

/**
 * GetThumbLinkTask.kt
 *
 * Task for obtaining a ThumbResponse object.
 *
 */
class GetThumbLinkTask(private val callback: Callback<ThumbResponse>,
                       private val token: String,
                       private val file: PCFile,
                       private val width: Int,
                       private val height: Int,
                       private val thumbsApi: ThumbsApi) : Runnable {
    override fun run() {
        try {

            // Names of transparent image types ask for PNG thumbs, so the thumbnail keeps its
            // transparency.
            val isPngFile = FileUtils.isTransperantImageFile(file.name)
            val thumbsResponse = requestThumbs(file, isPngFile)
            // Only this file's id is sent, so the first entry is taken as its thumb.
            val thumbResponse = thumbsResponse.thumbResponses.first()
            callback.onResponse(thumbResponse)
        } catch(ex: ApiException) {
            // Failures are still delivered through onResponse, tagged with this file's id, so
            // callers get a response on every handled path.
            callback.onResponse(ThumbResponse(ex.errorCode, ex.message, file.fileId))
        } catch(ex: IOException) {
            // Network failures are reported with the fixed code 9002 and the exception message.
            callback.onResponse(ThumbResponse(ErrorCodes.NO_INTERNET_CONNECTION, ex.message, file.fileId))
        }
    }

    /**
     * Make a request to the api for a thumb.

     * @param file File object to request a thumbnail for
     * *
     * @param requestPng Ask for a PNG (true)
     * *
     * @throws IOException Any network disturbance will raise an exception
     */
    @Throws(ApiException::class, IOException::class)
    private fun requestThumbs(file: PCFile, requestPng: Boolean): MultipleThumbsResponse {
        val fileIds = longArrayOf(file.fileId)

        return thumbsApi.getThumbLinks(token, fileIds, FileIconUtils.getThumbSizeString(width, height), requestPng)
    }


}
