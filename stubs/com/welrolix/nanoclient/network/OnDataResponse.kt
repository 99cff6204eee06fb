// Stand-in for the client SDK's download callback.
package com.welrolix.nanoclient.network

import com.welrolix.nanoclient.exception.NRConnectionException

abstract class OnDataResponse<T> {
    abstract fun onSuccess(response: T?)
    abstract fun onError(error: NRConnectionException?)
}
