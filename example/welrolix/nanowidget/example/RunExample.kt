/*
 * Builds ExampleActivity under Robolectric and polls up to 50 times, 100 ms apart, running queued
 * main-thread work each time. It stops once two polls in a row see the same nonzero row count,
 * then prints each row as label or faq with its title.
 */
package welrolix.nanowidget.example

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import welrolix.nanowidget.R

/**
 * Starts ExampleActivity, waits until its rows stop changing and prints what the screen shows, a
 * line per row.
 */
@RunWith(RobolectricTestRunner::class)
class RunExample {

    @Test
    fun run() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        var shown = -1
        for (i in 0 until 50) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            // Requiring shown > 0 keeps an empty list at start from ending the wait; after 50
            // rounds it prints whatever is shown.
            if (activity.recyclerView.childCount == shown && shown > 0) break
            shown = activity.recyclerView.childCount
        }
        for (i in 0 until activity.recyclerView.childCount) {
            val row = activity.recyclerView.getChildAt(i)
            // A row counts as a label when its layout has label_image, otherwise as a FAQ.
            val kind = if (row.findViewById<View>(R.id.label_image) != null) "label" else "faq"
            println("$kind: ${row.findViewById<TextView>(R.id.titleTextView).text}")
        }
    }
}
