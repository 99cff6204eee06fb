/*
 * Drives NRResultsAdapter on a real RecyclerView via show, with both row layouts set. It checks
 * what rows display after updateItems, that a recycled label row drops its image, when clicks
 * reach the listener, and how a view holder's loadImage asks the widget listener for images.
 * billing carries a 4x4 bitmap and account none, so the two differ only in what the image view
 * should show.
 */
package welrolix.nanowidget.adapters

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import com.welrolix.nanoclient.Connection.NRError
import com.welrolix.nanoclient.Welrolix
import com.welrolix.nanoclient.model.ResultResponse
import com.welrolix.nanoclient.model.SupportLabel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import welrolix.nanowidget.R
import welrolix.nanowidget.faq
import welrolix.nanowidget.idle
import welrolix.nanowidget.show
import welrolix.nanowidget.texts

@RunWith(RobolectricTestRunner::class)
class NRResultsAdapterTest {

    /**
     * Both layouts are set before show, since rows are inflated from them.
     */
    private val adapter = NRResultsAdapter().apply {
        setLabelItemLayout(R.layout.label_item)
        setFaqItemLayout(R.layout.faq_item)
    }
    /**
     * The arguments are id, name, icon source, bitmap, support-center flag, children and FAQs.
     */
    private val billing = SupportLabel("1", "Billing", null, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), true, null, null)
    private val account = SupportLabel("2", "Account", null, null, true, null, null)

    private fun RecyclerView.image(row: Int) = getChildAt(row).findViewById<ImageView>(R.id.label_image)

    @Test
    fun labelsReplaceTheRowsFaqsAreAppendedAndAnEmptyListChangesNothing() {
        val list = show(adapter)
        // Labels set the rows to Billing and Account, the FAQ list is appended after them, and the
        // empty list leaves all three in place.
        adapter.updateItems(listOf(billing, account))
        adapter.updateItems(listOf(faq("9", "How do I contact support?")))
        adapter.updateItems(emptyList())
        idle()
        assertEquals(listOf("Billing", "Account", "How do I contact support?"), list.texts())

        // A label list again replaces every row, the FAQ included, leaving only Account.
        adapter.updateItems(listOf(account))
        idle()
        assertEquals(listOf("Account"), list.texts())
    }

    @Test
    fun aRecycledLabelRowDropsItsImage() {
        val list = show(adapter)
        adapter.updateItems(listOf(billing))
        idle()
        assertNotNull(list.image(0).drawable)

        // The same row view is rebound to Account, which has no bitmap, so Billing's image must
        // not stay on it.
        adapter.updateItems(listOf(account))
        idle()
        assertNull(list.image(0).drawable)
    }

    @Test
    fun clicksReachTheListenerOnlyOnceEnabled() {
        val picked = mutableListOf<Pair<ResultResponse?, Int>>()
        adapter.setListener(object : NRResultsAdapter.Listener {
            override fun onResultItemSelected(result: ResultResponse?, pos: Int) {
                picked.add(result to pos)
            }
        })
        val list = show(adapter)
        adapter.updateItems(listOf(billing, account))
        idle()

        // Clicks are off by default, so the listener sees nothing.
        list.getChildAt(1).performClick()
        assertEquals(emptyList<Any>(), picked)

        // Enabled after the rows are already bound, and the next click still reaches the listener
        // with that row's item and position.
        adapter.setEnabledViewHolderClicks(true)
        list.getChildAt(1).performClick()
        assertEquals(listOf<Pair<ResultResponse?, Int>>(account to 1), picked)
    }

    @Test
    fun loadImageShowsTheCachedImageAndAsksNothingWithoutAUrl() {
        val asked = mutableListOf<String>()
        val icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)
        Welrolix.getInstance().widgetListener = object : Welrolix.WidgetListener {
            override fun onError(error: NRError) {}

            override fun onCachedImageRequest(url: String, responder: Welrolix.NRCachedImageResponder) {
                asked.add(url)
                responder.onBitmapResponse(icon)
            }
        }
        val list = show(adapter)
        adapter.updateItems(listOf(account))
        idle()
        // Takes the bound view holder of row 0 so loadImage can be called on it directly.
        val holder = list.findViewHolderForAdapterPosition(0) as ResultsBaseViewHolder

        // Empty and null URLs make no request at all.
        holder.loadImage(list.image(0), "")
        holder.loadImage(list.image(0), null)
        assertEquals(emptyList<String>(), asked)

        // The URL is passed unchanged to onCachedImageRequest, and the returned bitmap is already
        // on the image view when checked, with no idle in between.
        holder.loadImage(list.image(0), "file:/icons/account.png")
        assertEquals(listOf("file:/icons/account.png"), asked)
        assertSame(icon, (list.image(0).drawable as BitmapDrawable).bitmap)
    }
}
