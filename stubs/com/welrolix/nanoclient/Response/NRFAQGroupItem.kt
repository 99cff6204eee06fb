// Stand-in for the client SDK's FAQ response: reads the answers of the map that updateFaqList answers.
package com.welrolix.nanoclient.Response

import com.welrolix.nanoclient.Interfaces.NRQueryResult

class NRFAQGroupItem(private val params: MutableMap<String, Any>?) {
    fun getAnswers(): ArrayList<NRQueryResult>? = (params?.get("answers") as? List<*>)?.mapTo(ArrayList()) {
        val answer = it as Map<*, *>
        object : NRQueryResult {
            override fun getId() = answer["id"] as String
            override fun getTitle() = answer["title"] as String
        }
    }
}
