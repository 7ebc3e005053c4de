/*
 * Lets a results screen report a tapped result set with its section and position.
 */
package taldarel.application.tracking.resultsTracking.detail.results

import taldarel.model.ResultSet

interface ResultClickDelegate {
    fun resultDidSelect(set: ResultSet, section: Int, position: Int)
}
