// Stand-in for the client SDK's FAQ result row.
package com.welrolix.nanoclient.model

import com.welrolix.nanoclient.Interfaces.NRQueryResult

class NRResult(val fetchedResult: NRQueryResult, rowType: RowType) : ResultResponse {
    enum class RowType { TITLE }

    override fun getResponseId() = fetchedResult.getId()
    override fun getResponseType() = 1
}
