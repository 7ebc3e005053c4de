/*
 * Input kinds for result columns; ResultRecordColumn matches these exact lowercase names.
 */
package taldarel.model

enum class ResultUnitInputType {
    int,
    decimal,
    string,
    time,
    date
}
