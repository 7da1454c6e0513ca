/*
 * Shows the settings screen by binding a SettingViewModel to a data-binding layout and asking the
 * model to refresh when the view is created and whenever the base fragment calls flushData. While
 * the fragment lives it also takes the heights published by AudioMediaView.heightSubject and keeps
 * a padded copy. The subscription is made in onCreateView and released in onDestroy.
 */
package com.lorvevia.magictalk.ui.phone.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider

import com.lorvevia.magictalk.databinding.FragmentSettingBinding
import com.lorvevia.magictalk.ui.base.UIBaseFragment
import com.lorvevia.magictalk.ui.phone.activity.setting.SettingViewModel
import com.lorvevia.magictalk.util.Utility
import com.lorvevia.magictalk.view.audio.AudioMediaView

import io.reactivex.disposables.Disposable

/**
 * description ：设置界面
 */
class SettingFragment : UIBaseFragment() {

    private lateinit var viewModel: SettingViewModel
    private var binding: FragmentSettingBinding? = null
    private var heightSubscription: Disposable? = null
    private var height: Int = 0

    override fun flushData() {
        super.flushData()
        // flushData can run before onCreateView has created the model, so the refresh waits until
        // the model exists.
        if (::viewModel.isInitialized) {
            viewModel.refresh()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSettingBinding.inflate(inflater)
        viewModel = ViewModelProvider(this)[SettingViewModel::class.java]
        // 6 为布局中 ViewModel 变量的 id
        binding?.setVariable(6, viewModel)
        viewModel.refresh()

        heightSubscription = AudioMediaView.heightSubject.subscribe { height -> updateHeight(height) }

        return binding?.root
    }

    private fun updateHeight(height: Int) {
        // Keeps the published height plus 4 dp converted to pixels.
        this.height = height + Utility.dp2px(4)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops later heights from reaching this fragment, and nulling the field avoids
        // a second dispose.
        heightSubscription?.dispose()
        heightSubscription = null
    }
}
