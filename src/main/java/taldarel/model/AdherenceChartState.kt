package taldarel.model

/**
 * Maps each adherence state to the lowercase string value it carries.
 */
enum class AdherenceChartState(val value: String) {
    Compliant("compliant"),
    Noncompliant("noncompliant"),
    Missed("missed"),
    NA("na")
}
