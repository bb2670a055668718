/*
 * Opens the deactivation screen; configure must run before launch, since launch reads the activity
 * and intent that configure sets.
 */
package app.deactivate

import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import velvitro.reader_kotlin.ui.devicesmanagement.view.DeactivateActivity

class DeactivateLauncher {
    private lateinit var activity : Activity
    private lateinit var intent : Intent

    fun configure(activity: AppCompatActivity) {
        this.activity = activity
        // REORDER_TO_FRONT brings an already running DeactivateActivity forward instead of
        // stacking another.
        this.intent = Intent(activity, DeactivateActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
    }

    fun launch() {
        activity.startActivity(intent)
    }
}
