/*
 * Links a reader screen to its ReaderController and saved progress. Page moves, progress jumps and
 * refresh go to whatever fragment the view returns at call time. Pause, resume and favourite go to
 * the controller. The book id is captured once in the constructor, so position lookups always use
 * the book loaded at that time.
 */
package torvevo;

import annotations.ReaderAnnotation;

import navigation.ReaderNavigation;

import velvitro.reader.reader.torveVo.view.TorveVoView;

import reading.ReadingPosition;

import progress.ProgressRepository;

import readercore.ReaderController;

public class TorveVoPresenter implements ReaderNavigation {
  private final TorveVoView containerView;
  private final ProgressRepository progressRepository;

  private final String bookId;

  private final ReaderController reader;

  public TorveVoPresenter(TorveVoView containerView, ReaderController reader) {
    this.containerView = containerView;
    this.reader = reader;
    // The controller must already hold a book here, because its id is read only once.
    bookId = reader.getBook().getId();
    progressRepository = new ProgressRepository();
  }

  /**
   * Returns the position stored in the repository, not the fragment's live position.
   */
  public ReadingPosition getPosition() {
    return progressRepository.getPosition(bookId);
  }

  public boolean isContentReady() {
    return reader.isContentReady();
  }

  @Override
  public ReadingPosition getCurrentPosition() {
    return getPosition();
  }

  @Override
  public void nextPage() {
    // The fragment is fetched on each call, so navigation reaches whichever fragment the view
    // currently holds.
    containerView.getReaderFragment().nextPage();
  }

  @Override
  public void previousPage() {
    containerView.getReaderFragment().previousPage();
  }

  public void pauseReading() {
    reader.pauseReading();
  }


  public void resumeReading() {
    reader.resumeReading();
  }

  @Override
  public void goToProgress(double to) {
    containerView.getReaderFragment().goToProgress(to);
  }

  /**
   * Unlike goToProgress, this goes through the container view instead of the reader fragment.
   */
  public void seekTo(double to) {
    containerView.seekTo(to);
  }

  public void showOptions() {
    containerView.showOptions();
  }

  public void setFavorite(Boolean favorite) {
    reader.setFavorite(favorite);
  }

  public void openTableOfContents() {
    containerView.showTableOfContents();
  }

  public void openAnnotation(ReaderAnnotation annotation) {
    containerView.showAnnotation(annotation);
  }

  @Override
  public void refresh() {
    containerView.getReaderFragment().refresh();
  }
}
