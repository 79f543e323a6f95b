/*
 * Hosts the enrollment navigation graph and keeps the action bar in step with it. The bar follows
 * the nav controller's destinations, and any title posted to the activity-scoped EnrollViewModel
 * replaces the bar text.
 */
package com.cynodor.liftoff.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.ui.setupActionBarWithNavController
import com.cynodor.liftoff.R
import com.cynodor.liftoff.databinding.ActivityEnrollBinding
import com.cynodor.liftoff.viewmodels.EnrollViewModel

class EnrollActivity : AppCompatActivity() {
    private lateinit var binding: ActivityEnrollBinding
    private lateinit var viewModel: EnrollViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_enroll)

        // Binding the action bar makes it take each destination's label and show an up arrow away
        // from the start destination.
        val navController = this.findNavController(R.id.enrollNavHostFragment)
        setupActionBarWithNavController(navController)

        viewModel = ViewModelProvider(this).get(EnrollViewModel::class.java)
        // The observer is tied to this activity's lifecycle, so it gets updates only while started
        // and is removed on destroy.
        viewModel.title.observe(this, { newTitle ->
            supportActionBar?.title = newTitle
        })
    }

    /**
     * Up presses go to the nav controller, which pops its back stack and returns false when
     * nothing can be popped.
     */
    override fun onSupportNavigateUp(): Boolean {
        return findNavController(R.id.enrollNavHostFragment).navigateUp()
    }
}
