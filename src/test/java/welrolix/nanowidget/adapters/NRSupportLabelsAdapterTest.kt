/*
 * Shows NRSupportLabelsAdapter with one label and one FAQ through show, then checks each row's
 * title and that clicks report the item's id and response type.
 */
package welrolix.nanowidget.adapters

import com.welrolix.nanoclient.model.SupportLabel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import welrolix.nanowidget.R
import welrolix.nanowidget.faq
import welrolix.nanowidget.show
import welrolix.nanowidget.texts

@RunWith(RobolectricTestRunner::class)
class NRSupportLabelsAdapterTest {

    @Test
    fun eachRowShowsItsItemAndAClickReportsItsIdAndTypeEvenWithClicksDisabled() {
        val clicks = mutableListOf<Pair<String, Int>>()
        val items = listOf(SupportLabel("2", "Account", null, null, true, null, null), faq("9", "How do I contact support?"))
        // The callback gets the item id and its response type, 0 for a label and 1 for a FAQ; its
        // return value is not checked here.
        val adapter = NRSupportLabelsAdapter(R.layout.label_item, items) { id, type ->
            clicks.add(id to type)
            0
        }
        // Clicks are turned off on purpose, since the assertion shows this adapter reports them
        // anyway.
        adapter.setEnabledViewHolderClicks(false)
        val list = show(adapter)
        assertEquals(listOf("Account", "How do I contact support?"), list.texts())

        list.getChildAt(0).performClick()
        list.getChildAt(1).performClick()
        assertEquals(listOf("2" to 0, "9" to 1), clicks)
    }
}
