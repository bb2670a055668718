/*
 * Keeps the profile photo as one JPEG file under the app's files directory. store mirrors the
 * server's base64 content, save writes raw bytes, load decodes the file, and encode makes the
 * base64 the upload sends.
 */
package picture

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Base64
import java.io.File

/**
 * The user's photo on this device: the JPEG AccountSettings keeps in files/Pictures/my_self.jpeg
 * (its deleteProfilePicture removes it). The server has it as base64 content (UserPicture).
 */
object ProfilePicture {

    fun file(context: Context): File =
        File(File(context.filesDir, Environment.DIRECTORY_PICTURES), "my_self.jpeg")

    fun load(context: Context): Bitmap? =
        file(context).takeIf { it.exists() }?.readBytes()?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /** Keeps the server's photo: its content, or none. */
    fun store(context: Context, picture: UserPicture?) {
        val content = picture?.content
        // Null or empty content deletes the file, so when the server has no photo there is none
        // here either.
        if (content.isNullOrEmpty()) file(context).delete()
        else save(context, Base64.decode(content, Base64.DEFAULT))
    }

    fun save(context: Context, jpeg: ByteArray) {
        file(context).apply { parentFile?.mkdirs() }.writeBytes(jpeg)
    }

    fun encode(jpeg: ByteArray): String = Base64.encodeToString(jpeg, Base64.NO_WRAP)
}
