/*
 * Shows a FAQ result's title in a list row, after the base class stores the click action.
 */
package welrolix.nanowidget.adapters

import android.view.View
import android.widget.TextView
import com.welrolix.nanoclient.model.NRResult
import com.welrolix.nanoclient.model.ResultResponse
import welrolix.nanowidget.R

class FaqViewHolder(view: View) : ResultsBaseViewHolder(view) {

    var textView: TextView = view.findViewById(R.id.titleTextView)

    override fun bind(listItem: ResultResponse, onClick: () -> Unit) {
        super.bind(listItem, onClick)

        // Items that are not NRResult leave the previous text in place.
        if (listItem is NRResult)
            textView.text = listItem.fetchedResult.getTitle()
    }
}
