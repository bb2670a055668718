/*
 * Handles the result of a single library-list load. On success it saves the list in the injected
 * LanguageSettings and then passes it to the callback. On error it tells the callback the load
 * failed.
 */
package libraryload;

import static org.koin.java.KoinJavaComponent.inject;

import java.util.List;

import libraries.LibraryListCallback;

import librarymodel.LibraryItem;

import rx.SingleSubscriber;

import settings.LanguageSettings;

public class LibraryLoadSubscriber extends SingleSubscriber<List<LibraryItem>> {

  private final LibraryListCallback callback;

  public LibraryLoadSubscriber(LibraryListCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onSuccess(final List<LibraryItem> libList) {
    ((LanguageSettings) inject(LanguageSettings.class).getValue()).saveLibraries(libList);
    // The settings are written before this call, so the callback can already read the saved list
    // from LanguageSettings.
    callback.onLibrariesLoaded(libList);
  }

  @Override
  public void onError(final Throwable e) {
    if (callback != null) {
      callback.onLoadError();
    }
  }
}
