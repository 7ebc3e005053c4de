/*
 * Holds an exercise's result columns, records grouped by day, its latest record and a form video
 * URL.
 */
package taldarel.model

import java.io.Serializable
import taldarel.shared.helpers.strServerDate

data class ExerciseResult(
    val recordsets: List<ResultRecordColumn>,
    val records_by_day: List<ResultRecordsDay>?,
    val latest_record: ResultRecord?,
    val form_video_url: String?
) : Serializable {
    /**
     * A null day list gives an empty list; days are ordered by the strServerDate() of each date.
     */
    val recordsByDaySorted: List<ResultRecordsDay>
        get() = records_by_day.orEmpty().sortedBy { it.date.strServerDate() }

    /**
     * Ids that are not integers map to null, which sortedBy puts first, so "x","10","2" sorts as
     * "x","2","10".
     */
    val columnsSorted: List<ResultRecordColumn>
        get() = recordsets.sortedBy { it.id.toIntOrNull() }
}
