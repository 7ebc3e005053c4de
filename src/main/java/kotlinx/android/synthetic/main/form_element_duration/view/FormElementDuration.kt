package kotlinx.android.synthetic.main.form_element_duration.view

import android.view.View
import android.widget.NumberPicker
import com.taldarel.ptd.R

// The views of form_element_duration, looked up by id below the view they are read from

val View.hour: NumberPicker
    get() = findViewById(R.id.hour)

val View.minute: NumberPicker
    get() = findViewById(R.id.minute)

val View.second: NumberPicker
    get() = findViewById(R.id.second)
