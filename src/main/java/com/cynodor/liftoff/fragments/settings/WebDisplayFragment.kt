/*
 * Shows a web page in a WebView. It takes the title and url from its navigation arguments and
 * passes the title to the activity-scoped SettingsViewModel for the action bar.
 */
package com.cynodor.liftoff.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.FragmentWebDisplayBinding
import com.cynodor.liftoff.viewmodels.SettingsViewModel

class WebDisplayFragment : Fragment() {

    private lateinit var binding : FragmentWebDisplayBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_web_display, container, false)

        // requireArguments throws if the fragment was opened without an argument bundle.
        val args = WebDisplayFragmentArgs.fromBundle(requireArguments())
        // The view model comes from the activity, so the title goes to the instance shared at
        // activity scope. With no attached activity this throws instead.
        val activity = activity ?: throw Throwable("invalid activity")
        val settingsViewModel = ViewModelProvider(activity).get(SettingsViewModel::class.java)
        settingsViewModel.updateActionBarTitle(args.title)

        binding.webView.loadUrl(args.url)

        return binding.root
    }
}
