// Stand-in for KFormMaster's image element: picks an image on the device, scales it into a file and hands that to onSelectImage (the form library is not served by any registry).
package com.thejuki.kformmaster.model

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import java.io.ByteArrayOutputStream
import java.io.File

class ImagePickerOptions {
    var maxWidth = 0
    var maxHeight = 0
    /** in KB */
    var maxSize = 0
}

class FormImageElement(tag: Int) : BaseFormElement<String>(tag) {
    var changeImageLabel = "Change Image"
    var defaultImage: Int? = null
    var displayImageHeight = 0
    var displayImageWidth = 0
    var imageTransformation: Transformation<Bitmap>? = null
    var isClickable = true
    var imagePickerOptions: ImagePickerOptions.() -> Unit = {}
    var onSelectImage: ((File?) -> Unit)? = null

    override fun createEditView(context: Context): View {
        val dp = context.resources.displayMetrics.density
        fun size(d: Int) = if (d > 0) (d * dp).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        val image = ImageView(context).apply { layoutParams = LinearLayout.LayoutParams(size(displayImageWidth), size(displayImageHeight)) }
        val change = Button(context).apply { text = changeImageLabel }
        if (isClickable) {
            image.setOnClickListener { pick(context) }
            change.setOnClickListener { pick(context) }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(image)
            addView(change)
        }
    }

    override fun displayValue(view: View) {
        val image = (view as ViewGroup).getChildAt(0) as ImageView
        val path = value
        if (path.isNullOrEmpty()) {
            defaultImage?.let { image.setImageResource(it) } ?: image.setImageDrawable(null)
        } else {
            Glide.with(image).load(File(path)).let { r -> imageTransformation?.let { r.transform(it) } ?: r }.into(image)
        }
    }

    private fun pick(context: Context) {
        var c = context
        while (c !is ComponentActivity && c is ContextWrapper) c = c.baseContext
        val activity = c as? ComponentActivity ?: return
        lateinit var launcher: ActivityResultLauncher<String>
        launcher = activity.activityResultRegistry.register("form_image_$tag", ActivityResultContracts.GetContent()) { uri ->
            launcher.unregister()
            val file = uri?.let { scaled(activity, it) }
            file?.let { value = it.path }
            onSelectImage?.invoke(file)
        }
        launcher.launch("image/*")
    }

    private fun scaled(context: Context, uri: Uri): File? = runCatching {
        val options = ImagePickerOptions().apply(imagePickerOptions)
        var bitmap = context.contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }!!
        val scale = minOf(1f, if (options.maxWidth > 0) options.maxWidth / bitmap.width.toFloat() else 1f,
            if (options.maxHeight > 0) options.maxHeight / bitmap.height.toFloat() else 1f)
        if (scale < 1f) bitmap = Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        var quality = 100
        var bytes: ByteArray
        do {
            bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
            quality -= 10
        } while (options.maxSize > 0 && bytes.size > options.maxSize * 1024 && quality > 0)
        File(context.cacheDir, "form_image_${System.currentTimeMillis()}.jpg").apply { writeBytes(bytes) }
    }.getOrNull()
}
