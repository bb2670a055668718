package listener;

/**
 * Callbacks from the reader screen. onBookmarkChanged receives the new bookmark state.
 */
public interface ReaderEventListener {

  void onBackPressed();

  void onDismiss();

  void onBookmarkChanged(boolean active);

  void onRetry();

}
