package mappers

import model.BookId
import velvitro.reader.record.model.dao.Record

/**
 * The record a reader opens for a loan: its file when downloaded, otherwise its server URL.
 */
fun BookId.toReaderRecord(): Record = Record(
    id = getRecordId(),
    title = getTitle(),
    author = getAuthor(),
    cover = getCover(),
    format = getFormats()?.firstOrNull()?.getType().orEmpty(),
    url = getUrl()
)
