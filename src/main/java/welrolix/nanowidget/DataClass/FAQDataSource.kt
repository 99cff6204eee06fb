/*
 * Loads support labels and their FAQ answers through the Welrolix client, caches them, and pushes
 * them to a list through two callbacks. setLabel must run first because it assigns those lateinit
 * callbacks. It resolves the requested label from the cache or currentList; failing that,
 * handleInitialState builds or reuses a root label. fetchData then shows the label's children
 * through fetchLabels, which clears currentList, and after that its FAQs through updateList, which
 * appends. Label icons download in the background, and each finished icon triggers
 * notifyItemChanged with its index in currentList.
 */
package welrolix.nanowidget.DataClass

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.util.LruCache

import com.welrolix.nanoclient.Connection.NRConnection
import com.welrolix.nanoclient.Connection.NRError
import com.welrolix.nanoclient.Connection.SupportDownloader
import com.welrolix.nanoclient.Interfaces.NRQueryResult
import com.welrolix.nanoclient.Welrolix
import com.welrolix.nanoclient.Response.NRFAQGroupItem
import com.welrolix.nanoclient.exception.NRConnectionException
import com.welrolix.nanoclient.model.NRResult
import com.welrolix.nanoclient.model.ResultResponse
import com.welrolix.nanoclient.model.SupportLabel
import com.welrolix.nanoclient.network.OnDataResponse

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import welrolix.nanowidget.Fragments.ResultsFragment

/**
 * Id of the root label and its cache key. Parsed as -1, it reaches the FAQ request as "ffffffff".
 */
const val InitialLabelsKey = "-1"

class FAQDataSource {

    /**
     * Receives each newly added batch, not the full list. setLabel sets it, and it must be set
     * before any fetch runs.
     */
    lateinit var notifyDataSetChanged: (List<ResultResponse>) -> Unit
    lateinit var notifyItemChanged: (Int) -> Unit
    /**
     * Mirrors the order in which items were pushed out: labels first after fetchLabels clears it,
     * then appended FAQs. An index here is therefore the one passed to notifyItemChanged.
     */
    private var currentList: MutableList<ResultResponse> = mutableListOf()

    /**
     * sizeOf is not overridden, so every entry counts as one and the limit is a count of entries,
     * not bytes. Label ids, InitialLabelsKey and icon URLs all share this one key space.
     */
    val cache = LruCache<String, Any>(8 * 1024 * 1024)

    fun setLabel(labelId: String?, updateList: (List<ResultResponse>) -> Unit, notifyItem: (Int) -> Unit) {
        notifyDataSetChanged = updateList
        notifyItemChanged = notifyItem
        if (labelId != null) {
            // Once fetchData has finished for a label, the cached label holds its FAQs, so no new
            // request is made.
            val cachedLabel = cache[labelId] as? SupportLabel
            if (cachedLabel != null) {
                fetchData(cachedLabel)
                return
            }
            (currentList.firstOrNull { it.getResponseId() == labelId } as? SupportLabel)?.let {
                fetchData(it)
                return
            }
        }
        // no label requested or the requested label is unknown
        handleInitialState()
    }

    private fun handleInitialState() {
        val allLabels = cache[InitialLabelsKey] as? SupportLabel
        if (allLabels != null) {
            fetchData(allLabels)
        } else { //fetch all labels & general faqs
            // Labels and then root FAQs are fetched on the IO dispatcher. Each callback API is
            // wrapped in suspendCoroutine so the steps run in order.
            GlobalScope.launch(Dispatchers.IO) {
                val labels = suspendCoroutine<List<SupportLabel>> { cont ->
                    Welrolix.getInstance().getLabels { result, _, _ ->
                        cont.resume((result as? List<*>)?.filterIsInstance<SupportLabel>() ?: emptyList())
                    }
                }
                // The id InitialLabelsKey is the cache key handleInitialState checks, so later calls
                // reuse this root label instead of fetching again.
                val rootLabel = SupportLabel(InitialLabelsKey, "All", null, null, false, labels, null)
                // faqs is still null here, so fetchFaqs makes the request. Storing the result lets
                // the later fetchData call reuse it without a second request.
                rootLabel.faqs = suspendCoroutine<List<ResultResponse>> { cont ->
                    fetchFaqs(rootLabel) {
                        cont.resume(it)
                    }
                }
                fetchData(rootLabel)
            }
        }
    }

    internal fun fetchData(selectedLabel: SupportLabel?) {
        selectedLabel?.let {
            // This first put keeps any existing entry; the label is put again once its FAQs
            // arrive.
            if (cache[it.id] == null) {
                cache.put("${it.id}", it)
            }
            // Children are shown before FAQs: fetchLabels resets currentList, and the FAQ callback
            // then appends. A label with no children leaves currentList as it was.
            selectedLabel.children?.let { fetchLabels(it) }
            fetchFaqs(selectedLabel) {
                selectedLabel.faqs = it
                // Re-put so the cached label carries its FAQs for the next setLabel.
                cache.put("${selectedLabel.id}", selectedLabel)
                updateList(it)
                Log.d("FAQDataSource", "${it.size} faqs fetched")
            }
        }
    }

