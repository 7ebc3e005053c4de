/*
 * One tracked results sheet with its columns and records by day, sorted the same way as
 * ExerciseResult.
 */
package taldarel.model

import taldarel.shared.helpers.strServerDate

data class ResultTracking(
    val id: Int,
    val name: String,
    val recordsets: List<ResultRecordColumn>,
    val records_by_day: List<ResultRecordsDay>?,
    val latest_record: ResultRecord?
) {
    /**
     * A null day list gives an empty list; days are ordered by the strServerDate() of each date.
     */
    val recordsByDaySorted: List<ResultRecordsDay>
        get() = records_by_day.orEmpty().sortedBy { it.date.strServerDate() }

    /**
     * Non-integer ids map to null and sort first, so "x","10","2" becomes "x","2","10".
     */
    val columnsSorted: List<ResultRecordColumn>
        get() = recordsets.sortedBy { it.id.toIntOrNull() }
}
