/*
 * Shows an entry screen whose phone field only displays a country and routes taps on the label or
 * bottom area to decide(). decide() opens the acceptance screen until both terms and privacy are
 * stored as accepted, and the enrollment screen otherwise. While resumed, the fragment listens on
 * the default EventBus. An AcceptEvent sets a flag so that the next onResume repeats the check.
 */
package com.cynodor.liftoff.fragments.enroll

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.cynodor.liftoff.R
import com.cynodor.liftoff.activities.AcceptActivity
import com.cynodor.liftoff.activities.EnrollActivity
import com.cynodor.liftoff.databinding.FragmentEnrollmentBinding
import com.cynodor.liftoff.events.AcceptEvent
import com.cynodor.liftoff.fragments.BaseFragment
import com.cynodor.liftoff.utils.LocaleHelper
import com.cynodor.liftoff.utils.Secrets
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EnrollmentFragment : BaseFragment() {

    private lateinit var binding: FragmentEnrollmentBinding
    /**
     * Set only by onAcceptEvent. While true, onResume re-runs decide(), and onPause unregisters
     * from the bus and clears the flag.
     */
    private var checkAccepting = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_enrollment, container, false)

        binding.layoutBottomTappable.setOnClickListener {
            decide()
        }

        binding.textViewEnterPhoneLabel.setOnClickListener {
            decide()
        }

        /** SET DEFAULT PHONE */
        val country = LocaleHelper.getLocale(requireContext()).country
        binding.editTextPhone.defaultCountry = country

        binding.editTextPhone.editText.visibility = View.INVISIBLE
        // Hides the editor and makes the phone widget ignore touches, so only the two tappable
        // views react.
        disableView(binding.editTextPhone)

        return binding.root
    }

    /** Swallows all touch events on the view and, recursively, on its children. */
    @SuppressLint("ClickableViewAccessibility")
    fun disableView(v: View) {
        // Returning true consumes each touch before the view's own handling. The recursion covers
        // every child present at call time.
        v.setOnTouchListener { _, _ -> true }
        if (v is ViewGroup) {
            for (i in 0 until v.childCount) {
                val child = v.getChildAt(i)
                disableView(child)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The guard is needed because onPause unregisters only when the flag is set, so the
        // fragment may still be registered here.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
        if (checkAccepting)
            decide()
    }

    override fun onPause() {
        super.onPause()
        if (checkAccepting) {
            if (EventBus.getDefault().isRegistered(this))
                EventBus.getDefault().unregister(this)
            checkAccepting = false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onAcceptEvent(event: AcceptEvent) {
        checkAccepting = true
    }
    fun decide() {
        val acceptLinkTerms = getString(R.string.accept_term_url)
        val acceptLinkPrivacy = getString(R.string.accept_privacy_url)
        // With no terms and no privacy URL there is nothing to accept. If either URL is non-empty,
        // both flags are still required.
        if (acceptLinkTerms.isEmpty() && acceptLinkPrivacy.isEmpty()) {
            gotoEnroll()
        } else {
            val termsAccepted = Secrets.getTermsAccept(requireContext())
            val privacyAccepted = Secrets.getPrivacyAccept(requireContext())
            // A null or false flag counts as not accepted, since each is compared with true.
            if (termsAccepted != true || privacyAccepted != true) {
                gotoAccept()
            } else {
                gotoEnroll()
            }
        }
    }

    fun gotoEnroll() {
        startActivity(Intent(activity, EnrollActivity::class.java))
    }

    fun gotoAccept() {
        startActivity(Intent(activity, AcceptActivity::class.java))
    }

}
