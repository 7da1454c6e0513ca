/*
 * Binds the layout "progress" attribute to AudioProgressBar.setProgress through data binding.
 */
package com.lorvevia.magictalk.view.lrc

import androidx.databinding.BindingAdapter

@BindingAdapter("progress")
fun setProgress(bar: AudioProgressBar, progress: Int) {
    bar.setProgress(progress)
}
