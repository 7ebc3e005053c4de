package taldarel.application.workout.results.add

import taldarel.application.tracking.resultsTracking.addEdit.ResultTrackingAddResultDateSetup
import taldarel.application.tracking.resultsTracking.addEdit.ResultTrackingAddResultDateColumnSetup

// A workout result's add form sets up its date fields as the results-tracking add form does
internal typealias WorkoutResultAddFragmentSetupFormClosure1x1 = ResultTrackingAddResultDateSetup
internal typealias WorkoutResultAddFragmentSetupFormClosure1x2x1x5 = ResultTrackingAddResultDateColumnSetup
