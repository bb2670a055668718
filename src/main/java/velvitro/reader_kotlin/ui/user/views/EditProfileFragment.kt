/*
 * Loads the profile into a name field and an e-mail field, and checks the e-mail on save. Only the
 * fields that changed are sent, one call each, before the page goes back.
 */
package velvitro.reader_kotlin.ui.user.views

import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.databinding.IncludeToolbarBinding
import es.velvitro.savia.R

/** Edit my data: the name and e-mail the library has, each changed field sent to it. */
class EditProfileFragment : AccountPageFragment() {

    /**
     * The values as loaded, keyed by field name. The map is empty until the load returns, so a
     * save before then sends every non-empty field.
     */
    private var loaded: Map<String, String> = emptyMap()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_edit_profile, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showPageToolbar(IncludeToolbarBinding.bind(view.findViewById(R.id.toolbar_container)).toolbar, R.string.USER_EDIT_DATA)
        val name = view.findViewById<EditText>(R.id.display_name_field)
        val email = view.findViewById<EditText>(R.id.email_field)
        val progress = view.findViewById<ProgressBar>(R.id.progress_bar)
        request(progress) {
            val user = readerApi.getUserProfile(sessionStore.userId)
            loaded = mapOf(DISPLAY_NAME to user.displayName, EMAIL to user.email)
            name.setText(user.displayName)
            email.setText(user.email)
        }
        view.findViewById<Button>(R.id.save_profile).setOnClickListener {
            // Trimmed, so surrounding spaces never count as a change.
            val fields = mapOf(DISPLAY_NAME to name.text.toString().trim(), EMAIL to email.text.toString().trim())
            // An e-mail that Android's pattern rejects, including an empty one, stops the save
            // with an error on the field and calls nothing.
            if (!Patterns.EMAIL_ADDRESS.matcher(fields.getValue(EMAIL)).matches()) {
                email.error = getString(R.string.PROFILE_EMAIL_INVALID)
                return@setOnClickListener
            }
            request(progress) {
                // A field is sent only when it is non-empty and differs from its loaded value.
                // With the name unchanged and a new e-mail, one update goes; with nothing changed
                // none go, yet the toast still shows and the page closes. A cleared name is never
                // sent.
                fields.filter { (field, value) -> value.isNotEmpty() && value != loaded[field] }
                    .forEach { (field, value) -> readerApi.updateProfileField(field, value) }
                // Reached only if every update succeeded; a failure goes to request, which shows
                // it and keeps the page open.
                Toast.makeText(requireContext(), R.string.PROFILE_SAVED, Toast.LENGTH_SHORT).show()
                findNavController().navigateUp()
            }
        }
    }

    private companion object {
        /**
         * These keys are the field names sent to updateProfileField.
         */
        const val DISPLAY_NAME = "displayName"
        const val EMAIL = "email"
    }
}
