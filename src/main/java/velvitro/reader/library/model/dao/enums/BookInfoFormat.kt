package velvitro.reader.library.model.dao.enums

import android.content.Context
import es.velvitro.savia.R

/** A record's format ("ebook", "audio", "video", "education"...) as the lists show it. */
class BookInfoFormat(val format: String) {

    /** The format's icon, i_format_<format>_24; the e-book one for a format without its own. */
    fun icon(context: Context): Int =
        context.resources.getIdentifier("i_format_${format.lowercase()}_24", "drawable", context.packageName)
            .takeIf { it != 0 } ?: R.drawable.i_format_ebook_24
}
