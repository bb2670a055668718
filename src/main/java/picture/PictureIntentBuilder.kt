/*
 * Callers pass only an action. Nothing here checks it, and PictureActivity finishes at once when
 * the action is neither of its constants.
 */
package picture

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * The intent that takes a new profile photo: [action] says from where
 * ("action.picture.view.from.camera" or "action.picture.view.from.gallery"); PictureActivity
 * gets it, stores it and sends it to the library.
 */
class PictureIntentBuilder(private val activity: AppCompatActivity, private val action: String) {

    fun build(): Intent = Intent(activity, PictureActivity::class.java).setAction(action)
}
