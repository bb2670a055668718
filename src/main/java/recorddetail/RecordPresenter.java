/*
 * The contract for the record detail presenter. It loads record details, reviews, related records
 * and categories. It reacts to user actions such as search, favourites, sharing, loan requests and
 * review submission. Methods named onXLoaded, onNewReviews and onRecordUpdated take results back
 * in.
 */
package recorddetail;

import downloads.DownloadedBook;

import java.util.List;

import velvitro.reader.record.model.dao.Record;
import velvitro.reader.record.model.network.response.ReviewInfo;
import velvitro.reader_kotlin.ui.commons.recordlistview.model.RecordAdapterModel;
import velvitro.reader_kotlin.ui.records.model.RecordRssUI;

import recordlink.RecordLink;

public interface RecordPresenter {
  void showRssRecord(RecordRssUI rssRecord);

  void loadRecordDetails();

  void onRecordSelected(Record record);

  void onSearchQuery(String query);

  void onCategorySelected(DownloadedBook.RelatedCategory category);

  void onNewReviews(List<ReviewInfo> reviewInfoList);

  void onRecordInfoLoaded(RecordLink bookInfo);

  void onRefreshRequested();

  void onResumeView();

  /**
   * Rating is passed as a string; asReview tells a review with its stars from a plain comment.
   */
  void onReviewSubmitted(String titleReview, String body, String rating, boolean asReview);

  void onShareRecord(String titleRecord, String url);

  void onLoanRequested();

  void onBackClicked();

  //RelatedRecords
  void onSubjectsLoaded(List<DownloadedBook.Subject> subjects);

  /**
   * The view to fill is passed in explicitly rather than taken from the presenter.
   */
  void loadRelatedRecords(List<DownloadedBook.RelatedCategory> categories,
                          RecordView view);

  void loadCategories(List<DownloadedBook.Category> categories);

  void onFavoriteChanged(String recordId, boolean newValue);

  void onRecordItemAction(String recordId, RecordAdapterModel recordAdapterModel);

  Record getRecord();

  void loadReviews();

  void onReviewsLoaded(List<ReviewInfo> newRecordReviewList);

  void onRecordMainInfo(RecordLink recordLink);

  void onRecordUpdated(Record record, boolean isSync);

  void onSearch(String section);

}
