// Stand-in for the BigImageViewPager library (not served by any registry): the chained calls this
// module makes; start() shows the image full screen in a dialog.
package cc.shinichi.library

import android.app.Dialog
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.widget.ImageView

class ImagePreview private constructor() {
    private var context: Context? = null
    private var image = ""

    companion object {
        private val instance = ImagePreview()

        @JvmStatic
        fun getInstance() = instance
    }

    fun setContext(context: Context) = apply { this.context = context }

    fun setImage(image: String) = apply { this.image = image }

    /** The stand-in has no download button, so there is nothing to show or hide. */
    fun setShowDownButton(show: Boolean) = this

    fun start() {
        val ctx = context ?: return
        val imageView = ImageView(ctx).apply {
            setBackgroundColor(Color.BLACK)
            setImageBitmap(BitmapFactory.decodeFile(image))
        }
        Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(imageView)
            imageView.setOnClickListener { dismiss() }
            show()
        }
    }
}
