// Stand-in for the client SDK's connection; the library uses only its Listener.
package com.welrolix.nanoclient.Connection

class NRConnection {
    interface Listener {
        fun response(responseParam: Any?, status: Int, error: NRError?)
        fun log(tag: String, msg: String)
    }
}
