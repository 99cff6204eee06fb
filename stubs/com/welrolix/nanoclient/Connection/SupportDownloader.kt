// Stand-in for the client SDK's downloader: reads the bytes at a uri and converts them.
package com.welrolix.nanoclient.Connection

import android.net.Uri
import com.welrolix.nanoclient.exception.NRConnectionException
import com.welrolix.nanoclient.network.OnDataResponse
import java.io.IOException
import java.net.URL

object SupportDownloader {
    fun <T> download(uri: Uri, response: OnDataResponse<T>, convert: (ByteArray) -> T) {
        val data = try {
            URL(uri.toString()).readBytes()
        } catch (e: IOException) {
            return response.onError(NRConnectionException(e.toString()))
        }
        response.onSuccess(convert(data))
    }
}
