/*
 * Drives the create and edit form for a feature or form record: it keeps each field's value in the
 * FeatureDetail in step with its view through focus, text and selection listeners, and shows
 * inline and per-tab validation errors. Saving runs hideKeyboardAndSave, then runPreSaveAndSave
 * (an optional pre-save script), then saveForm (validation and geometry fallback), then
 * savePendingFeature or createTelogSite, which records session state, sets the activity result and
 * finishes. Geometry comes either from MapDrawingActivity through onActivityResult and
 * launchLocatorOrHandle, or from a GPS stream whose listener feeds applyCapturedPoints.
 * capturedPoints and the Store DRAWING_POINTS entry hold the points between these paths and across
 * recreation. Validation state lives in static maps on AssetListItemFactory that several methods
 * here read, rebuild and clear.
 */
package com.welvavex.unity.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.GeometryType;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.core.geometry.Geometry;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.code.regexp.Matcher;
import com.google.code.regexp.Pattern;
import com.welvavex.common.Platform;
import com.welvavex.common.location.PositioningConfigUtils;
import com.welvavex.common.model.location.BasePositionMetaData;
import com.welvavex.common.model.location.PositionMetaData;
import com.welvavex.common.model.location.PositioningConfig;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.common.util.TextUtils2;
import com.welvavex.tpsdk.TPSDKManager;
import com.welvavex.tpsdk.ui.StatusActivity;
import com.welvavex.unity.R;
import com.welvavex.unity.State;
import com.welvavex.unity.Store;
import com.welvavex.unity.data.AndroidMapGeometry;
import com.welvavex.unity.data.AttributeActionListener;
import com.welvavex.unity.data.AttributeSelectListener;
import com.welvavex.unity.data.AttributeToggleListener;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.DomainItemDetail;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FeatureInfo;
import com.welvavex.unity.data.FormDetail;
import com.welvavex.unity.data.MapGeometry;
import com.welvavex.unity.data.PhotoAttachmentCache;
import com.welvavex.unity.data.PhotoAttachmentInfo;
import com.welvavex.unity.db.SyncSummary;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.db.work.AttachmentFile;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.DomainItemRelationship;
import com.welvavex.unity.empowerbarcodescanner.ScannerIntentFactory;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.forms.ChildAttributesDialog;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.CustomFieldSpinnerItem;
import com.welvavex.unity.forms.CustomFieldViews;
import com.welvavex.unity.forms.FormManager;
import com.welvavex.unity.forms.attributetype.AndroidTypeView;
import com.welvavex.unity.location.GlobalLocationListener;
import com.welvavex.unity.location.LocationManager2;
import com.welvavex.unity.location.MapNavigation;
import com.welvavex.unity.locator.LocatorFormHandler;
import com.welvavex.unity.locator.LocatorMessage;
import com.welvavex.unity.locator.LocatorMessageCaptureActivity;
import com.welvavex.unity.locator.LocatorMessageParcel;
import com.welvavex.unity.map.GeometryConverter;
import com.welvavex.unity.map.GisFeatureLookup;
import com.welvavex.unity.model.common.AssetSummary;
import com.welvavex.unity.model.common.ChildAttributeData;
import com.welvavex.unity.model.common.ChildAttributeDataList;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.common.UnityPositionMetaData;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.script.ScriptResultListener;
import com.welvavex.unity.script.json.ScriptResult;
import com.welvavex.unity.ui.cityworks.WorkorderTasksFragment;
import com.welvavex.unity.ui.settings.locationstatus.TMMLocationStatusScreen;
import com.welvavex.unity.ui.sync.IntentHandler;
import com.welvavex.unity.util.Triple2;
import com.welvavex.unity.ws.SyncStateManager;
import com.welvavex.unity.ws.TaskResultHandler;
import com.welvavex.unity.ws.telog.ErrorResponse;
import com.welvavex.unity.ws.telog.SuccessResponse;
import com.welvavex.unity.ws.telog.TelogService;
import com.welvavex.util.android.DateFormatter;
import com.welvavex.util.android.JsonMapper;
import com.welvavex.util.android.MediaUtils;
import com.welvavex.util.android.data.FilterableListAdapter;
import com.welvavex.util.android.data.LoadingLruCache;
import com.welvavex.util.android.dialog.DateTimeChosenListener;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.ui.DateTimeTextView;
import com.welvavex.util.android.ws.AttachmentDownloadTask;

import kotlin.Unit;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen used for creating or editing a feature form.
 */
