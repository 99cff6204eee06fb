// Stand-in for the client SDK's support label: its child labels, its FAQs once fetched and its icon.
package com.welrolix.nanoclient.model

import android.graphics.Bitmap

class SupportLabel(
    var id: String,
    var name: String?,
    var iconSrc: String?,
    var bitmap: Bitmap?,
    var isSupportCenterLabel: Boolean,
    var children: List<SupportLabel>?,
    var faqs: List<ResultResponse>?
) : ResultResponse {
    constructor() : this("", null, null, null, false, null, null)

    override fun getResponseId() = id
    override fun getResponseType() = 0
}
