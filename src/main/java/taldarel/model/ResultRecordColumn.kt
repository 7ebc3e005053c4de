/*
 * A results column with units and an input type name.
 */
package taldarel.model

import java.io.Serializable

data class ResultRecordColumn(
    val id: String,
    val name: String,
    val units: String?,
    val units_id: Int?,
    val input_type: String?
) : Serializable {
    /**
     * Matches input_type exactly against the entry names and falls back to string, so "Int" or
     * null gives string.
     */
    val unitType: ResultUnitInputType
        get() = ResultUnitInputType.entries.firstOrNull { it.name == input_type } ?: ResultUnitInputType.string
}
