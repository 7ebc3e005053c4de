/*
 * Holds a list of trainers and a mutable no-argument selection callback, with no logic.
 */
package taldarel.application.settings.trainerSelect

import androidx.lifecycle.ViewModel

import taldarel.model.Trainer

class TrainerSelectViewModel(
    val trainers: List<Trainer>,
    var didSelectTrainer: () -> Unit
) : ViewModel()
