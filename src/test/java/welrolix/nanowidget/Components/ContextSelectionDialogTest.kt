/*
 * Opens ContextSelectionDialog on a Robolectric activity and drives it by clicking rows of its
 * RecyclerView, recording in chosen every path passed to onContextChosen.
 */
package welrolix.nanowidget.Components

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import com.welrolix.nanoclient.model.ContextValue
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import welrolix.nanowidget.idle

@RunWith(RobolectricTestRunner::class)
class ContextSelectionDialogTest {

    private val chosen = mutableListOf<String>()

    private fun open(contextValues: ContextValue?): ContextSelectionDialog {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return ContextSelectionDialog(activity, contextValues) { chosen.add(it) }.also {
            it.show()
            // Runs the main looper so the rows are laid out before the test reads them.
            idle()
        }
    }

    /**
     * The dialog's content view is the RecyclerView itself, the first child of
     * android.R.id.content.
     */
    private fun ContextSelectionDialog.list() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as RecyclerView

    /**
     * Casts each row to TextView, so this relies on the row layout being a plain TextView.
     */
    private fun ContextSelectionDialog.rows() = list().let { list -> (0 until list.childCount).map { (list.getChildAt(it) as TextView).text.toString() } }

    private fun ContextSelectionDialog.pick(row: Int) {
        list().getChildAt(row).performClick()
        idle()
    }

    @Test
    fun picksDownTheLevelsToTheWholePathAndCloses() {
        // Root key a has two sub-contexts: x leads to key b with values y and z, and w leads to a
        // level without a key.
        val dialog = open(ContextValue("a", subContext = listOf(
            ContextValue("b", listOf("y", "z"), parentContextValue = "x"),
            ContextValue(null, parentContextValue = "w"))))
        assertEquals(listOf("x", "w"), dialog.rows())

        // Picking x only opens the next level, so chosen stays empty; picking y then ends the
        // path, giving a:x,b:y, and the dialog closes.
        dialog.pick(0)
        assertEquals(listOf("y", "z"), dialog.rows())
        assertEquals(emptyList<String>(), chosen)

        dialog.pick(0)
        assertEquals(listOf("a:x,b:y"), chosen)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun aFlatLevelGivesItsKeyAndValueAndNullDataShowsNoRows() {
        // A single flat level: row 1 is z, so the path is a:z.
        open(ContextValue("a", listOf("y", "z"))).pick(1)
        assertEquals(listOf("a:z"), chosen)

        // null data shows no rows instead of failing.
        assertEquals(emptyList<String>(), open(null).rows())
    }
}
