/*
 * Holds a single admin form and has no logic of its own.
 */
package taldarel.application.forms.detail

import androidx.lifecycle.ViewModel
import taldarel.model.AdminForm

class FormViewModel(val form: AdminForm) : ViewModel()
