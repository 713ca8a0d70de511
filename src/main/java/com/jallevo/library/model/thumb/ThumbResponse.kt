/*
 * Holds one thumbnail result. The success constructor fills every field. The error form keeps only
 * fileId, so callers can still match the failure to its file, and leaves the other fields null.
 */
package com.jallevo.library.model.thumb

import com.jallevo.library.networking.BaseResponse

class ThumbResponse : BaseResponse {
    val fileId: Long
    val size: String?
    val expires: Long?
    val path: String?
    val hosts: Array<String>?

    constructor(result: Int, fileId: Long, size: String, expires: Long, path: String, hosts: Array<String>) : super(
            result) {
        this.fileId = fileId
        this.size = size
        this.expires = expires
        this.path = path
        this.hosts = hosts
    }

    constructor(result: Int, error: String?, fileId: Long) : super(result, error) {
        this.fileId = fileId
        this.size = null
        this.expires = null
        this.path = null
        this.hosts = null
    }

    fun getThumbLink(): String = "https://" + hosts!![0] + path
}
