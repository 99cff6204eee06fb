package welrolix.nanowidget.DataClass

/**
 * Id of the synthetic root label that holds the initial support-center labels.
 */
const val InitialLabelsKey = "-1"
