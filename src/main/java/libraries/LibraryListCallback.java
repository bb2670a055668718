/*
 * Callback pair for loading the library list: either the list, or a failure with no detail.
 */
package libraries;

import java.util.List;

import librarymodel.LibraryItem;

/**
 * Told when the library list has been loaded (and saved) or could not be loaded.
 */
public interface LibraryListCallback {

  void onLibrariesLoaded(List<LibraryItem> libraries);

  void onLoadError();
}
