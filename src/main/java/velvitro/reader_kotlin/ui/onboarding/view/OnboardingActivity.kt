/*
 * Shows the onboarding layout under its title and waits for the start button. A tap stores the
 * tutorial-shown flag in SessionStore and closes the activity.
 */
package velvitro.reader_kotlin.ui.onboarding.view

import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import app.databinding.ActivityOnBoardingBinding
import app.reader.store.SessionStore
import es.velvitro.savia.R
import org.koin.android.ext.android.inject

/**
 * Shows how the app works. Starting from it marks the onboarding as seen, so the main screen does
 * not open it again.
 */
class OnboardingActivity : AppCompatActivity() {

    private val sessionStore: SessionStore by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.ONBOARDING_TITLE)
        val binding: ActivityOnBoardingBinding = DataBindingUtil.setContentView(this, R.layout.activity_on_boarding)
        // Leaving by Back skips this listener, so the flag stays unset.
        binding.root.findViewById<Button>(R.id.start_button).setOnClickListener {
            sessionStore.setTutorialShown(true)
            finish()
        }
    }
}
