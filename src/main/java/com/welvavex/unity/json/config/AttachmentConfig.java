package com.welvavex.unity.json.config;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.PhotoAttachmentInfo;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.util.FeatureIds;
import com.welvavex.util.android.JsonMapper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AttachmentConfig {
    /**
     * Only exactly -1 switches off the size check in autoDownloadAttachment.
     */
    public static final float AUTO_DOWNLOAD_NOT_SET = -1.0f; // Negative value implies never set
    public static final long NOT_SET = -1L;
    public static final String REPORT_ATTACHMENT_DESCRIPTION = "REPORT";
    /**
     * A limit of exactly 0 MB means no limit in canSaveAttachment and validateTotalAttachmentSize.
     */
    public static final float SIZE_NOT_SET = 0.0f;
    /**
     * Checks if an attachment should be auto downloaded based on it's type and the defined maximum auto download size.
     * @param attachmentType type of the attachment. For example, "photo","video" etc.
     * @param formId form id of the form connected with the attachment.
     * @param attachmentSize attachment size in byte.
     * @return true if current attachment can be downloaded otherwise false.
     */
    public static boolean autoDownloadAttachment(String attachmentType, long formId, long attachmentSize) {
        float autoDownloadMaxSizeMB = getAutoDownloadMaxSizeMB(attachmentType, formId);
        // Bytes become MB by dividing by 1024 twice. A size equal to the limit still downloads:
        // 5,242,880 bytes is 5.0 MB and passes a 5 MB limit.
        return (autoDownloadMaxSizeMB == AttachmentConfig.AUTO_DOWNLOAD_NOT_SET)
                || !(attachmentSize / 1024.0f / 1024.0f > autoDownloadMaxSizeMB);
    }

    /**
     * Checks whether Attachment can be added and returns error dialog arguments otherwise
     *
     * @param attachmentType Attachment Type (Photo, Video or Other)
     * @param featureDetail Current Feature Detail
     * @return the validation result
     */
    public static AttachmentValidationResult canAddAttachment(String attachmentType, long formDefinitionId,
            FeatureDetail featureDetail) {
        // -1 means no limit. A type other than photo, video or other keeps this value and always
        // passes.
        long attachmentLimit = -1;

        switch (attachmentType) {
            case "photo":
                attachmentLimit = getAttachmentConfigValues(formDefinitionId)
                        .getPhoto()
                        .getMaxNumber();
                break;
            case "video":
                attachmentLimit = getAttachmentConfigValues(formDefinitionId)
                        .getVideo()
                        .getMaxNumber();
                break;
            case "other":
                attachmentLimit = getAttachmentConfigValues(formDefinitionId)
                        .getOther()
                        .getMaxNumber();
                break;
        }

        DialogArgs dialogArgs = null;
        final boolean success;
        List<PhotoAttachmentInfo> attachmentList = featureDetail.getAttachmentsByType(attachmentType);

        // Counts the attachments already present, so with a limit of 3 the fourth is refused.
        if (attachmentLimit != -1 && attachmentList.size() >= attachmentLimit) {
            success = false;
            dialogArgs = AppUiHelper.getInstance().createErrorDialogArgs();
        } else {
            success = true;
        }

        return new AttachmentValidationResult(success, dialogArgs);
    }

    /***
     * Checks whether Attachment should be saved and returns warning dialog arguments otherwise
     *
     * @param attachmentType Attachment Type (Photo, Video or Other)
     * @param attachmentSize Attachment file size in byte
     * @return the validation result, successful if the attachment should be saved
     */
    public static AttachmentValidationResult canSaveAttachment(String attachmentType, long formDefinitionId,
            long attachmentSize) {
        float maxSizeMB;
        float attachmentSizeMB = attachmentSize / 1024.0f / 1024.0f;

        switch (attachmentType) {
            case "photo":
                maxSizeMB = getAttachmentConfigValues(formDefinitionId)
                        .getPhoto()
                        .getMaxSizeMB();
                break;
            case "video":
                maxSizeMB = getAttachmentConfigValues(formDefinitionId)
                        .getVideo()
                        .getMaxSizeMB();
                break;
            case "other":
                maxSizeMB = getAttachmentConfigValues(formDefinitionId)
                        .getOther()
                        .getMaxSizeMB();
                break;
            default:
                // Unknown types get no size limit and are always saved.
                maxSizeMB = SIZE_NOT_SET;
                break;
        }

        final boolean success;
        DialogArgs attachmentWarningArgs = null;

        // Only strictly greater fails: 7,340,032 bytes is 7.0 MB and fails a 5 MB limit, while
        // exactly 5.0 MB passes.
        if ((maxSizeMB != SIZE_NOT_SET) && (attachmentSizeMB > maxSizeMB)) {
            success = false;
            attachmentWarningArgs = new DialogArgs<Void>(
                    Platform.getInstance().getStringById(StringResources.ATTACHMENT_SIZE_TITLE),
                    Platform.getInstance().getFormattedStringById(StringResources.ATTACHMENT_SIZE_MESSAGE, maxSizeMB));
        } else {
            success = true;
        }

        return new AttachmentValidationResult(success, attachmentWarningArgs);
    }

    /**
     * create a new object out of the given stream
     *
     * @param is
     * @return
     */
    public static AttachmentConfig fromStream(InputStream is) {
        try {
            return JsonMapper.getMapper().readValue(is, AttachmentConfig.class);
        } catch (IOException e) {
            AppLog.logFatalWithException("Error parsing embedded attachment config file.", e);
            return new AttachmentConfig();
        }
    }

    /***
     * Deserialized the JSON string and returns a new object out of it
     *
     * @param jsonString contains the data to be deserialized
     * @return AttachmentConfig object
     */
    public static AttachmentConfig fromString(String jsonString) {
        try {
            return JsonMapper.getMapper().readValue(jsonString, AttachmentConfig.class);
        } catch (IOException ex) {
            AppLog.logFatalWithException("Error parsing provided attachment config: " + jsonString, ex);
            return new AttachmentConfig();
        }
    }

    /**
     * A public getter method for retrieving the AttachmentConfig object
     *
     * @param formDefinitionId the form definition ID of the form for which the AttachmentConfig object is obtained.
     * @return the FormDefinitionData's AttachmentConfig object if the form definition was found in the database;
     *         The default attachment config if none AttachmentConfig found.
     * @see #fromStream means load data from stream.
     * @see #fromString means load data from string
     */
    public static AttachmentConfig getAttachmentConfigValues(long formDefinitionId) {
        AttachmentConfig attachmentConfig = null;
        // get the form definition
        FormDefinitionData formDefinitionData = FormDefinitionStore.getFormDefinition(formDefinitionId);
        if (formDefinitionData != null) {
            attachmentConfig = formDefinitionData.getParsedAttachmentConfig();
        }
        if (attachmentConfig == null) {
            attachmentConfig = getDefaultAttachmentConfig();
        }
        return attachmentConfig;
    }

    /***
     * Gets the total file size of all the Attachments attached to the Feature in bytes
     *
     * @param featureDetail the current Feature detail
     *
     * @return the total file size of all the Attachments
     */
    private static long getAttachmentFileSize(FeatureDetail featureDetail) {
        Collection<PhotoAttachmentInfo> attachments = featureDetail.getAttachments();
        long totalFileSize = 0;
        if (attachments != null) {
            for (PhotoAttachmentInfo photoAttachmentInfo : attachments) {
                File file = photoAttachmentInfo.getFile();
                // Sums the on-disk lengths of the attachment files. File.length() is 0 for a file
                // that does not exist.
                totalFileSize += file.length();
            }
        }

        return totalFileSize;
    }

    /**
     * Retrieves the value of the maximum size of the attachment that will be auto download.
     * @param attachmentType type of the attachment. For example, "photo","video" etc.
     * @param formId form id of the form connected with the attachment.
     * @return maximum auto-download limit for specified attachment type in Megabyte(MB).
     */
    public static float getAutoDownloadMaxSizeMB(String attachmentType, long formId) {
        // Types other than photo, video or other report -1, so autoDownloadAttachment lets them
        // download.
        float autoDownloadSize = AttachmentConfig.AUTO_DOWNLOAD_NOT_SET;
        switch (attachmentType) {
            case "photo": {
                autoDownloadSize = getAttachmentConfigValues(formId).getPhoto().getAutoDownloadMaxSizeMB();
                break;
            }
            case "video": {
                autoDownloadSize = getAttachmentConfigValues(formId).getVideo().getAutoDownloadMaxSizeMB();
                break;
            }
            case "other": {
                autoDownloadSize = getAttachmentConfigValues(formId).getOther().getAutoDownloadMaxSizeMB();
                break;
            }
        }
        return autoDownloadSize;
    }

    private static AttachmentConfig getDefaultAttachmentConfig() {
        AttachmentConfig attachmentResult;
        final String defaultAttachmentConfig = State.getGlobalParameterValueForUser(
                "DEFAULT_ATTACHMENT_CONFIG",
                State.getSession().getCurrentUserId());
        // If the parameter exists but fails to parse, fromString yields an empty config and the
        // form manager's config is not consulted.
        if (defaultAttachmentConfig != null) {
            attachmentResult = fromString(defaultAttachmentConfig);
        } else {
            // No default attachment config parameter, so use the form manager's attachment config
            attachmentResult = AppUiHelper.getInstance().getAttachmentConfig();
        }
        return attachmentResult;
    }

    /**
     * Getter for quality of photo
     *
     * @return the photo quality to be used, 1.0 if not set
     */
    public static double getQualityForPhotos(long formDefinitionId) {
        float quality = getAttachmentConfigValues(formDefinitionId).getPhoto().getQuality();
        // 0 is treated as unset, so an unconfigured photo keeps full quality 1.0.
        if (quality == 0.0f) {
            return 1.0d;
        }
        return quality;
    }

    /**
     * Getter for resolution
     *
     * @return resolution is the maximum pixel dimension to be used
     */
    public static int getResolutionForPhotos(long formDefinitionId) {
        // Any fractional part of the configured resolution is dropped by the cast.
        return (int) getAttachmentConfigValues(formDefinitionId).getPhoto().getResolution();
    }

    /**
     * Checks whether the total attachment size is within the configured limit.
     *
     * @param featureDetail Current Feature Detail
     * @return true if total attachment is less than or equal to limit otherwise false
     */
    public static boolean validateTotalAttachmentSize(FeatureDetail featureDetail) {
        final float maxAllowedSizeMB = getAttachmentConfigValues(FeatureIds.getFeatureId(featureDetail)).getMaxTotalSizeMB();
        if (maxAllowedSizeMB != AttachmentConfig.SIZE_NOT_SET) {
            final long fileSizeInBytes = getAttachmentFileSize(featureDetail);
            final float fileSizeInMB = fileSizeInBytes / 1024.0f / 1024.0f;
            if (fileSizeInMB > maxAllowedSizeMB) {
                // Shows the size dialog itself before returning false, so callers only need the
                // boolean.
                AppUiHelper.getInstance().showDialog(new DialogArgs<Void>(
                        Platform.getInstance().getStringById(StringResources.ATTACHMENT_SIZE_TITLE),
                        Platform.getInstance().getFormattedStringById(StringResources.ATTACHMENT_SIZE_MESSAGE, maxAllowedSizeMB)));
                return false;
            }
        }
        return true;
    }

    /**
     * Return the maximum duration of the videos in seconds.
     * @return maximum duration of the videos.
     */
    public double getMaxDurationForVideos() {
        // Converts minutes to seconds: 3 minutes gives 180.0.
        long minutes = video.getDurationMinutes();
        return TimeUnit.MINUTES.toSeconds(minutes);
    }

    /**
     * 0 means no total size limit; see validateTotalAttachmentSize.
     */
    private float maxTotalSizeMB = 0.0f;
    /**
     * Sub-configs start non-null, so getPhoto, getVideo and getOther work on the empty config
     * built by the parse-failure fallbacks.
     */
    private PhotoAttachmentConfig photo = new PhotoAttachmentConfig();
    private VideoAttachmentConfig video = new VideoAttachmentConfig();
    private AttachmentSubConfig other = new AttachmentSubConfig();

    public float getMaxTotalSizeMB() {
        return this.maxTotalSizeMB;
    }

    public AttachmentSubConfig getOther() {
        return this.other;
    }

    public PhotoAttachmentConfig getPhoto() {
        return this.photo;
    }

    public VideoAttachmentConfig getVideo() {
        return this.video;
    }

    public void setMaxTotalSizeMB(float maxTotalSizeMB) {
        this.maxTotalSizeMB = maxTotalSizeMB;
    }

    public void setOther(AttachmentSubConfig other) {
        this.other = other;
    }

    public void setPhoto(PhotoAttachmentConfig photo) {
        this.photo = photo;
    }

    public void setVideo(VideoAttachmentConfig video) {
        this.video = video;
    }

    public static class AttachmentValidationResult {

        private DialogArgs alertDialog;
        private boolean isSuccess;

        public AttachmentValidationResult(boolean isSuccess, DialogArgs alertDialog) {
            this.isSuccess = isSuccess;
            this.alertDialog = alertDialog;

            // Any dialog passed in, including the size warning from canSaveAttachment, is tagged
            // and shown as an error.
            if (alertDialog != null) {
                alertDialog.setTag("DIALOG_TAG_ATTACHMENT_ERROR");
                alertDialog.setError(true);
            }
        }

        public DialogArgs getAlertDialog() {
            return alertDialog;
        }

        public boolean isSuccess() {
            return isSuccess;
        }
    }
}
