/*
 * Shows a given list of labels and results in a RecyclerView and reports each click as the item's
 * id and type.
 */
package welrolix.nanowidget.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import com.welrolix.nanoclient.model.ResultResponse
import welrolix.nanowidget.DataClass.NRBaseAdapter

/**
 * Adapter for support labels; item clicks are passed to [onListItemSelected].
 */
class NRSupportLabelsAdapter(private val labelLayoutRes: Int, var listData: List<ResultResponse>,
                             val onListItemSelected: (id: String, type: Int) -> Int) : NRBaseAdapter<ResultsBaseViewHolder>() {

    private var list = listData

    init {
        // Clicks are on from the start, and setEnabledViewHolderClicks keeps them on.
        enableClicks = true
    }

    override fun getItemViewType(position: Int): Int {
        return listData[position].getResponseType()
    }

    override fun setEnabledViewHolderClicks(enable: Boolean) {
       enableClicks = true
    }

    /**
     * Type 0 gets a LabelViewHolder; both holder types inflate the same labelLayoutRes.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultsBaseViewHolder {
        return if (viewType == 0) LabelViewHolder(LayoutInflater.from(parent.context).inflate(labelLayoutRes, parent, false))
        else FaqViewHolder(LayoutInflater.from(parent.context).inflate(labelLayoutRes, parent, false))
    }

    /**
     * Counts listData, so assigning a new listData changes what is shown after the next notify.
     */
    override fun getItemCount() = listData.size

    override fun onBindViewHolder(holder: ResultsBaseViewHolder, position: Int) {
        listData[position].let { item ->
            holder.bind(item) {
                // The Int returned by the callback is not used here.
                onListItemSelected(item.getResponseId(), item.getResponseType())
            }
        }
    }

}
