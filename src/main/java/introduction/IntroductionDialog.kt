/*
 * Shows a dialog with two buttons; only accepting starts the introduction, and it is started for a
 * result.
 */
package introduction

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import es.velvitro.savia.R

/**
 * Offers the library's introduction. Accepting opens IntroductionActivity, whose closing the
 * opening activity receives as request 12.
 */
class IntroductionDialog(private val context: Context) {

    /**
     * Accepting needs an Activity context; with any other context, accepting only closes the
     * dialog.
     */
    fun show(): AlertDialog = AlertDialog.Builder(context)
        .setTitle(R.string.INTRODUCTORY_PAGE_TITLE)
        .setMessage(R.string.INTRODUCTION_OFFER)
        .setPositiveButton(R.string.REUSABLE_KEY_ACCEPT) { _, _ ->
            (context as? Activity)?.startActivityForResult(
                Intent(context, IntroductionActivity::class.java), REQUEST_INTRODUCTION
            )
        }
        .setNegativeButton(R.string.REUSABLE_KEY_CANCEL, null)
        .show()

    companion object {
        // The request code the opening activity checks in onActivityResult to find the
        // introduction's answer.
        const val REQUEST_INTRODUCTION = 12
    }
}
