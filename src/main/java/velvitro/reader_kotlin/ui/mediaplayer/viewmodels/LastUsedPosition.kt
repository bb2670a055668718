package velvitro.reader_kotlin.ui.mediaplayer.viewmodels

import reading.LastUsed

/** For media the library keeps the position within the chapter, in seconds, as the progress. */
internal val LastUsed.position: Float
    get() = progress
