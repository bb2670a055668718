/*
 * Covers the profile photo and the devices list against the library server that the session tests
 * use. The photo test picks an image through PictureActivity, checks that it reached both the
 * server and the local profile-picture file, and then deletes it from the account screen. The
 * devices test lists the user's devices and deactivates the first one after confirming.
 */
package moretest

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import es.velvitro.savia.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import picture.PictureActivity
import picture.ProfilePicture
import velvitro.reader_kotlin.ui.devicesmanagement.view.DeactivateActivity

/**
 * Native graphics mode makes Bitmap compress write a real PNG for the gallery test.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PhotoAndDevicesTest : MoreTestSupport() {

    /**
     * The server's picture for user u1001, or null when there is none.
     */
    private fun serverPicture() = server.user("u1001")!!.get("picture")?.asString

    @Test
    fun photoFromTheGalleryGoesToTheLibraryAndTheAccountDeletesIt() {
        signInWithConfiguration()
        val png = File(app.cacheDir, "photo.png")
        // A 64 × 48 bitmap written as a PNG to the cache is the image the gallery hands back.
        png.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val picture = Robolectric.buildActivity(PictureActivity::class.java,
            Intent(app, PictureActivity::class.java).setAction(PictureActivity.FROM_GALLERY)).setup().get()
        // PictureActivity asks for content through an activity-for-result request, which the
        // shadow records.
        val asked = shadowOf(picture).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.action)
        // The result is fed back with the file's Uri, as a picker would do.
        shadowOf(picture).receiveResult(asked.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        waitFor { picture.isFinishing }

        assertTrue(serverPicture()!!.isNotEmpty())
        assertTrue(ProfilePicture.file(app).exists())

        open(R.id.userAccountFragment)
        // The picture request shows that the account screen has started loading the photo.
        waitFor { requests("getUserPicture").isNotEmpty() }
        val photo = host.findViewById<View>(R.id.photo_view)
        assertEquals(app.getString(R.string.drawer_user_photo), photo.contentDescription)
        photo.performClick()
        waitFor { true }
        val choices = (dialog() as AlertDialog).listView
        // The choices are found by text, so their order does not matter; first fails if there is
        // no delete choice.
        val delete = (0 until choices.adapter.count).first { choices.adapter.getItem(it) == app.getString(R.string.PHOTO_DELETE) }
        choices.performItemClick(null, delete, delete.toLong())
        // Deleting must clear both the server's picture and the local file; the photo's
        // description then reads as no photo.
        waitFor { serverPicture() == null && !ProfilePicture.file(app).exists() }

        assertEquals(null, serverPicture())
        assertFalse(ProfilePicture.file(app).exists())
        assertEquals(app.getString(R.string.PHOTO_NONE), photo.contentDescription)
    }

    @Test
    fun activatedDevicesAreListedAndOneIsDeactivated() {
        signInWithConfiguration()
        val activity = Robolectric.buildActivity(DeactivateActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.device_list)
        // Waits until the second row is bound, which shows that both devices arrived.
        waitFor { list.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<TextView>(R.id.device_name) != null }

        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(listOf("Ana's tablet", "Kitchen e-reader"), rows.map { it.findViewById<TextView>(R.id.device_name).text.toString() })
        rows[0].findViewById<Button>(R.id.deactivate_button).performClick()
        waitFor { true }
        // Deactivating asks for confirmation first.
        confirm()
        // Passes once the server has received the request and the first row's button is disabled.
        waitFor { requests("deactivateDevice").isNotEmpty() && !list.getChildAt(0).findViewById<Button>(R.id.deactivate_button).isEnabled }

        // The server's device list for u1001 must mark the first device inactive.
        assertFalse(server.data.getAsJsonObject("devices").getAsJsonArray("u1001")[0].asJsonObject.get("active").asBoolean)
        assertFalse(list.getChildAt(0).findViewById<Button>(R.id.deactivate_button).isEnabled)
    }
}
