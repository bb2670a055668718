package px

import velvitro.reader_kotlin.ui.mediaplayer.viewmodels.MediaPlayerViewModel

/**
 * MediaPlayerViewModel.initValues as the video player calls it: a video, never Findaway. The
 * video screen hands its cover (poster), shown until the chapters load; chapter is 0-based and
 * playbackProgress in ms. hlsSources and isRetryFromHistory describe how the screen was opened;
 * the media itself comes from the record's media info either way.
 */
fun MediaPlayerViewModel.initValues(
    recordId: String,
    length: Long,
    author: String,
    title: String,
    cover: String,
    chapter: Int,
    playbackProgress: Long,
    checkoutId: Int,
    lastUsedDate: Long,
    nubeplayerComposedId: String,
    hlsSources: Boolean,
    isRetryFromHistory: Boolean
) = initValues(
    recordId = recordId,
    length = length,
    author = author,
    title = title,
    cover = cover,
    currentChapter = chapter,
    progress = playbackProgress,
    checkoutId = checkoutId,
    lastUsedDate = lastUsedDate,
    nubeplayerId = nubeplayerComposedId,
    isAudio = false,
    isFindaway = false
)
