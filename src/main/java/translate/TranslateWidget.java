/*
 * A reader panel that shows a translation of the selected text and links to Google Translate in
 * the device language. showTranslationResult stores the response in the base widget and renders it
 * as a small HTML block. onResume sets the title, the link label and the link's visibility.
 */
package translate;

import android.view.View;

import velvitro.reader.reader.selectedText.model.network.response.TranslationResponse;
import velvitro.reader.reader.selectedText.view.widget.FragmentReaderWidget;

import utils.DimensionsKt;

public class TranslateWidget extends FragmentReaderWidget {

  private static final String TRANS_URL = "https://translate.google.com/#auto/%s";

  private static final String TRANS_URL_ENCODE = "https://translate.google.com/#auto/%s/";

  public static TranslateWidget newInstance() {
    return new TranslateWidget();
  }

  public void showTranslationResult(TranslationResponse result) {
    // A null result clears the panel to empty HTML so old content does not stay visible.
    if (result == null) {
      setContentHtml("");
      return;
    }

    setResult(result);
    setText(result.getText());
    setLanguage(result.getLanguage());

    // For title "Hello", translation "hola" and language "es", this builds a heading "Hello" and
    // one list item "hola (es)".
    String html = "<h3>" + result.getTitle() + "</h3>\n" + "<ul>";

    html += "<li>" + result.getTranslation() + " (" + result.getLanguage() + ")</li>";

    html += "</ul>";

    setContentHtml(html);
  }

  @Override
  public void onResume() {
    super.onResume();
    setWidgetTitle(getString(es.velvitro.savia.R.string.STRING_WIDGET_TITLE_TRASLATE));
    setGoToLabel(getString(es.velvitro.savia.R.string.STRING_WIDGET_LABEL_GOTO_TRASLATE));
    setGoToVisible(true);
  }

  @Override
  public String getGoToUrl() {
    // Puts the device language code after the auto-detect path. getTranslateUrl differs only by
    // the trailing slash.
    return String.format(TRANS_URL, DimensionsKt.getDeviceLanguage());
  }

  @Override
  public String getTranslateUrl() {
    return String.format(TRANS_URL_ENCODE, DimensionsKt.getDeviceLanguage());
  }

  @Override
  public void goTo(View view) {
    super.goTo(view);
  }

  @Override
  public void setMenuVisibility(boolean newStatus) {
    super.setMenuVisibility(newStatus);
  }
}
