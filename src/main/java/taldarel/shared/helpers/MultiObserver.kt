package taldarel.shared.helpers

import androidx.lifecycle.MutableLiveData

/**
 * A value that several screens (list rows, cards, the result form) observe at once.
 */
class MultiObserver<T> : MutableLiveData<T>()
