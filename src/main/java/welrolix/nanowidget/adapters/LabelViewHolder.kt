/*
 * Shows a support label's icon and name in a list row. The icon bitmap is read from the label,
 * where FAQDataSource stores it after downloading.
 */
package welrolix.nanowidget.adapters

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import android.view.View
import com.welrolix.nanoclient.model.ResultResponse
import com.welrolix.nanoclient.model.SupportLabel
import welrolix.nanowidget.R

class LabelViewHolder(itemView: View) : ResultsBaseViewHolder(itemView) {
    private val imageView: ImageView = itemView.findViewById(R.id.label_image)
    private val textView: TextView = itemView.findViewById(R.id.titleTextView)

    override fun bind(listItem: ResultResponse, onClick: () -> Unit) {
        super.bind(listItem, onClick)
        if (listItem is SupportLabel) {
            // With no bitmap the image is cleared, so a rebound holder shows no previous picture.
            listItem.bitmap?.let {
                val drawable = BitmapDrawable(itemView.resources, it)
                imageView.setImageDrawable(drawable)
            } ?: clear()

            textView.text = listItem.name
        }
    }

    /**
     * NRResultsAdapter calls this when the holder is recycled, so reused rows start without the
     * old image.
     */
    override fun clear() {
        imageView.setImageDrawable(null)
    }
}
