/*
 * Callbacks for reader navigation: selecting a page by number, refresh and close.
 */
package recorddetail;

public interface ReaderNavigationListener {

  void onPageSelected(int page);

  void onRefresh();

  void onClose();

}
