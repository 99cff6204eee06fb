package welrolix.nanowidget

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.welrolix.nanoclient.Interfaces.NRQueryResult
import com.welrolix.nanoclient.model.NRResult
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Shows the adapter's rows in a RecyclerView on an activity's screen, as an app does. */
fun show(adapter: RecyclerView.Adapter<*>): RecyclerView {
    val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    val list = RecyclerView(activity)
    list.layoutManager = LinearLayoutManager(activity)
    list.adapter = adapter
    activity.setContentView(list)
    // Runs the posted layout pass so the rows exist before the caller looks at them.
    idle()
    return list
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds, for work that the library does on other threads. */
fun waitUntil(condition: () -> Boolean) {
    // Makes up to 100 tries, 50 ms apart (about 5 s), then fails with an AssertionError.
    repeat(100) {
        idle()
        if (condition()) return
        Thread.sleep(50)
    }
    throw AssertionError("timed out")
}

/**
 * Reads only laid-out rows, and each of them must contain titleTextView.
 */
fun RecyclerView.texts() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.titleTextView).text.toString() }

fun faq(id: String, title: String) = NRResult(object : NRQueryResult {
    override fun getId() = id
    override fun getTitle() = title
}, NRResult.RowType.TITLE)
