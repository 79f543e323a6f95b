/*
 * Shows the request-access screen for one building. onCreate reads the building id extra into a
 * field, and each onStart passes it to the RequestAccessFragment in the layout.
 */
package com.cynodor.liftoff.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.cynodor.liftoff.R
import com.cynodor.liftoff.fragments.dispatch.RequestAccessFragment

class RequestAccessActivity : AppCompatActivity() {
    private lateinit var buildingId: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The extra must be present as a String, or the cast throws before the layout is inflated.
        buildingId = intent.extras?.get("REQUEST_ACCESS_BUILDING_ID") as String

        setContentView(R.layout.activity_request_access)

        title = getString(R.string.request_access_title)
    }

    override fun onStart() {
        super.onStart()

        val fragment: RequestAccessFragment = supportFragmentManager.findFragmentById(R.id.requestAccessFragment) as RequestAccessFragment

        fragment.update(buildingId)
    }
}
