// Stand-in for the client SDK's result row: type 0 is a label, any other a FAQ.
package com.welrolix.nanoclient.model

interface ResultResponse {
    fun getResponseId(): String
    fun getResponseType(): Int
}
