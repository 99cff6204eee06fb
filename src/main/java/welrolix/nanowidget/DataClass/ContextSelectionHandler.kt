/*
 * Turns row clicks from ContextSelectionAdapter into a search-context string. Each click appends
 * "key:value" to one shared builder. If the chosen sub-context still has values, the handler steps
 * down into it, adds a comma and asks the listener to show that level. Otherwise it reports the
 * finished string.
 */
package welrolix.nanowidget.DataClass

import com.welrolix.nanoclient.model.ContextValue

import welrolix.nanowidget.Components.ContextSelectionAdapter

internal class ContextSelectionHandler(private var contextValues: ContextValue?, val listener : ContextSelectionListener) : ContextSelectionAdapter.ContextHandlerListener {

    /**
     * Never cleared here, so text builds up across levels and selections; picking "x" under key
     * "a" (which has children) and then "y" under key "b" yields "a:x,b:y".
     */
    private val contextBuilder = StringBuilder("")

    interface ContextSelectionListener {
        fun updateContextData(contextValues: ContextValue)
        fun onContextSelected(searchContext: String)
    }

    override fun onContextSelected(adapterPosition: Int) {
        if(contextValues != null && contextValues?.hasSubContext()!!){
            val subContextForSelection = contextValues?.subContext?.get(adapterPosition)
            contextBuilder
                .append(contextValues?.contextKey)
                .append(":")
                .append(subContextForSelection?.parentContextValue)

            // Missing values count as empty, which ends the selection at this level.
            val updatedContextValues = subContextForSelection?.values ?: arrayListOf()
            if(updatedContextValues.isNotEmpty()){
                contextBuilder.append(",")
                contextValues = subContextForSelection
                listener.updateContextData(contextValues!!)
            }else{
                listener.onContextSelected(contextBuilder.toString())
            }
        }else{
            contextBuilder
                    .append(contextValues?.contextKey)
                    .append(":")
                    .append(contextValues?.values?.get(adapterPosition))
            listener.onContextSelected(contextBuilder.toString())
        }
    }
}
