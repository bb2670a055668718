/*
 * Runs one photo attempt behind a spinner. onCreate starts the camera preview or the image picker
 * according to the intent action, and the result callbacks turn the answer into a Bitmap. upload
 * compresses it to JPEG, sends it base64-encoded for the signed-in user, and saves it on the
 * device only after the send returns. Every branch ends in finish().
 */
package picture

import android.content.ActivityNotFoundException
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.reader.store.ReaderApi
import app.reader.store.SessionStore
import es.velvitro.savia.R
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * Takes a new profile photo from the camera or the gallery (the intent's action, see
 * PictureIntentBuilder), sends it to the library and keeps it on the device. The result is OK once
 * the library has it; cancelled when the user took none or the upload failed.
 */
class PictureActivity : AppCompatActivity() {

    private val readerApi: ReaderApi by inject()
    private val sessionStore: SessionStore by inject()

    /**
     * Launchers are registered as fields, before the activity starts, as the Activity Result API
     * requires; a null bitmap means the user took no picture.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicturePreview()) { bitmap ->
        if (bitmap == null) finish() else upload(bitmap)
    }

    private val pickImage = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val bitmap = uri?.let(::decode)
        if (bitmap == null) finish() else upload(bitmap)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply {
            addView(ProgressBar(context), FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        })
        // After recreation the camera or picker is already open and its result comes back to the
        // launchers above, so launching again would open a second one.
        if (savedInstanceState != null) return
        try {
            when (intent.action) {
                FROM_CAMERA -> takePicture.launch(null)
                FROM_GALLERY -> pickImage.launch("image/*")
                else -> finish()
            }
        } catch (e: ActivityNotFoundException) {
            // No camera or gallery app to take the photo from
            finish()
        }
    }

    /** Reads the image at [uri] scaled down to about [MAX_SIDE] pixels; null if it is no image. */
    private fun decode(uri: Uri): Bitmap? {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // This pass only fills outWidth and outHeight; the stream is opened again below because
        // this one is used up.
        contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        var sample = 1
        // Example: a 3000 px longest side gives sample 2 (1500 >= 512), then 4 (750 >= 512), then
        // stops (375 < 512), so the image decodes at about 750 px.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) sample *= 2
        val options = BitmapFactory.Options().apply { inSampleSize = sample }
        return contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
    }

    private fun upload(bitmap: Bitmap) {
        val jpeg = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 85, it) }.toByteArray()
        lifecycleScope.launch {
            try {
                // The file is written only after the send returns, so a failed upload leaves the
                // earlier local photo in place.
                readerApi.updatePatronUserPicture(sessionStore.userId, ProfilePicture.encode(jpeg))
                ProfilePicture.save(this@PictureActivity, jpeg)
                // Only success sets RESULT_OK; on failure the toast shows and the default
                // cancelled result stays.
                setResult(RESULT_OK)
            } catch (e: Exception) {
                Toast.makeText(this@PictureActivity, R.string.PHOTO_UPLOAD_ERROR, Toast.LENGTH_LONG).show()
            }
            finish()
        }
    }

    companion object {
        const val FROM_CAMERA = "action.picture.view.from.camera"
        const val FROM_GALLERY = "action.picture.view.from.gallery"
        private const val MAX_SIDE = 512
    }
}
