/*
 * Hosts the accept flow inside a navigation host fragment: it ties the action bar to the nav
 * controller, and the nav controller handles the up button. The bar's title is taken from the
 * title LiveData in AcceptViewModel, so fragments can change the heading by updating the shared
 * view model.
 */
package com.cynodor.liftoff.activities

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.ui.NavigationUI

import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.ActivityAcceptBinding
import com.cynodor.liftoff.viewmodels.AcceptViewModel

class AcceptActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAcceptBinding
    private lateinit var viewModel: AcceptViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_accept)

        findNavController(R.id.acceptNavHostFragment).also { navController ->
            NavigationUI.setupActionBarWithNavController(this, navController)
        }

        // The ViewModelProvider is scoped to this activity, so fragments that ask for
        // AcceptViewModel from the activity get this same instance.
        viewModel = ViewModelProvider(this).get(AcceptViewModel::class.java)

        // The observer is bound to this activity's lifecycle, so title updates stop on destroy and
        // the latest value is replayed after recreation.
        viewModel.title.observe(this, {
            supportActionBar?.title = it
        })
    }

    override fun onSupportNavigateUp(): Boolean {
        return findNavController(R.id.acceptNavHostFragment).navigateUp()
    }
}
