/*
 * AppUiHelper holds one process-wide UI helper, installed with setInstance and read with
 * getInstance, whose subclasses supply task running, dialog display, refresh and attachment
 * configuration. Its static helpers turn errors and setup checks into localized text through
 * Platform string resources. checkVehicleSetup may show a dialog through the installed instance,
 * so setInstance must have been called before it runs. The instance methods build display strings
 * for storage, last sync and attributes, and build ready-made DialogArgs for error, distance,
 * confirm and alert dialogs.
 */
package com.welvavex.unity.ui;

import com.welvavex.common.Platform;
import com.welvavex.common.util.DateTimeUtils;
import com.welvavex.common.util.FileUtils;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.FormData;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.json.config.AttachmentConfig;
import com.welvavex.unity.map.EsriErrorStatus;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.util.Triple2;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.ui.UiMessage;
import com.welvavex.util.android.ws.WebServiceException;

import java.io.File;
import java.util.Date;

import text.StringUtils2;

public abstract class AppUiHelper
{
    /**
     * The one installed helper; showVehicleNotSetupDialog calls showDialog on it, so it must be
     * set before that path runs.
     */
    protected static AppUiHelper instance;

    /**
     * Fails and shows a dialog only when a vehicle crew form definition exists but no saved
     * FormData of type "VehicleCrew" is found; with no such definition the check passes. A null
     * vehicleId selects the message variant without an id.
     */
    public static boolean checkVehicleSetup(String vehicleId)
    {
        if (FormDefinitionStore.hasVehicleCrewForm() && FormData.findByFormType("VehicleCrew") == null)
        {
            showVehicleNotSetupDialog(vehicleId);
            return false;
        }

        return true;
    }

    public static AppUiHelper getInstance()
    {
        return instance;
    }

    public abstract void setTaskListener(BaseTask.TaskProgress taskListener);

    public abstract void runTask(String description, BaseTask.TaskProgress task,
                                 boolean longTask, boolean finishApp);

    /**
     * Wraps description and taskType in a new TaskProgress and runs it with finishApp set to
     * false.
     */
    public void startTask(String description, int taskType, boolean longTask)
    {
        runTask(description, new BaseTask.TaskProgress(description, taskType), longTask, false);
    }

    public static Triple2<String, String, Boolean> createErrorArgs(final String title,
                                                                   final String message,
                                                                   final WebServiceException.ErrorStatus status,
                                                                   final boolean detailAsTitle)
    {
        // The triple from DialogArgs.resolveErrorMessages is returned unchanged.
        return DialogArgs.resolveErrorMessages(title, message, status, detailAsTitle);
    }

    /**
     * A null errorStatus is treated as UNKNOWN with no detail, which leaves both title and message
     * null. They also stay null for transient errors or an empty detail message, so callers get an
     * empty UiMessage rather than null.
     */
    public static UiMessage buildErrorMessage(EsriErrorStatus errorStatus)
    {
        String esriDetailMessage = errorStatus == null ? null : errorStatus.getEsriDetailMessage();
        String mapServiceName = errorStatus == null ? null : errorStatus.getMapServiceName();
        String layerName = errorStatus == null ? null : errorStatus.getLayerName();
        int layerId = errorStatus == null ? -1 : errorStatus.getLayerId();
        WebServiceException.ErrorStatus status = errorStatus == null
                ? WebServiceException.ErrorStatus.UNKNOWN : errorStatus.getStatus();

        String title = null;
        String message = null;

        // Transient errors are not shown to the user.
        if (status != WebServiceException.ErrorStatus.ERROR_TRANSIENT && !StringUtils2.isEmpty(esriDetailMessage))
        {
            // Build error dialog.
            title = Platform.getInstance().getStringById(StringResources.esri_error_title);
            int errFormat = StringResources.esri_error_detail_format;

            // Service and layer name give the service/layer format; otherwise service name plus a
            // layerId other than -1 gives the id format; otherwise only the detail is shown.
            // Example: service "Roads", empty layer name, layerId 3 selects the second branch with
            // ("Roads", 3, detail).
            if (!StringUtils2.isEmpty(mapServiceName) && !StringUtils2.isEmpty(layerName))
            {
                errFormat = StringResources.esri_error_service_layer_format;
                message = Platform.getInstance().getFormattedStringById(
                    errFormat, mapServiceName, layerName, esriDetailMessage);
            }
            else if (!StringUtils2.isEmpty(mapServiceName) && layerId != -1)
            {
                errFormat = StringResources.esri_error_service_layer_id_format;
                message = Platform.getInstance().getFormattedStringById(
                    errFormat, mapServiceName, layerId, esriDetailMessage);
            }
            else
            {
                message = Platform.getInstance().getFormattedStringById(errFormat, esriDetailMessage);
            }
        }
        return new UiMessage(title, message);
    }

    public static void setInstance(AppUiHelper ui)
    {
        instance = ui;
    }

