/*
 * Provides a data-binding adapter that loads a remote image into a RoundedImageView with Glide. It
 * wraps the URL in an ImageGlideUrl whose headers come from buildGlideHeaders. The adapter applies
 * only when imageUrl, placeHolder and placeError are all bound.
 */
package app.binding

import android.graphics.drawable.Drawable
import android.text.TextUtils
import androidx.databinding.BindingAdapter
import app.StringDecryptor
import com.bumptech.glide.Glide
import com.makeramen.roundedimageview.RoundedImageView
import com.lorvevia.magictalk.util.ImageGlideUrl
import java.net.URL
import java.util.HashMap

object ImageBindingAdapters {

    @JvmStatic
    @BindingAdapter(value = ["imageUrl", "placeHolder", "placeError"], requireAll = true)
    fun loadImage(view: RoundedImageView, url: String?, placeHolder: Drawable?, placeError: Drawable?) {
        // A null or empty URL returns early, leaving the view's current image in place; URL(url)
        // below would throw on either.
        if (TextUtils.isEmpty(url)) return
        val glideUrl = ImageGlideUrl(URL(url)) { buildGlideHeaders() }
        Glide.with(view.context)
            .load(glideUrl)
            .placeholder(placeHolder)
            .error(placeError)
            .into(view)
    }

    private fun buildGlideHeaders(): Map<String, String> {
        val headers = HashMap<String, String>()
        // The header is added only when the StringDecryptor key is non-empty, so the returned map
        // may be empty.
        if (!TextUtils.isEmpty(StringDecryptor.decrypt(""))) {
            headers[StringDecryptor.decrypt("")] = StringDecryptor.decrypt("")
        }
        return headers
    }
}
