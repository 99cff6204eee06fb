/*
 * A RecyclerView adapter that shows one row per entry of a ContextValue: the parent value of each
 * sub-context when hasSubContext() is true, otherwise the plain values. A click on a row is passed
 * on, by adapter position, to a ContextHandlerListener. Each holder captures the listener when it
 * is created, so the listener should be set before rows are built. setContextList only swaps the
 * data reference and does not notify the adapter of the change.
 */
package welrolix.nanowidget.Components

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.welrolix.nanoclient.model.ContextValue

import welrolix.nanowidget.R

internal open class ContextSelectionAdapter(private var contextValues: ContextValue?) : RecyclerView.Adapter<ContextSelectionAdapter.ViewHolder>() {

    /**
     * Stays null until setContextListener is called, and clicks on rows built before then do
     * nothing.
     */
    private var contextListener: ContextHandlerListener ?= null

    open fun setContextListener(contextListener: ContextHandlerListener?){
        this.contextListener = contextListener
    }

    interface ContextHandlerListener {
        fun onContextSelected(adapterPosition: Int)
    }

    /**
     * The listener is fixed at construction, so a later setContextListener call does not reach
     * holders that already exist.
     */
    class ViewHolder(view: View, private val contextListener: ContextHandlerListener?) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.context_selection_item_textview)

        init {
            // Define click listener for the ViewHolder's View.
            view.setOnClickListener {
                contextListener?.onContextSelected(adapterPosition)
            }
        }

        fun bind(contextValues: ContextValue?){
            // Uses the same branching as getItemCount, so adapterPosition indexes the same list
            // that was counted.
            textView.text = if(contextValues != null && contextValues.hasSubContext())
                contextValues.subContext.get(adapterPosition).parentContextValue
            else
                contextValues?.values?.get(adapterPosition) ?: ""
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create a new view, which defines the UI of the list item
        val context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.context_selection_recycler_item, parent, false)

        return ViewHolder(view , contextListener)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(contextValues)
    }

    /**
     * Null data gives zero rows; with three sub-contexts the count is three, whatever values
     * holds.
     */
    override fun getItemCount() = if(contextValues != null && contextValues?.hasSubContext()!!){
        contextValues?.subContext!!.size
    } else contextValues?.values?.size ?: 0

    fun setContextList(contextValues: ContextValue?){
        this.contextValues = contextValues
    }
}
