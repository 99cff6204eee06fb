/*
 * Sets up the client library's singleton with a knowledge base URL and a widget listener, then
 * shows a RecyclerView whose adapter is replaced each time a label is opened. openLabel builds a
 * fresh NRResultsAdapter and wires its clicks: a label row opens its own list, and a FAQ row shows
 * its title in a toast. It then asks the one shared FAQDataSource for that label's rows. Both data
 * source callbacks are posted to the main looper before they touch the adapter.
 */
package welrolix.nanowidget.example

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.Toast
import com.welrolix.nanoclient.Connection.NRError
import com.welrolix.nanoclient.Welrolix
import com.welrolix.nanoclient.model.NRResult
import com.welrolix.nanoclient.model.ResultResponse
import com.welrolix.nanoclient.model.SupportLabel
import java.io.File
import welrolix.nanowidget.DataClass.FAQDataSource
import welrolix.nanowidget.R
import welrolix.nanowidget.adapters.NRResultsAdapter

/**
 * An app's support screen: the support center's labels and FAQs, one results list per opened label,
 * all fed by one FAQDataSource.
 */
class ExampleActivity : Activity() {

    /**
     * One data source serves every label opened on this screen and is released in onDestroy.
     */
    private val dataSource = FAQDataSource()
    /**
     * Handler on the main looper; adapter updates from the data source go through it because views
     * may only change on the main thread.
     */
    private val mainThread = Handler(Looper.getMainLooper())
    /**
     * Set in onCreate before openLabel first runs; RunExample reads it to count the rows shown.
     */
    lateinit var recyclerView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the location from the system property kb and falls back to a relative file path;
        // toURI turns it into the file: URL that the client reads.
        Welrolix.getInstance().knowledgeBase = File(System.getProperty("kb", "stubs/knowledge-base.json")).toURI().toString()
        Welrolix.getInstance().widgetListener = object : Welrolix.WidgetListener {
            override fun onError(error: NRError) {
                Log.e("ExampleActivity", error.toString())
            }

            override fun onCachedImageRequest(url: String, responder: Welrolix.NRCachedImageResponder) {
                // There is no image cache, so every cached image request is answered at once with
                // null.
                responder.onBitmapResponse(null)
            }
        }
        recyclerView = RecyclerView(this)
        recyclerView.layoutManager = LinearLayoutManager(this)
        setContentView(recyclerView)
        // null opens the root list.
        openLabel(null)
    }

    private fun openLabel(labelId: String?) {
        val adapter = NRResultsAdapter()
        adapter.setLabelItemLayout(R.layout.label_item)
        adapter.setFaqItemLayout(R.layout.faq_item)
        adapter.setEnabledViewHolderClicks(true)
        adapter.setListener(object : NRResultsAdapter.Listener {
            override fun onResultItemSelected(result: ResultResponse?, pos: Int) {
                // Any row type other than SupportLabel or NRResult is ignored.
                when (result) {
                    is SupportLabel -> openLabel(result.id)
                    is NRResult -> Toast.makeText(this@ExampleActivity, result.fetchedResult.getTitle(), Toast.LENGTH_SHORT).show()
                }
            }
        })
        recyclerView.adapter = adapter
        // The first callback delivers rows, the second the index of one row to redraw, such as a
        // label whose icon has arrived.
        dataSource.setLabel(labelId,
            { rows -> mainThread.post { adapter.updateItems(rows) } },
            { index -> mainThread.post { adapter.notifyItemChanged(index) } })
    }

    override fun onDestroy() {
        dataSource.onDestroy()
        super.onDestroy()
    }
}
