/*
 * The contract for the record detail screen that a RecordPresenter drives. It has setters for each
 * record field, such as title, author, cover, ISBN, loan dates and rating. It covers loading,
 * empty, retry and error states, the review list, related records, and the read, loan and download
 * buttons. isReviewEnabled is the only method that returns a value to the caller; every other
 * method is void.
 */
package recorddetail;

import downloads.DownloadedBook;

import java.util.List;

import velvitro.reader.library.model.dao.enums.BookInfoFormat;
import velvitro.reader.main.model.network.response.BookInfoResponse;
import velvitro.reader.record.model.dao.Record;
import velvitro.reader.record.model.network.response.RecordRate;
import velvitro.reader.record.model.network.response.ReviewInfo;
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel;

import recordlink.RecordLink;

public interface RecordView {

  void showRecord(Record record);

  void showRecordMainInfo(BookInfoResponse bookInfo);

  void showRecordAction(RecordLink action);

  void showTitle(String value);

  void showSubtitle(String value);

  void showBookFormat(BookInfoFormat bookInfoFormat);

  void showAuthor(String value);

  void showRecordRate(RecordRate recordRate);

  void showPublisher(String value);

  void showLanguage(String value);

  void showLoanDates(String checkout, String expiration);

  void showCover(String httpCoverUrl);

  void showIsbn(String isbn);

  void showDescription(String description);

  void hideDescription();

  void showRecordDetails();

  void showLoading();

  void setRatingValue(float value);

  void showReviews(List<ReviewInfo> infos);

  void onShowMoreReview();

  /*
  * Favs
  * */
  void setFavoriteState(boolean isFavorite);


  void showRecordLink(RecordLink recordLink);

  //Related records
  void showRelatedRecords(List<RecordAdapterModel> relatedRecords);

  void setDownloadEnabled(boolean activate);

  void setReviewsVisible(boolean doShow);

  void showReviewCount(int count);

  void showEmptyView();

  void clearReviews();

  boolean isReviewEnabled();

  void updateRecordItem(RecordAdapterModel record, int position);

  void removeRecordItem(RecordAdapterModel record);

  void setReadButtonVisible(boolean doShow);

  void setLoanButtonVisible(boolean doShow);

  /**
   * Sets all action buttons in one call, from availability, checkout state, whether downloadable
   * formats exist, and overall visibility.
   */
  void setActionButtons(boolean availability, boolean isCheckout, boolean hasFormatsDownloads, boolean doShow);

  void showMessage(String message);

  void showErrorDialog(String title, String body);

  void showRetry();

  void showDownloadError();

  void showEmptyReviews();

  void hideLoading();

  void setSelectedTab(int position);

  void showNoContent();
}
