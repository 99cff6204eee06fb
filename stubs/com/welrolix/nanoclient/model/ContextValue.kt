// Stand-in for the client SDK's search context: a key with its values, or with sub-contexts that
// each name the value they stand for.
package com.welrolix.nanoclient.model

class ContextValue(
    val contextKey: String?,
    val values: List<String>? = null,
    val subContext: List<ContextValue> = emptyList(),
    val parentContextValue: String? = null
) {
    fun hasSubContext() = subContext.isNotEmpty()
}
