package welrolix.nanowidget.Components

import android.app.Dialog
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.welrolix.nanoclient.model.ContextValue

import welrolix.nanowidget.DataClass.ContextSelectionHandler

/**
 * Lists the context values level by level; once a value without further levels is picked, the
 * whole path, such as "a:x,b:y", goes to onContextChosen and the dialog closes.
 */
class ContextSelectionDialog(context: Context, contextValues: ContextValue?, onContextChosen: (String) -> Unit) : Dialog(context) {

    init {
        // A null contextValues gives an empty list.
        val adapter = ContextSelectionAdapter(contextValues)
        // Set before any row exists, because each view holder keeps the listener it was created with.
        adapter.setContextListener(ContextSelectionHandler(contextValues, object : ContextSelectionHandler.ContextSelectionListener {
            // A picked value that has further levels refills the list with that level and redraws
            // it whole.
            override fun updateContextData(contextValues: ContextValue) {
                adapter.setContextList(contextValues)
                adapter.notifyDataSetChanged()
            }

            override fun onContextSelected(searchContext: String) {
                onContextChosen(searchContext)
                // The path is reported before closing, so the caller gets it even though the
                // dialog is gone afterwards.
                dismiss()
            }
        }))
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        setContentView(list)
    }
}
