package taldarel.application.workout.results.add

import taldarel.application.tracking.resultsTracking.addEdit.ResultTrackingAddResultDateSetup
import taldarel.application.tracking.resultsTracking.addEdit.ResultTrackingAddResultDateColumnSetup

// A workout result's add form sets up its date fields as the results-tracking add form does
internal typealias WorkoutResultAddDateSetup = ResultTrackingAddResultDateSetup
internal typealias WorkoutResultAddDateColumnSetup = ResultTrackingAddResultDateColumnSetup
