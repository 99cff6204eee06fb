/*
 * Points the client singleton at the sample knowledge base and checks FAQDataSource through the
 * callbacks of setLabel. Rows reach a fresh NRResultsAdapter via the main looper, while changed
 * row indices and library errors go into thread-safe lists. open waits until FAQ rows have
 * arrived, and then names are compared with the file's contents.
 */
package welrolix.nanowidget.DataClass

import android.os.Handler
import android.os.Looper
import com.welrolix.nanoclient.Connection.NRError
import com.welrolix.nanoclient.Welrolix
import com.welrolix.nanoclient.model.NRResult
import com.welrolix.nanoclient.model.SupportLabel
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import welrolix.nanowidget.adapters.NRResultsAdapter
import welrolix.nanowidget.waitUntil

@RunWith(RobolectricTestRunner::class)
class FAQDataSourceTest {

    private val source = FAQDataSource()
    /**
     * Copy-on-write lists, because callbacks may add to them from other threads while the test
     * reads them.
     */
    private val errors = CopyOnWriteArrayList<NRError>()
    private val changedRows = CopyOnWriteArrayList<Int>()
    /**
     * The root's three labels followed by its two FAQs, in the order the adapter holds them.
     */
    private val rootNames = listOf("Billing", "Account", "Shipping", "How do I contact support?", "Where can I see my orders?")

    @Before
    fun pointAtTheSample() {
        Welrolix.getInstance().knowledgeBase = File("stubs/knowledge-base.json").toURI().toString()
        Welrolix.getInstance().widgetListener = object : Welrolix.WidgetListener {
            override fun onError(error: NRError) {
                errors.add(error)
            }

            override fun onCachedImageRequest(url: String, responder: Welrolix.NRCachedImageResponder) {}
        }
    }

    /** Opens a label in a fresh adapter, as a new results screen does, and waits for its FAQs. */
    private fun open(labelId: String?): NRResultsAdapter {
        val adapter = NRResultsAdapter()
        val mainThread = Handler(Looper.getMainLooper())
        // The changed-row callback only records the index and does not touch the adapter.
        source.setLabel(labelId, { rows -> mainThread.post { adapter.updateItems(rows) } }, { changedRows.add(it) })
        // Waiting for an NRResult rather than any row makes sure the FAQs, not only the labels,
        // are in before names are compared.
        waitUntil { adapter.getItems().any { it is NRResult } }
        return adapter
    }

    /**
     * Labels are named by name and FAQs by title; any other row type would fail the cast.
     */
    private fun names(adapter: NRResultsAdapter) =
        adapter.getItems().map { if (it is SupportLabel) it.name else (it as NRResult).fetchedResult.getTitle() }

    @Test
    fun opensTheRootThenALabelThenTheSameLabelFromTheCache() {
        assertEquals(rootNames, names(open(null)))
        assertEquals(listOf("Refunds", "How do I change my payment method?"), names(open("1")))

        // The knowledge base now points to a missing file, yet label 1 still opens without an
        // error, so its rows come from what the source kept.
        Welrolix.getInstance().knowledgeBase = File("missing.json").toURI().toString()
        assertEquals(listOf("Refunds", "How do I change my payment method?"), names(open("1")))
        assertTrue(errors.isEmpty())
    }

    @Test
    fun anUnknownLabelOpensTheRootAndLabelIconsReachTheirRows() {
        // An id absent from the file falls back to the root list.
        val root = open("99")
        assertEquals(rootNames, names(root))

        // Exactly two rows change: Billing and Account at rows 0 and 1 get bitmaps, and Shipping
        // at row 2 stays without one.
        waitUntil { changedRows.size == 2 }
        assertEquals(setOf(0, 1), changedRows.toSet())
        assertNotNull((root.getItems()[0] as SupportLabel).bitmap)
        assertNotNull((root.getItems()[1] as SupportLabel).bitmap)
        assertNull((root.getItems()[2] as SupportLabel).bitmap)
    }

    @Test
    fun afterOnDestroyTheRootIsReadAgainAndAnUnreadableKnowledgeBaseReachesOnError() {
        open(null)
        // After onDestroy, setLabel reads the file again; since it is now missing, the failure
        // reaches the widget listener's onError.
        source.onDestroy()
        Welrolix.getInstance().knowledgeBase = File("missing.json").toURI().toString()

        source.setLabel(null, {}, {})
        waitUntil { errors.isNotEmpty() }
    }
}
