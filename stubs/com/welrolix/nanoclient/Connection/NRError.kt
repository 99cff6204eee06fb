// Stand-in for the client SDK's error: where it happened, a code and a message.
package com.welrolix.nanoclient.Connection

class NRError private constructor(val domain: String, val code: Int, val message: String?) {
    override fun toString() = "$domain $code: $message"

    companion object {
        @JvmStatic
        fun error(domain: String, code: Int, message: String?) = NRError(domain, code, message)
    }
}
