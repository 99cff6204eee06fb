/*
 * Callback contract through which a fetcher hands back search rows, query suggestions, connection
 * failures and dialog cancellation to a listener.
 */
package welrolix.nanowidget.DataClass;

import android.text.Spannable;

import com.welrolix.nanoclient.model.NRResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface NRFetcherListener {

    void insertRows(List<NRResult> searchData, String query);
    void presentSuggestion(String query, ArrayList<Spannable> queries);
    void onConnectionFailed(HashMap<String, Object> data);
    void onContextDialogCanceled();

    /**
     * Two refresh entry points let the listener pick an animated or plain reload.
     */
    void reloadWithAnimation();
    void reload();
}
