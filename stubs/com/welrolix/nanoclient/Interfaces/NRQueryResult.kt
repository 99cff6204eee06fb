// Stand-in for the client SDK's query result: one FAQ answer.
package com.welrolix.nanoclient.Interfaces

interface NRQueryResult {
    fun getId(): String
    fun getTitle(): String
}