public class FeatureEditScreen extends BaseFeatureScreen implements DateTimeChosenListener, AttributeActionListener,
        AttributeSelectListener, AttributeToggleListener,
        SignatureDialogFragment.OnSignatureSavedListener, ChildAttributesDialog.ChildAttributesListener,
        MapLocationProvider, IntentHandler {

    /**
     * Tab index of the first page found with errors by updateTabErrors; -1 means none has been
     * chosen yet, so only that first tab is auto-selected. showValidationErrors sets it back to -1
     * for each invalid field it handles, so the next badge redraw selects the first errored tab
     * again.
     */
    private int firstTabIndexWithErrorField = -1;
    /**
     * Barcode field waiting for a scanner result: set by onAttributeSelected, saved and restored
     * with instance state, then read and cleared when REQ_CODE_SCAN_BARCODE returns RESULT_OK.
     */
    private AttributeDefinition currentBarcodeScanField = null;
    /**
     * Column name that the photo bar's camera button passes to the attachment dialog and that
     * hidePhotoBar matches against; it is saved with instance state so the field can be refocused
     * after recreation.
     */
    private String currentFieldName = null;
    /**
     * Points of the geometry being drawn or streamed. Seeded from the feature geometry, replaced
     * by draw results and stream updates, handed to MapDrawingActivity and the GPS capture through
     * the Store DRAWING_POINTS key, and set to null in onDestroy, so readers check it for null.
     */
    protected ArrayList<UnityPositionMetaData> capturedPoints = new ArrayList<>();
    // guards against launching the map screen more than once
    protected boolean isMapButtonClickable = true;
    /**
     * Target intent returned by a child activity under EXTRA_TARGET_INTENT; onActivityResult
     * stores it and onResume clears it before either letting tryHandlePending show a dialog or
     * starting it.
     */
    private Intent pendingIntent;

    // field to track whether the keyboard is open
    boolean keyboardOpen = false;

    // Keyboard listener to be set/unset when screen visibility changes
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = null;
    /**
     * Created once in onCreate, added to the global location manager in onResume and removed in
     * onPause, so stream updates reach this screen while it is in the foreground.
     */
    private LocationManager2.GpsStreamListener<UnityPositionMetaData> gpsStreamListener;
    /**
     * Column whose geometry is being streamed; refreshStreamingButton uses it to find that field's
     * stream button. onResume overwrites it from the global location manager, which can keep
     * capturing while this screen is paused.
     */
    private String streamingColumnName;

    /**
     * Used by createTelogSite; created in onCreate before super.onCreate runs.
     */
    private TelogService telogService;
    /**
     * Session classification read in onCreate. When null, field camera buttons are not wired, and
     * savePendingFeature records a different set of session ids.
     */
    private DomainItemClassification classification;
    /**
     * Date of a mandatory date-time field captured on its first non-empty text change; once set,
     * later changes to such fields no longer clear the tab error, and nothing in this class sets
     * it back to null.
     */
    protected Date tempDateTimeText;

    /**
     * Create mode comes from the launching intent's EXTRA_IS_CREATE flag and defaults to edit; it
     * picks which editable flag applies to a field and is passed to validation, pending-change
     * checks and the saved message.
     */
    @Override
    public boolean isNewWorkOrderMode() {
        return getIntent().getBooleanExtra("EXTRA_IS_CREATE", false);
    }

    /**
     * Tabs are never shown on this screen.
     *
     * @return false
     */
    @Override
    public boolean shouldShowTabs() {
        return false;
    }

    /**
     * Builds the field pages, then the attachment and signature lists, for the current detail.
     * Points are seeded from the stored geometry only when none are held, so points from a draw
     * result or a running stream survive a reload of the detail.
     */
    @Override
    protected void showFeatureDetail(FeatureDetail featureDetail) {
        setupFormFields();
        refreshAttachments();
        refreshSignatureList();

        if ((capturedPoints == null || capturedPoints.isEmpty()) && getFeatureDetail().getGeometry() != null) {
            capturedPoints = (ArrayList<UnityPositionMetaData>) GisFeatureLookup.toPositionMetaData(getFeatureDetail().getGeometry());
        }
    }

    /**
     * The base class stores the detail first; then the form is marked ready for this load and
     * rebuilt. On a first load with a post-load script, the modified flag is cleared only after
     * the script result is applied; without one it is cleared at once. Either way, field changes
     * made while loading do not count as user edits for the draft save in onPause or the
     * unsaved-changes check in tryHandlePending.
     */
    @Override
    public void updateFeature(final FeatureDetail newFeatureDetail, boolean firstLoad) {
        super.updateFeature(newFeatureDetail, firstLoad);
        formController.setAttributesReady(firstLoad);
        setFeatureDetail(newFeatureDetail);
        showFeatureDetail(newFeatureDetail);

        // The post-load script text is taken from getFormDescription(); an empty or null value
        // skips scripting.
        String postLoadScript = getFeatureDetail().getFormDescription();
        if (!TextUtils.isEmpty(postLoadScript) && formController.isFirstLoad()) {
            if (AppLog.isLoggable(Log.DEBUG)) {
                AppLog.logDebug("Running postLoad script: " + postLoadScript);
            }
            boolean unbindFragmentReference = false;
            formController.runScriptThen(postLoadScript, unbindFragmentReference,
                    new ScriptResultListener() {
                        @Override
                        public void onResult(final ScriptResult result) {
                            // The result is moved to the UI thread before it is applied, because
                            // applying it changes field views.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    formController.handleScriptResult(result, isModified ->
                                            formController.setModified("*postCreateFeatureDetail-runScript", false));
                                }
                            });
                        }
                    });
        } else {
            formController.setModified("*postCreateFeatureDetail", false);
        }

        // The overflow menu is rebuilt on each update, since its attachment item depends on the
        // feature info's isAllowAttachments flag.
        buildOverflowMenu(this, getFeatureDetail());
    }

    /**
     * Returns true when the back press was consumed. The base class gets the first chance. Then,
     * with no fragments on the back stack, any GPS stream is stopped and tryHandlePending decides
     * whether an unsaved-changes or discard dialog takes the press. With fragments on the stack,
     * false is returned so normal back handling pops them.
     */
    @Override
    protected boolean handleBackNavigation() {
        if (!super.handleBackNavigation()) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                if (isCapturingGeometry()) {
                    setCapturing(false);
                    LocationManager2 gpsListener = GlobalLocationListener.getInstance(false);
                    gpsListener.stopGpsCapture();
                }

                return tryHandlePending(null);
            }
            return false;
        }

        return true;
    }

    /*package*/ void handleDrawGeometryResult(Intent data) {
        // Applies a map drawing result. The drawn points replace capturedPoints even when the
        // geometry or attribute is missing. Only with both present is the field value set and the
        // geometry message shown.
        AttributeDefinition ad = (AttributeDefinition) data.getSerializableExtra("EXTRA_DRAW_GEOMETRY_ATTRIBUTE");
        MapGeometry result = (MapGeometry) data.getSerializableExtra("EXTRA_DRAW_GEOMETRY_RESULT");

        // Points are replaced before the null checks, so a result without points leaves
        // capturedPoints null; onAttributeClick and the other readers check for that.
        capturedPoints = (ArrayList) data.getSerializableExtra("EXTRA_DRAW_GEOMETRY_RESULT_POINTS");

        if (result != null && ad != null) {
            UnityPositionMetaData positionMetaData = (UnityPositionMetaData) data.getSerializableExtra("EXTRA_GPS_LOCATION_RESULT");

            AppLog.logInfo("Attribute " + ad + " set to geometry " + result + " positionMetaData " + positionMetaData);
            // setFieldValueGeometry returns the updated field data, which onCustomFieldSelected
            // then applies to the field's view.
            onCustomFieldSelected(formController.setFieldValueGeometry(ad, positionMetaData, result));

            formController.showGeometryMessage(result, true);
        }
    }

    /**
     * Works as a toggle for a line or polygon field's stream button. The streaming flag is flipped
     * before updateStreamButton, so the button shows the new state. Stopping ends the global GPS
     * capture. Starting hands the current capturedPoints to the capture, so new points extend the
     * existing shape. In both cases streamingColumnName is set to this field, so
     * refreshStreamingButton can find it later.
     */
    @Override
    public void bindAttributeView(AttributeDefinition attributeDefinition, GeometryType geometryType, TextView button) {
        if (isCapturingGeometry()) {
            setCapturing(false);
            updateStreamButton(GeometryConverter.toEsriGeometryType(geometryType), button);
            streamingColumnName = attributeDefinition.getColumnName();
            LocationManager2 gpsListener = GlobalLocationListener.getInstance(true);
            gpsListener.stopGpsCapture();
        } else {
            setCapturing(true);
            updateStreamButton(GeometryConverter.toEsriGeometryType(geometryType), button);
            streamingColumnName = attributeDefinition.getColumnName();
            LocationManager2 gpsListener = GlobalLocationListener.getInstance(true);
            gpsListener.startCapture(GeometryConverter.toEsriGeometryType(geometryType), attributeDefinition.getColumnName(), capturedPoints);
        }
    }

    /**
     * Streaming state is kept on the form controller through setCapturing, so this screen,
     * onResume and the GPS listener share one flag.
     */
    private boolean isCapturingGeometry() {
        return formController.isStreaming();
    }

    /**
     * Called from the stream listener with replace true, so capturedPoints becomes a copy of the
     * matched points. points must be non-empty because its last element supplies the position
     * metadata, and columnName must exist in the feature attributes. The field update is posted to
     * the UI thread because it changes views.
     */
    protected void applyCapturedPoints(
            final List<UnityPositionMetaData> points, final boolean replace, final GeometryType geometryType,
            final String columnName) {
        if (capturedPoints == null) {
            capturedPoints = new ArrayList<>();
        } else if (replace) {
            capturedPoints.clear();
        }

        capturedPoints.addAll(points);

        CustomFieldData fieldData = getFeatureDetail().getAttributes().get(columnName);
        final AttributeDefinition ad = fieldData.getAttributeDefinition();
        final PositionMetaData positionMetaData = points.get(points.size() - 1);

        final Geometry.Type esriGeometryType = GeometryConverter.toEsriGeometryType(geometryType);
        final MapGeometry geom;
        // If geometryRank gives r for the type, r-1 captured points still leave the field's
        // geometry null, and the r-th point produces a shape in the WGS84 reference from
        // MapNavigation.wgs84Reference2.
        if (capturedPoints.size() >= GisFeatureLookup.geometryRank(esriGeometryType)) {
            geom = GisFeatureLookup.getInstance().createGeometry(esriGeometryType, capturedPoints, true, GeometryConverter.toSpatialReference(MapNavigation.wgs84Reference2));
        } else {
            geom = null;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyCapturedGeometry(ad, positionMetaData, geom);
            }
        });
    }

    /**
     * Lets the posted runnable call setFieldValueGeometry without using the field data it returns.
     */
    private void applyCapturedGeometry(AttributeDefinition attributeDefinition,
                                       PositionMetaData positionMetaData, MapGeometry geom) {
        formController.setFieldValueGeometry(attributeDefinition, positionMetaData, geom);
    }

    /**
     * After the base class creates each field view, focus and change listeners are added, so edits
     * reach the feature detail and clear errors.
     */
    @Override
    public void onAttributeViewCreated(AttributeDefinition attributeDefinition, View fieldView, View valueView) {
        super.onAttributeViewCreated(attributeDefinition, fieldView, valueView);
        attachFocusListener(attributeDefinition, valueView);
        attachTextListener(attributeDefinition, valueView);
    }

    /**
     * The toolbar back arrow first closes an open soft keyboard and stops there. Only when no
     * keyboard was shown does it clear EditText focus and go on to onBackPressed, so one tap does
     * not both hide the keyboard and leave the screen.
     */
    private void handleNavBack(View view) {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // hideSoftInputFromWindow returns false when there was no keyboard to hide.
            if (!imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0)) {
                // the keyboard was not showing, so clear any focus left on an EditText
                if (getCurrentFocus() instanceof EditText) {
                    getCurrentFocus().clearFocus();
                }
            } else {
                // keyboard hidden, don't do anything else
                return;
            }
        }

        // no keyboard, see if we can go back
        onBackPressed();
    }

    /**
     * The tick saves through the same path as the install button set up in setupToolbar.
     */
    private void onNavTickClicked(View view) {
        hideKeyboardAndSave();
    }

    /**
     * Static with the activity passed in, to match the static overflow listeners below; null as
     * the column opens the attachment source dialog without tying the attachment to a field.
     */
    private static void addAttachmentFromOverflow(FeatureEditScreen context, View view) {
        context.showAttachmentSourceDialog(null);
    }

    /**
     * Opens TMMLocationStatusScreen when the positioning config reports isTMMPositioningConfig,
     * and StatusActivity otherwise, including when no config is set.
     */
    private static void openLocationStatus(FeatureEditScreen context, View view) {
        PositioningConfig positioningConfig = PositioningConfigUtils.getInstance().getPositioningConfig();
        if (positioningConfig != null && positioningConfig.isTMMPositioningConfig()) {
            context.startActivity(new Intent(context, TMMLocationStatusScreen.class));
        } else {
            context.startActivity(new Intent(context, StatusActivity.class));
        }
    }

    /**
     * isRtuOrRtu is true for a form whose definition passes isTmoFormDefinition (see onCreate).
     * That mode hides the back and tick container, shows the install button and recolours the
     * toolbar and the GPS status bar. The other mode shows the container and hides the install
     * button. The tick and the install button both save through hideKeyboardAndSave.
     */
    private void setupToolbar(boolean isRtuOrRtu) {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.feature_detail_toolbar);
        View navBackTickContainer = findViewById(R.id.toolbar_nav_buttons_container);
        View installButton = findViewById(R.id.rtu_nav_install_button);

        if (isRtuOrRtu) {
            navBackTickContainer.setVisibility(View.GONE);
            installButton.setVisibility(View.VISIBLE);
            toolbar.setBackgroundColor(getResources().getColor(R.color.rtu_wizard_toolbar_bg_color));
            findViewById(R.id.gps_status).setBackgroundColor(getResources().getColor(R.color.rtu_wizard_toolbar_bg_color));
        } else {
            navBackTickContainer.setVisibility(View.VISIBLE);
            installButton.setVisibility(View.GONE);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                handleNavBack(view);
            }
        });

        View v = findViewById(R.id.nav_tick);
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNavTickClicked(view);
            }
        });

        // Save in RTU mode
        installButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboardAndSave();
            }
        });
    }

    /**
     * Only text and choice-list views get handlers. The nearest ConstraintLayout ancestor is the
     * field's container, which holds the label, error text and camera controls that the handlers
     * restyle. Spinner buttons and choice lists also route a touch-up on the view, and a click on
     * the label (or on the view when there is no label), to requestFocusAndCapture, which focuses
     * the container and binds the camera button.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void attachFocusListener(final AttributeDefinition attributeDefinition, final View rootView) {
        if (rootView instanceof TextView || rootView instanceof ChoiceList) {
            final View messageLayoutParent = findConstraintLayoutParent(rootView);
            rootView.setOnFocusChangeListener((entityView, hasFocus) -> onFieldFocusChanged(attributeDefinition, rootView, messageLayoutParent, entityView, hasFocus));
            if (rootView instanceof SpinnerButton || rootView instanceof ChoiceList) {
                View labelView = messageLayoutParent.findViewById(R.id.custom_field_label);

                final View clickTarget = labelView == null ? rootView : labelView;
                rootView.setOnTouchListener((view, motionEvent) -> onFieldTouched(attributeDefinition, messageLayoutParent, view, motionEvent));
                clickTarget.setOnClickListener(view -> onFieldLabelClicked(attributeDefinition, messageLayoutParent, view));
            }
        }
    }

    /**
     * When focus is lost, the view's value is read through the field type's AndroidTypeView and
     * written to the feature attribute; this is how typed text reaches the model. Camera and
     * border handling follow only when a classification is set and isCityworksClassification is
     * false. On focus the camera button is shown and bound to the field's name; on blur it is
     * hidden and the border is reset.
     */
    private void onFieldFocusChanged(AttributeDefinition attributeDefinition, View rootView, View messageLayoutParent, View entityView, boolean hasFocus) {
        if (!hasFocus) {
            Serializable value;
            AndroidTypeView typeView = (AndroidTypeView) attributeDefinition.getFieldType().getType();
            value = typeView.getValueFromView(rootView);

            getFeatureDetail().getAttribute(attributeDefinition.getColumnName()).setValue(value);
        }

        if (classification != null && !classification.isCityworksClassification()) {
            // viewAttribute maps the focused view to its field name, which the camera button then
            // uses to tie a photo to the field.
            String name = viewAttribute.get(entityView);
            if (messageLayoutParent != null) {
                View cameraButton = messageLayoutParent.findViewById(R.id.custom_field_camera_present);
                View borderLine = messageLayoutParent.findViewById(R.id.custom_field_photo_present_border_view);
                View bgParentCamera = messageLayoutParent.findViewById(R.id.custom_field_photo_present_bg_view);
                View textInputValue = messageLayoutParent.findViewById(R.id.custom_field_label);

                if (cameraButton != null) {
                    if (hasFocus) {
                        if (bgParentCamera != null && textInputValue instanceof TextInputLayout) {
                            applyErrorStyle(textInputValue, bgParentCamera, borderLine);
                        }

                        cameraButton.setVisibility(View.VISIBLE);
                        cameraButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                capturePhotoForField(name, view);
                            }
                        });
                    } else {
                        // Unfocused styling depends on whether the label layout shows an error.
                        // With no error: a 2 dp line in the normal bottom-line colour and no
                        // bottom margin. With an error: a 1 dp line in the error colour and a 16
                        // dp bottom margin under the camera background, which leaves room for the
                        // error text.
                        if (bgParentCamera != null) {
                            if (((TextInputLayout) textInputValue).getError() == null) {
                                borderLine.setBackgroundColor(Platform.getInstance().getPlatformConstant(R.color.custom_field_bottom_line));
                                borderLine.getLayoutParams().height = DialogHelper.dpToPx(FeatureEditScreen.this, 2);

                                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bgParentCamera.getLayoutParams();
                                int leftMarginInDp = 0;
                                int topMarginInDp = 0;
                                int rightMarginInDp = 0;
                                int bottomMarginInDp = 0;
                                params.setMargins(leftMarginInDp, topMarginInDp, rightMarginInDp, DialogHelper.dpToPx(FeatureEditScreen.this, bottomMarginInDp));
                            } else {
                                borderLine.setBackgroundColor(Platform.getInstance().getPlatformConstant(R.color.inline_error_color));
                                borderLine.getLayoutParams().height = DialogHelper.dpToPx(FeatureEditScreen.this, 1);

                                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bgParentCamera.getLayoutParams();
                                int leftMarginInDp = 0;
                                int topMarginInDp = 0;
                                int rightMarginInDp = 0;
                                int bottomMarginInDp = 16;
                                params.setMargins(leftMarginInDp, topMarginInDp, rightMarginInDp, DialogHelper.dpToPx(FeatureEditScreen.this, bottomMarginInDp));
                            }
                        }

                        cameraButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    /**
     * Climbs the parent chain and returns the first ConstraintLayout, or the view itself when it
     * already is one. The loop has no other stop condition, so the view must have a
     * ConstraintLayout ancestor.
     */
    private View findConstraintLayoutParent(View rootView) {
        while (!(rootView instanceof ConstraintLayout)) {
            rootView = (View) rootView.getParent();
        }
        return rootView;
    }

    /**
     * Acts only on ACTION_UP, so a completed tap focuses the field rather than a press. Returning
     * false leaves the event unconsumed, so the view's own touch and click handling still run.
     */
    private boolean onFieldTouched(AttributeDefinition attributeDefinition, View messageLayoutParent, View view, MotionEvent motionEvent) {
        switch (motionEvent.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                requestFocusAndCapture(attributeDefinition, messageLayoutParent);
                break;
        }

        return false;
    }

    /**
     * Moving focus to the container triggers the focus listener; the camera button is then bound
     * to this field's column. Nothing happens without a classification, or when
     * isCityworksClassification is true.
     */
    private void requestFocusAndCapture(AttributeDefinition attributeDefinition, View messageLayoutParent) {
        if (classification != null && !classification.isCityworksClassification()) {
            if (messageLayoutParent != null) {
                messageLayoutParent.requestFocus();

                View cameraButton = messageLayoutParent.findViewById(R.id.custom_field_camera_present);
                if (cameraButton != null) {
                    cameraButton.setOnClickListener(view -> capturePhotoFromLabel(attributeDefinition, view));
                }
            }
        }
    }

    private void onFieldLabelClicked(AttributeDefinition attributeDefinition, View messageLayoutParent, View view) {
        requestFocusAndCapture(attributeDefinition, messageLayoutParent);
    }

    /**
     * Scrolls only for a save attempt. The page's scroll view is looked up from the container's
     * grandparent, and the scroll is posted 300 ms later on a new Handler. Nothing happens if the
     * view found is not a NestedScrollView.
     */
    private void scrollToFieldView(View messageLayoutParent, boolean isSaved) {
        if ((messageLayoutParent != null) && (isSaved)) {
            ViewGroup rootScrollLayout = ((ViewGroup) messageLayoutParent.getParent().getParent());

            View validatedView = messageLayoutParent;
            View scrollView = rootScrollLayout.findViewById(R.id.feature_detail_page_scroll);

            if (scrollView instanceof NestedScrollView) {
                new Handler().postDelayed(() -> scrollToView(scrollView, validatedView), 300L);
            }
        }
    }

    /**
     * getY is measured from the view's parent, so the target offset is the container's position
     * inside its parent.
     */
    private static void scrollToView(View scrollView, View validatedView) {
        ((NestedScrollView) scrollView).smoothScrollTo(0, (int) validatedView.getY());
    }

    /**
     * Both photo entry points open the attachment source dialog for one column; this one takes the
     * name from the definition, capturePhotoForField from viewAttribute.
     */
    private void capturePhotoFromLabel(AttributeDefinition attributeDefinition, View view) {
        showAttachmentSourceDialog(attributeDefinition.getColumnName());
    }

    private void capturePhotoForField(String name, View view) {
        showAttachmentSourceDialog(name);
    }


    /**
     * Called after a signature is added. It clears the field's own error, then clears the shared
     * signature error only when no signature column remains in invalidFields. For example, with
     * signature columns sigA and sigB and only sigB invalid, the signature error stays.
     */
    private void onFieldUpdated(View value) {
        clearFieldError(value);

        // If there are no signature fields on the form, then return
        if (signatureColumnNames.isEmpty()) {
            return;
        }

        boolean isValid = true;
        for (String columnName : signatureColumnNames) {
            if (AssetListItemFactory.invalidFields.containsKey(columnName)) {
                isValid = false;
                break;
            }
        }

        // if all the signature fields are valid then clear the signature error
        if (isValid) {
            setSignatureError(false);
        }
    }

    /**
     * Clears the inline error on the field's container. Revalidation of all pages and the tab
     * badge redraw happen only when validatedFields is non-empty, so while it is empty, edits
     * bring up no errors through this path.
     */
    private void clearFieldError(View value) {
        View messageLayoutParent = findConstraintLayoutParent(value);
        if (messageLayoutParent != null) {
            setFieldError("", messageLayoutParent);
            if (!AssetListItemFactory.validatedFields.isEmpty()) {
                AssetListItemFactory.validateFormPages(getFeatureDetail(), isNewWorkOrderMode());
                updateTabErrors(getFeatureDetail());
            }
        }
    }

    /**
     * Update the page "tabs" to show how many field errors are in each page.
     *
     * @param featureDetail The feature detail.
     */
    @SuppressWarnings("ConstantConditions")
    private void updateTabErrors(FeatureDetail featureDetail) {
        // Each pageErrorCounts key is a page index. A form detail that has a form key, shows a
        // score, or has four or more pages puts an extra tab before its pages, so the index is
        // shifted by one. For example, page 0 with 2 errors on such a form puts a badge on tab 1
        // showing its title and 2.
        if (!AssetListItemFactory.pageErrorCounts.entrySet().isEmpty()) {
            for (Map.Entry<Integer, Integer> tabToErrorCount : AssetListItemFactory.pageErrorCounts.entrySet()) {
                int realTabIndex = tabToErrorCount.getKey();
                int errorCount = tabToErrorCount.getValue();

                if (featureDetail instanceof FormDetail) {
                    boolean hasHighlights = ((FormDetail) featureDetail).getSummary() != null && ((FormDetail) featureDetail).getSummary().isShowScore();
                    int pageCount = featureDetail.getPages().size();
                    if (((FormDetail) featureDetail).getFormKey() != null || hasHighlights || pageCount >= 4) {
                        // a leading page is shown in this case, so shift the tab index
                        realTabIndex += 1;
                    }
                }

                // A tab is assumed to exist for a page with errors; for a page without errors a
                // missing tab is skipped.
                TabLayout.Tab tab = tabs.getTabAt(realTabIndex);
                if (errorCount > 0) {
                    // The old custom view is cleared and a new one inflated without being attached
                    // to the tabs, so each redraw replaces the badge rather than adding another.
                    tab.setCustomView(null);
                    View view = getLayoutInflater().inflate(R.layout.tab_error_view, tabs, false);
                    ((TextView) view.findViewById(R.id.tab_error_text)).setText(tab.getText());
                    ((TextView) view.findViewById(R.id.tab_error_count)).setText(String.valueOf(errorCount));
                    tab.setCustomView(view);

                    if (firstTabIndexWithErrorField == -1) {
                        firstTabIndexWithErrorField = realTabIndex;
                        tabs.getTabAt(realTabIndex).select();
                    }
                } else {
                    if (tabs.getTabAt(realTabIndex) != null) {
                        tabs.getTabAt(realTabIndex).setCustomView(null);
                    }
                }
            }
        }
    }

    /**
     * An empty message clears the error and a non-empty one shows it. A TextInputLayout label gets
     * the error set or removed (error mode off when removed) and its border restyled; any other
     * label only changes text colour. The error label below is then shown or hidden. When cleared,
     * the container background returns to a style chosen by the value view type (choice list,
     * date-time or other); when set, it turns to the error colour.
     */
    private void setFieldError(String fieldError, View messageLayoutParent) {

        View fieldValue = messageLayoutParent.findViewById(R.id.custom_field_label);
        View textInputLayout = messageLayoutParent.findViewById(R.id.custom_field_value);
        View borderLine = messageLayoutParent.findViewById(R.id.custom_field_photo_present_border_view);
        View bgParentCamera = messageLayoutParent.findViewById(R.id.custom_field_photo_present_bg_view);
        if (fieldValue != null) {
            if (fieldValue instanceof TextInputLayout) {
                if (TextUtils.isEmpty(fieldError)) {
                    ((TextInputLayout) fieldValue).setError(null);
                    ((TextInputLayout) fieldValue).setErrorEnabled(false);

                } else {
                    ((TextInputLayout) fieldValue).setError(fieldError);
                }

                if (bgParentCamera != null) {
                    applyErrorStyle(fieldValue, bgParentCamera, borderLine);
                }
            } else {
                if (!TextUtils.isEmpty(fieldError)) {
                    ((TextView) fieldValue).setTextColor(getResources().getColor(R.color.inline_error_color));
                } else {
                    ((TextView) fieldValue).setTextColor(getResources().getColor(R.color.text_coral_primary_normal));
                }
            }
        }

        TextView errorValue = (TextView) messageLayoutParent.findViewById(R.id.custom_field_error_label);
        if (errorValue != null) {
            if (TextUtils.isEmpty(fieldError)) {
                errorValue.setVisibility(View.GONE);
                if (textInputLayout instanceof ChoiceList) {
                    messageLayoutParent.setBackgroundColor(getResources().getColor(R.color.coral_background));
                } else if (textInputLayout instanceof DateTimeTextView) {
                    messageLayoutParent.setBackground(getResources().getDrawable(R.drawable.custom_field_all_corners_rounded_bg));
                } else {
                    messageLayoutParent.setBackground(getResources().getDrawable(R.drawable.custom_field_top_corners_bg));
                }
                errorValue.setText("");
            } else {
                messageLayoutParent.setBackgroundColor(getResources().getColor(R.color.inline_error_bg_color));
                errorValue.setVisibility(View.VISIBLE);
                errorValue.setText(fieldError);
            }
        }
    }

    /**
     * Focused styling: a 3 dp border line in the focused colour with no bottom margin when there
     * is no error, or in the error colour with a 16 dp bottom margin when there is one. fieldValue
     * must be a TextInputLayout, and both callers check this before calling.
     */
    private void applyErrorStyle(View fieldValue, View bgParentCamera, View borderLine) {

        if (((TextInputLayout) fieldValue).getError() == null) {
            borderLine.setBackgroundColor(Platform.getInstance().getPlatformConstant(R.color.focused_item_outlined));
            borderLine.getLayoutParams().height = DialogHelper.dpToPx(FeatureEditScreen.this, 3);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bgParentCamera.getLayoutParams();
            int leftMarginInDp = 0;
            int topMarginInDp = 0;
            int rightMarginInDp = 0;
            int bottomMarginInDp = 0;
            params.setMargins(leftMarginInDp, topMarginInDp, rightMarginInDp, DialogHelper.dpToPx(FeatureEditScreen.this, bottomMarginInDp));
        } else {
            borderLine.setBackgroundColor(Platform.getInstance().getPlatformConstant(R.color.inline_error_color));
            borderLine.getLayoutParams().height = DialogHelper.dpToPx(FeatureEditScreen.this, 3);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bgParentCamera.getLayoutParams();
            int leftMarginInDp = 0;
            int topMarginInDp = 0;
            int rightMarginInDp = 0;
            int bottomMarginInDp = 16;
            params.setMargins(leftMarginInDp, topMarginInDp, rightMarginInDp, DialogHelper.dpToPx(FeatureEditScreen.this, bottomMarginInDp));
        }
    }

    /**
     * Text views other than SpinnerButton get a watcher that clears errors as text arrives. Choice
     * lists and spinner buttons get selection listeners instead, which write the selected value
     * into the attribute.
     */
    private void attachTextListener(final AttributeDefinition attributeDefinition, final View view) {
        if (view instanceof TextView && !(view instanceof SpinnerButton)) {
            ((TextView) view).addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // do nothing
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // do nothing
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Changes to a field that is not editable in the current mode are ignored, as
                    // are changes while attributeViews is still null.
                    if (isNewWorkOrderMode() && !attributeDefinition.isEditable() ||
                            (!isNewWorkOrderMode() && !attributeDefinition.isEditableInEditMode()) ||
                            attributeViews == null) {
                        // field is not editable, ignore the change
                        return;
                    }

                    // Only non-empty text clears errors; emptying a field adds none here. Geometry
                    // fields clear through full revalidation. A TextInputEditText clears through
                    // clearTabError while its TextInputLayout shows an error. A mandatory
                    // date-time field clears once, recorded in tempDateTimeText. Other text views
                    // clear through clearFieldError. An EditText that is not a TextInputEditText
                    // does nothing.
                    if (!TextUtils.isEmpty(s)) {
                        if ((attributeDefinition.getFieldType() == FieldType.FieldTypeGeometry)) {
                            clearFieldError(view);
                        } else if (view instanceof EditText) {
                            if (view instanceof TextInputEditText) {
                                // The cast assumes the TextInputLayout sits two levels above the
                                // edit text.
                                TextInputLayout textInputLayout = (TextInputLayout) view.getParent().getParent();
                                if (textInputLayout != null) {
                                    if (textInputLayout.getError() != null) {
                                        clearTabError(view);
                                    }
                                }
                            }
                        } else if (view instanceof DateTimeTextView && attributeDefinition.isMandatory()) {
                            if (tempDateTimeText == null) {
                                tempDateTimeText = ((DateTimeTextView) view).getDate();
                                clearTabError(view);
                            }
                        } else {
                            if (!TextUtils.isEmpty(s)) {
                                clearFieldError(view);
                            }
                        }
                    }
                }
            });
        } else if (view instanceof ChoiceList) {
            ((ChoiceList) view).setOnItemSelectedListener((entityView, s, selectedItems, wasUserInteraction) -> {
                onChoiceListChanged(attributeDefinition, view, entityView, s, selectedItems, wasUserInteraction);
            });

        } else if (view instanceof SpinnerButton) {
            ((SpinnerButton) view).setOnItemSelectedListener((entityView, s, selectedItems, wasUserInteraction) -> {
                onSpinnerChanged(attributeDefinition, view, entityView, s, selectedItems, wasUserInteraction);
            });
        }
    }

    /**
     * Clear the field error and decrement the error count of the current tab.
     *
     * @param view the field view
     */
    private void clearTabError(View view) {
        // Takes one error off the current page's count, clears the field's inline error and
        // redraws the badges. currentPageIndex counts the leading tab on forms that show one, so
        // one is subtracted to reach the page key, the reverse of updateTabErrors. For example,
        // current page 2 on such a form updates key 1, say from 3 to 2. A count must exist for
        // that key, since it is unboxed to an int; a zero count changes nothing.
        if (!AssetListItemFactory.pageErrorCounts.isEmpty()) {
            int realTabIndex = currentPageIndex;
            if (getFeatureDetail() instanceof FormDetail) {
                boolean hasHighlights = ((FormDetail) getFeatureDetail()).getSummary() != null && ((FormDetail) getFeatureDetail()).getSummary().isShowScore();
                int pageCount = getFeatureDetail().getPages().size();
                if (((FormDetail) getFeatureDetail()).getFormKey() != null || hasHighlights || pageCount >= 4) {
                    realTabIndex -= 1;
                }
            }
            int errorCount = AssetListItemFactory.pageErrorCounts.get(realTabIndex);
            if (errorCount > 0) {
                AssetListItemFactory.pageErrorCounts.put(realTabIndex, errorCount - 1);
                View messageLayoutParent = findConstraintLayoutParent(view);
                if (messageLayoutParent != null) {
                    setFieldError("", messageLayoutParent);
                    updateTabErrors(getFeatureDetail());
                }
            }
        }
    }

    /**
     * Reads the whole current selection back from the view through the field type instead of using
     * selectedItems, stores it on the attribute, and clears the error only when the value is
     * non-null.
     */
    private void onChoiceListChanged(AttributeDefinition attributeDefinition, View view, View entityView, String columnName, LinkedHashSet selectedItems, boolean wasUserInteraction) {
        Serializable value;
        AndroidTypeView typeView = (AndroidTypeView) attributeDefinition.getFieldType().getType();
        value = typeView.getValueFromView(view);

        getFeatureDetail().getAttribute(attributeDefinition.getColumnName()).setValue(value);

        if (value != null) {
            clearFieldError(view);
        }
    }

    /**
     * Same steps as onChoiceListChanged, for spinner buttons.
     */
    private void onSpinnerChanged(AttributeDefinition attributeDefinition, View view, View entityView, String columnName, LinkedHashSet selectedItems, boolean wasUserInteraction) {
        Serializable value;
        AndroidTypeView typeView = (AndroidTypeView) attributeDefinition.getFieldType().getType();
        value = typeView.getValueFromView(view);

        getFeatureDetail().getAttribute(attributeDefinition.getColumnName()).setValue(value);

        if (value != null) {
            clearFieldError(view);
        }
    }


    /**
     * Create the listener responsible for spinner selection (implemented by caller to enable linking)
     *
     * @return The listener.
     */
    protected SpinnerButton.OnItemSelectedListener createSpinnerSelectionListener() {
        return new SpinnerSelectionListener();
    }

    /**
     * After the base class hides the edit controls, the tick is disabled as well, so the toolbar
     * cannot start a save.
     */
    @Override
    protected void hideEditControls() {
        super.hideEditControls();
        findViewById(R.id.nav_tick).setEnabled(false);
    }

    /**
     * Redraws both attachment lists from their adapters' current data; either adapter may still be
     * null.
     */
    private void refreshAttachmentLists() {
        if (attachmentListAdapter != null) {
            attachmentListAdapter.notifyDataSetChanged();
        }

        if (signatureListAdapter != null) {
            signatureListAdapter.notifyDataSetChanged();
        }
    }

    private final static class OverflowAddAttachmentClickListener implements OverflowListItemClickListener<FeatureEditScreen> {

        // Note: this is static to avoid leaking the caller
        @Override
        @SuppressWarnings("all")
        public void onItemClick(final FeatureEditScreen context, final View view) {
            addAttachmentFromOverflow(context, view);
        }
    }

    private final static class OverflowLocationStatusListener implements OverflowListItemClickListener<FeatureEditScreen> {
        // Note: this is static to avoid leaking the caller
        @Override
        @SuppressWarnings("all")
        public void onItemClick(final FeatureEditScreen context, final View view) {
            openLocationStatus(context, view);
        }
    }

    /**
     * Static, so the listeners it creates hold no reference to the screen. Items are added in
     * order: add attachment when the feature info allows attachments, location status when
     * TPSDKManager.isTpsdkOrTmm accepts the positioning config, then the common navigation items.
     * The list is handed to DialogHelper.setupOverflowMenu.
     */
    private static void buildOverflowMenu(final FragmentActivity context, FeatureDetail featureDetail) {
        List<OverflowListItem> items = new ArrayList<>();

        if (featureDetail.getFeatureInfo().isAllowAttachments()) {
            items.add(new OverflowButtonItem(R.drawable.ic_action_add_photo_grey, "OVERFLOW_CAMERA_TAG", context.getString(R.string.add_attachment),
                    new OverflowAddAttachmentClickListener()));
        }

        PositioningConfig positioningConfig = PositioningConfigUtils.getInstance().getPositioningConfig();
        if (TPSDKManager.isTpsdkOrTmm(positioningConfig)) {
            items.add(new OverflowButtonItem(R.drawable.ic_action_gps_status_grey, null, context.getString(R.string.location_status),
                    new OverflowLocationStatusListener()));
        }

        items.addAll(BaseFragmentActivity.createCommonNavOverflowItems(context));

        DialogHelper.setupOverflowMenu(context, items);
    }

    /**
     * Rebuilds the menu from the current feature each time the overflow button is tapped.
     */
    private void showOverflowMenu(final View view) {
        buildOverflowMenu(this, getFeatureDetail());
    }

    /**
     * Opens MapDrawingActivity for a geometry or position field. Starting points go through the
     * Store DRAWING_POINTS key: capturedPoints when any are held, otherwise points parsed from the
     * field's string value, in which case the default position metadata is also passed. Position
     * metadata fields draw a point; others use the feature's geometry type. The activity starts
     * only when State.getFeatureGeometryAndId returns a result: its first item is the selected
     * geometry, which also replaces capturedPoints, and its second is the work order id.
     */
    @Override
    public void onAttributeClick(AttributeDefinition columnName) {
        Intent intent = new Intent(this, MapDrawingActivity.class);
        intent.putExtra("EXTRA_CURRENT_USER_ID", userId);
        intent.putExtra("EXTRA_CURRENT_MODULE_ID", moduleId);
        intent.putExtra("EXTRA_FORM_DEFINITION", formController.getFormDefinitionId());
        if (capturedPoints != null && !capturedPoints.isEmpty()) {
            Store.getInstance().put(Store.Key.DRAWING_POINTS, capturedPoints);
        } else {
            View view = attributeViews.get(columnName.getColumnName());
            if (view != null) {

                AndroidTypeView typeView = (AndroidTypeView) columnName.getFieldType().getType();
                CustomFieldData data;
                data = typeView.readCustomFieldData(view, columnName);
                // Only a string value is parsed into points; other value types put no points in
                // the Store on this branch.
                if (data.getValue() instanceof String) {
                    ArrayList<BasePositionMetaData> list = AssetListItemFactory.parsePositionMetaData((String) data.getValue());
                    Store.getInstance().put(Store.Key.DRAWING_POINTS, list);
                    intent.putExtra("EXTRA_POSITION_META_DATA", findPositionMetaData());
                }

            } else {
                AppLog.logFatal("Unable to find view for attribute: " + columnName.getColumnName());
            }
        }

        if (columnName.getFieldType() == FieldType.FieldTypePositionMetaData) {
            intent.putExtra("EXTRA_DRAW_GEOMETRY_TYPE", GeometryType.POINT);
        } else {
            intent.putExtra("EXTRA_DRAW_GEOMETRY_TYPE", GeometryConverter.toGeometryType(getFeatureDetail().getFeatureInfo().getGeometryType()));
        }

        final CustomFieldData previousGeometry = getFeatureDetail().getAttributes().get(columnName.getColumnName());
        // A missing field is logged, but the geometry lookup still runs with null.
        if (previousGeometry == null) {
            AppLog.logFatal("Cannot find previous geometry attribute " + columnName);
        }
        Triple2 pair = State.getFeatureGeometryAndId(
                getFeatureDetail(), previousGeometry, isNewWorkOrderMode());
        if (pair != null) {
            MapGeometry geometry = (MapGeometry) pair.a;
            capturedPoints = (ArrayList<UnityPositionMetaData>) GisFeatureLookup.toPositionMetaData(geometry);

            if (!capturedPoints.isEmpty()) {
                Store.getInstance().put(Store.Key.DRAWING_POINTS, capturedPoints);
            }

            MapGeometry mapExtent = (MapGeometry) getIntent().getSerializableExtra("EXTRA_MAP_EXTENT");
            if (mapExtent != null) {
                intent.putExtra("EXTRA_MAP_INITIAL_EXTENT", mapExtent);
            }
            intent.putExtra("EXTRA_MAP_SELECTED_GEOMETRY", (Serializable) pair.a);
            intent.putExtra("EXTRA_DRAW_GEOMETRY_ATTRIBUTE", columnName);
            intent.putExtra("EXTRA_DRAW_FEATURE_DESCRIPTION", getFeatureDetail().getFeatureInfo().getDescription());
            intent.putExtra("EXTRA_WARN_USER_IF_OUT_OF_RANGE", false);
            intent.putExtra("EXTRA_MAP_SELECTED_WORK_ORDER_ID", (Serializable) pair.b);
            startActivityForResult(intent, REQ_CODE_DRAW_GEOMETRY);
        }
    }

    /**
     * Returns true when a dialog takes over, and then the caller must not go on: back navigation
     * stops and onResume does not start the pending intent. For a form whose definition passes
     * isTmoFormDefinition and has changes, the unsaved-changes dialog comes first. Otherwise, when
     * canCreateNewForm allows it, the discard dialog is shown with the bundle holding the target
     * intent under EXTRA_TARGET_INTENT, or with null when called from back navigation.
     */
    protected boolean tryHandlePending(final Bundle savedInstanceState) {
        if (FormDefinitionStore.isTmoFormDefinition(false, formController.getFormDefinitionId()) && formController.isModified()) {
            AssetListItemFactory.showUnsavedChangesDialog();
            return true;
        }
        if (AssetListItemFactory.canCreateNewForm(formController, featureGone)) {
            showFormState(savedInstanceState);
            return true;
        }
        return false;
    }

    /**
     * Overridable hook that shows the discard dialog for the current feature with the given
     * bundle.
     */
    protected void showFormState(Bundle savedInstanceState) {
        AssetListItemFactory.showDiscardDialog(getFeatureDetail(), savedInstanceState);
    }

    /**
     * setupFormFields passes null here after building the pages; other callers pass the field that
     * changed.
     */
    public void refreshFieldStates(final AttributeDefinition attributeDefinition) {
        handleFieldChanged(attributeDefinition);
    }

    /**
     * Builds the pages with score highlights off, passing this screen as the listener for several
     * callbacks along with the form controller, then refreshes field states and the stream button.
     * If an earlier validation pass left validatedFields non-empty, saveForm(true) runs again so
     * errors are redrawn on the new views; if the form now validates, this goes on to save.
     */
    private void setupFormFields() {
        SpinnerButton.OnItemSelectedListener onSelectedListener = createSpinnerSelectionListener();
        boolean isCreate = isNewWorkOrderMode();
        boolean showHighlights = false;
        createPageLayouts(getFeatureDetail(), showHighlights, isCreate, onSelectedListener, this, this, this, formController);

        refreshFieldStates(null);
        refreshStreamingButton();

        if ((AssetListItemFactory.validatedFields != null) && (!AssetListItemFactory.validatedFields.isEmpty())) {
            saveForm(true);
        }
    }

    /**
     * Every page is validated, and errors are shown if any fail. A feature with no geometry takes
     * the linked work order's geometry when its type matches the feature info's type. Forms whose
     * definition type is "VehicleCrew" skip both that fallback and the geometry requirement. Any
     * other feature still lacking a geometry gets a no-location dialog instead of a save. goBack
     * reaches only showValidationErrors, where it enables scrolling to the first error.
     */
    protected void saveForm(final boolean goBack) {
        FeatureInfo featureInfo = getFeatureDetail().getFeatureInfo();

        if (!AssetListItemFactory.validateFormPages(getFeatureDetail(), isNewWorkOrderMode())) {
            showValidationErrors(goBack);
            return;
        }

        // without a geometry, default to the linked work order location where the geometry types match
        if (getFeatureDetail().getGeometry() == null) {
            boolean telogRtu = false;
            if (getFeatureDetail() instanceof FormDetail) {
                FormDefinitionData formDefinitionData = FormDefinitionStore.findFormDefinition(false, ((FormDetail) getFeatureDetail()).getFormDefinitionId());
                if (formDefinitionData != null && "VehicleCrew".equals(formDefinitionData.getFormType())) {
                    telogRtu = true;
                }

                if (!telogRtu) {
                    DomainItem workOrder = DomainItemRepository.findWorkOrderById(((FormDetail) getFeatureDetail()).getLinkedWorkOrderId());
                    MapGeometry geometry = workOrder == null ? null : workOrder.getMapGeometry();
                    if (geometry != null && geometry.getGeometry() != null && geometry.getGeometry().getType() == featureInfo.getGeometryType()) {
                        getFeatureDetail().setGeometry(geometry);
                    }
                }
            }

            if (!telogRtu && getFeatureDetail().getGeometry() == null) {
                AppLog.logFatal("Cannot create feature without geometry.");
                final String title = getString(R.string.er_no_location_selected_title);
                final String message = getString(R.string.er_no_location_selected, getFeatureDetail().getFeatureInfo().getDescription());
                Platform.getInstance().post(() -> {
                    showNoLocationError(title, message);
                });
                return;
            }
        }

        // savePendingFeature is posted from inside the callable, so it runs later on the main
        // thread and not within this call.
        SyncStateManager.getInstance().runCallableQuietly(true, (Callable<Void>) () -> {
            Platform.getInstance().post(() -> savePendingFeature());
            return null;
        });
    }

    private void showNoLocationError(String title, String message) {
        DialogHelper.showMessageDialog(this, title, message);
    }

    /**
     * When classification.isTelogRTUClassification() is true, the form goes to createTelogSite
     * instead of a local save. Otherwise the item is saved as COMPLETE, and a return of
     * Long.MIN_VALUE is treated as a failed save that leaves the screen open. On success, session
     * selection and modified ids are recorded, GPS capture is stopped, the original intent extras
     * are returned with the pre-save script result, validation state is cleared, and the screen
     * finishes.
     */
    private void savePendingFeature() {
        if(classification != null && classification.isTelogRTUClassification())
        {
            createTelogSite();
        } else {
            final long parentId = saveWithStatus(BaseDomainItem.Status.COMPLETE);
            if (parentId != Long.MIN_VALUE) {
                // save was successful, so remember the item we are editing and its parent
                Long relatedWorkOrderId = DomainItemRelationship.getParentId(parentId);

                if (relatedWorkOrderId != null) {
                    if(classification != null && !classification.isCityworksClassification()) {
                        State.getSession().setSelectedItemId(parentId);
                        State.getSession().setSelectedParentId(relatedWorkOrderId);
                    }
                } else {
                    // Here a null classification does record the ids, unlike the branch above.
                    if(classification == null || !classification.isCityworksClassification()) {
                        State.getSession().setSelectedParentId(parentId);
                        // a saved work order goes up with the next sync, whose push reads the modified work orders
                        if (getFeatureDetail() instanceof DomainItemDetail) State.getSession().addModifiedWorkOrderId(parentId);
                    }
                }

                if (getFeatureDetail() instanceof FormDetail) {
                    if(classification == null || !classification.isCityworksClassification()) {
                        State.getSession().setSelectedFormId(getFeatureDetail().getId());
                        // a saved form goes up with its work order, whose push sends the modified forms
                        State.getSession().addModifiedWorkOrderId(((FormDetail) getFeatureDetail()).getLinkedWorkOrderId());
                        State.getSession().addModifiedFormId(parentId);
                    }
                }

                if (isCapturingGeometry()) {
                    setCapturing(false);
                }

                // Capture is stopped on the global manager whether or not this screen was
                // streaming.
                LocationManager2 gpsListener = GlobalLocationListener.getInstance(false);
                gpsListener.stopGpsCapture();

                // copy original extras and replace EXTRA_SCRIPT_RESULT with preSaveScriptResult
                Intent result = new Intent();
                AppLog.logInfo("preSaveScriptResult: " + formController.getPreSaveScriptResult());
                result.putExtras(getIntent().getExtras());
                result.putExtra("EXTRA_SCRIPT_RESULT", formController.getPreSaveScriptResult());

                // setSaved(true) comes before finish, so the onPause that follows does not write a
                // draft over the completed item.
                setResult(RESULT_OK, result);
                formController.setSaved(true);

                showSavedToast();

                // validatedFields is static, so it is cleared here; otherwise the next form would
                // start with the revalidation in clearFieldError and setupFormFields switched on.
                AssetListItemFactory.validatedFields.clear();

                finish();
            }
        }
    }

    /**
     * Builds a field map for the remote site request. rtuSerialNumber is left out. A column whose
     * name contains "geometry" is parsed as a point and sent as x and y, projected first when a
     * WKID is stored in settings. A column containing "group" is sent as groupIds, and every other
     * column under its own name. The geometry test runs first, so a column named "group_geometry"
     * gives x and y. Progress, error and success arrive on the handler below, with UI work posted
     * to the main thread.
     */
    private void createTelogSite() {
        if(AssetListItemFactory.validatedFields != null){
            AssetListItemFactory.validatedFields.clear();
        }
        FormDetail formDetail = (FormDetail) formController.getFeatureDetail();

        Map fieldsData = new HashMap<>();

        for(CustomFieldData customFieldData : formDetail.getAttributes().values()){

            if(customFieldData.getAttributeDefinition().getColumnName().equals("rtuSerialNumber")){
                continue;
            }

            if(customFieldData.getAttributeDefinition().getColumnName().contains("geometry")) {

                MapGeometry mapGeometry = MapGeometry.fromString((String) customFieldData.getValue());

                Point point = (Point) ((AndroidMapGeometry) mapGeometry).resolveGeometry();

                // project the point to the WKID from settings
                String telogWKID = SettingsStore.getDefaultStore().getString(State.Prefs.pk_telog_wkid.name(), null);
                if(telogWKID != null){
                    // The stored WKID is parsed as an integer; without the setting, the point
                    // keeps the spatial reference it was stored with.
                    point = (Point) GeometryEngine.project(point, SpatialReference.create(Integer.parseInt(telogWKID)));
                }

                fieldsData.put("x", String.valueOf(point.getX()));
                fieldsData.put("y", String.valueOf(point.getY()));
            } else if(customFieldData.getAttributeDefinition().getColumnName().contains("group")) {
                fieldsData.put("groupIds", customFieldData.getValue());
            } else {
                fieldsData.put(customFieldData.getAttributeDefinition().getColumnName(), customFieldData.getValue());
            }

        }

        DomainItem linkedWorkOrder = DomainItem.findById(formDetail.getLinkedWorkOrderId());

        telogService.launchCreateSite(fieldsData, linkedWorkOrder, new TaskResultHandler<SuccessResponse, ErrorResponse>() {

            @Override
            public void onProgress(String message) {
                AppUiHelper.getInstance().runTask(message, new BaseTask.TaskProgress(-1), false, true);
            }

            @Override
            public void onError(ErrorResponse result) {
                Platform.getInstance().post(() -> {
                    handleErrorResponse(result);
                });
            }

            // The dialog is chosen by the error. A retryable error offers retry and cancel under
            // DIALOG_TAG_RETRY_SITE_CREATION. The er_site_created_assign_rtu_failed and
            // er_site_validation_failed messages give an OK-only dialog tagged
            // DIALOG_TAG_CLOSE_FORM_IF_SITE_EXISTS. Anything else gives an untagged OK dialog.
            // Messages are compared to the localized strings, so the match depends on the service
            // returning exactly those texts. Tagged confirmations come back through
            // onConfirmGenericDialog.
            private void handleErrorResponse(ErrorResponse result) {
                AppUiHelper.getInstance().refresh();
                DialogArgs args=new DialogArgs(result.getErrorTitle(), result.getErrorMessage());
                if(result.getShowRetry()) {
                    args.setOkButtonText(Platform.getInstance().getStringById(R.string.er_retry));
                    args.setTag("DIALOG_TAG_RETRY_SITE_CREATION");
                    args.setCancelButtonText(Platform.getInstance().getStringById(R.string.cancel));
                } else if (result.getErrorMessage().equals(Platform.getInstance().getStringById(R.string.er_site_created_assign_rtu_failed)) || result.getErrorMessage().equals(Platform.getInstance().getStringById(R.string.er_site_validation_failed))){
                    args.setTag("DIALOG_TAG_CLOSE_FORM_IF_SITE_EXISTS");
                    args.setCancelButtonText(null);
                    args.setOkButtonText(Platform.getInstance().getStringById(R.string.ok));
                } else {
                    args.setCancelButtonText(null);
                    args.setOkButtonText(Platform.getInstance().getStringById(R.string.ok));
                }
                AppUiHelper.getInstance().showDialog(args);
            }

            @Override
            public void onSuccess(SuccessResponse result) {
                Platform.getInstance().post(() -> {
                    handleSuccessResponse(result);
                });
            }

            // Builds the same result as a local save (original extras plus the pre-save script
            // result) and adds the RTU item id and site name from the response. setSaved(true)
            // comes before finish, so onPause writes no draft. saveWithStatus is not called on
            // this path.
            private void handleSuccessResponse(SuccessResponse result) {
                AppUiHelper.getInstance().refresh();

                Intent data = new Intent();
                AppLog.logInfo("preSaveScriptResult: " + formController.getPreSaveScriptResult());
                data.putExtras(getIntent().getExtras());
                data.putExtra("EXTRA_SCRIPT_RESULT", formController.getPreSaveScriptResult());

                data.putExtra("EXTRA_RTU_ID",result.getRtuDomainItemId());
                data.putExtra("EXTRA_SITE_NAME",result.getSiteName());

                setResult(RESULT_OK, data);
                formController.setSaved(true);

                finish();
            }
        });

    }

    /**
     * The message text comes from AssetListItemFactory and depends on create versus edit mode.
     */
    protected void showSavedToast() {
        String message = AssetListItemFactory.getInstance().getSavedMessage(formController.getFeatureDetail(), isNewWorkOrderMode());
        Platform.getInstance().showToastText(message, Toast.LENGTH_SHORT);
    }

    /**
     * Walks every validated column. A column also in invalidFields gets its own error message, or
     * the required message when that is empty, and a signature column also sets the shared
     * signature error. Valid columns get an empty message, which clears any earlier error. Only
     * the first key of invalidFields gets validatedView, so only that field can be scrolled to,
     * and only when isSaved is true. Tab badges are redrawn after each field.
     */
    private void showValidationErrors(boolean isSaved) {
        List<String> columnNameList = new ArrayList<>(AssetListItemFactory.validatedFields.keySet());
        List<String> alertNameList = new ArrayList<>(AssetListItemFactory.invalidFields.keySet());
        for (int index = 0; index < columnNameList.size(); index++) {
            final String columnName = columnNameList.get(index);
            String attributeColumnName = AssetListItemFactory.validatedFields.get(columnName);

            String errorMessage = "";
            // Each validated column must exist in the feature attributes, since its error message
            // is read without a check.
            errorMessage = getFeatureDetail().getAttributes().get(columnName).getErrorMessage();

            View validatedView = null;
            if (AssetListItemFactory.invalidFields.containsKey(columnName)) {
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = AssetListItemFactory.getRequiredMessage(attributeColumnName);
                }
                firstTabIndexWithErrorField = -1;
                // alertNameList cannot be empty here, because columnName was just found in
                // invalidFields.
                if (alertNameList.get(0) != null && alertNameList.get(0).equals(columnName)) {
                    validatedView = attributeViews.get(columnName);
                }

                if (signatureColumnNames.contains(columnName)) {
                    // store the error message for the signature view
                    AssetListItemFactory.signatureErrorMessage = errorMessage;
                    setSignatureError(true);
                }
            } else {
                errorMessage = "";
            }

            View fieldView;
            if (validatedView == null) {
                fieldView = attributeViews.get(columnName);
            } else {
                fieldView = validatedView;
            }

            if (fieldView != null) {
                View messageLayoutParent = findConstraintLayoutParent(fieldView);
                setFieldError(errorMessage, messageLayoutParent);
                updateTabErrors(getFeatureDetail());
                if (validatedView != null) {
                    scrollToFieldView(messageLayoutParent, isSaved);
                }
            }
        }
    }

    /*
     * Set up the photo bar buttons
     */
    private void setupPhotoBarButtons() {
        // The photo bar's back button hides the keyboard only when hidePhotoBar actually started
        // the fade out. Its camera button opens the attachment dialog for currentFieldName, which
        // may be null.
        findViewById(R.id.camera_bar).findViewById(R.id.nav_focused_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hidePhotoBar(null)) {
                    if (getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                }
            }
        });
        findViewById(R.id.camera_bar).findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAttachmentSourceDialog(FeatureEditScreen.this.currentFieldName);
            }
        });
    }

    /**
     * Returns true only when a fade out was started. With a column name, it acts only if that
     * column is the current field, so a call for another field does not hide the bar. The bar must
     * be visible and not already animating, and it becomes GONE when the animation ends. Returning
     * false lets callers such as onBackPressed carry on.
     */
    private boolean hidePhotoBar(String animatingColumnName) {
        if (animatingColumnName != null && (this.currentFieldName == null || !this.currentFieldName.equals(animatingColumnName))) {
            return false;
        }
        final View cameraBar = findViewById(R.id.camera_bar);
        if (cameraBar.getAnimation() == null && cameraBar.getVisibility() == View.VISIBLE) {
            Animation fadeOut = AnimationUtils.loadAnimation(FeatureEditScreen.this, R.anim.fade_out);
            fadeOut.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // only hide once the animation has completed
                    cameraBar.setVisibility(View.GONE);
                }
            });
            cameraBar.startAnimation(fadeOut);
            return true;
        }
        return false;
    }


    /**
     * Refresh the signature view - each row in the signature view has its own
     * click handler to show the signature options.
     */
    private void refreshSignatureList() {
        // A tap acts on the signature's download state: a synced signature opens the options
        // dialog, a download in progress ignores the tap, and any other state starts a download
        // and refreshes the list if it began. The tapped list's adapter is kept in
        // signatureListAdapter for later refreshes.
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                signatureListAdapter = (FilterableListAdapter) parent.getAdapter();
                if (signatureListAdapter instanceof FilterableListAdapter) {
                    PhotoAttachmentInfo attachmentInfo = signatureListAdapter.getItemAt(position);
                    switch (attachmentInfo.getAttachmentData().getDownloaded()) {
                        case SYNCED:
                            showSignatureOptions(attachmentInfo);
                            break;
                        case DOWNLOADING:
                            break;
                        default:
                            if (AttachmentData.downloadAttachment(attachmentInfo, position)) {
                                // notify the adapter that the download started, so that the UI changes
                                signatureListAdapter.notifyDataSetChanged();
                            }
                    }
                } else {
                    AppLog.logFatal("Unexpected list adapter type for signature, don't know how to get value from list adapter.");
                }
            }
        };

        // addSignatureViews rebuilds the signature rows for the current feature with this
        // listener.
        addSignatureViews(getFeatureDetail(), listener);
    }

    /**
     * Offers view, remove and edit in that order, and the click handler depends on positions 0, 1
     * and 2 matching it. Remove marks the form modified before taking the signature off the
     * feature and redrawing the list. Edit finds the signature's field from the attribute id
     * parsed from the attachment and the detail's form definition id. It opens the signature
     * dialog with that field's data when the field is a signature or timestamp signature, or with
     * an empty list otherwise.
     */
    private void showSignatureOptions(final PhotoAttachmentInfo attachmentInfo) {
        ContextThemeWrapper dialogContext = new ContextThemeWrapper(this, android.R.style.Theme_Light);
        List<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.feature_signature_view));
        itemList.add(getString(R.string.feature_photo_remove));
        itemList.add(getString(R.string.feature_photo_edit));

        String title = getString(R.string.feature_signature_label);
        ArrayAdapter<String> signatureOptions = new ArrayAdapter<>(dialogContext, android.R.layout.simple_list_item_1, itemList);
        AlertDialog.Builder builder = new AlertDialog.Builder(dialogContext)
                .setTitle(title)
                .setSingleChoiceItems(signatureOptions, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        dialog.dismiss();
                        switch (item) {
                            case 0: // view signature
                                MediaUtils.viewAttachment(FeatureEditScreen.this, attachmentInfo);
                                break;
                            case 1: // remove signature
                                formController.setModified("*removeSignature", true);
                                getFeatureDetail().removeSignatureInfo(attachmentInfo);
                                refreshSignatureList();
                                break;
                            case 2: // edit signature
                                long attributeId = AssetListItemFactory.parseSignatureAttributeId(attachmentInfo);

                                FeatureDetail featureDetail = getFeatureDetail();
                                // -1 remains when the detail is neither a form nor a domain item,
                                // and the attribute lookup then runs with that id.
                                long definitionId = -1;
                                if (featureDetail instanceof FormDetail) {
                                    definitionId = ((FormDetail) featureDetail).getFormDefinitionId();
                                } else if (featureDetail instanceof DomainItemDetail) {
                                    definitionId = ((DomainItemDetail) featureDetail).getFormDefinitionId();
                                } else {
                                    AppLog.logFatal("Don't know how to find form definition from FeatureDetail: " + featureDetail);
                                }
                                AttributeDefinition attributeDefinition = AttributeDefinition.findById(false, definitionId, attributeId);
                                CustomFieldData customFieldData = getFeatureDetail().getAttributes().get(attributeDefinition.getColumnName());
                                ArrayList<CustomFieldData> attributeList = new ArrayList<>();

                                if (attributeDefinition.getFieldType() == FieldType.FieldTypeTimestampSignature || attributeDefinition.getFieldType() == FieldType.FieldTypeSignature) {
                                    attributeList.add(customFieldData);
                                }

                                SignatureDialogFragment.newInstanceForAttachment(attachmentInfo, attributeList)
                                        .show(getSupportFragmentManager(), "SignatureCaptureDialog");
                                break;
                        }
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Location of the linked work order, if any.
     */
    @Override
    public MapGeometry getAlternativeLocation() {

        // Only form details look up the linked work order; other details, or a work order that is
        // not found, give null.
        MapGeometry geometry = null;

        if(getFeatureDetail() instanceof FormDetail){
            DomainItem workOrder = DomainItemRepository.findWorkOrderById(((FormDetail) getFeatureDetail()).getLinkedWorkOrderId());
            if(workOrder != null){
                geometry = workOrder.getMapGeometry();
            }
        }

        return geometry;
    }

    /**
     * This is the ID used to match the map location to the feature.
     */
    @Override
    public String getKey() {
        // The feature id rendered as text.
        return String.valueOf(getFeatureDetail().getId());
    }

    /**
     * Current geometry of the feature.
     */
    @Override
    public MapGeometry getLocation() {
        return getFeatureDetail().getGeometry();
    }

    /**
     * Find the position metadata value (null if none)
     */
    private UnityPositionMetaData findPositionMetaData() {
        // Returns the first position metadata field in attribute map order whose default value is
        // the string "1" and whose value holds position metadata; other position fields are
        // skipped.
        for (CustomFieldData cfd : getFeatureDetail().getAttributes().values()) {
            FieldType type = cfd.getAttributeDefinition().getFieldType();
            if (FieldType.FieldTypePositionMetaData == type && "1".equals(cfd.getAttributeDefinition().getDefaultValue()) && cfd.getValue() instanceof UnityPositionMetaData) {
                return (UnityPositionMetaData) cfd.getValue();
            }
        }
        return null;
    }

    /**
     * Clear the contents of a geometry field
     */
    @Override
    public void onAttributeLongClick(AttributeDefinition attributeDefinition) {

        // Both point lists are cleared, the local capturedPoints and the global capture's, so a
        // later stream does not bring old points back. The field is then set to no geometry and no
        // position, and the views are redrawn.
        if(capturedPoints != null) {
            capturedPoints.clear();
        }


        GlobalLocationListener.getInstance(false).clearCapturedPoints();
        formController.setFieldValueGeometry(attributeDefinition, null, null);

        refreshAttributeViews();
    }

    /**
     * Sets the label and icon from the geometry type and the streaming flag: a stop label while
     * streaming and a start label otherwise, with a polygon or line icon. Any other type, such as
     * a point, leaves the button unchanged.
     */
    private void updateStreamButton(Geometry.Type geometryType, TextView rootView) {
        if (geometryType == Geometry.Type.Polygon) {
            if (isCapturingGeometry()) {
                rootView.setText(getString(R.string.stop_capture_gnss_position));
                updateDrawableBounds(rootView,0, R.drawable.stop_circle_hollow_grey, 0, 0);
            } else {
                rootView.setText(getString(R.string.capture_gnss_stream));
                updateDrawableBounds(rootView, 0, R.drawable.gps_circle, 0, 0);
            }
        } else if (geometryType == Geometry.Type.Polyline || geometryType == Geometry.Type.Line) {
            if (isCapturingGeometry()) {
                rootView.setText(getString(R.string.stop_capture_gnss_position));
                updateDrawableBounds(rootView, 0, R.drawable.stop_circle, 0, 0);
            } else {
                rootView.setText(getString(R.string.capture_gnss_stream));
                updateDrawableBounds(rootView, 0, R.drawable.gps_circle_orthogonal_line_grey_medium, 0, 0);
            }
        }
    }

    /**
     * Callers fill only the top slot; 0 leaves the other slots empty.
     */
    private void updateDrawableBounds(TextView rootView, int start, int top, int end, int bottom) {
        rootView.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    /**
     * The flag lives on the form controller and is set through withStreaming.
     */
    private FeatureEditScreen setCapturing(boolean capturing) {
        formController.withStreaming(capturing);
        return this;
    }

    /**
     * Stream updates are applied only while this screen is streaming and a column, feature detail
     * and point list are present. Each update replaces capturedPoints with the full matched list.
     * onGpsCaptureStopped shows a failed-to-add-vertex toast on the UI thread.
     */
    private void createGpsStreamListener() {
        gpsStreamListener = new LocationManager2.GpsStreamListener<UnityPositionMetaData>() {
            @Override
            public void onGpsCaptured(List<UnityPositionMetaData> matchedPointsCaptured, Geometry.Type currentGeometryType, String columnName, Long workOdderId) {
                if (isCapturingGeometry()) {
                    if (columnName != null) {
                        if (getFeatureDetail() != null) {
                            if (matchedPointsCaptured != null) {
                                applyCapturedPoints(matchedPointsCaptured, true, GeometryConverter.toGeometryType(currentGeometryType), columnName);
                            }
                        }
                    }
                }
            }

            @Override
            public void onGpsCaptureStopped() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showVertexError();
                    }
                });
            }

            private void showVertexError() {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_add_vertex), Toast.LENGTH_SHORT).show();
            }
        };
    }

    /**
     * A visible photo bar takes the back press first. When a spinner dialog or photos fragment is
     * open, the press goes straight to the base class so that dialog closes instead.
     */
    @Override
    public void onBackPressed() {
        AppLog.logInfo("onBackPressed");


        // only hide the photo bar if the dialog fragments are not already showing
        if (getSupportFragmentManager().findFragmentByTag("SpinnerDialogFragment") == null &&
                getSupportFragmentManager().findFragmentByTag("TAG_PHOTOS_FRAGMENT") == null) {

            if (hidePhotoBar(null)) {
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Request codes for the child activities whose results onActivityResult handles.
     */
    private static final int REQ_CODE_ADD_PHOTO = 10;
    private static final int REQ_CODE_DRAW_GEOMETRY = 4;
    private static final int REQ_CODE_ADD_ASSET = 8;
    private static final int REQ_CODE_ADD_XY_FEATURE = 101;
    private static final int REQ_CODE_SCAN_BARCODE = 49374;

    /**
     * Confirmations of tagged dialogs arrive as sticky EventBus events, and the event is removed
     * first so it is not delivered again. Retry refreshes the UI helper and reruns the whole save,
     * the site-exists confirmation only refreshes, and the RTU unsaved-changes confirmation closes
     * the screen. Other tags are ignored.
     */
    @Override
    @Subscribe
    public void onConfirmGenericDialog(ConfirmDialogEvent event) {

        EventBus.getDefault().removeStickyEvent(event);

        switch (event.getTag()) {

            case "DIALOG_TAG_RETRY_SITE_CREATION":
                AppUiHelper.getInstance().refresh();
                hideKeyboardAndSave();
                break;

            case "DIALOG_TAG_CLOSE_FORM_IF_SITE_EXISTS":
                AppUiHelper.getInstance().refresh();
                break;

            case "DIALOG_TAG_RTU_UNSAVED_CHANGES_DIALOG":
                finish();
                break;

        }
    }

    /**
     * The service is created before super.onCreate, so it already exists while the base class sets
     * up. The rest runs only when the base class sets continueInitialization. Classification is
     * read from the session, and the form definition decides the status bar colour and toolbar
     * mode. Button handlers and a back stack listener that hides the photo bar are attached, the
     * GPS listener is created for onResume to register, and the overflow icon is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.logInfo("FeatureEditScreen.onCreate savedState: " + (savedInstanceState != null));

        telogService = new TelogService();

        super.onCreate(savedInstanceState);

        if(continueInitialization) {

            classification = DomainItemClassification.get(State.getSession().getCurrentClassificationId());

            boolean telog = false;
            if (getFeatureDetail() instanceof FormDetail && FormDefinitionStore.isTmoFormDefinition(false, ((FormDetail) getFeatureDetail()).getFormDefinitionId())) {
                telog = true;
            }

            if(telog){
                setStatusBarColor();
            } else {
                setDefaultStatusBarColor();
            }

            setupPhotoBarButtons();
            setupToolbar(telog);

            ((ImageButton) findViewById(R.id.nav_overflow)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showOverflowMenu(view);
                }
            });


            // hide the photo bar when the back stack changes
            getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {

                    hidePhotoBar(null);

                }
            });

            createGpsStreamListener();
            updateOverflowIcon();
        }
    }

    /**
     * The active icon shows while the session reports pending changes; onResume and refresh call
     * this again to keep it current.
     */
    private void updateOverflowIcon() {
        boolean highlighted = State.getSession().hasPendingChanges();

        int drawable;
        if (highlighted) {
            drawable = R.drawable.ic_action_overflow_white_active;
        } else {
            drawable = R.drawable.ic_action_overflow_white;
        }

        ((ImageButton) findViewById(R.id.nav_overflow)).setImageResource(drawable);
    }

    /**
     * GPS capture is stopped only when the activity is not being recreated for a configuration
     * change, so a stream continues through rotation. Listener and point references are dropped,
     * and the DRAWING_POINTS entry is removed from the Store.
     */
    @Override
    protected void onDestroy() {
        DialogHelper.clearOverflowMenu(this);
        clearResources();
        if (!isChangingConfigurations()) {
            // don't care if stop capture fails, we are being destroyed anyway
            LocationManager2 locationManager = GlobalLocationListener.getInstance(false);
            if (locationManager != null) {
                locationManager.stopGpsCapture();
            }
        }

        gpsStreamListener = null;
        capturedPoints = null;

        Store.getInstance().remove(Store.Key.DRAWING_POINTS);

        super.onDestroy();

    }

    private void clearResources() {

    }

    /**
     * The stream and keyboard listeners are removed, so neither calls back while the screen is
     * paused. A draft is saved when the form has changes that are not being discarded, have not
     * already been saved or drafted, and belong to an existing feature; new features get no draft.
     */
    @Override
    protected void onPause() {
        AppLog.logInfo("FeatureEditScreen.onPause");

        if (GlobalLocationListener.getInstance(false) != null) {
            GlobalLocationListener.getInstance(false).removeGpsStreamListener(gpsStreamListener);
        }

        removeKeyboardListener();

        // save a draft when there are unsaved changes that are not being discarded
        if (!formController.isDiscardChanges() &&
                formController.isModified() &&
                !formController.isSaved() &&
                !formController.isDraftSaved() &&
                getFeatureDetail() != null && !AssetListItemFactory.isNewFeature(getFeatureDetail())) {

            AppLog.logInfo("Saving draft form: " + getFeatureDetail().toString());

            saveWithStatus(BaseDomainItem.Status.DRAFT);
        }

        super.onPause();
    }

    /**
     * The barcode field, focused field, pager page and streaming column go into the bundle, while
     * capturedPoints go into the Store. The column of an open spinner dialog is saved so
     * onRestoreInstanceState can reconnect that dialog to the recreated spinner. Nothing is saved
     * without a feature detail.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLog.logInfo("FeatureEditScreen.onSaveInstanceState");

        if (getFeatureDetail() != null) {
            outState.putSerializable("ICICLE_CURRENT_BARCODE_SCAN_FIELD", currentBarcodeScanField);
            outState.putSerializable("ICICLE_SELECTED_FIELD_NAME", currentFieldName);
            ViewPager pager = (ViewPager) findViewById(R.id.feature_detail_pager);
            outState.putInt("ICICLE_CURRENT_PAGE", pager.getCurrentItem());
            outState.putSerializable("ICICLE_STREAMING_COLUMN_NAME", streamingColumnName);
            Store.getInstance().put(Store.Key.DRAWING_POINTS, capturedPoints);

            // determine if a spinner is currently being viewed (dialog fragment visible)
            SpinnerDialog spinnerDialogFragment = (SpinnerDialog) getSupportFragmentManager().findFragmentByTag("SpinnerDialogFragment");
            if (spinnerDialogFragment != null) {
                outState.putString("ICICLE_CURRENT_SPINNER", spinnerDialogFragment.getColumnName());
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Restores in step with onSaveInstanceState. Edit controls are hidden again for a gone
     * feature, the overflow menu, page and focus are rebuilt, tab badges are redrawn from the
     * static counts, a surviving spinner dialog is pointed at the new SpinnerButton, and
     * capturedPoints are read back from the Store.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        AppLog.logInfo("FeatureEditScreen.onRestoreInstanceState savedState: " + (savedInstanceState != null));

        super.onRestoreInstanceState(savedInstanceState);
        if (featureGone) {
            hideEditControls();
        }
        currentBarcodeScanField = (AttributeDefinition) savedInstanceState.getSerializable("ICICLE_CURRENT_BARCODE_SCAN_FIELD");

        if (getFeatureDetail() != null) {
            buildOverflowMenu(this, getFeatureDetail());
        }

        ViewPager pager = (ViewPager) findViewById(R.id.feature_detail_pager);
        if (pager != null) {
            pager.setCurrentItem(savedInstanceState.getInt("ICICLE_CURRENT_PAGE"));
        }
        currentFieldName = savedInstanceState.getString("ICICLE_SELECTED_FIELD_NAME");
        if (currentFieldName != null) {
            View requestFocusView = attributeViews.get(currentFieldName);
            if (requestFocusView != null) {
                requestFocusView.requestFocus();
            }
        }
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        if (tabs != null && AssetListItemFactory.pageErrorCounts != null && !AssetListItemFactory.pageErrorCounts.isEmpty()) {
            updateTabErrors(getFeatureDetail());
        }
        final String columnName = savedInstanceState.getString("ICICLE_CURRENT_SPINNER");
        if (columnName != null) {
            SpinnerDialog oldFragment = (SpinnerDialog) getSupportFragmentManager().findFragmentByTag("SpinnerDialogFragment");
            if (oldFragment != null) {
                oldFragment.setSelectionListener((SpinnerButton) attributeViews.get(columnName));
            }
        }

        capturedPoints = (ArrayList<UnityPositionMetaData>) Store.getInstance().get(Store.Key.DRAWING_POINTS);

    }

    /**
     * A pending target intent is used once: it is cleared first, so a later resume does not launch
     * it again, then started unless tryHandlePending shows a dialog, which receives it in the
     * bundle. When finishing, nothing else runs. A queued error is shown once. Then the GPS and
     * keyboard listeners are registered, and the streaming flag, column and button are synced from
     * the global location manager. The map button is enabled again.
     */
    @Override
    protected void onResume() {
        AppLog.logInfo("FeatureEditScreen.onResume");

        super.onResume();

        backPressNavigation = false;

        if (pendingIntent != null) {
            // we have a pending intent, set it to null and fire it off
            final Intent target = pendingIntent;
            pendingIntent = null;
            Bundle savedInstanceState = new Bundle();
            savedInstanceState.putParcelable("EXTRA_TARGET_INTENT", target);
            if (!tryHandlePending(savedInstanceState)) {
                startActivity(target);
            }
        }

        if (isFinishing()) {
            return;
        }

        if (this.errorTitle != null && this.errorMessage != null) {
            DialogHelper.showMessage(FeatureEditScreen.this, this.errorTitle, this.errorMessage, false, false);
            this.errorTitle = null;
            this.errorMessage = null;
        }
        GlobalLocationListener.getInstance(true).addGpsStreamListener(gpsStreamListener);
        registerKeyboardListener();

        setCapturing(GlobalLocationListener.getInstance(false).isGpsCapturing());
        streamingColumnName = GlobalLocationListener.getInstance(false).getStreamingColumnName();
        refreshStreamingButton();
        isMapButtonClickable = true;

        updateOverflowIcon();
    }

    /**
     * Finds the stream button in the streaming column's layout by the feature's geometry type,
     * polygon or line, and redraws it. Nothing happens without a streaming column, the layout map,
     * that column's layout or a matching button.
     */
    private void refreshStreamingButton() {
        if (streamingColumnName != null && attributeLayoutViews != null) {
            View columnView = attributeLayoutViews.get(streamingColumnName);
            if (columnView != null) {
                TextView button = null;
                if (getFeatureDetail().getFeatureInfo().getGeometryType() == Geometry.Type.Polygon) {
                    button = (TextView) columnView.findViewById(R.id.custom_field_polygon_stream_button);
                } else if (getFeatureDetail().getFeatureInfo().getGeometryType() == Geometry.Type.Polyline || getFeatureDetail().getFeatureInfo().getGeometryType() == Geometry.Type.Line) {
                    button = (TextView) columnView.findViewById(R.id.custom_field_line_stream_button);
                }
                if (button != null) {
                    updateStreamButton(getFeatureDetail().getFeatureInfo().getGeometryType(), button);
                }
            }
        }
    }

    /**
     * The keyboard is detected from layout, as the height difference between the window root and
     * the content view. For example, a 2000 px root over a 1200 px content view gives 800, which
     * marks the keyboard open; when the difference later drops to 100 or less, the photo bar is
     * hidden and the flag reset. The null check keeps a second call from adding another listener.
     */
    protected void registerKeyboardListener() {
        // register listener so we can hide the photo bar when the keyboard closes
        if (keyboardListener == null) {
            final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
            keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
                    if (heightDiff > 100) {
                        // if more than 100 pixels, its probably a keyboard...
                        keyboardOpen = true;
                    } else if (keyboardOpen) {
                        // keyboard was closed, hide the photo bar
                        hidePhotoBar(null);
                        keyboardOpen = false;
                    }
                }
            };
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }
    }

    /**
     * The same instance that registerKeyboardListener added must be removed, so the field holds it
     * until this point.
     */
    protected void removeKeyboardListener() {
        if (keyboardListener != null) {
            getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
            keyboardListener = null;
        }
    }

    /**
     * Returns the saved item's id from the form manager; savePendingFeature treats Long.MIN_VALUE
     * as a failed save.
     */
    protected long saveWithStatus(BaseDomainItem.Status status) {
        FormManager formController=getFormController();
        return formController.saveForm(status);
    }

    public FormManager getFormController() {
        return formController;
    }

    /**
     * The form controller is pointed back at this screen first. A returned EXTRA_TARGET_INTENT
     * takes over: it is kept for onResume and no other handling runs. Photo markup, draw geometry
     * and asset results return without calling super, while locator and barcode results, and
     * unknown codes, reach super.onActivityResult.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        formController.setFormScreen(this);

        // a target intent returned here is launched once this screen resumes
        if (data != null && data.hasExtra("EXTRA_TARGET_INTENT")) {
            Parcelable parcelable = data.getParcelableExtra("EXTRA_TARGET_INTENT");
            if (parcelable instanceof Intent) {
                pendingIntent = (Intent) parcelable;
                return;
            }
        }

        switch (requestCode) {
            case REQ_CODE_ADD_PHOTO:
                if (resultCode == RESULT_OK) {
                    // After markup, the cached thumbnail is dropped so the list loads the edited
                    // image; the attachment is then marked modified and the screen refreshed.
                    LoadingLruCache thumbCache = PhotoAttachmentCache.getInstance(this);
                    PhotoAttachmentInfo photoAttachment = (PhotoAttachmentInfo) data.getSerializableExtra("photoAttachment");
                    thumbCache.remove(photoAttachment);

                    if (attachmentListAdapter instanceof FilterableListAdapter) {
                        attachmentListAdapter.notifyDataSetInvalidated();
                    }
                    Toast.makeText(this, R.string.photo_markup_saved, Toast.LENGTH_SHORT).show();
                    photoAttachment.getAttachmentData().setModified();
                    onAttachmentUpdated(photoAttachment);
                    onRefresh();
                }
                return;
            case REQ_CODE_DRAW_GEOMETRY:
                if (resultCode == RESULT_OK && data != null) {
                    launchLocatorOrHandle(data);
                }
                return;
            case REQ_CODE_ADD_ASSET:
                if (resultCode == RESULT_OK) {
                    // New assets are removed from the Store, so they are read once. They are
                    // merged into the field's earlier selection by URL: with {u1: A} selected and
                    // {u2: B, u1: A2} returned, the value becomes {u1: A2, u2: B}, with u1 keeping
                    // its place. New field data is set, the form is marked modified, and the
                    // view's value is read back into the attribute.
                    LinkedHashMap<String, AssetSummary> assets = (LinkedHashMap<String, AssetSummary>) Store.getInstance().remove(Store.Key.ASSETS_SUMMARY_NEW);
                    if (data != null) {
                        String columnName = data.getStringExtra("EXTRA_ATTRIBUTE_NAME");

                        // get the ASSET data for the specified column name
                        CustomFieldData assetData = getFeatureDetail().getAttributes().get(columnName);

                        if (assetData != null && assets != null) {
                            LinkedHashMap<String, AssetSummary> previousSelectedAssets = (LinkedHashMap<String, AssetSummary>) assetData.getValue();
                            // if possible add to the previous selection (if any), otherwise a new set of selection
                            if (previousSelectedAssets != null && !previousSelectedAssets.isEmpty()) {
                                Collection<AssetSummary> newAssets = assets.values();
                                for (AssetSummary newAsset : newAssets) {
                                    previousSelectedAssets.put(newAsset.getUrl(), newAsset);
                                }
                                assets = previousSelectedAssets;
                            }

                            // populate the value with the newly assigned assets
                            CustomFieldData customFieldData = new CustomFieldData(assetData.getAttributeDefinition(), assets);

                            getFeatureDetail().setAttribute(customFieldData);
                            onCustomFieldSelected(customFieldData);
                            formController.setModified(columnName, true);
                            String columnAssetName = customFieldData.getAttributeDefinition().getColumnName();
                            if (attributeViews != null) {
                                View cfView = attributeViews.get(columnAssetName);
                                Serializable fieldValue;
                                AndroidTypeView typeView = (AndroidTypeView) customFieldData.getAttributeDefinition().getFieldType().getType();
                                fieldValue = typeView.getValueFromView(cfView);

                                getFeatureDetail().getAttribute(customFieldData.getAttributeDefinition().getColumnName()).setValue(fieldValue);

                                if (fieldValue != null) {
                                    clearFieldError(cfView);
                                }
                            }

                            // For a field whose default value is DEFAULT_GEOMETRY_POINT or
                            // DEFAULT_GEOMETRY_POLYGON, returned points also set the feature
                            // geometry when it has none. One point becomes a point; more become
                            // the feature's geometry type once the count reaches geometryRank. The
                            // first point supplies the position metadata.
                            String fieldValue = customFieldData.getAttributeDefinition().getDefaultValue();
                            if ("DEFAULT_GEOMETRY_POINT".equals(fieldValue)
                                    || "DEFAULT_GEOMETRY_POLYGON".equals(fieldValue)
                                    ) {
                                ArrayList<UnityPositionMetaData> result = (ArrayList<UnityPositionMetaData>) data.getSerializableExtra("EXTRA_DRAW_GEOMETRY_RESULT_POINTS");
                                MapGeometry capturedGeom = null;
                                if (result != null && result.size() > 0 && getFeatureDetail().getGeometry() == null) {
                                    if (result.size() == 1) {
                                        capturedGeom = result.get(0).toMapPoint();
                                    } else {
                                        final Geometry.Type esriGeometryType = getFeatureDetail().getFeatureInfo().getGeometryType();
                                        int geometrySize = GisFeatureLookup.geometryRank(esriGeometryType);
                                        if (result.size() >= geometrySize) {
                                            capturedGeom = GisFeatureLookup.getInstance().createGeometry(getFeatureDetail().getFeatureInfo().getGeometryType(),
                                                    result, true,
                                                    GeometryConverter.toSpatialReference(MapNavigation.wgs84Reference2));
                                        }
                                    }
                                }

                                if (capturedGeom != null) {
                                    formController.setGeometryValue(capturedGeom, (BasePositionMetaData) result.get(0));
                                }
                            }

                            refreshFieldStates(customFieldData.getAttributeDefinition());

                        } else {
                            AppLog.logFatal("Assets selected but couldn't find attribute for name: " + columnName);
                        }
                    } else {
                        AppLog.logFatal("Assets selected but no attribute name provided, don't know what to do with the assets...");
                    }
                }
                return;
            case REQ_CODE_ADD_XY_FEATURE:
                if (resultCode == RESULT_OK && data != null) {
                    // The locator message is unpacked from VLOC1_MESSAGE and handed to the locator
                    // handler; a missing parcel skips the update.
                    LocatorMessageParcel messageParcel = (LocatorMessageParcel) data.getParcelableExtra("VLOC1_MESSAGE");
                    if (messageParcel != null) {
                        LocatorMessage message = messageParcel.toLocatorMessage();
                        formController.locatorHandler.updateFields(message);
                    }
                }
                break;
            case REQ_CODE_SCAN_BARCODE:
                if (resultCode == RESULT_OK) {
                    // The stored field is cleared after use, so it applies to this one scan
                    // result.
                    handleBarcodeResult(currentBarcodeScanField, data);
                    currentBarcodeScanField = null;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Non-form details, and forms without locator fields, apply the draw result directly.
     */
    void launchLocatorOrHandle(Intent data) {
        FeatureDetail fd = getFeatureDetail();
        if (!(fd instanceof FormDetail)) {
            handleDrawGeometryResult(data);
            return;
        }
        FormDetail fd2 = (FormDetail) fd;
        // When the form has locator fields, the draw result is held as the capture action and
        // applied only after the locator screen returns a message through REQ_CODE_ADD_XY_FEATURE;
        // the attribute views refresh after it. A cancel applies nothing.
        boolean useLocator = LocatorFormHandler.hasLocatorFields(fd2);
        if (!useLocator) {
            handleDrawGeometryResult(data);
        } else {
            formController.locatorHandler.setFormDetail(fd2);
            formController.locatorHandler.setCaptureAction(() -> handleDrawResult(data));
            formController.locatorHandler.setDoneAction(() -> onGeometryDrawCancelled());
            startActivityForResult(new Intent(this, LocatorMessageCaptureActivity.class), REQ_CODE_ADD_XY_FEATURE);
        }
    }

    /**
     * Returns null in place of Unit for the Kotlin lambda that the locator handler expects.
     */
    private Unit handleDrawResult(Intent data) {
        handleDrawGeometryResult(data);
        return null;
    }

    /**
     * Used as the locator's done action: it redraws the attribute views without applying the draw
     * result.
     */
    private Unit onGeometryDrawCancelled() {
        refreshAttributeViews();
        return null;
    }

    /**
     * Receives sticky download events at priority 20. Signatures, named with the sig_ prefix, are
     * found by index among the signatures; other files by index and the attachment id parsed from
     * the file name. The download state is copied only when the global ids match, so an event for
     * a different file at the same index is ignored. The lists are then refreshed on the main
     * thread.
     */
    @Subscribe(priority = 20, sticky = true)
    @SuppressWarnings("ConstantConditions")
    public void onAttachmentDownloadTask(AttachmentDownloadTask task) {
        if (getFeatureDetail() != null) {
            final PhotoAttachmentInfo attachment;

            // signatures are identified by the name prefix of the attachment file
            if (task.getAttachmentFile().getName().startsWith("sig_")) {
                attachment = getFeatureDetail().getSignature(task.getIndex());
            } else {
                Long attachmentId = FeatureDetail.parseAttachmentId(task.getAttachmentFile().getFilename());
                attachment = getFeatureDetail().getAttachmentForAttribute(task.getIndex(), attachmentId);
            }

            if (attachment != null && task.getAttachmentFile() != null) {
                AttachmentFile attachmentFile = task.getAttachmentFile();
                if (attachmentFile.getGlobalId().equals(attachment.getAttachmentData().getAttachmentFile().getGlobalId())) {
                    attachment.getAttachmentData().getAttachmentFile().setDownloaded(attachmentFile.getDownloaded());
                    Platform.getInstance().runOrPost(true, () -> refreshAttachmentLists());
                }
            }
        }
    }

    /**
     * The overflow icon is updated before the base refresh, so the pending-change marker follows
     * each refresh.
     */
    @Override
    public void refresh(long userId, SimpleTaskResult result, SyncSummary syncSummary, boolean isBackground) {
        updateOverflowIcon();
        super.refresh(userId, result, syncSummary, isBackground);
    }


    /**
     * Returns true when an unsaved-changes or discard dialog takes the target intent instead of
     * the caller navigating.
     */
    @Override
    public boolean handleIntent(Intent target) {
        Bundle savedInstanceState = new Bundle();
        savedInstanceState.putParcelable("EXTRA_TARGET_INTENT", target);
        return tryHandlePending(savedInstanceState);
    }

    /**
     * The field is remembered so the scanner result can be applied in onActivityResult. An
     * IllegalStateException while launching is logged and ignored, and the field stays set.
     */
    @Override
    public void onAttributeSelected(AttributeDefinition attrDef) {
        AppLog.logInfo("Starting barcode scan");
        currentBarcodeScanField = attrDef;
        try {
            startActivityForResult(ScannerIntentFactory.createScannerIntent(this), REQ_CODE_SCAN_BARCODE);
        } catch (IllegalStateException e) {
            AppLog.logInfoWithException("Ignoring illegal state exception launching barcode scanner", e);
        }
    }

    /**
     * Empty data shows a no-data toast, and a result for a non-barcode field is ignored. Without a
     * parse regex, the whole scan is stored in this field, cut to the field length: with length 8,
     * "ABCDEFGHIJ" becomes "ABCDEFGH". With a regex, only the first match is used. Each feature
     * attribute whose column name, passed through TextUtils2.removeUnderscores, names a capture
     * group gets that group's trimmed text, parsed by its own type. One scan can therefore fill
     * several fields, including fields other than the scanned one.
     */
    private void handleBarcodeResult(AttributeDefinition currentBarcodeScanField, Intent scanResultContainer) {
        if (scanResultContainer == null) {
            return;
        }
        String barcodeScanData = scanResultContainer.getStringExtra("SCAN_RESULT");
        @SuppressWarnings("unused")
        String barcodeScanFormat = scanResultContainer.getStringExtra("SCAN_RESULT_FORMAT");
        AppLog.logInfo("Barcode scan returned data: " + barcodeScanData);

        if (barcodeScanData == null || barcodeScanData.isEmpty()) {
            AppLog.logError("No data returned by scanner (maybe user cancelled?).");
            Toast.makeText(this, getString(R.string.feature_barcode_no_data), Toast.LENGTH_LONG).show();
            return;
        }

        FieldType type = currentBarcodeScanField.getFieldType();
        if (FieldType.FieldTypeBarcode != type) {
            AppLog.logFatal("Ignoring barcode result for non-barcode field " + currentBarcodeScanField + " of type " + type);
            return;
        }

        Pattern regularExpression = currentBarcodeScanField.getParseValueRegexPattern();
        if (regularExpression == null) {
            // no barcode reg-ex -> we set fixed length chunk of barcode data to field value

            int maxFieldLength = currentBarcodeScanField.getLength();
            if (barcodeScanData.length() > maxFieldLength) {
                AppLog.logInfo("Scanned data was longer than field max length, trimming: max: " + maxFieldLength + " [" + barcodeScanData + "]");

                barcodeScanData = barcodeScanData.substring(0, maxFieldLength);
            }
            // using a new custom field data in case the previous one is null
            CustomFieldData barcodeFieldData = new CustomFieldData(currentBarcodeScanField, "");
            barcodeFieldData.setValue(barcodeScanData);
            getFeatureDetail().setAttribute(barcodeFieldData);
            // now update the saved state on UI field
            onCustomFieldSelected(barcodeFieldData);
            return;
        }

        // parse the field values out of the barcode using the reg-ex

        if (AppLog.isLoggable(Log.DEBUG)) {
            AppLog.logDebug("Applying regular expression '" + currentBarcodeScanField.getParseValueRegex() + "' to data '" + barcodeScanData + "'");
        }
        Matcher matcher = regularExpression.matcher(barcodeScanData);
        boolean found = matcher.find();

        if (!found) {
            AppLog.logError("Barcode not recognised. Regex: " + currentBarcodeScanField.getParseValueRegex() + " data: " + barcodeScanData);
            Toast.makeText(this, getString(R.string.feature_barcode_not_recognised), Toast.LENGTH_LONG).show();
            return;
        }

        for (Map.Entry<String, CustomFieldData> entry : getFeatureDetail().getAttributes().entrySet()) {
            String captureGroupName = entry.getKey();
            CustomFieldData otherField = entry.getValue();
            AttributeDefinition otherFieldAttribute = otherField.getAttributeDefinition();

            String groupName = TextUtils2.removeUnderscores(captureGroupName);

            String textFromRegEx = null;
            // lets try to get value for this capture group
            try {
                // An IllegalArgumentException from group is caught as the case of a name the
                // pattern does not define, and that attribute is skipped.
                textFromRegEx = matcher.group(groupName);
            } catch (IllegalArgumentException e) {
                // group name didn't exist, ignoring
            }
            if (textFromRegEx == null) {
                continue;
            }

            textFromRegEx = textFromRegEx.trim();

            if (AppLog.isLoggable(Log.DEBUG)) {
                AppLog.logDebug("Barcode regular expression matched '" + captureGroupName + "' = '" + textFromRegEx + "'");
            }

            // Text that the field type cannot parse gives null and leaves that attribute
            // unchanged.
            Serializable newAttrValue = otherFieldAttribute.getBaseAbstractType().parseString(otherFieldAttribute, textFromRegEx);
            if (newAttrValue == null) {
                // carry on, there may be value matches for other field names
                continue;
            }

            CustomFieldData barcodeFieldData = new CustomFieldData(otherFieldAttribute, newAttrValue);
            getFeatureDetail().setAttribute(barcodeFieldData);
            // now update the saved state on UI field
            onCustomFieldSelected(barcodeFieldData);
        }

    }

    @Override
    public void onSignatureSaved(SignatureDialogFragment signatureDialog) {
        // A dialog closed without a file adds nothing.
        if (signatureDialog.getSignatureFile() != null) {
            addFileAttachment(signatureDialog.getSelectedCustomFieldData(), signatureDialog.getSignatureFile());
        }
    }

    /**
     * The signature file must exist. It is set on the feature detail for saving. A timestamp
     * signature also stores the current date as the field value and binds it into the view. The
     * field and signature errors are then updated, the form is marked modified, and the signature
     * list is redrawn.
     */
    private void addFileAttachment(CustomFieldData customFieldData, File photoFile) {

        if (!photoFile.exists()) {
            AppLog.logFatal("Cannot add new file '" + photoFile + "' - file does not exist");
            return;
        }

        // set on feature detail to be used for saving model object to DB
        getFeatureDetail().setSignature(customFieldData, photoFile);

        // update UI
        String columnName = customFieldData.getAttributeDefinition().getColumnName();
        View fieldView = attributeViews.get(columnName);

        // a timestamp signature also records the date the signature was made
        if (customFieldData.getAttributeDefinition().getFieldType() == FieldType.FieldTypeTimestampSignature) {
            // A timestamp signature also sets the current date and time on the field (which the save
            // reads) and binds it into the field's view.
            if (fieldView != null) {
                CustomFieldData dateFieldData = new CustomFieldData(customFieldData.getAttributeDefinition(), new Date());
                getFeatureDetail().getAttribute(columnName).setValue(dateFieldData.getValue());
                View layout = attributeLayoutViews.get(columnName);
                CustomFieldViews.bindField(this, fieldView, layout, dateFieldData);
            }
        }

        if (fieldView != null) {
            onFieldUpdated(fieldView);
        }

        formController.setModified(customFieldData.getAttributeDefinition().getColumnName(), true);

        refreshSignatureList();
    }

    /**
     * Closing the keyboard and clearing EditText focus first fires the focus listener, which
     * writes that field's value into the feature before the save reads it.
     */
    private void hideKeyboardAndSave() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

            if (getCurrentFocus() instanceof EditText) {
                getCurrentFocus().clearFocus();
            }
        }
        runPreSaveAndSave();
    }


    private void runPreSaveAndSave() {
        // Saving is refused while a field script is still running (getScriptRunningAttribute is
        // non-null).
        if (formController.getScriptRunningAttribute() == null) {

            if (this.getFeatureDetail() instanceof FormDetail) {
                FormDetail  formDetail = (FormDetail) getFeatureDetail();

                try {
                    JsonMapper.getMapper().writer().writeValueAsString(formDetail.getSummary());

                } catch (IOException e) {
                    AppLog.logFatalWithException(e.getMessage(), e);
                }

            }

            // The pre-save script text is read from getFormName(). With a script, saving waits for
            // its result; without one, the form is saved at once.
            String script = getFeatureDetail().getFormName();
            if (!TextUtils.isEmpty(script)) {
                boolean unbindFragmentReference = false;
                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("Running preSave script: " + script);
                }

                formController.runScriptThen(script, unbindFragmentReference,
                        new ScriptResultListener() {
                            @Override
                            public void onResult(final ScriptResult result) {
                                postScriptResult(result);
                            }
                        });
            } else {
                saveForm(true);
            }
        } else {
            DialogHelper.showMessageDialog(this, getString(R.string.script_cannot_save_title),
                    getString(R.string.script_cannot_save));
            AppLog.logError("Script still running, wait for it to complete before saving...");
        }
    }
    /**
     * Script results are moved to the UI thread before handling, since saving and error display
     * change views.
     */
    private void postScriptResult(final ScriptResult result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleScriptResult(result);
            }
        });
    }

    private void handleScriptResult(ScriptResult result) {
        formController.handleScriptResult(result, isModified -> saveOnScriptResult(isModified));
    }

    /**
     * The save goes ahead only when handleScriptResult reports isModified true; false leaves the
     * screen open without saving.
     */
    private void saveOnScriptResult(boolean isModified) {
        if (isModified) {
            saveForm(true);
        }
    }

    /**
     * Merges the chosen child records into a new list seeded from the field's existing list,
     * adding or replacing each, so earlier children are kept. An earlier error is cleared after
     * the new value is set, and the field view is rebound. An open child attribute screen
     * refreshes with the first given child, so the list must not be empty while that screen is
     * open.
     */
    @Override
    public void onChildAttributesSelected(AttributeDefinition attrDef, List<ChildAttributeData> childAttributes) {

        View fieldLayoutView = attributeLayoutViews.get(attrDef.getColumnName());
        View fieldView = attributeViews.get(attrDef.getColumnName());

        if (fieldView != null) {
            CustomFieldData customFieldData = getFeatureDetail().getAttribute(attrDef.getColumnName());
            ChildAttributeDataList oldChildAttributes = (ChildAttributeDataList)customFieldData.getValue();
            ChildAttributeDataList newChildAttributes = new ChildAttributeDataList();

            // init list with existing data
            if (oldChildAttributes != null) {
                newChildAttributes.loadItems(oldChildAttributes);
            }

            // add our updated attribute(s) to list
            for(ChildAttributeData data:childAttributes){
                newChildAttributes.addOrReplace(data);
            }

            boolean preHasError = customFieldData.hasError();
            customFieldData.setValue(newChildAttributes);
            if (preHasError) {
                clearFieldError(fieldView);
            }


            CustomFieldViews.bindFieldWithMode(this, fieldView, fieldLayoutView, customFieldData, false);

            // refresh the selected child attribute so the UI shows the revised values
            ChildAttributeScreen fragment = (ChildAttributeScreen) getSupportFragmentManager().findFragmentByTag("ChildAttributeView");
            if(fragment != null){
                fragment.refreshChildValue(childAttributes.get(0));
            }

        } else {
            AppLog.logFatal("Unable to find view for attribute: " + attrDef.getId() + " " + attrDef.getColumnName());
            DialogHelper.showMessageDialog(this, getString(R.string.no_view_for_parent_attribute_title), getString(R.string.no_view_for_parent_attribute));
        }
    }

    /**
     * Removes the child at childAttribute's index from a copy of the field's list, stores the
     * copy, rebinds the field view and dismisses any open child attribute screen.
     */
    @Override
    public void onChildAttributeSaved(AttributeDefinition attrDef, ChildAttributeData childAttribute) {
        View fieldLayoutView = attributeLayoutViews.get(attrDef.getColumnName());
        View fieldView = attributeViews.get(attrDef.getColumnName());

        if (fieldView != null) {

            CustomFieldData fieldData = getFeatureDetail().getAttribute(attrDef.getColumnName());
            ChildAttributeDataList currentChildAttributes = (ChildAttributeDataList)fieldData.getValue();
            ChildAttributeDataList updatedChildAttributes = new ChildAttributeDataList();

            // Init list with current data
            if (currentChildAttributes != null) {
                updatedChildAttributes.loadItems(currentChildAttributes);
            }

            // Remove the item at the child attribute's index
            int index = childAttribute.getIndex();
            updatedChildAttributes.remove(index);

            // Set updated data as value for field
            fieldData.setValue(updatedChildAttributes);

            // Bind field with updated data
            CustomFieldViews.bindFieldWithMode(this, fieldView, fieldLayoutView, fieldData, false);

            ChildAttributeScreen fragment = (ChildAttributeScreen) getSupportFragmentManager().findFragmentByTag("ChildAttributeView");
            if(fragment != null){
                fragment.dismiss();
            }

        } else {
            AppLog.logFatal("Unable to find view for attribute: " + attrDef.getId() + " " + attrDef.getColumnName());
            DialogHelper.showMessageDialog(this, getString(R.string.no_view_for_parent_attribute_title), getString(R.string.no_view_for_parent_attribute));
        }
    }

    /**
     * The chosen date goes to the first open consumer: a child attributes dialog, then a visible
     * work order tasks fragment, otherwise this form's field. There the date, with seconds set to
     * zero, is shown in a DateTimeTextView and stored on the attribute. Blank or unknown column
     * names are logged and ignored.
     */
    @Override
    public void onDateTimeChosen(String columnName, int year, int monthOfYear, int dayOfMonth, int hourOfDay, int minute) {
        if (TextUtils.isEmpty(columnName)) {
            AppLog.logFatal("Ignoring attempt to set date for field with no fieldName");
            return;
        }

        ChildAttributesDialog childAttributesDialog = (ChildAttributesDialog) getSupportFragmentManager().findFragmentByTag("TAG_CHILD_ATTRIBUTES_FRAGMENT");
        WorkorderTasksFragment workorderTasksFragment = (WorkorderTasksFragment) getSupportFragmentManager().findFragmentByTag("TaskListFragment");
        if (childAttributesDialog != null) {
            childAttributesDialog.onDateTimeChosen(columnName, year, monthOfYear, dayOfMonth, hourOfDay, minute);
        } else if (workorderTasksFragment != null && workorderTasksFragment.isVisible()) {
            workorderTasksFragment.onDateTimeChosen(columnName, year, monthOfYear, dayOfMonth, hourOfDay, minute);
        } else {
            CustomFieldData data = getFeatureDetail().getAttributes().get(columnName);
            if (data == null) {
                AppLog.logFatal("Ignoring attempt to set date for unknown field '" + columnName + "'");
                return;
            }

            Date updatedDate = DateFormatter.createDate(year, monthOfYear, dayOfMonth, hourOfDay, minute, 0);

            final View fieldView = attributeViews.get(columnName);
            if (fieldView instanceof DateTimeTextView) {
                ((DateTimeTextView) fieldView).setDate(updatedDate);
            }
            data.setValue(updatedDate);
        }
    }

    @Override
    protected ViewPager.OnPageChangeListener getPageChangeListener() {
        // Hides the photo bar when the user starts dragging between pages, that is, on a change
        // from idle (0) to dragging (1); settling and programmatic page changes leave the bar
        // alone.
        return new ViewPager.OnPageChangeListener() {

            private int pageScrollState = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // no-op
            }

            @Override
            public void onPageSelected(int position) {
                // no-op
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageScrollState == 0 && state == 1) {
                    hidePhotoBar(null);
                }
                pageScrollState = state;
            }
        };
    }

    /**
     * Whether the map button may currently be clicked.
     */
    public boolean getMapButtonClickable() {
        // Reset to true in onResume; other classes read and change it through these accessors.
        return isMapButtonClickable;
    }

    public void setMapButtonClickable(boolean mapButtonClickable) {
        isMapButtonClickable = mapButtonClickable;
    }

    /**
     * Default implementation which modifies FeatureDetail attributes.
     */
    protected class SpinnerSelectionListener implements SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem> {

        /**
         * Reads the selection back from the view through the field's type rather than using
         * allItems, and writes it into the attribute; the column must exist in the feature
         * attributes.
         */
        @Override
        public void onItemSelected(View entityView, String columnName, LinkedHashSet<CustomFieldSpinnerItem> allItems, boolean wasUserChange) {
            CustomFieldData data = getFeatureDetail().getAttributes().get(columnName);
            Serializable value = ((AndroidTypeView)data.getAttributeDefinition().getFieldType().getType()).getValueFromView(entityView);
            data.setValue(value);
        }
    }

    /**
     * Stores the checked state on the attribute of the controller's feature detail, without
     * marking the form modified or clearing errors.
     */
    @Override
    public void onAttributeToggled(final AttributeDefinition attributeDefinition, final Boolean checked) {
        FeatureDetail fd = formController.getFeatureDetail();
        fd.getAttribute(attributeDefinition.getColumnName()).setValue(checked);
    }

}