    /**
     * Both title and message embed the vehicle crew form's name.
     */
    private static void showVehicleNotSetupDialog(String vehicleId)
    {
        FormDefinitionData formDef = FormDefinitionStore.findVehicleCrewFormDefinition();
        String title = Platform.getInstance().getFormattedStringById(StringResources.vehicle_not_setup_title,
                formDef.getName());
        String message;
        if (vehicleId == null)
        {
            message = Platform.getInstance().getFormattedStringById(StringResources.vehicle_not_setup_message,
                    formDef.getName());
        }
        else
        {
            message = Platform.getInstance().getFormattedStringById(StringResources.vehicle_not_setup_message_with_id,
                    vehicleId, formDef.getName());
        }

        // The dialog is cancelable with OK and Cancel buttons and POSITIVE as its default action.
        DialogArgs dialogArgs = new DialogArgs<>();
        dialogArgs.setMessage(message);
        dialogArgs.setTitle(title);
        dialogArgs.setShowOkButton(true);
        dialogArgs.setCancelable(true);
        dialogArgs.setOkButtonText(Platform.getInstance().getStringById(StringResources.dialog_ok));
        dialogArgs.setCancelButtonText(Platform.getInstance().getStringById(StringResources.dialog_cancel));
        dialogArgs.setDefaultButtonAction(DialogArgs.ButtonAction.POSITIVE);
        // The tag lets whoever receives the button events tell this dialog apart from others.
        dialogArgs.setTag("DIALOG_TAG_VEHICLE_NOT_SETUP");

        getInstance().showDialog(dialogArgs);
    }

    public String getStorageInfo()
    {
        // The SD card line appears only in debuggable builds; internal private storage is always
        // listed, followed by a blank line and a footer.
        boolean showSD = Platform.getInstance().isDebuggable();

        StringBuilder buf = new StringBuilder();
        if (showSD)
        {
            buf.append(describeStorage(State.StorageType.SD_CARD));
            buf.append("\n");
        }
        buf.append(describeStorage(State.StorageType.INTERNAL_PRIVATE));

        buf.append("\n\n");

        buf.append(Platform.getInstance().getStringById(StringResources.storage_info_footer));
        return buf.toString();
    }

    public String describeStorage(State.StorageType storageType)
    {
        File storagePath = State.getSession().getStorageDir(storageType);

        long availableBytes = FileUtils.getInstance().getFreeSpace(storagePath);

        String availableText;
        // Zero or negative free space shows the unavailable text instead of a formatted size.
        if (availableBytes <= 0L)
        {
            availableText = Platform.getInstance().getStringById(StringResources.storage_unavailable);
        }
        else
        {
            availableText = FileUtils.getInstance().formatSize(availableBytes);
        }

        // The storage label comes from the storage type's own resourceString.
        Object[] args = { Platform.getInstance().getStringById(storageType.resourceString),
                availableText };

        return Platform.getInstance().getFormattedStringById(StringResources.storage_info_format, args);
    }

    public abstract void refresh();

    public abstract void showDialog(DialogArgs args);

    public String getLastSyncInfo()
    {
        Date date = DomainItemRepository.getLastSyncDate(State.getSession().getCurrentUserId());
        // With no recorded sync date for the current user, the never-synced text takes the date's
        // place.
        String dateText = date == null ? Platform.getInstance().getStringById(StringResources.never_synced)
            : DateTimeUtils.getInstance().formatDateAndTime(date);

        return Platform.getInstance().getFormattedStringById(StringResources.last_sync_format, dateText);
    }

    public String describeAttribute(AttributeDefinition attribute)
    {
        // Attributes on the old child relationship model get one fixed description; all others get
        // their alias name inserted into the format.
        if (attribute.isOldChildRelationshipModel())
        {
            return Platform.getInstance().getStringById(StringResources.old_child_relationship_description);
        }
        else
        {
            Object[] args = { attribute.getAliasName() };
            return Platform.getInstance().getFormattedStringById(StringResources.attribute_alias_format, args);
        }
    }

    public DialogArgs createErrorDialogArgs()
    {
        String title = "Error";
        String message = Platform.getInstance().getStringById(StringResources.error_dialog_message);
        return new DialogArgs<>(title, message);
    }

    public DialogArgs createDistanceWarningArgs(float distance)
    {
        String title = Platform.getInstance().getStringById(StringResources.distance_warning_title);
        // The float distance is passed to the format resource as it is, with no rounding here.
        String message =
            Platform.getInstance().getFormattedStringById(StringResources.distance_warning_format, distance);
        return new DialogArgs<>(title, message);
    }

    public DialogArgs createConfirmArgs()
    {
        String title = Platform.getInstance().getStringById(StringResources.info_title);
        String message = Platform.getInstance().getStringById(StringResources.confirm_message);
        return new DialogArgs<>(title, message);
    }

    public DialogArgs createAlertArgs()
    {
        String title = Platform.getInstance().getStringById(StringResources.info_title);
        String message = Platform.getInstance().getStringById(StringResources.alert_message);
        return new DialogArgs<>(title, message);
    }

    public void syncForms()
    {
        // Does nothing when no vehicle crew form definition exists; otherwise opens its editor
        // with DomainItem.invalidId, so it is not bound to an existing item.
        FormDefinitionData formDef = FormDefinitionStore.findVehicleCrewFormDefinition();
        if (formDef != null)
        {
            AssetListItemFactory.getInstance().launchFormEditor(DomainItem.invalidId, formDef,
                    true, true, null, null);
        }
    }

    public abstract AttachmentConfig getAttachmentConfig();
}
