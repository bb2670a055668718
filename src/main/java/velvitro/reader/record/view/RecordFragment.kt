package velvitro.reader.record.view

import android.content.Context
import androidx.fragment.app.Fragment

/**
 * The record detail screen. Its host implements RecordListener and hears when the user closes the
 * record.
 */
class RecordFragment : Fragment() {

    interface RecordListener {
        fun onRecordClosed()
    }

    private var listener: RecordListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? RecordListener
    }

    override fun onDestroy() {
        if (activity?.isChangingConfigurations != true) listener?.onRecordClosed()
        listener = null
        super.onDestroy()
    }
}
