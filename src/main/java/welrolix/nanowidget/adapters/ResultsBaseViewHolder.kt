/*
 * Base class for list rows. It stores a click action on each bind and loads images through the
 * widget listener's cached-image request.
 */
package welrolix.nanowidget.adapters

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.welrolix.nanoclient.Welrolix
import com.welrolix.nanoclient.model.ResultResponse
import android.graphics.Bitmap

abstract class ResultsBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var onClick: (() -> Unit)? = null

    init {
        // Registered once per holder. It runs whatever action the latest bind stored and does
        // nothing before the first bind.
        itemView.setOnClickListener { onClick?.invoke() }
    }

    /**
     * Subclasses call super.bind first so the click action is updated before they draw.
     */
    open fun bind(listItem: ResultResponse, onClick: () -> Unit) {
        this.onClick = onClick
    }

    open fun clear() {}

    /**
     * Null or empty URLs are skipped, and a null bitmap leaves the current image unchanged.
     */
    fun loadImage(imageView: ImageView, url: String?) {
        url?.let {
            if (it.isNotEmpty()) {
                Welrolix.getInstance().widgetListener.onCachedImageRequest(url, object : Welrolix.NRCachedImageResponder {
                    override fun onBitmapResponse(bitmap: Bitmap?) {
                        bitmap?.let {
                            imageView.setImageBitmap(bitmap)
                        }
                    }
                })
            }
        }
    }
}
