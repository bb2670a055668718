/*
 * Shows the library's name from the session at once, then fetches the patron record to fill in the
 * holder, card number and expiry.
 */
package velvitro.reader_kotlin.ui.user.views

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.FragmentVirtualCardBinding
import es.velvitro.savia.R
import java.util.Date

/** The library card on screen, from the user's patron record at the library. */
class VirtualCardFragment : AccountPageFragment() {

    /**
     * Set in onCreateView and used only after it.
     */
    private lateinit var binding: FragmentVirtualCardBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVirtualCardBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPageToolbar(binding.toolbarContainer.toolbar, R.string.STRING_MESSSAGE_LOG_OUT_CARNET)
        // Set outside request, so the library's name shows even when the fetch fails.
        binding.cardLibrary.text = sessionStore.clientLibrary.name
        request(binding.progressBar) {
            val patron = readerApi.getPatronsInfo(sessionStore.userId)
            binding.cardHolder.text = patron.name
            binding.cardNumber.text = patron.card
            // An expiry of 0 or less leaves the line empty. A positive value is read by Date as
            // epoch milliseconds and formatted with the device's date format.
            binding.cardExpiry.text = patron.expirationDate.takeIf { it > 0 }
                ?.let { getString(R.string.CARD_EXPIRES, DateFormat.getDateFormat(requireContext()).format(Date(it))) }
                .orEmpty()
        }
    }
}
