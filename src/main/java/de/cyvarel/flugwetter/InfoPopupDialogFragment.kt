/*
 * Shows an HTML asset in a dialog that can't be cancelled by back or outside touch, so it closes
 * only through dismiss() from its close button. newInstance stores the asset path and a zoom flag
 * in the arguments. onCreateView reads the asset and wraps it between a raw header resource
 * (scalable or plain, chosen by the flag) and a raw footer. It then loads the result into a
 * WebView with JavaScript off.
 */
package de.cyvarel.flugwetter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.map.render.AssetUtils

class InfoPopupDialogFragment: DialogFragment() {

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_info_popup, container, false)
        val closeButton = view.findViewById<View>(R.id.info_popup_close_button)
        val webview = view.findViewById<WebView>(R.id.info_popup_content)

        closeButton.setOnClickListener { view -> onCloseClicked(view) }
        webview.settings.javaScriptEnabled = false

        webview.setPadding(0, 0, 0, 0)

        // The arguments are expected to come from newInstance, which always sets both keys.
        val assetPath = requireArguments().getString(ARG_ASSET_PATH)
        var content = AssetUtils.readAsset(requireContext(), assetPath)

        // Convert literal "\n" sequences to HTML line breaks.
        content = content?.replace("\\n", "<br />")

        var html: String
        // The scalable header is paired with pinch zoom; built-in zoom is on but the on-screen
        // zoom buttons stay hidden.
        if (requireArguments().getBoolean(ARG_SCALABLE)) {
            webview.settings.setSupportZoom(true)
            webview.settings.setBuiltInZoomControls(true)
            webview.settings.setDisplayZoomControls(false)
            html = AssetUtils.readStream(requireContext().resources.openRawResource(R.raw.html_header_scalable))
        } else {
            html = AssetUtils.readStream(requireContext().resources.openRawResource(R.raw.html_header))
        }
        // If the asset could not be read, the page is only the header followed by the footer.
        content?.let { html += it }
        html += AssetUtils.readStream(requireContext().resources.openRawResource(R.raw.html_footer))

        // The asset base URL lets relative links and images in the HTML resolve against the app's
        // assets folder.
        webview.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null)

        return view
    }

    companion object {
        private val CLASS_NAME = InfoPopupDialogFragment::class.java.canonicalName

        private const val ARG_ASSET_PATH = "ARG_ASSET_PATH"
        private const val ARG_SCALABLE = "ARG_SCALABLE"

        fun getClassName(): String? {
            return CLASS_NAME
        }

        fun newInstance(htmlPath: String, scalable: Boolean = false): InfoPopupDialogFragment {
            val fragment = InfoPopupDialogFragment()
            val args = bundleOf(
                    ARG_ASSET_PATH to htmlPath,
                    ARG_SCALABLE to scalable
            )
            fragment.arguments = args
            return fragment
        }
    }
}