    private fun fetchLabels(labelList: List<SupportLabel>?) {
        // Cleared even when labelList is null.
        currentList.clear()
        labelList?.let { labels ->
            labels.forEach { label ->
                if (cache[label.id] == null) {
                    cache.put("${label.id}", label)
                }
            }
            updateList(labels)
            Log.d("FAQDataSource", "${labels.size} labels fetched")
            // currentList now holds only these labels, so each index equals that label's position
            // in the batch just sent.
            fetchLabelsIcons(currentList)
        }
    }

    private fun fetchFaqs(supportLabel: SupportLabel, onFetched: (List<ResultResponse>) -> Unit) {
        // A label that already has FAQs answers at once; otherwise the callback runs when
        // FaqResponse handles the reply. parseInt throws for a non-numeric id. For example, id
        // "26" is sent as "1a".
        supportLabel.faqs?.let { faqs ->
            onFetched(faqs)
        } ?: run {
            // the label id is sent as a hex string
            Welrolix.getInstance().updateFaqList(Integer.toHexString(Integer.parseInt(supportLabel.id)), null,
                FaqResponse { fetchedFaqs ->
                    onFetched(fetchedFaqs)
                })
        }
    }

    private fun fetchLabelsIcons(labels: List<ResultResponse>) {
        // An icon already cached under its URL is attached without a notify; any other icon is
        // downloaded and its index notified when done.
        labels.forEachIndexed { index, resultResponse ->
            if (resultResponse is SupportLabel) {
                resultResponse.iconSrc?.let { url ->
                    cache[url]?.let {
                        resultResponse.bitmap = it as Bitmap
                    } ?: run {
                        downloadIcon(resultResponse, url, index)
                    }
                }
            }
        }
    }


    /**
     * Runs on the IO dispatcher; the lambda passed last decodes the raw bytes into the Bitmap.
     */
    private fun downloadIcon(supportLabel: SupportLabel, url: String, index: Int) = GlobalScope.launch(Dispatchers.IO) {
        val uri = Uri.parse(supportLabel.iconSrc)
        SupportDownloader.download(
            uri,
            object : OnDataResponse<Bitmap>() {
                override fun onSuccess(response: Bitmap?) {
                    supportLabel.bitmap = response
                    cache.put(url, supportLabel.bitmap)
                    // Rebinding that row lets LabelViewHolder show the new bitmap.
                    notifyItemChanged(index)
                }

                override fun onError(error: NRConnectionException?) {
                    Log.d("FAQDataSource", "Error downloading icon for label ${supportLabel.name}")
                    // Reported to the widget listener with code 1 under the results fragment tag;
                    // the label keeps no bitmap.
                    Welrolix.getInstance().widgetListener.onError(NRError.error(ResultsFragment.TAG, 1, error?.message))
                }
            },
            { data -> BitmapFactory.decodeByteArray(data, 0, data.size) }
        )
    }

    internal fun updateList(resultResponses: List<ResultResponse>) {
        // Appends to currentList but passes only the new batch to the callback.
        currentList.addAll(resultResponses)
        notifyDataSetChanged(resultResponses)
    }

    fun onDestroy() {
        // Drops labels, FAQs and icons, so the next setLabel fetches everything again.
        cache.evictAll()
    }

    /**
     * Adapts the NRConnection callback to a list callback. onFetched runs only for a HashMap reply
     * with answers, and errors go to the widget listener instead.
     */
    class FaqResponse(private val onFetched: (List<ResultResponse>) -> Unit) : NRConnection.Listener {

        override fun response(responseParam: Any?, status: Int, error: NRError?) {
            if (error != null) {
                Welrolix.getInstance().widgetListener.onError(error)
            } else if (responseParam is HashMap<*, *> ) {
                val newFaq = NRFAQGroupItem(responseParam as MutableMap<String, Any>?)
                // Each answer becomes a title row.
                val faqs = generateSupportResultsArray(newFaq.getAnswers())
                faqs?.let {
                    onFetched(it)
                    Log.d("FAQDataSource", "${it.size} faqs fetched")
                }
            }
        }

        override fun log(tag: String, msg: String) {
            Log.d("FAQDataSource", "faqs request url: $msg")
        }

        /**
         * Returns null for null input and an empty list when there are no answers; an empty list
         * still reaches onFetched.
         */
        private fun generateSupportResultsArray(queryResults: ArrayList<NRQueryResult>?): List<ResultResponse>? {
            queryResults?.let {
                val results = mutableListOf<ResultResponse>()
                it.forEach { queryResult ->
                    results.add(NRResult(queryResult, NRResult.RowType.TITLE))
                }
                return results
            } ?: run { return null }
        }
    }
}
