package welrolix.nanowidget.Fragments

/**
 * The results screen; the library uses only its TAG, as the error domain of a failed icon download.
 */
class ResultsFragment {
    companion object {
        /**
         * Changing this changes the domain of icon download errors.
         */
        const val TAG = "ResultsFragment"
    }
}
