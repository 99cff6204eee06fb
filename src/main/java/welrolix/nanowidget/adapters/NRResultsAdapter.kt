/*
 * Feeds labels and FAQ results to a RecyclerView, picking LabelViewHolder or FaqViewHolder by each
 * item's response type. The layout ids and listener are set from outside. updateItems replaces the
 * list when a batch starts with a label and appends otherwise, which matches FAQDataSource sending
 * labels before FAQs. Clicks reach the listener only while enableClicks is true.
 */
package welrolix.nanowidget.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welrolix.nanoclient.model.ResultResponse
import welrolix.nanowidget.DataClass.NRBaseAdapter

class NRResultsAdapter : NRBaseAdapter<ResultsBaseViewHolder>() {

    private var results: MutableList<ResultResponse> = mutableListOf()
    private var listener: Listener? = null
    /**
     * Both layout ids are zero until set, and both must be set before the first
     * onCreateViewHolder.
     */
    private var labelItemLayout: Int = 0
    private var faqItemLayout: Int = 0

    override fun setEnabledViewHolderClicks(enable: Boolean) {
        enableClicks = enable
    }

    init {
        // Clicks start disabled until setEnabledViewHolderClicks(true).
        enableClicks = false
    }

    fun setLabelItemLayout(labelItemLayout: Int) {
        this.labelItemLayout = labelItemLayout
    }

    fun setFaqItemLayout(faqItemLayout: Int) {
        this.faqItemLayout = faqItemLayout
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun getItems(): List<ResultResponse> {
        return results
    }

    override fun getItemViewType(position: Int): Int {
        return results[position].getResponseType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultsBaseViewHolder {
        // view type 0 is a label, anything else is shown as a FAQ result
        return if (viewType == 0)
            LabelViewHolder(LayoutInflater.from(parent.context).inflate(labelItemLayout, parent, false))
        else
            FaqViewHolder(LayoutInflater.from(parent.context).inflate(faqItemLayout, parent, false))
    }

    override fun onBindViewHolder(holder: ResultsBaseViewHolder, position: Int) {
        holder.bind(results[position]) {
            // Checked at click time, so toggling clicks also affects rows already bound; position
            // is the one captured at bind.
            if (enableClicks)
                listener?.onResultItemSelected(results[position], position)
        }
    }

    override fun getItemCount() = results.size

    fun updateItems(results: List<ResultResponse>) {
        // An empty batch changes nothing and sends no notification.
        if (results.isNotEmpty()) {
            // a list of labels replaces the current items, other results are appended
            if (results[0].getResponseType() == 0)
                this.results = results.toMutableList()
            else
                addItems(results)
            notifyDataSetChanged()
        }
    }

    /**
     * Sends no notification by itself; updateItems does.
     */
    fun addItems(items: List<ResultResponse>?) {
        items?.let {
            results.addAll(items)
        }
    }

    override fun onViewRecycled(holder: ResultsBaseViewHolder) {
        super.onViewRecycled(holder)
        // Lets LabelViewHolder drop its image before the holder is reused.
        holder.clear()
    }

    interface Listener {
        fun onResultItemSelected(result: ResultResponse?, pos: Int)
    }
}
