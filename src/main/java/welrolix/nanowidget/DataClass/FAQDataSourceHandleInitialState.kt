/*
 * Builds a root label whose children are the client's support-center labels, then hands it to
 * fetchData, which caches it under InitialLabelsKey.
 */
package welrolix.nanowidget.DataClass

import com.welrolix.nanoclient.Welrolix
import com.welrolix.nanoclient.model.SupportLabel

internal fun FAQDataSource.handleInitialStateLabels() =
    Welrolix.getInstance().getSupportCenterLabels { labels ->
        val supportLabel = SupportLabel().apply {
            id = InitialLabelsKey
            children = labels.filter { it.isSupportCenterLabel }
        }

        fetchData(supportLabel)
    }
