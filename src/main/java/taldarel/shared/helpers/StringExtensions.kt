package taldarel.shared.helpers

/** Adds an "s" unless count is one: "3 Workout" becomes "3 Workouts". */
fun String.pluralise(count: Int): String = if (count == 1) this else this + "s"
