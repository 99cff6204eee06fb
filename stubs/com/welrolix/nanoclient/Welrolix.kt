// Stand-in for the client SDK's entry point and the server behind it: it answers from a knowledge
// base, a JSON file at the URL in knowledgeBase (a file: URL or one on localhost).
package com.welrolix.nanoclient

import android.graphics.Bitmap
import com.welrolix.nanoclient.Connection.NRConnection
import com.welrolix.nanoclient.Connection.NRError
import com.welrolix.nanoclient.model.SupportLabel
import org.json.JSONArray
import org.json.JSONObject
import java.net.URL

class Welrolix private constructor() {

    /** URL of the knowledge base JSON; label icons are resolved against it. */
    var knowledgeBase = ""
    lateinit var widgetListener: WidgetListener

    interface WidgetListener {
        fun onError(error: NRError)
        fun onCachedImageRequest(url: String, responder: NRCachedImageResponder)
    }

    interface NRCachedImageResponder {
        fun onBitmapResponse(bitmap: Bitmap?)
    }

    /** Answers the top labels, with their child labels, or an error when the knowledge base can't be read. */
    fun getLabels(onResult: (result: Any?, status: Int, error: NRError?) -> Unit) {
        val labels = try {
            readLabels()
        } catch (e: Exception) {
            return onResult(null, FAILED, NRError.error(TAG, FAILED, e.message))
        }
        onResult(labels, OK, null)
    }

    fun getSupportCenterLabels(onLabels: (List<SupportLabel>) -> Unit) = onLabels(readLabels())

    /**
     * Answers the FAQs of the label whose id is given in hex ("ffffffff" is the root, "-1") as a map
     * with their ids and titles under "answers".
     */
    fun updateFaqList(labelIdHex: String, context: Map<String, String>?, listener: NRConnection.Listener) {
        listener.log(TAG, "$knowledgeBase#faqs/$labelIdHex")
        val answers = try {
            val labelId = Integer.parseUnsignedInt(labelIdHex, 16).toString()
            val faqs = read().optJSONObject("faqs")?.optJSONArray(labelId) ?: JSONArray()
            (0 until faqs.length()).map { i ->
                faqs.getJSONObject(i).let { hashMapOf("id" to it.getString("id"), "title" to it.getString("title")) }
            }
        } catch (e: Exception) {
            return listener.response(null, FAILED, NRError.error(TAG, FAILED, e.message))
        }
        listener.response(hashMapOf("answers" to answers), OK, null)
    }

    private fun read() = JSONObject(URL(knowledgeBase).readText())

    private fun readLabels() = labels(read().getJSONArray("labels"))

    private fun labels(json: JSONArray): List<SupportLabel> = (0 until json.length()).map { i ->
        val label = json.getJSONObject(i)
        SupportLabel(
            label.getString("id"),
            label.getString("name"),
            label.optString("icon").takeIf { it.isNotEmpty() }?.let { URL(URL(knowledgeBase), it).toString() },
            null,
            label.optBoolean("supportCenter"),
            labels(label.optJSONArray("children") ?: JSONArray()),
            null
        )
    }

    companion object {
        private const val TAG = "Welrolix"
        private const val OK = 200
        private const val FAILED = 500
        private val instance = Welrolix()

        @JvmStatic
        fun getInstance() = instance
    }
}
