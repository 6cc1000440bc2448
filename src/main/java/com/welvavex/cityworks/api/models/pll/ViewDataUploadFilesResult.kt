/*
 * Carries one attachment record (names, ids, dates, URLs, size and tags) that
 * kotlinx.serialization reads from or writes to JSON. Each property is a nullable var that
 * defaults to null, so a key missing from the input leaves that field null instead of failing
 * decoding.
 */
package com.welvavex.cityworks.api.models.pll

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ViewDataUploadFilesResult(

	@SerialName("AttachedBy")
	var attachedBy: String? = null,

	@SerialName("CaObjectId")
	var caObjectId: Long? = null,

	@SerialName("CaReceiptId")
	var caReceiptId: Long? = null,

	@SerialName("CaTaskId")
	var caTaskId: Long? = null,

	@SerialName("Comments")
	var comments: String? = null,

	@SerialName("Date")
	var date: String? = null,

	@SerialName("DeleteType")
	var deleteType: String? = null,

	@SerialName("DeleteUrl")
	var deleteUrl: String? = null,

	@SerialName("Description")
	var description: String? = null,

	@SerialName("LabelText")
	var labelText: String? = null,

	@SerialName("Name")
	var name: String? = null,

	@SerialName("ReldocsId")
	var relDocsId: Long? = null,

	@SerialName("Size")
	var size: Long? = null,

	@SerialName("Tags")
	var tags: List<AttachmentActivityTagsItem>? = null,

	@SerialName("TaskCode")
	var taskCode: String? = null,

	@SerialName("TaskDesc")
	var taskDesc: String? = null,

	@SerialName("ThumbnailUrl")
	var thumbnailUrl: String? = null,

	@SerialName("Title")
	var title: String? = null,

	@SerialName("Type")
	var type: String? = null,

	@SerialName("Url")
	var url: String? = null
)
