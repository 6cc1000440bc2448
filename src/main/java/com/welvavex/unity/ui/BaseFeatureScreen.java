/*
 * Base activity for screens that show and edit a feature detail, which may be an asset, a work
 * order or a form. It builds one page layout for each form page and wires the pages into a tabbed
 * ViewPager. It also keeps maps from column name to value view and to row layout, so later updates
 * can find each field. A form controller owns the FeatureDetail: onCreate creates or restores the
 * controller, createPageLayouts turns the detail's pages and attributes into views, and callbacks
 * such as onCustomFieldSelected, showSummary and onAttributeValueChanged push controller and
 * script results back into those views. New attachments come from the camera, video capture, the
 * gallery, the document picker or map capture; each launch stores a FileRequest that the matching
 * result handler reads, validates against the attachment limits, moves into place and attaches,
 * then clears. The pending requests, the current page and the removed flag are saved and restored
 * when the activity is recreated.
 */
package com.welvavex.unity.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import com.welvavex.unity.compose.content.formlist.FormListSorting;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.esri.arcgisruntime.geometry.GeometryType;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.FileUtils;
import com.welvavex.unity.App;
import com.welvavex.unity.R;
import com.welvavex.unity.State;
import com.welvavex.unity.Store;
import com.welvavex.unity.WorkOrderHolder;
import com.welvavex.unity.cityworks.common.CommonUtil;
import com.welvavex.unity.cityworks.workorders.AssetCountHolder;
import com.welvavex.unity.data.AssetDetail;
import com.welvavex.unity.data.AttributeActionListener;
import com.welvavex.unity.data.AttributeSelectListener;
import com.welvavex.unity.data.AttributeToggleListener;
import com.welvavex.unity.data.BaseDomainItemDetail;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.DomainItemDetail;
import com.welvavex.unity.data.DomainItemRepository;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FeatureInfo;
import com.welvavex.unity.data.FormDetail;
import com.welvavex.unity.data.PhotoAttachmentCache;
import com.welvavex.unity.data.PhotoAttachmentInfo;
import com.welvavex.unity.data.PhotoAttachmentListAdapter;
import com.welvavex.unity.db.SyncSummary;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.db.work.AttachmentFile;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.db.work.DomainItemRelationship;
import com.welvavex.unity.db.work.FormData;
import com.welvavex.unity.forms.AndroidFormManager;
import com.welvavex.unity.forms.AssetListItemFactory;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.forms.CustomFieldPage;
import com.welvavex.unity.forms.CustomFieldSpinnerItem;
import com.welvavex.unity.forms.CustomFieldViews;
import com.welvavex.unity.forms.FormExtras;
import com.welvavex.unity.forms.FormManager;
import com.welvavex.unity.forms.ScriptFormManager;
import com.welvavex.unity.forms.attributetype.AndroidTypeView;
import com.welvavex.unity.forms.attributetype.AndroidTypeViewJavaScript;
import com.welvavex.unity.forms.attributetype.BaseTypeView;
import com.welvavex.unity.forms.attributetype.TypeViewFactory;
import com.welvavex.unity.json.config.AttachmentConfig;
import com.welvavex.unity.json.config.AttachmentConfig.AttachmentValidationResult;
import com.welvavex.unity.json.formsummary.AttributeValue;
import com.welvavex.unity.json.formsummary.CategorySummary;
import com.welvavex.unity.json.formsummary.Summary;
import com.welvavex.unity.location.GlobalLocationListener;
import com.welvavex.unity.location.LocationManager2;
import com.welvavex.unity.map.GeometryConverter;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.common.UnityPositionMetaData;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.forms.CategoryValue;
import com.welvavex.unity.model.forms.FieldType;
import com.welvavex.unity.script.AttributeChangedListener;
import com.welvavex.unity.script.ScriptOutputHandler;
import com.welvavex.unity.script.ScriptRunner;
import com.welvavex.unity.script.json.OnAttributeChangedScriptResult;
import com.welvavex.unity.ui.alarms.TelogAlarmsViewModel;
import com.welvavex.unity.ui.alarms.TelogAlarmsViewModelFactory;
import com.welvavex.unity.ui.formlist.FormListFragmentV2;
import com.welvavex.unity.ui.markup.PhotoMarkupActivity;
import com.welvavex.unity.ui.sync.DebouncedClickListener;
import com.welvavex.unity.util.MediaFileUtil;
import android.util.Pair;
import com.welvavex.util.android.CrashHandler;
import com.welvavex.util.android.DisplayUtils;
import com.welvavex.util.android.FileErrorCode;
import com.welvavex.util.android.MediaUtils;
import com.welvavex.util.android.data.BitmapLoader;
import com.welvavex.util.android.data.FilterableListAdapter;
import com.welvavex.util.android.data.LoadingLruCache;
import com.welvavex.util.android.task.SimpleTaskResult;

import app.events.FeatureChangedEvent;
import events.FieldLabelChangedEvent;
import events.FormDeletedEvent;
import app.events.IndexedFeatureEvent;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Superclass for screens showing a FeatureDetail.
 */
public abstract class BaseFeatureScreen extends AbstractFormActivity
        implements DomainItemFilterFragment.OnFilterChangedListener,
        FormListFragmentV2.FormListListener,
        AttachmentEditDialogFragment.AttachmentEditListener,
        DiscardAttachmentDialogFragment.DiscardListener<Integer>,
        PhotoFragment.PhotoFragmentListener {

    /**
     * Created in onCreate through ViewModelProvider with its own factory, so it lives in the
     * activity's view-model store and survives configuration changes.
     */
    public BaseFeatureScreenViewModel viewModel;
    /**
     * Supplies the alarm total; onCreate sets a callback on it that posts count changes back so
     * the alarms tab title can be updated.
     */
    public TelogAlarmsViewModel telogAlarmsViewModel;

    // intent data retrieved from bundle
    protected long userId;
    /**
     * userId and moduleId are read from the launching intent in onCreate and passed on to the map
     * capture and map drawing screens.
     */
    protected long moduleId;
    protected boolean backPressNavigation = false;
    /**
     * Set by refresh when the feature turns out to be new or an orphaned form; saved in the
     * instance state so that a recreated screen hides its edit controls again.
     */
    protected boolean featureGone = false;
    /**
     * Cleared in onCreate when loadFormContent returns false; in that case no GPS status presenter
     * is created.
     */
    protected boolean continueInitialization = true;

    /**
     * Index of the selected pager page. It is updated by the page-change listener and by tab
     * jumps, saved in the instance state, and reapplied by setupPages after the pages are rebuilt.
     */
    protected int currentPageIndex;

    /**
     * Stays -1 until createPageLayouts finds a page whose field view carries a form list fragment;
     * it is used to jump to that page and to retitle its tab with the form count.
     */
    private int formsTabIndex = -1;
    /**
     * Same as formsTabIndex, but for the page holding the historic form list; it may be found
     * through either fragment tag.
     */
    private int historicalFormsTabIndex = -1;
    /**
     * Latest form count reported through onFormCountChanged.
     */
    protected int currentFormCount;
    /**
     * Reset to -1 at the start of createPageLayouts and set to the index of the page holding an
     * alarms field, if there is one; -1 means setAlarmsTabCount does nothing.
     */
    protected int telogAlarmsPageIndex;
    /**
     * Page whose layout holds the attachments ListView, as found by addPhotoAttachments;
     * addAttachment jumps here after adding a form attachment. When no page has the list, the
     * search loop leaves it at the last page index.
     */
    protected int photoPageNumber;

    /**
     * Pending photo, video, map or gallery request. It is set just before the capture or picker is
     * launched, and the result handler reads and then clears it; it is kept in the saved state so
     * a capture survives recreation of the activity.
     */
    private FileRequest tempNewPhotoVideoFile;
    /**
     * Pending document request for a field, or null for a form attachment. It is read when result
     * code 14 arrives and cleared once a file has been handled.
     */
    private FileRequest tempNewDocFile;
    /**
     * Registered in onCreate, as the activity result API requires registration before the activity
     * starts; picked images are delivered to onPhotoPicked.
     */
    private ActivityResultLauncher<PickVisualMediaRequest> pickMedia;

    /**
     * Adapter of the form attachments list. addPhotoAttachments creates it once and reuses it on
     * later refreshes; onDownloadClicked, onAttachmentEdited and onDiscard redraw through it.
     */
    protected FilterableListAdapter<PhotoAttachmentInfo> attachmentListAdapter;
    /**
     * Holds whichever signature grid adapter addSignatureViews handled last.
     */
    protected FilterableListAdapter<PhotoAttachmentInfo> signatureListAdapter;
    protected TabLayout tabs;
    /**
     * Attachments that are not tied to a field row. The list is rebuilt on each
     * addFormAttachmentViews call, and the positions given by the edit and discard dialogs index
     * into it.
     */
    private List<PhotoAttachmentInfo> formAttachments;
    /**
     * Last task that counted completed forms; onDestroy cancels it.
     */
    private AsyncTask<Void, Void, Integer> loadFormsTask;

    /**
     * Page layouts/views for the feature details (each tab has exactly one layout).
     */
    protected List<ViewGroup> pageLayouts;
    /**
     * Summary page has one form summary item view per page.
     */
    protected List<ViewGroup> pageSummaryItemLayouts;
    /**
     * errorTitle and errorMessage are filled by addAttachment when the detail rejects a file as a
     * duplicate.
     */
    protected String errorTitle;
    protected String errorMessage;

    /**
     * Map of all attribute views (column name -> view)
     */
    protected Map<String, View> attributeViews;
    /**
     * Map of all attribute layout views (column name -> layout)
     */
    protected Map<String, ViewGroup> attributeLayoutViews;
    /**
     * Keeps track of which attribute column name each value view is bound to.
     */
    protected Map<View, String> viewAttribute;

    /**
     * GPS status presenter that is created only when form content loads. It is added to the
     * location manager in onResume, removed in onPause, and unregistered and dropped in onDestroy.
     */
    private GpsStatusPresenter<UnityPositionMetaData> locationCallback;

    /**
     * Maps page index to the related domain items attribute shown on that page.
     */
    protected final Map<Integer, AttributeDefinition> relatedDomainItemPageIndex = new LinkedHashMap<>();

    /**
     * When true, bindRelatedDomainItems shows the related items field and makes its value jump to
     * the related items page; with the default false the row is hidden.
     */
    protected boolean isRelatedNavigable() { return false; }

    /**
     * When true and no work order id was passed, onCreate creates a new work order; refresh then
     * skips the check that treats a new feature as removed.
     */
    protected boolean isNewWorkOrderMode() {
        return false;
    }


    /**
     * Shared signature row of the most recently built page that has signature fields;
     * setSignatureError colours this row.
     */
    protected ViewGroup signature;
    /**
     * Column names of the signature fields; these fields share one signature row per page instead
     * of each getting its own row layout.
     */
    protected Set<String> signatureColumnNames = new HashSet<>();

    /**
     * Hook for an extra pager listener that setupPages adds after clearing the old ones; the
     * default returns none.
     */
    protected ViewPager.OnPageChangeListener getPageChangeListener() {
        return null;
    }

    /**
     * The controller owns the detail; the screen reads it through here each time and keeps no copy
     * of its own.
     */
    @Override
    public FeatureDetail getFeatureDetail() {
        return formController.getFeatureDetail();
    }

    /**
     * Selects the first tab only when the tab layout exists and both the detail's pages and the
     * tab layout are non-empty, so that getTabAt(0) returns a tab.
     */
    @Override
    public void selectFirstTab() {
        TabLayout tabs = ((TabLayout) findViewById(R.id.tabs));
        if (tabs != null && getFeatureDetail().getPages() != null &&
                getFeatureDetail().getPages().size() > 0 && tabs.getTabCount() > 0) {
            tabs.getTabAt(0).select();
        }
    }

    /**
     * Script results other than the callback kind carry the attribute that ran. For JavaScript
     * field types the progress indicator in that field's row is hidden; the fresh type view from
     * the factory only serves as a helper acting on the existing row layout.
     */
    @Override
    public void onAttributeChangedScript(final OnAttributeChangedScriptResult result) {
        if (!result.getResult().equals("callback") && result.getAttribute() != null) {
            TypeViewFactory factory = TypeViewFactory.getInstance();
            BaseTypeView view = factory.createView(result.getAttribute().getFieldType());
            if (view instanceof AndroidTypeViewJavaScript) {
                AndroidTypeViewJavaScript hide = (AndroidTypeViewJavaScript)view;
                ViewGroup layout = attributeLayoutViews.get(result.getAttribute().getColumnName());
                if(null != layout) {
                    hide.hideProgress(layout);
                } else {
                    AppLog.logError("Failed to find FieldTypeJavaScript layout to hide script running progress UI: " + formController.getScriptRunningAttribute());
                }
            }
        }
    }

    @Override
    protected boolean shouldShowTabs() {
        return true;
    }

    /**
     * Rebuilds the whole screen from the controller's current detail through the screen's
     * showFeatureDetail.
     */
    @Override
    public void reloadForm() {
        showFeatureDetail(getFeatureDetail());
    }

    /**
     * Pending capture and pick requests are dropped whenever the feature is updated, so a later
     * result no longer carries the old field's target files.
     */
    @Override
    public void updateFeature(FeatureDetail feature, boolean modified) {
        tempNewPhotoVideoFile = null;
        tempNewDocFile = null;
    }

    /**
     * Refreshes all attachments on the screen to reflect new files or new download status.
     */
    protected void refreshAttachments() {

        // Clicking a form attachment opens a PhotoFragment over every item in the list, starting
        // at the clicked position; each item's label is first set to the generic attachments
        // label.
        AdapterView.OnItemClickListener viewListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter field is filled from the clicked list only while it is still null.
                if (attachmentListAdapter == null) {
                    // Only grab it the first time, otherwise it is already the right value.
                    attachmentListAdapter = (FilterableListAdapter<PhotoAttachmentInfo>) parent.getAdapter();
                }

                FilterableListAdapter<PhotoAttachmentInfo> safeAttachmentListAdapter = attachmentListAdapter;
                // instanceof is also false for null, so a missing adapter goes to the fatal log
                // instead of failing inside the loop.
                if (safeAttachmentListAdapter instanceof FilterableListAdapter) {
                    final List<PhotoAttachmentInfo> attachments = new ArrayList<>();
                    for (int i = 0; i < safeAttachmentListAdapter.getCount(); i++) {
                        final PhotoAttachmentInfo item = safeAttachmentListAdapter.getItemAt(i);
                        item.label = getString(R.string.feature_attachments_label);
                        attachments.add(item);
                    }

                    // The fragment gets a copy of the list. shouldShowTabs() fills the flag that
                    // addFormAttachmentViews fills with its readonly argument, and null means no
                    // field column.
                    PhotoFragment newFragment = PhotoFragment.newInstance(
                            new ArrayList<>(attachments),
                            shouldShowTabs(),
                            null,
                            position);

                    newFragment.show(getSupportFragmentManager(), "TAG_PHOTOS_FRAGMENT");
                } else {
                    AppLog.logFatal("Unexpected list adapter type, don't know how to get value from list adapter.");
                }
            }
        };
        // Rebinds attachments with readonly set to false and the click listener built above.
        addFormAttachmentViews(getFeatureDetail(), viewListener, false);
    }

    /**
     * Splits the feature's attachments between field rows and the form attachments list. A file
     * name holding IMG_, VID_ or DOC_ followed by digits and an underscore names an attribute id:
     * IMG_42_a.jpg goes to the row of attribute 42 if that row exists, and otherwise to the form
     * list. Names that do not match go to the form list. Names whose digits do not fit in a long
     * are logged and left out of both.
     */
    protected void addFormAttachmentViews(FeatureDetail feature, AdapterView.OnItemClickListener itemClickListener, boolean readonly) {

        // Without page layouts there is nowhere to bind, so nothing is split or counted.
        if (pageLayouts == null || pageLayouts.isEmpty()) {
            AppLog.logFatal("Attempt to add attachments with no page layouts");
            return;
        }

        // Row layout to (attribute, its attachments), and attribute id to (attribute, row layout);
        // together they route an attachment from its parsed id to the list of its row.
        Map<ViewGroup, Pair<AttributeDefinition, ArrayList<PhotoAttachmentInfo>>> attributeAttachments = new HashMap<>();
        Map<Long, Pair<AttributeDefinition, ViewGroup>> attributeViews = new HashMap<>();
        // Only attributes that have a row layout get entries, so ids without a row fall through to
        // the form attachments.
        for (Map.Entry<String, CustomFieldData> entry : feature.getAttributes().entrySet()) {

            // Use the created layouts rather than the feature attributes, because not every attribute has a view.
            // The view stored in attributeLayoutViews is the root view of the layout for the row displaying the field
            ViewGroup attributeView = attributeLayoutViews.get(entry.getKey());
            if (attributeView != null) {
                AttributeDefinition attribute = entry.getValue().getAttributeDefinition();
                attributeAttachments.put(attributeView, new Pair<>(attribute, new ArrayList<PhotoAttachmentInfo>()));
                attributeViews.put(entry.getValue().getAttributeDefinition().getId(), new Pair<>(attribute, attributeView));
            }
        }

        // Rebuilt on each call, so positions used by onAttachmentEdited and onDiscard refer to the
        // latest binding.
        formAttachments = new ArrayList<>();

        // find() is used, so the prefix may appear anywhere in the name: photo_IMG_7_x.jpg also
        // matches, with group 2 giving 7.
        Pattern pattern = Pattern.compile("(IMG_|VID_|DOC_)([0-9]+)_.*");

        for (PhotoAttachmentInfo signature : feature.getAttachments()) {
            String filename = signature.getFile().getName();
            Matcher matcher = pattern.matcher(filename);
            if(matcher.find()) {
                String attributeIdStr = matcher.group(2);
                try {
                    long attributeId = Long.parseLong(attributeIdStr);
                    Pair<AttributeDefinition, ViewGroup> attribute = attributeViews.get(attributeId);
                    if (attribute != null) {
                        // set the label on the attachment view
                        signature.label = attribute.first.getAliasName();
                        // attribute.second is a row layout that was also used as a key in
                        // attributeAttachments, so this get finds the list.
                        attributeAttachments.get(attribute.second).second.add(signature);
                    } else {
                        // Without a matching attribute view it is handled in the form attachments section
                        AppLog.logError("Attachment [" + signature.getAttachmentData().getId() + "] name [" + filename + "] couldn't find view for attribute id " + attributeId + ". Assuming it is a form attachment.");
                        formAttachments.add(signature);
                    }
                } catch(NumberFormatException nfe) {
                    AppLog.logError("Parsed attribute id for signature was not a number: " + signature.getFile().toString() + " id: " + attributeIdStr);
                }
            } else {
                // Everything else is assumed to be a form attachment and handled in the form attachments section
                formAttachments.add(signature);
            }
        }

        // Form attachments are bound to the list before the counts for each field row are set.
        addPhotoAttachments(pageLayouts, formAttachments, itemClickListener);

        for(Map.Entry<ViewGroup, Pair<AttributeDefinition, ArrayList<PhotoAttachmentInfo>>> entry : attributeAttachments.entrySet()) {
            final ViewGroup attributePane = entry.getKey();
            final ArrayList<PhotoAttachmentInfo> attribtues = entry.getValue().second;
            final AttributeDefinition customField = entry.getValue().first;

            // Rows without the present button or without the present view just skip that part.
            View attachmentsButton = attributePane.findViewById(R.id.custom_field_photo_present_button);
            if(attachmentsButton != null) {
                attachmentsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this row's own list, so the fragment shows only
                        // this field's attachments, with the readonly flag the caller passed.
                        PhotoFragment newFragment = PhotoFragment.newInstance(new ArrayList<>(attribtues), readonly, customField.getColumnName());
                        newFragment.show(getSupportFragmentManager(), "TAG_PHOTOS_FRAGMENT");
                    }
                });
            }

            View attachmentsPresent = attributePane.findViewById(R.id.custom_field_photo_present);
            if (attachmentsPresent != null) {
                // The count badge shows only when the field has at least one attachment; with zero
                // the whole present view is hidden.
                if (attribtues.size() > 0) {
                    attachmentsPresent.setVisibility(View.VISIBLE);
                    ((TextView) attributePane.findViewById(R.id.custom_field_photo_present_count))
                            .setText(String.valueOf(attribtues.size()));
                } else {
                    attachmentsPresent.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Binds the form attachments to the first page that has the attachments ListView, updates the
     * count in that row's heading, sizes the list so it shows every row, and tells the pager its
     * pages changed. When no page has the list, nothing is bound.
     */
    private void addPhotoAttachments(List<ViewGroup> pageLayouts, List<PhotoAttachmentInfo> photos, AdapterView.OnItemClickListener itemClickListener) {
        if (pageLayouts == null || pageLayouts.isEmpty()) {
            AppLog.logFatal("Attempt to add attachments with no page layouts");
            return;
        }
        ListView photoAttachments = null;

        // Remember the page the photos were added to
        for (int page = 0; page < pageLayouts.size(); page++) {
            ViewGroup layout = pageLayouts.get(page);
            photoPageNumber = page;
            photoAttachments = (ListView) layout.findViewById(R.id.feature_detail_photo_video_thumbnails);
            if (photoAttachments != null) {
                break;
            }
        }

        if (photoAttachments != null) {
            // Placeholder bitmap for attachments without a thumbnail.
            Bitmap placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_thumbnail_placeholder);

            final ViewGroup placeholderLayout = pageLayouts.get(photoPageNumber);
            // createPageLayouts tags the photos field row with this tag; its label shows the
            // count, so three form attachments fill the template with 3.
            final View photoRoot = placeholderLayout.findViewWithTag("TAG_ATTACHMENTS_LAYOUT");
            if(photoRoot != null) {
                TextView label = (TextView) photoRoot.findViewById(R.id.custom_field_label);
                if (label != null) {
                    label.setText(String.format(getString(R.string.attachments_field_with_count), photos.size()));
                }
            }

            if (AppLog.isLoggable(Log.DEBUG)) {
                AppLog.logDebug("Initialising GridView for photo attachments");
            }

            PhotoAttachmentListAdapter adapter;
            // An existing adapter is reused, so the list keeps its adapter across refreshes and
            // only the binder and the items are replaced below.
            if (photoAttachments.getAdapter() != null) {
                adapter = (PhotoAttachmentListAdapter)photoAttachments.getAdapter();
            } else {

                // map the db values to the view values
                adapter = new PhotoAttachmentListAdapter(this, photos,
                        R.layout.feature_detail_photo_item,
                        new int[]{
                                R.id.photo_video_thumbnail,
                                R.id.download_button,
                                R.id.download_progress,
                                R.id.play_video_button,
                                R.id.signature_thumbnail,
                                R.id.attachment_name,
                                R.id.attachment_info,
                                R.id.attachment_description,
                                R.id.attachment_actions_overflow},
                        new int[0]);
            }
            attachmentListAdapter = adapter;

            // The binder is replaced on each call. It receives the whole PhotoAttachmentInfo as
            // data for each listed view id and returns true once it has set that view itself.
            adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Object data, String textRepresentation) {
                    final PhotoAttachmentInfo attachment = (PhotoAttachmentInfo)data;

                    switch(view.getId()) {
                        case R.id.photo_video_thumbnail:
                        case R.id.signature_thumbnail:
                            ImageView iv = (ImageView) view;
                            // A thumbnail loads only for a synced file; otherwise the image is
                            // cleared so that a reused row does not keep another attachment's
                            // picture.
                            if(attachment.getAttachmentData().getDownloaded().equals(AttachmentData.SyncStatus.SYNCED)) {
                                PhotoAttachmentCache photoAttachmentCache = PhotoAttachmentCache.getInstance(BaseFeatureScreen.this);
                                BitmapLoader.loadImage(getResources(), attachment, iv, placeholderBitmap, photoAttachmentCache);
                            } else {
                                iv.setImageBitmap(null);
                            }
                            return true;
                        case R.id.download_button:
                            // The download button shows only when a resync is needed, and its
                            // click passes the bound list on so the item's position can be found.
                            if (AttachmentData.resyncRequired(attachment)) {
                                view.setVisibility(View.VISIBLE);
                                view.setOnClickListener(v -> onDownloadClicked(attachment, photos, v));
                            } else {
                                view.setVisibility(View.GONE);
                            }
                            return true;
                        case R.id.download_progress:
                            // The spinner is visible only while this attachment is downloading.
                            if(attachment.getAttachmentData().getDownloaded() == AttachmentData.SyncStatus.DOWNLOADING) {
                                view.setVisibility(View.VISIBLE);
                            } else {
                                view.setVisibility(View.GONE);
                            }
                            return true;
                        case R.id.play_video_button:
                            // only hidden for video content that needs to be downloaded.
                            if(!attachment.getAttachmentData().getType().equals("video") || AttachmentData.resyncRequired(attachment)) {
                                view.setVisibility(View.GONE);
                            } else {
                                view.setVisibility(View.VISIBLE);
                            }
                            return true;
                        case R.id.attachment_name:
                            ((TextView)view).setText(AttachmentFile.getFileNameWithoutExtension(attachment.getAttachmentData().getName()));
                            return true;
                        case R.id.attachment_description:
                            ((TextView)view).setText(attachment.getAttachmentData().getDescription());
                            return true;
                        // Shows the size and content type through the bullet template. A null
                        // content type becomes ?, so the text is blank only when the size is zero
                        // and the content type is an empty string.
                        case R.id.attachment_info:
                            TextView t = (TextView)view;
                            long size = attachment.getAttachmentData().getSize();
                            String sizeString = FileUtils.getInstance().formatSize(size);
                            String contentType = attachment.getAttachmentData().getContentType();

                            if (contentType == null) {
                                contentType = "?";
                            }

                            if (size == 0 && contentType.isEmpty()) {
                                t.setText("");
                            } else {
                                t.setText(getString(R.string.bullet_template, sizeString, contentType));
                            }

                            return true;
                        // The overflow menu appears only when shouldShowTabs is false; with tabs
                        // it is hidden and gets no listener.
                        case R.id.attachment_actions_overflow:
                            if (!shouldShowTabs()) {
                                view.setVisibility(View.VISIBLE);
                                view.setOnClickListener(v -> showAttachmentMenu(attachment, photos, v));
                            } else {
                                view.setVisibility(View.GONE);
                            }
                            return true;
                    }
                    // Ids not listed here fall back to the adapter's default binding.
                    return false;
                }
            });

            // The adapter is set again even when it was reused, so the new binder and click
            // listener apply.
            photoAttachments.setAdapter(attachmentListAdapter);
            photoAttachments.setOnItemClickListener(itemClickListener);

            // calculate height of the attachments list given its contents
            Resources resources = getResources();
            // The height is set so the list shows every row without scrolling: 3 rows of 72px with
            // 8px spacing give 3*72 + 2*8 = 232px, and zero rows give 0.
            int standardItemHeight =
                    resources.getDimensionPixelSize(R.dimen.attachment_list_item_height);
            int spacing =
                    resources.getDimensionPixelSize(R.dimen.feature_detail_photo_thumbnail_spacing);
            int rows = photos.size();
            int standardContentHeight = (rows * standardItemHeight) + (Math.max(rows - 1, 0) * spacing);
            ViewGroup.LayoutParams lp = photoAttachments.getLayoutParams();
            lp.height = standardContentHeight;
            photoAttachments.setLayoutParams(lp);

            // setItems replaces the items, which matters when a reused adapter still holds an
            // earlier list.
            if (attachmentListAdapter != null) {
                attachmentListAdapter.setItems(photos);
            }

            // Tell the pager that its pages changed. The pages are changed in place; they are not
            // rebuilt, since that would detach the fragments of the other pages (form list, alarms).
            ViewPager pager = findViewById(R.id.feature_detail_pager);
            if (pager != null && pager.getAdapter() != null) {
                pager.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Groups signature attachments by their signature field and binds each group to the grid in
     * that field's row. Only visible signature and timestamp-signature attributes that have a row
     * layout take part. Signature fields on one page share one row, so they map to the same key
     * and their signatures collect in one list.
     */
    protected void addSignatureViews(FeatureDetail feature, AdapterView.OnItemClickListener itemClickListener) {
        Map<ViewGroup, List<PhotoAttachmentInfo>> attributeSignatures = new HashMap<>();
        Map<Long, Pair<String, ViewGroup>> signatureViews = new HashMap<>();

        for (Map.Entry<String, CustomFieldData> entry : feature.getAttributes().entrySet()) {
            String key = entry.getKey();
            AttributeDefinition attribute = entry.getValue().getAttributeDefinition();
            FieldType fieldType = attribute.getFieldType();
            String label = attribute.getAliasName();
            if ((fieldType == FieldType.FieldTypeTimestampSignature || fieldType == FieldType.FieldTypeSignature) && attribute.isVisibility()) {
                // Use the created layouts rather than the feature attributes, because not every attribute has a view.
                // The view stored in attributeLayoutViews is the root view of the layout for the row displaying the field
                ViewGroup group = attributeLayoutViews.get(key);
                if (group != null) {
                    // A later field on the same shared row replaces this list, but every id of
                    // that row then reaches the replacing list through the same row key.
                    attributeSignatures.put(group, new ArrayList<>());
                    signatureViews.put(attribute.getId(), new Pair<>(label, group));
                } else {
                    AppLog.logFatal("Unable to find view for signature attribute: " + attribute.getId());
                }
            }
        }

        for (PhotoAttachmentInfo signature : feature.getSignatures()) {
            // A null id means the attribute id could not be parsed from the signature, and that
            // signature is skipped without a log.
            Long attributeId = AssetListItemFactory.parseSignatureAttributeId(signature);

            if (attributeId != null) {
                Pair<String, ViewGroup> view = signatureViews.get(attributeId);
                if(view != null) {
                    // set the label on the signature view
                    signature.label = view.first;
                    // view.second is a key that was put into attributeSignatures above, so get
                    // returns its list.
                    attributeSignatures.get(view.second).add(signature);
                } else {
                    AppLog.logError("Failed to find signature attribute for signature attachment: " + signature.toString());
                }
            }

        }

        for(Map.Entry<ViewGroup, List<PhotoAttachmentInfo>> entry : attributeSignatures.entrySet()) {
            final ViewGroup attributePane = entry.getKey();
            final List<PhotoAttachmentInfo> thumbnails = entry.getValue();

            // Each signature row is expected to hold this grid.
            GridView signatureThumbnails = (GridView) attributePane.findViewById(R.id.feature_detail_signature_thumbnails);

            // A null adapter means this grid is new, so the adapter, binder, column count, empty
            // view and click listener are set only on the first call for it.
            signatureListAdapter = (PhotoAttachmentListAdapter)signatureThumbnails.getAdapter();

            if (signatureListAdapter == null) {
                // Placeholder bitmap for signatures without a thumbnail.
                final Bitmap placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_thumbnail_placeholder);

                if (AppLog.isLoggable(Log.DEBUG)) {
                    AppLog.logDebug("Initialising GridView for attachments");
                }

                PhotoAttachmentListAdapter adapter = new PhotoAttachmentListAdapter(this, new ArrayList<PhotoAttachmentInfo>(),
                        R.layout.feature_detail_signature_item,
                        new int[]{
                                R.id.signature_thumbnail,
                                R.id.download_button,
                                R.id.download_progress,
                                R.id.signature_label},
                        new int[0]);
                signatureListAdapter = adapter;

                adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                    @Override
                    public boolean setViewValue(View view, Object data, String textRepresentation) {
                        final PhotoAttachmentInfo attachment = (PhotoAttachmentInfo)data;

                        switch(view.getId()) {
                            case R.id.signature_thumbnail:
                                ImageView iv = (ImageView) view;
                                // Unlike the attachments list, the synced check here reads the
                                // status of the attachment file.
                                if(attachment.getAttachmentData().getAttachmentFile().getDownloaded() == AttachmentData.SyncStatus.SYNCED) {
                                    PhotoAttachmentCache photoAttachmentCache = PhotoAttachmentCache.getInstance(BaseFeatureScreen.this);
                                    BitmapLoader.loadImage(getResources(), attachment, iv, placeholderBitmap, photoAttachmentCache);
                                } else {
                                    iv.setImageBitmap(null);
                                }
                                return true;
                            case R.id.download_button:
                                if (AttachmentData.resyncRequired(attachment)) {
                                    view.setVisibility(View.VISIBLE);
                                } else {
                                    view.setVisibility(View.GONE);
                                }
                                return true;
                            case R.id.download_progress:
                                if(attachment.getAttachmentData().getDownloaded() == AttachmentData.SyncStatus.DOWNLOADING) {
                                    view.setVisibility(View.VISIBLE);
                                } else {
                                    view.setVisibility(View.GONE);
                                }
                                return true;
                            case R.id.signature_label:
                                ((TextView)view).setText(attachment.label);
                                return true;
                        }
                        return false;
                    }
                });

                // Columns fill the screen width by integer division: a 1080px screen with 300px
                // thumbnails gives 3 columns.
                signatureThumbnails.setNumColumns(DisplayUtils.getScreenWidth(this) / getResources().getDimensionPixelSize(R.dimen.feature_detail_signature_thumbnail_width));
                signatureThumbnails.setAdapter(signatureListAdapter);
                View emptyView = attributePane.findViewById(android.R.id.empty);
                signatureThumbnails.setEmptyView(emptyView);
                signatureThumbnails.setOnItemClickListener(itemClickListener);
            }

            // Items are replaced on every call, both for a new grid and for a reused one.
            signatureListAdapter.setItems(thumbnails);
        }
    }

    /**
     * Applies the whole-form summary to the overview header: progress visibility, the score text,
     * the rag badge and the completed/remaining bar, skipping each part whose view is missing. A
     * null summary changes nothing.
     */
    @Override
    public void showSummary(Summary summary) {
        if(summary == null) {
            return;
        }

        View progressView = findViewById(R.id.form_summary_overview_progress);
        if(progressView != null) {
            // The progress view is only ever made visible here, never hidden again.
            if (progressView.getVisibility() != View.VISIBLE) {
                if (summary.isShowProgress()) {
                    progressView.setVisibility(View.VISIBLE);
                }
            }
        }

        TextView scoreText = (TextView) findViewById(R.id.form_summary_score);
        if (scoreText != null && summary.isShowScore()) {
            scoreText.setVisibility(View.VISIBLE);
            scoreText.setText(getString(R.string.form_summary_score, summary.getScore()));
        } else {
            AppLog.logInfo("Form summary progress bar view missing, assuming no form summary configured for this form.");
        }

        TextView ragIndicator = findViewById(R.id.form_summary_rag);
        // pickRagCategory chooses one category from the list under the rag key; a null pick hides
        // the badge.
        List<CategorySummary> ragSummaries = summary.getCategories().get("rag");
        CategorySummary ragSummary = ScriptFormManager.pickRagCategory(ragSummaries);

        setRagIndicator(ragIndicator, ragSummary);

        View percentCompleted = findViewById(R.id.form_summary_completed);
        View percentRemaining = findViewById(R.id.form_summary_remaining);

        // The bar works through layout weights: 3 of 10 completed gives weights 3 and 7, so the
        // completed part fills 30% of the row.
        if (percentCompleted !=null && percentRemaining !=null && summary.isShowScore()) {
            if (percentCompleted.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) percentCompleted.getLayoutParams();
                layout.weight = summary.getCompletedCount();
                percentCompleted.setLayoutParams(layout);
            } else {
                AppLog.logFatal("Form summary progress bar completed view had unexpected layout params type, can't update progress bar: "
                        + (percentCompleted.getLayoutParams() == null ? "null" : percentCompleted.getLayoutParams().getClass().getName()));
            }
            if (percentRemaining.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) percentRemaining.getLayoutParams();
                layout.weight = summary.getTotalCount() - summary.getCompletedCount();
                percentRemaining.setLayoutParams(layout);
            } else {
                AppLog.logFatal("Form summary progress bar remaining view had unexpected layout params type, can't update progress bar: "
                        + (percentRemaining.getLayoutParams() == null ? "null" : percentRemaining.getLayoutParams().getClass().getName()));
            }
        } else {
            AppLog.logInfo("Form summary progress bar view missing, assuming no form summary configured for this form.");
        }
    }

    /**
     * Displays the count and colour for a rag summary
     * @param view View to set content on
     * @param ragSummary rag to be displayed
     */
    private void setRagIndicator(TextView view, CategorySummary ragSummary) {

        // Without a view there is nothing to update, and the rag is only logged.
        if(view == null) {
            AppLog.logError("Couldn't find TextView for rag.");
            return;
        }

        if (ragSummary != null) {
            view.setText(String.valueOf(ragSummary.getCount()));
            // If the colour cannot be parsed, color stays 0, which paints the background fully
            // transparent while the count still shows.
            int color = 0;
            try {
                color = Color.parseColor(ragSummary.getColour());
            } catch (IllegalArgumentException iae) {
                AppLog.logFatalWithException("Unable to parse 'rag' colour: " + ragSummary.getColour(), iae);
            }

            // Only a GradientDrawable background can be recoloured in place while keeping its
            // shape; any other background is left as it is.
            if(view.getBackground() instanceof GradientDrawable) {
                ((GradientDrawable) view.getBackground()).setColor(color);
            } else {
                AppLog.logFatal("Don't know how to set 'rag' background colour, unknown background type:" + (view.getBackground() == null ? "null" : view.getBackground().getClass().getName()));
            }
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Gets the count from getChildWorkOrderCount, writes the plural title if a view was given, and
     * returns the count in either case.
     */
    protected int showChildWorkOrderCount(TextView textView) {
        int childCount = getChildWorkOrderCount();
        String text = getResources().getQuantityString(R.plurals.child_work_orders_title, childCount, childCount);
        if (textView != null) {
            textView.setText(text);
        }
        return childCount;
    }

    /**
     * Updates the summary item of one page. page indexes pageSummaryItemLayouts, which
     * createPageLayouts fills with one item per form page when a summary page exists and leaves
     * empty otherwise.
     */
    @Override
    public void showCategory(int page, boolean progressCompleted, String completedString, boolean scoreDefined, String scoreString, final CategorySummary ragCategory) {
        if(pageSummaryItemLayouts.isEmpty()) {
            return;
        }

        ViewGroup pageLayout = pageSummaryItemLayouts.get(page);
        TextView progress = (TextView) pageLayout.findViewById(R.id.form_summary_item_questions_completed);
        if (progressCompleted) {
            progress.setVisibility(View.VISIBLE);
            progress.setText(completedString);
        } else {
            progress.setVisibility(View.GONE);
        }
        TextView textView = (TextView) pageLayout.findViewById(R.id.form_summary_item_score);
        if (scoreDefined) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(scoreString);

        } else {
            textView.setVisibility(View.GONE);
        }
        TextView ragIndicator = (TextView) pageLayout.findViewById(R.id.form_summary_item_rag);
        setRagIndicator(ragIndicator, ragCategory);
    }

    /**
     * Sets the current page index displayed, so that the page can be restored after swipe updates or orientation changes
     *
     * @param index index of page to be restored
     */
    protected void setCurrentPageIndex(int index) {
        this.currentPageIndex = index;
    }

    /**
     * The selected customField's value was changed.
     *
     * @param customField custom field data
     */
    @Override
    public void onCustomFieldSelected(CustomFieldData customField) {
        // Rebinds the field's row from its current data through CustomFieldViews, then lets a
        // value view that implements CustomFieldChangeListener react as well. Before
        // createPageLayouts has built the maps, nothing happens.
        String name = customField.getAttributeDefinition().getColumnName();
        if (attributeViews != null) {
            View view = attributeViews.get(name);
            View root = attributeLayoutViews.get(name);
            if(root != null) {
                CustomFieldViews.bindFieldWithMode(BaseFeatureScreen.this, view, root, customField, false);
            }

            // The field view handles the change itself if it knows how to.
            if(view instanceof CustomFieldChangeListener) {
                ((CustomFieldChangeListener)view).onCustomFieldChanged(customField);
            }
        }
    }

    /**
     * Called by createPageLayouts for each plain field view as it is created. Only for domain item
     * details does it start the completed-forms count for a forms field, or bind related items for
     * a related-items field whose parse regex is not exactly list.
     */
    public void onAttributeViewCreated(AttributeDefinition attribute, View root, View view) {
        if (getFeatureDetail() instanceof DomainItemDetail) {
            if (attribute.getFieldType() == FieldType.FieldTypeForms) {
                loadFormsCount(attribute);
            }
            if (attribute.getFieldType() == FieldType.FieldTypeDomainItems &&
                    !"list".equals(attribute.getParseValueRegex())) {
                bindRelatedDomainItems(root, isRelatedNavigable());
            }
        }
    }

    /**
     * With setClick the row shows, its value displays the child count, and a click jumps to the
     * first page recorded in relatedDomainItemPageIndex. The map is read at click time, after
     * every page has been built, and it keeps insertion order. Without setClick the row is hidden.
     */
    protected void bindRelatedDomainItems(View view, boolean setClick) {
        if (view != null) {
            if (setClick) {
                view.setVisibility(View.VISIBLE);
                TextView textView = (TextView) view.findViewById(R.id.custom_field_value);
                showChildWorkOrderCount(textView);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewPager viewPager = findViewById(R.id.feature_detail_pager);
                        if (viewPager != null && !relatedDomainItemPageIndex.isEmpty()) {
                            int pageIndex = relatedDomainItemPageIndex.keySet().iterator().next();
                            // Jumps only when the recorded page exists in the current adapter.
                            if (viewPager.getAdapter().getCount() > pageIndex) {
                                viewPager.setCurrentItem(pageIndex);
                                setCurrentPageIndex(pageIndex);
                            }
                        }
                    }
                });
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Counts the feature's completed forms in the background, then writes the plural count into
     * the forms field's value view and makes that view jump to the forms tab. A null attribute
     * means the first forms field found in the detail is used, as happens after a form is deleted.
     */
    protected void loadFormsCount(AttributeDefinition attribute) {
        AppLog.logInfo("loadWorkOrderForms");
        loadFormsTask = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... voids) {
                int completedForms = FormData.countByWorkOrderAndStatus(getFeatureDetail().getId(), BaseDomainItem.Status.COMPLETE);
                AppLog.logInfo("  loadWorkOrderForms forms created: " + completedForms);
                return completedForms;
            }

            @Override
            protected void onPostExecute(Integer formsCompleted) {
                // attributeViews is null after onDestroy, so a result that arrives late updates
                // nothing.
                if (BaseFeatureScreen.this.attributeViews != null) {
                    String columnName = null;
                    if (attribute == null) {
                        for (Map.Entry<String, CustomFieldData> entry : getFeatureDetail().getAttributes().entrySet()) {
                            if (entry.getValue().getAttributeDefinition().getFieldType() == FieldType.FieldTypeForms) {
                                columnName = entry.getValue().getAttributeDefinition().getColumnName();
                                break;
                            }
                        }
                    } else {
                        columnName = attribute.getColumnName();
                    }
                    // With no forms field the column name stays null; the lookup then finds no
                    // view and the count is only logged.
                    TextView view = (TextView) BaseFeatureScreen.this.attributeViews.get(columnName);
                    if (view != null) {
                        AppLog.logVerbose("Set work order forms: " + formsCompleted);
                        view.setText(getResources().getQuantityString(R.plurals.custom_field_forms, formsCompleted, formsCompleted));
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ViewPager pager = findViewById(R.id.feature_detail_pager);
                                // formsTabIndex stays -1 until some page holds the form list, and
                                // until then a click does nothing.
                                if (formsTabIndex != -1 && pager.getAdapter().getCount() > formsTabIndex) {
                                    pager.setCurrentItem(formsTabIndex);
                                    setCurrentPageIndex(formsTabIndex);
                                }
                            }
                        });
                    } else {
                        AppLog.logInfo("Set work order forms couldn't find text view: " + formsCompleted);
                    }
                }
            }
        };
        loadFormsTask.execute();
    }

    /**
     * Shows a field's category colour bar from the categoryValue entry of a script summary. A
     * missing category hides the bar, and a colour that cannot be parsed is logged and leaves the
     * bar as it was.
     */
    @Override
    public void onAttributeValueChanged(AttributeValue attributeValue, final CustomFieldData attribute) {
        ViewGroup layout = attributeLayoutViews.get(attribute.getAttributeDefinition().getColumnName());
        if(layout != null) {
            View verticalColorIndicator = layout.findViewById(R.id.custom_field_category_colour);
            if (verticalColorIndicator != null) {
                CategoryValue category = attributeValue.getCategories().get("categoryValue");
                if (category != null) {
                    if (category.getColour() != null) {
                        try {
                            verticalColorIndicator.setBackgroundColor(Color.parseColor(category.getColour()));
                            verticalColorIndicator.setVisibility(View.VISIBLE);
                        } catch (IllegalArgumentException ex) {
                            AppLog.logError("Unable to parse colour: " + category.getColour() + " field: " + attribute.getAttributeDefinition().getColumnName());
                        }
                    }
                } else {
                    // reset the colour
                    verticalColorIndicator.setVisibility(View.GONE);
                }
            }
        } else {
            AppLog.logError("Unable to find view for attribute: " + attribute.getAttributeDefinition().getColumnName());
        }
    }

    /**
     * Back first returns the pager to page 0; the default back handling runs only from page 0, or
     * when fragments are on the back stack.
     */
    @Override
    public void onBackPressed() {
        if(handleBackNavigation()) {
            return;
        }
        super.onBackPressed();
    }

    protected boolean handleBackNavigation() {
        // With fragments on the back stack, back belongs to them, so the page is not changed.
        if(getSupportFragmentManager().getBackStackEntryCount() == 0) {
            ViewPager pager = findViewById(R.id.feature_detail_pager);
            if (pager.getCurrentItem() != 0) {
                pager.setCurrentItem(0);
                return true;
            }
        }
        // Marks the controller as closing through back before the activity's default back handling
        // runs.
        formController.setBackPressed(true);
        return false;
    }

    /**
     * Runs the form's attribute-changed script on a new thread when the detail has a form key,
     * disabling the tick button first. The result returns through AttributeScriptListener as an
     * EventBus post; a null attribute runs the script with no changed column.
     */
    protected void runScript(final AttributeDefinition changedAttribute) {
        if (getFeatureDetail().getFormKey() != null) {
            setNavTickEnabled(false);
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    ScriptRunner scriptRunner = ScriptRunner.getInstance();
                    String formKey = getFeatureDetail().getFormKey();
                    scriptRunner.runAttributeChangedScript(
                            formKey,
                            new AttributeScriptListener(changedAttribute),
                            getFeatureDetail(),
                            changedAttribute != null ? changedAttribute.getColumnName() : null);
                }
            });
            thread.start();
        }
    }

    /**
     * Filter changes need no handling on this screen.
     */
    @Override
    public void onFilterApplied() {
    }

    /**
     * Tags each script result with the attribute that triggered it and posts the result on the
     * default EventBus from the script thread; onAttributeChangedScript later uses that attribute
     * to find the row. Being static, it holds no reference to the activity.
     */
    private static class AttributeScriptListener implements AttributeChangedListener {

        private final AttributeDefinition attribute;

        public AttributeScriptListener(AttributeDefinition attribute) {
            this.attribute = attribute;
        }

        @Override
        public void onAttributeChanged(OnAttributeChangedScriptResult result) {
            result.setAttribute(attribute);
            EventBus.getDefault().post(result);
        }
    }

    /**
     * Only a modified edit does work. A synced attachment is marked as needing a resync, the entry
     * at position in formAttachments is replaced, the list redraws, the detail marks the
     * attachment modified, and a refresh rebinds every attachment.
     */
    @Override
    public void onAttachmentEdited(int position, PhotoAttachmentInfo attachment, boolean modified) {
        if(modified) {
            if(attachment.getAttachmentData().getUnityNotifiedStatus() == AttachmentData.SyncStatus.SYNCED) {
                attachment.getAttachmentData().setUnityNotifiedStatus(AttachmentData.SyncStatus.RESYNC_REQUIRED);
            }

            formAttachments.set(position, attachment);

            if(attachmentListAdapter != null) {
                attachmentListAdapter.notifyDataSetChanged();
            }

            onAttachmentUpdated(attachment);

            // force a refresh which will update the signature attachments too if needed.
            onRefresh();
        }
    }

    /**
     * Walks the summary tree. A summary with pages updates each page item by index and then
     * recurses into that page; a summary without pages applies its values for each attribute. Each
     * level numbers its pages from 0.
     */
    public void updatePageSummaries(final Summary summary) {
        if (summary != null) {
            if (summary.getPages() != null) {
                int index = 0;
                for (Summary pageSummary : summary.getPages()) {
                    updatePageSummary(index, pageSummary);
                    index++;
                    // call this again to update sub summaries
                    updatePageSummaries(pageSummary);
                }
            } else if(summary.getAttributes() != null && getFeatureDetail() != null && getFeatureDetail().getAttributes() != null) {
                // update each attribute's value / ui based on the summary
                for(Map.Entry<String, AttributeValue> entry : summary.getAttributes().entrySet()) {
                    CustomFieldData attribute = getFeatureDetail().getAttributes().get(entry.getKey());
                    this.onAttributeValueChanged(entry.getValue(), attribute);
                }
            }
        }
    }

    /**
     * Formats the completed text from the completed and total counts (for example 4 and 6) and the
     * score text from string resources, picks one rag category, and hands them to showCategory for
     * that page.
     */
    private void updatePageSummary(int pageIndex, Summary summary) {
        String completedString = Platform.getInstance().getFormattedStringById(R.string.form_summary_questions_completed,
                summary.getCompletedCount(), summary.getTotalCount());
        String scoreString = Platform.getInstance().getFormattedStringById(R.string.form_summary_item_score, summary.getScore());
        List<CategorySummary> ragSummaries = summary.getCategories().get("rag");
        CategorySummary ragSummary = ScriptFormManager.pickRagCategory(ragSummaries);
        showCategory(pageIndex, summary.isShowProgress(), completedString, summary.isShowScore(), scoreString, ragSummary);
    }

    /**
     * Screens without a tick button ignore this.
     */
    @Override
    public void setNavTickEnabled(boolean enabled) {
        View view = findViewById(R.id.nav_tick);
        if(view != null) {
            view.setEnabled(enabled);
        }
    }

    /**
     * A synced attachment opens for viewing, one that is downloading is left alone, and any other
     * status starts a download at the item's list position, redrawing the list if the download
     * started.
     */
    private void onDownloadClicked(final PhotoAttachmentInfo item, List<PhotoAttachmentInfo> attachments, View view) {

        AttachmentData.SyncStatus syncStatus = item.getAttachmentData().getDownloaded();
        switch (syncStatus) {
            case SYNCED:
                MediaUtils.viewAttachment(this, item);
                break;
            case DOWNLOADING:

                break;
            default:
                int position = attachments.indexOf(item);

                if (AttachmentData.downloadAttachment(item, position)) {
                    attachmentListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Builds the overflow menu for one attachment. Rename/notes is hidden unless AttachmentData's
     * storage check passes, markup shows only for photos and is disabled while a resync is needed,
     * and view is disabled until the file is synced; clicks go to AttachmentMenuListener.
     */
    private void showAttachmentMenu(final PhotoAttachmentInfo item, final List<PhotoAttachmentInfo> photoAttachments, View v) {
        PopupMenu popup = new PopupMenu(getApplicationContext(), v);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.attachment_overflow_menu, popup.getMenu());

        for(int i=0; i<popup.getMenu().size(); i++) {
            MenuItem popupItem = popup.getMenu().getItem(i);
            if (popupItem.getItemId() == R.id.attachment_rename_notes) {
                if(!AttachmentData.isAmazonS3Storage()) {
                    popupItem.setVisible(false);
                }
            } else if(popupItem.getItemId() == R.id.attachment_markup) {
                if (!item.getAttachmentData().getType().equals("photo")) {
                    popupItem.setVisible(false);
                } else if (AttachmentData.resyncRequired(item)) {
                    popupItem.setEnabled(false);
                }
            } else if(popupItem.getItemId() == R.id.attachment_view) {
                if (item.getAttachmentData().getDownloaded()!=AttachmentData.SyncStatus.SYNCED) {
                    popupItem.setEnabled(false);
                }
            }
        }

        AttachmentMenuListener menuListener = new AttachmentMenuListener(this, item, photoAttachments);
        popup.setOnMenuItemClickListener(menuListener);
        popup.show();
    }

    /**
     * Handles results from this class's own launches: 10 is markup, 12 photo capture, 13 video
     * capture, 99 map capture and 14 the document picker; any other code goes to the superclass.
     * The form definition id of a form or domain item detail drives the attachment limits, and it
     * stays -1 for other details.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The controller is attached to this screen again first, because results can arrive after
        // the activity was recreated.
        formController.setFormScreen(this);
        // Asset or work order
        FeatureDetail detail = getFeatureDetail();
        long formDefinitionId = -1;
        if (detail instanceof FormDetail) {
            formDefinitionId = ((FormDetail) detail).getFormDefinitionId();
        } else if (detail instanceof DomainItemDetail) {
            formDefinitionId = ((DomainItemDetail) detail).getFormDefinitionId();
        }

        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    // After markup, the cached bitmap is evicted so the changed image is decoded
                    // again, the list is invalidated, the attachment is marked modified, and a
                    // refresh rebinds everything.
                    LoadingLruCache<PhotoAttachmentInfo, Bitmap> photoAttachmentCache = PhotoAttachmentCache.getInstance(this);
                    PhotoAttachmentInfo photoAttachmentInfo = (PhotoAttachmentInfo) data.getSerializableExtra("photoAttachment");
                    photoAttachmentCache.remove(photoAttachmentInfo);

                    if (attachmentListAdapter instanceof FilterableListAdapter) {
                        ((FilterableListAdapter)attachmentListAdapter).notifyDataSetInvalidated();
                    }

                    Toast.makeText(this,R.string.photo_markup_saved, Toast.LENGTH_SHORT).show();

                    photoAttachmentInfo.getAttachmentData().setModified();
                    onAttachmentUpdated(photoAttachmentInfo);

                    // force a refresh which will update the photo / signature attachments too if needed.
                    onRefresh();
                }
                break;
            case 12:
            case 13:
            case 99:
                // Photo, video and map captures share one flow: check the count, resize photos,
                // check the size, move the file from tmp to target, then attach it.
                if (resultCode != RESULT_OK) {
                    return;
                }
                try {
                    // The request stored before the launch; when it is null there is no pending
                    // request, and nothing is attached.
                    FileRequest fileRequest = tempNewPhotoVideoFile;
                    // Normal image/video result
                    if (fileRequest == null) {
                        AppLog.logFatal("FeatureEditScreen.onActivityResult: returned from take photo/video, but tempNewPhotoVideoFile is null");
                        return;
                    }
                    File field = fileRequest.getTmpFile();
                    AppLog.logInfo("tempNewPhotoVideoFile.tmp: " + tempNewPhotoVideoFile + " exists: " + field.exists() + " length: " + field.length());

                    //revoke access to captured file
                    MediaUtils.revokeFileUriPermission(this, field);

                    String mediaType = MediaFileUtil.getMediaType(field);
                    // The count limit is checked first; a failure deletes the captured file and
                    // posts the alert built by the validation through Platform.
                    AttachmentValidationResult validation = AttachmentConfig.canAddAttachment(mediaType, formDefinitionId, detail);
                    if (!validation.isSuccess()) {

                        // validation failed, remove temp file and show the alert
                        AppLog.logInfo("Deleting photo/video as it failed max number of attachments validation: (will delete tmp file) " + field);
                        FileUtils.getInstance().deleteFile(field);

                        Platform.getInstance().post(() -> {
                            showPhotoCountAlert(validation);
                        });

                        return;
                    }

                    // resize images that exceed image max size
                    if (mediaType.equals("photo")) {
                        boolean success = MediaUtils.resizePhotoFile(field, formDefinitionId);
                        if (!success) {
                            AppLog.logFatal("Attempted to resize the photo failed! (will delete tmp file) " + field);
                            FileUtils.getInstance().deleteFile(field);
                            Toast.makeText(this, R.string.failed_to_add_attachment, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }

                    // The size is checked after resizing, so a photo that shrinks below the limit
                    // passes.
                    AttachmentValidationResult saveValidation = AttachmentConfig.canSaveAttachment(mediaType, formDefinitionId, field.length());
                    if (!saveValidation.isSuccess()) {

                        // validation failed, remove file and show the alert
                        AppLog.logInfo("Deleting photo/video as it failed attachment size validation: (will delete file) " + field);
                        FileUtils.getInstance().deleteFile(field);

                        Platform.getInstance().post(() -> {
                            showPhotoSizeAlert(saveValidation);
                        });

                        return;
                    }

                    File dest = tempNewPhotoVideoFile.getTargetFile();
                    // If the move fails, the file stays at its tmp path and nothing is attached.
                    if (!field.renameTo(dest)) {
                        AppLog.logFatalToUser("Failed to move file from " + field + " to " + dest);
                        // leave the tmp file in place
                        return;
                    }

                    if(!dest.getAbsolutePath().startsWith(Platform.getInstance().getTempDir().getAbsolutePath())) {
                        // only include files which are taken by the user as opposed to temporary files
                        MediaUtils.scanFile(getApplicationContext(), dest);
                    }

                    // The attachment goes to the field named by the request, or to the form
                    // attachments when its attribute id is null.
                    PhotoAttachmentInfo myPhotoInfo = addAttachment(dest, tempNewPhotoVideoFile.getAttributeId());

                    // map captures continue to the markup screen
                    if (99 == requestCode) {
                        Intent markUpIntent = new Intent(this, PhotoMarkupActivity.class);
                        markUpIntent.putExtra("EXTRA_ATTACHMENT", myPhotoInfo);
                        markUpIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivityForResult(markUpIntent, 10);
                    }
                } finally {
                    // The request is cleared on every exit from this case, including the early
                    // returns.
                    tempNewPhotoVideoFile = null;
                }

                break;
            case 14:
                // With a field request, the picked file is copied to the field's target with the
                // source extension appended. Without one, names shaped like a field document get a
                // fresh DOC_ timestamp name, and other files are copied into the session's
                // attachments folder under their own name unless they are already there.
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        AppLog.logError("Successful result from pick doc, but no data returned");
                        Toast.makeText(BaseFeatureScreen.this, R.string.failed_to_add_attachment, Toast.LENGTH_LONG).show();
                    } else {
                        Uri uri = data.getData();

                        String filename = MediaUtils.getPathFromUri(getApplicationContext(), uri);
                        if(TextUtils.isEmpty(filename)) {
                            AppLog.logError("Successful result from pick doc, but no filename returned: " + uri.toString());
                            return;
                        }

                        File newFile = null;
                        if (tempNewDocFile != null) {
                            // add the extension from the original file to the temp file name
                            int extensionIndex = filename.lastIndexOf(".");
                            // extensionIndex > 0 skips names that only start with a dot;
                            // report.pdf appends .pdf to the target path.
                            if (extensionIndex > 0) {
                                tempNewDocFile.setTargetFile(new File(tempNewDocFile.getTargetFile().getAbsolutePath() + filename.substring(extensionIndex)));
                            }
                            FileErrorCode code = FileUtils.getInstance().copyFile( new File(filename), tempNewDocFile.getTargetFile(), true, null, null);
                            if(code == FileErrorCode.FILE_NOT_FOUND) {
                                AppLog.logError("Successful result from pick doc, but file not found (maybe it was a remote URL): " + data);
                                Toast.makeText(BaseFeatureScreen.this, R.string.failed_to_add_attachment, Toast.LENGTH_LONG).show();
                            }

                            newFile = tempNewDocFile.getTargetFile();

                        } else {
                            // if the file name matches the field specific format, copy it to a new name so it
                            // doesn't get associated with that field
                            newFile = new File(filename);
                            // matches() requires the whole name to fit, so only names such as
                            // DOC_42_x.pdf are renamed.
                            Pattern pattern = Pattern.compile("(DOC_)([0-9]+)_.*");
                            Matcher matcher = pattern.matcher(newFile.getName());

                            if(matcher.matches()) {
                                int extensionIndex = newFile.getName().lastIndexOf(".");
                                String extension = "";
                                if (extensionIndex >= 0) {
                                    extension = newFile.getName().substring(extensionIndex);
                                }

                                File originalFile = newFile;

                                // keep trying until we find the next available file name.
                                long currentTimeStamp = new Date().getTime();
                                // Starts at the current time in milliseconds and counts up until
                                // the name is free: if DOC_1000.pdf exists, DOC_1001.pdf is tried
                                // next.
                                do {
                                    newFile = new File(originalFile.getParentFile(), "DOC_" + currentTimeStamp++ + extension);
                                } while(newFile.exists());

                                AppLog.logError("Selected file matches format for field specific photo/signature, renaming from: " + filename + " to " + newFile.getPath());

                                FileErrorCode code = FileUtils.getInstance().copyFile( new File(filename), newFile, true, null, null);
                                if(code != FileErrorCode.SUCCESS) {
                                    AppLog.logError("Successful result from pick photo, unable to copy file: " + data + " : " + code);
                                    Toast.makeText(BaseFeatureScreen.this, R.string.failed_to_add_attachment, Toast.LENGTH_LONG).show();
                                }

                            } else {
                                // Takes the part after the last slash; with no slash, lastIndexOf
                                // gives -1 and the whole string is used.
                                String name = filename.substring(filename.lastIndexOf("/") + 1);
                                newFile = new File(State.getSession().getAttachmentsDir(), name);
                                if(!newFile.getAbsolutePath().equals(filename)) {
                                    FileErrorCode code = FileUtils.getInstance().copyFile( new File(filename), newFile, true, null, null);
                                    if(code != FileErrorCode.SUCCESS) {
                                        AppLog.logError("Successful result from pick photo, unable to copy file: " + data + " : " + code);
                                        Toast.makeText(BaseFeatureScreen.this, R.string.failed_to_add_attachment, Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }
                            }
                        }

                        if(newFile != null) {
                            // newFile is set on every branch above. The count check comes first
                            // and then the size check, and the file is attached only when both
                            // pass.
                            String mediaType = MediaFileUtil.getMediaType(newFile);
                            if (!newFile.getAbsolutePath().startsWith(Platform.getInstance().getTempDir().getAbsolutePath())) {
                                // only include files which are taken by the user as opposed to temporary files
                                MediaUtils.scanFile(getApplicationContext(), newFile);
                            }

                            AttachmentValidationResult finalValidation = AttachmentConfig.canAddAttachment(mediaType, formDefinitionId, detail);
                            if (!finalValidation.isSuccess()) {

                                Platform.getInstance().postLegacy(() -> {
                                    showDocCountAlert(finalValidation);
                                });

                            } else {
                                AttachmentValidationResult saveValidation = AttachmentConfig.canSaveAttachment(mediaType, formDefinitionId, newFile.length());
                                if (!saveValidation.isSuccess()) {

                                    Platform.getInstance().postLegacy(() -> {
                                        showDocSizeAlert(saveValidation);
                                    });

                                } else {
                                    // validation successful, add the attachment
                                    addAttachment(newFile, tempNewDocFile!=null?tempNewDocFile.getAttributeId():null);
                                }
                            }
                            tempNewDocFile = null;
                        }
                        deleteTempFile(filename);
                    }
                }
                break;
            default:
                // If we did not recognise the request code, pass it up to the superclass.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Each alert shows the dialog that the failed validation built, through AppUiHelper.
     */
    private static void showPhotoSizeAlert(AttachmentValidationResult validation) {
        // Photo too large, alert the user

        AppUiHelper.getInstance().showDialog(validation.getAlertDialog());

    }

    private static void showDocCountAlert(AttachmentValidationResult validation) {

        AppUiHelper.getInstance().showDialog(validation.getAlertDialog());

    }

    private static void showDocSizeAlert(AttachmentValidationResult validation) {

        AppUiHelper.getInstance().showDialog(validation.getAlertDialog());

    }

    private static void showPhotoCountAlert(AttachmentValidationResult validation) {
        // Too many photos, alert the user

        AppUiHelper.getInstance().showDialog(validation.getAlertDialog());

    }

    /**
     * Deletes the file at the given path when it exists; the result of delete is not checked.
     */
    private void deleteTempFile(String filename) {
        File originalFile = new File(filename);
        if (originalFile.exists()) {
            originalFile.delete();
        }
    }

    /**
     * A pending capture or pick. tmp is where the capturing app writes, target is where the file
     * ends up, and attributeId names the field, or is null for a form attachment. It is
     * Serializable so that it can go into the saved instance state.
     */
    private static class FileRequest implements Serializable {

        private static final long serialVersionUID = 58791412650922686L;

        private File tmp;

        private File target;

        private Long attributeId;

        public FileRequest(File tmpFile, File targetFile, Long attributeId) {
            this.tmp = tmpFile;
            this.target = targetFile;
            this.attributeId = attributeId;
        }

        public Long getAttributeId() {
            return attributeId;
        }

        public File getTargetFile() {
            // Falls back to tmp when no target was given.
            return target!=null?target:tmp;
        }

        public File getTmpFile() {
            return tmp;
        }

        /**
         * The pick handlers use this to append the source file's extension to the target path.
         */
        public void setTargetFile(File target) {
            this.target = target;
        }

        @Override
        public String toString() {
            return "FileRequest{" +
                    "tmp=" + tmp +
                    ", target=" + target +
                    ", attributeId=" + attributeId +
                    '}';
        }
    }

    /**
     * Pick a photo from the gallery
     * @param fieldName column name of the field the photo is for, or null for a form attachment
     */
    private void launchPhotoPicker(final String fieldName) {
        // For a field, the request names temp and final image files by attribute id; for a form
        // attachment the request is cleared, so handlePickedPhoto takes the form path.
        if(null != fieldName) {
            CustomFieldData cf = getFeatureDetail().getAttributes().get(fieldName);
            long attributeId = cf.getAttributeDefinition().getId();
            File photoFileTemp = MediaUtils.createImageFile(null, attributeId, true);
            File photoFile = MediaUtils.createImageFile(null, attributeId, false);
            tempNewPhotoVideoFile = new FileRequest(photoFileTemp, photoFile, attributeId);
        } else {
            tempNewPhotoVideoFile = null;
        }

        // Only images are offered; the chosen uri comes back through pickMedia to onPhotoPicked.
        pickMedia.launch(new PickVisualMediaRequest.Builder()
                .setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                .build()
        );
    }

    /**
     * Pick a doc from folder
     */
    private void pickDocument(final String fieldName) {
        // Same as launchPhotoPicker, but it prepares document file names for a field or clears the
        // document request.
        if(null != fieldName) {
            CustomFieldData cf = getFeatureDetail().getAttributes().get(fieldName);
            long attributeId = cf.getAttributeDefinition().getId();
            File docFileTemp = MediaUtils.createDocumentFile(null, attributeId, true);
            File docFile = MediaUtils.createDocumentFile(null, attributeId, false);
            tempNewDocFile = new FileRequest(docFileTemp, docFile, attributeId);
        } else {
            tempNewDocFile = null;
        }

        Intent docPickerIntent = MediaUtils.createDocumentPickerIntent();
        try {
            // The result arrives in onActivityResult under 14; when no app can handle the picker
            // intent, a toast is shown instead.
            startActivityForResult(docPickerIntent, 14);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(BaseFeatureScreen.this, "No Docs Available", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Receives the uri from the picker contract.
     */
    private void onPhotoPicked(Uri uri) {
        handlePickedPhoto(uri);
    }

    /**
     * Copies a picked image into app storage, resizes photos, validates the count and size, and
     * attaches the image. With a field request the copy goes to the field's target with the source
     * extension. Without one, names shaped like a field photo or signature get a fresh IMG_
     * timestamp name so that they do not link to a field, and other names are copied into the
     * session's attachments folder.
     */
    private void handlePickedPhoto(Uri uri) {
        File newFile;
        formController.setFormScreen(this);
        // Asset or work order
        FeatureDetail detail = getFeatureDetail();
        long formDefinitionId = -1;
        if (detail instanceof FormDetail) {
            formDefinitionId = ((FormDetail) detail).getFormDefinitionId();
        } else if (detail instanceof DomainItemDetail) {
            formDefinitionId = ((DomainItemDetail) detail).getFormDefinitionId();
        }

        // PickVisualMedia gives null when nothing was chosen, which ends with the failure toast.
        if (uri == null) {
            AppLog.logError("Successful result from pick photo, but no data returned");
            Toast.makeText(BaseFeatureScreen.this, R.string.failed_to_add_attachment, Toast.LENGTH_LONG).show();
        } else {

            //Convert content Uri to file.
            String filename = MediaUtils.getPathFromUri(getApplicationContext(), uri);
            if(TextUtils.isEmpty(filename)) {
                AppLog.logError("Successful result from pick photo, but no filename returned: " + uri.toString());
                return;
            }

            newFile = null;
            if (tempNewPhotoVideoFile != null) {
                // add the extension from the original file to the temp file name
                int extensionIndex = filename.lastIndexOf(".");
                if (extensionIndex > 0) {
                    tempNewPhotoVideoFile.setTargetFile(new File(tempNewPhotoVideoFile.getTargetFile().getAbsolutePath() + filename.substring(extensionIndex)));
                }
                FileErrorCode code = FileUtils.getInstance().copyFile( new File(filename), tempNewPhotoVideoFile.getTargetFile(), true, null, null);
                if(code == FileErrorCode.FILE_NOT_FOUND) {
                    AppLog.logError("Successful result from pick photo, but file not found (maybe it was a remote URL): " + uri);
                    Toast.makeText(BaseFeatureScreen.this, R.string.failed_to_add_attachment, Toast.LENGTH_LONG).show();
                }

                newFile = tempNewPhotoVideoFile.getTargetFile();
            } else {

                // if the file name matches the field specific photo/signature format, copy it to a new name so it
                // doesn't get associated with that field
                newFile = new File(filename);
                // Also matches sig_ names; IMG_42_x.jpg becomes IMG_ followed by the first free
                // millisecond count and .jpg.
                Pattern pattern = Pattern.compile("(IMG_|VID_|sig_)([0-9]+)_.*");
                Matcher matcher = pattern.matcher(newFile.getName());

                if(matcher.matches()) {
                    int extensionIndex = newFile.getName().lastIndexOf(".");
                    String extension = "";
                    if (extensionIndex >= 0) {
                        extension = newFile.getName().substring(extensionIndex);
                    }

                    File originalFile = newFile;

                    // keep trying until we find the next available file name.
                    long currentTimeStamp = new Date().getTime();
                    do {
                        newFile = new File(originalFile.getParentFile(), "IMG_" + currentTimeStamp++ + extension);
                    } while(newFile.exists());

                    AppLog.logError("Selected file matches format for field specific photo/signature, renaming from: " + filename + " to " + newFile.getPath());

                    FileErrorCode code = FileUtils.getInstance().copyFile( new File(filename), newFile, true, null, null);
                    if(code != FileErrorCode.SUCCESS) {
                        AppLog.logError("Successful result from pick photo, unable to copy file: " + uri + " : " + code);
                        Toast.makeText(BaseFeatureScreen.this, R.string.failed_to_add_attachment, Toast.LENGTH_LONG).show();
                    }

                } else {
                    // With no slash in the path, lastIndexOf gives -1 and the whole path is kept
                    // as the name.
                    String name = filename.substring(filename.lastIndexOf("/") + 1);
                    newFile = new File(State.getSession().getAttachmentsDir(), name);
                    if(!newFile.getAbsolutePath().equals(filename)) {
                        FileErrorCode code = FileUtils.getInstance().copyFile(new File(filename), newFile, true, null, null);
                        if (code != FileErrorCode.SUCCESS) {
                            AppLog.logError("Successful result from pick photo, unable to copy file: " + uri + " : " + code);
                            Toast.makeText(BaseFeatureScreen.this, R.string.failed_to_add_attachment, Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
            }

            if(newFile != null) {
                String mediaType = MediaFileUtil.getMediaType(newFile);

                // resize images that exceed image max size
                if (mediaType.equals("photo")) {
                    boolean success = MediaUtils.resizePhotoFile(newFile, formDefinitionId);
                    if (!success) {
                        AppLog.logFatal("Attempted to resize the photo failed!");
                        Toast.makeText(BaseFeatureScreen.this, R.string.failed_to_add_attachment, Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                if (!newFile.getAbsolutePath().startsWith(Platform.getInstance().getTempDir().getAbsolutePath())) {
                    // only include files which are taken by the user as opposed to temporary files
                    MediaUtils.scanFile(getApplicationContext(), newFile);
                }

                // The count check comes first, and only when it passes is the size checked.
                final AttachmentValidationResult validation = AttachmentConfig.canAddAttachment(mediaType, formDefinitionId, detail);
                if (!validation.isSuccess()) {

                    Platform.getInstance().postLegacy(new Runnable() {
                        @Override
                        public void run() {
                            AppUiHelper.getInstance().showDialog(validation.getAlertDialog());
                        }
                    });

                } else {
                    final AttachmentValidationResult secondValidation = AttachmentConfig.canSaveAttachment(mediaType, formDefinitionId, newFile.length());
                    if (!secondValidation.isSuccess()) {

                        Platform.getInstance().postLegacy(() -> {
                            showVideoSizeAlert(secondValidation);
                        });

                    } else {
                        // validation successful, add the attachment
                        addAttachment(newFile, tempNewPhotoVideoFile!=null?tempNewPhotoVideoFile.getAttributeId():null);
                    }
                }
                tempNewPhotoVideoFile = null;
            }
            deleteTempFile(filename);
        }
    }

    /**
     * Prepares a high-quality video request for a field or for the form, then launches capture
     * into the tmp file with the maximum duration and quality from the form's attachment config.
     * The result arrives under 13.
     */
    private void startVideoCapture(final String fieldName) {
        if(null != fieldName) {
            CustomFieldData cf = getFeatureDetail().getAttributes().get(fieldName);
            long attributeId = cf.getAttributeDefinition().getId();

            MediaUtils.VideoQuality quality = MediaUtils.VideoQuality.HIGH;

            File videoFileTmp =
                    MediaUtils.createVideoFileForQuality(quality, attributeId, true);
            File videoFile =
                    MediaUtils.createVideoFileForQuality(quality, attributeId, false);

            tempNewPhotoVideoFile = new FileRequest(videoFileTmp, videoFile, attributeId);
        } else {
            MediaUtils.VideoQuality quality = MediaUtils.VideoQuality.HIGH;

            File videoFileTmp =
                    MediaUtils.createVideoFileForQuality(quality, null, true);
            File videoFile =
                    MediaUtils.createVideoFileForQuality(quality, null, false);

            tempNewPhotoVideoFile = new FileRequest(videoFileTmp, videoFile, null);
        }

        // Asset or work order
        FeatureDetail detail = getFeatureDetail();
        // The form definition id stays -1 for other details, after a fatal log.
        long formDefinitionId = -1;
        if (detail instanceof FormDetail) {
            formDefinitionId = ((FormDetail) detail).getFormDefinitionId();
        } else if (detail instanceof DomainItemDetail) {
            formDefinitionId = ((DomainItemDetail) detail).getFormDefinitionId();
        } else {
            AppLog.logFatal("Don't know how to find form definition from FeatureDetail: " + detail);
        }

        // look up video quality from form options.
        AttachmentConfig formConfig = AttachmentConfig.getAttachmentConfigValues(formDefinitionId);
        // The config's platform quality string is parsed into the MediaUtils quality level passed
        // to the capture intent.
        int maxVideoQuality = MediaUtils.VideoQuality.parseQuality(formConfig.getVideo().getPlatformQuality());
        // The configured maximum duration is cast to int for the intent.
        Intent videoCaptureIntent = MediaUtils.createVideoCaptureIntent(this, tempNewPhotoVideoFile.getTmpFile(), (int)formConfig.getMaxDurationForVideos(), maxVideoQuality);
        try {
            startActivityForResult(videoCaptureIntent, 13);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(BaseFeatureScreen.this, R.string.er_no_videos_device, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Prepares PNG files for a field or for the form. The map capture screen gets the tmp path as
     * an extra, and its result under 99 is attached and then opened in markup.
     */
    private void startMapCapture(final String fieldName) {
        if(null != fieldName) {
            CustomFieldData cf = getFeatureDetail().getAttributes().get(fieldName);
            long attributeId = cf.getAttributeDefinition().getId();

            File targetFile =
                    MediaUtils.createImageFileForFormat(Bitmap.CompressFormat.PNG, attributeId, true);
            File finalFile =
                    MediaUtils.createImageFileForFormat(Bitmap.CompressFormat.PNG, attributeId, false);

            tempNewPhotoVideoFile = new FileRequest(targetFile, finalFile, attributeId);
        } else {
            File targetFile =
                    MediaUtils.createImageFileForFormat(Bitmap.CompressFormat.PNG, null, true);
            File finalFile =
                    MediaUtils.createImageFileForFormat(Bitmap.CompressFormat.PNG, null, false);

            tempNewPhotoVideoFile = new FileRequest(targetFile, finalFile, null);
        }

        Intent mapCaptureIntent = new Intent(this, MapCaptureActivity.class);
        mapCaptureIntent.putExtra("EXTRA_CURRENT_USER_ID", userId);
        mapCaptureIntent.putExtra("EXTRA_CURRENT_MODULE_ID", moduleId);
        mapCaptureIntent.putExtra("EXTRA_WARN_USER_IF_OUT_OF_RANGE", false);
        mapCaptureIntent.putExtra("EXTRA_MAP_SHOW_CHILD_WORK_ORDERS", true);
        mapCaptureIntent.putExtra("EXTRA_TEMP_FILE", tempNewPhotoVideoFile.getTmpFile().toString());

        startActivityForResult(mapCaptureIntent, 99);
    }

    /**
     * Take a photo
     */
    private void startPhotoCapture(final String fieldName) {
        // Prepares JPEG files for a field or for the form and launches the camera to write into
        // the tmp file; the result arrives under 12.
        if(null != fieldName) {
            CustomFieldData cf = getFeatureDetail().getAttributes().get(fieldName);
            long attributeId = cf.getAttributeDefinition().getId();

            File targetFile =
                    MediaUtils.createImageFileForFormat(Bitmap.CompressFormat.JPEG, attributeId, true);
            File finalFile =
                    MediaUtils.createImageFileForFormat(Bitmap.CompressFormat.JPEG, attributeId, false);

            tempNewPhotoVideoFile = new FileRequest(targetFile, finalFile, attributeId);

        } else {
            File targetFile =
                    MediaUtils.createImageFileForFormat(Bitmap.CompressFormat.JPEG, null, true);
            File finalFile =
                    MediaUtils.createImageFileForFormat(Bitmap.CompressFormat.JPEG, null, false);

            tempNewPhotoVideoFile = new FileRequest(targetFile, finalFile, null);
        }

        Intent imageCaptureIntent = MediaUtils.createImageCaptureIntent(this, tempNewPhotoVideoFile.getTmpFile());

        try {
            startActivityForResult(imageCaptureIntent, 12);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(BaseFeatureScreen.this, R.string.er_no_photos_phone, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Attaches an existing file to the detail and returns its info. It returns null when the file
     * is missing or when the detail rejects it as a duplicate, in which case errorTitle and
     * errorMessage are set. On success the controller is marked modified, an open photo fragment
     * gets the item, attachments are rebound, and a form attachment brings the pager to the
     * attachments page.
     */
    private PhotoAttachmentInfo addAttachment(File file, Long attributeId) {
        if(!file.exists()) {
            AppLog.logFatal("Cannot add new file '" + file + "' - file does not exist");
            return null;
        }

        // add as attachment to feature
        PhotoAttachmentInfo photoAttachment = getFeatureDetail().attachFile(file);
        if (photoAttachment == null) {
            AppLog.logError("Cannot add new attachment with duplicate file '" + file + "'");
            errorTitle = getString(R.string.er_attachment_duplicate_title);
            errorMessage = getString(R.string.er_attachment_duplicate);
            return null;
        }

        formController.setModified("*addAttachment", true);

        // Add GUI
        PhotoFragment fragment =
                (PhotoFragment) getSupportFragmentManager().findFragmentByTag("TAG_PHOTOS_FRAGMENT");
        if (null != fragment) {
            // Only form attachments get the generic label; field attachments are labelled when the
            // rows are bound.
            if(attributeId == null) {
                photoAttachment.label = getString(R.string.feature_attachments_label);
            }
            fragment.addAttachment(photoAttachment);
        }
        refreshAttachments();

        // move to photo page
        if(attributeId == null) {
            ViewPager pager = findViewById(R.id.feature_detail_pager);
            if (pager.getCurrentItem() != photoPageNumber) {
                pager.setCurrentItem(photoPageNumber);
            }
        }

        // When shouldShowTabs is true, which is the flag setupPages passes as read-only, the
        // attachment is saved straight to the stored domain item; a failure is only logged.
        if (shouldShowTabs()) {
            DomainItem domainItem = DomainItem.findById(getFeatureDetail().getId());

            if (domainItem != null) {
                try {
                    domainItem.saveAttachment(photoAttachment.getAttachmentData(), true);
                } catch (Exception e) {
                    AppLog.logFatal("Saving attachment " + photoAttachment.getFile() + " in Read-Only mode failed!");
                }
            }

        }
        return photoAttachment;
    }

    /**
     * Counts the children of this item, with null and true as the remaining filters.
     */
    protected int getChildWorkOrderCount() {
        return DomainItemRelationship.getChildCount(getFeatureDetail().getId(), null, true);
    }

    /**
     * Implemented by each screen to build its views for a detail; reloadForm calls it to rebuild
     * from the current detail.
     */
    @Override
    protected abstract void showFeatureDetail(FeatureDetail feature);

    /**
     * Fired when the work order list changes signalling that this work order has been updated.
     */
    @Subscribe(sticky = true)
    public void onWorkOrdersUpdated(WorkOrderHolder holder) {
        // Sticky, so an update posted before registration is still delivered. When this work order
        // is assigned to another user, the edit button is disabled and dimmed.
        if(getFeatureDetail() != null && getFeatureDetail().getId() == holder.getWorkOrderId()) {
            DomainItem item = DomainItemRepository.findWorkOrderById(holder.getWorkOrderId());
            if(item != null && item.getAssignedUserId()!=null &&
                    item.getAssignedUserId() != State.getSession().getCurrentUserId()){
                // disable the edit button if needed.
                View editView = findViewById(R.id.nav_edit);
                if(editView != null) {
                    editView.setEnabled(false);
                    editView.setAlpha(0.3f);
                }
            }
        }

    }

    /**
     * On a fresh start it builds a new controller from the intent extras, creates or loads the
     * work order or form, applies ids and flags, and clears the field caches. On recreation it
     * restores the serialized controller and the pending file requests. Either way it then
     * inflates the layout, starts the alarms model and loads the form content, and wires GPS
     * status only if loading succeeds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a crash handler as the default for uncaught exceptions on every thread.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext()));
        Intent intent = getIntent();
        userId = App.getCurrentUserId(intent);
        moduleId = App.getCurrentModuleId(intent);
        BaseFeatureScreenViewModelFactory viewModelFactory = new BaseFeatureScreenViewModelFactory(getApplication());
        viewModel = new ViewModelProvider(this, viewModelFactory).get(BaseFeatureScreenViewModel.class);
        // Registered on every create, before the activity is started, as the result API requires.
        pickMedia = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> onPhotoPicked(uri));

        if (savedInstanceState == null) {
            formController = new AndroidFormManager();
            Bundle extras = intent.getExtras();
            FormExtras formExtras = null;
            if (extras != null) {
                if (extras.containsKey("EXTRA_REQUESTED_STATUS")) {
                    formController.setRequestedStatus((BaseDomainItem.Status) extras.getSerializable("EXTRA_REQUESTED_STATUS"));
                }
                if (extras.containsKey("FORM_EXTRAS")) {
                    formExtras = (FormExtras) extras.getSerializable("FORM_EXTRAS");
                }
            }
            formController.setFormScreen(this);
            // The form list sort order is reset to its default for each new screen, and again in
            // supportFinishAfterTransition.
            Store.getInstance().put(Store.Key.FORM_LIST_SORT_ORDER, FormListSorting.SortOption.Companion.getDefaultOption());

            // Long.MAX_VALUE marks an extra that was not passed.
            long workOrderTypeId = intent.getExtras().getLong("EXTRA_WORK_ORDER_TYPE_ID", Long.MAX_VALUE);
            long formDefinitionId = intent.getExtras().getLong("EXTRA_FORM_DEFINITION", Long.MAX_VALUE);
            long workOrderId = intent.getExtras().getLong("EXTRA_WORK_ORDER_ID", Long.MAX_VALUE);
            long formId = intent.getExtras().getLong("EXTRA_FORM_ID", Long.MAX_VALUE);

            // Only a WorkOrderEditScreen without a form id loads or creates a work order; a new
            // one is created when new-work-order mode has no work order id.
            if (formId == Long.MAX_VALUE && this instanceof WorkOrderEditScreen) {
                if (isNewWorkOrderMode() && workOrderId == Long.MAX_VALUE) {
                    DomainItemDetail newDetail = AssetListItemFactory.createNewWorkOrder(moduleId, workOrderTypeId, false);
                    if (newDetail == null) {
                        finish();
                    }
                    if (formExtras != null && newDetail != null) {
                        CommonUtil.createDraftRelationships(newDetail, formExtras);
                    }
                    // the form manager creates (saves a new item, discards its draft links) as the screen does
                    formController.setCreate(true);
                    formController.setFeatureDetail(newDetail);
                } else {
                    DomainItemDetail workOrderDetail = AssetListItemFactory.loadWorkOrder(workOrderId, moduleId);
                    formController.setFeatureDetail(workOrderDetail);
                }
            }
            // A form id loads that form with complete status for the feature info passed in the
            // intent.
            if (formId != Long.MAX_VALUE) {
                FormDetail formDetail = AssetListItemFactory.loadForm((FeatureInfo) intent.getExtras()
                        .getSerializable("EXTRA_FEATURE_INFO"), formId, BaseDomainItem.Status.COMPLETE);
                formController.setFeatureDetail(formDetail);
            }

            boolean singleFormOnly = intent.getBooleanExtra("EXTRA_SINGLE_FORM_ONLY", false);
            // The controller is read-only exactly when this screen is a FeatureDetailScreen.
            formController.setReadOnly(this instanceof FeatureDetailScreen);
            if (formDefinitionId != Long.MAX_VALUE) {
                formController.withFormDefinitionId(formDefinitionId);
            }
            if (workOrderId != Long.MAX_VALUE) {
                formController.withDomainItemId(workOrderId);
            }
            if (workOrderTypeId != Long.MAX_VALUE) {
                formController.withDomainItemTypeId(workOrderTypeId);
            }
            formController.withSingleFormOnly(singleFormOnly);
            // Both caches are static, so they are cleared to keep a new screen from reusing
            // entries from the last feature.
            AssetListItemFactory.fieldCache.clear();
            AssetListItemFactory.valueCache.clear();
        } else {
            // The controller saved in onSaveInstanceState is brought back and pointed at this new
            // activity.
            AndroidFormManager savedController = (AndroidFormManager) savedInstanceState.getSerializable("ICICLE_FORM_CONTROLLER");
            formController = savedController;
            if (savedController == null) {
                AppLog.logFatal("BaseFeatureScreen.onCreate: re-created but no saved formController?!?");
                finish();
            } else {
                savedController.setFormScreen(this);
            }
            tempNewPhotoVideoFile = (FileRequest) savedInstanceState.getSerializable("ICICLE_TEMP_PHOTO_FILE");
            tempNewDocFile = (FileRequest) savedInstanceState.getSerializable("ICICLE_TEMP_DOC_FILE");
        }

        setContentView(R.layout.feature_detail_screen);
        WindowInsetsHelperKt.applyTopBottomInsets(findViewById(R.id.full_screen));
        applyClassificationColor();

        TelogAlarmsViewModelFactory alarmsViewModelFactory = new TelogAlarmsViewModelFactory(getApplication());
        telogAlarmsViewModel = new ViewModelProvider(this, alarmsViewModelFactory).get(TelogAlarmsViewModel.class);
        telogAlarmsViewModel.setCallback(totalCount -> postAlarmCountChanged(totalCount));

        // The true argument is passed only on first creation, not on recreation.
        if (formController.loadFormContent(this, savedInstanceState == null)) {
            locationCallback = new GpsStatusPresenter<UnityPositionMetaData>(
                    (TextView) findViewById(R.id.gps_fix_type),
                    (TextView) findViewById(R.id.gps_satellite_count),
                    (TextView) findViewById(R.id.gps_horizontal_accuracy),
                    (TextView) findViewById(R.id.gps_vertical_accuracy),
                    (TextView) findViewById(R.id.gps_tilt_accuracy),
                    findViewById(R.id.external_receiver_icon),
                    findViewById(R.id.gps_satellite_icon),
                    findViewById(R.id.tpsdk_battery_percent),
                    findViewById(R.id.tpsdk_charging)) {
                @Override
                public void onLocationChanged(UnityPositionMetaData position) {
                    // Each new position updates the GPS status views.
                    postStatusUpdate(BaseFeatureScreen.this, position);
                }
            };
        } else {
            continueInitialization = false;
        }
    }

    /**
     * Re-attaches the controller and adds the GPS callback; onPause asks for the manager with
     * false and copes with it being null.
     */
    @Override
    protected void onResume() {
        AppLog.logInfo("BaseFeatureScreen.onResume");
        super.onResume();
        formController.setFormScreen(this);

        LocationManager2 manager = GlobalLocationListener.getInstance(true);
        manager.addCallback(locationCallback);

        AppLog.ignore(this, getClass().getSimpleName());
    }

    /**
     * The controller detaches before the callback is removed and the activity pauses.
     */
    @Override
    protected void onPause() {
        AppLog.logInfo("BaseFeatureScreen.onPause");
        formController.onDetach();

        LocationManager2 manager = GlobalLocationListener.getInstance(false);
        if(manager != null) {
            manager.removeCallback(locationCallback);
        }

        super.onPause();
    }

    /**
     * Debounced click for a related-items field. For a related-child attribute it resolves the
     * parent's work order type and classification, falling back to the session's classification,
     * and asks the view model to create a related item with the parent ids in FormExtras.
     * Otherwise it opens map drawing for this feature.
     */
    protected View.OnClickListener createRelatedClickListener(final AttributeDefinition attribute, final Long domainItemId) {
        return new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if(attribute.isCityworksRelatedChildAttribute()) {
                    DomainItem parentWorkOrder = DomainItem.findById(domainItemId);
                    // Stays -1 when the parent is not found locally, and the type lookup then uses
                    // -1.
                    long workOrderTypeId = -1;
                    if(parentWorkOrder != null) {
                        workOrderTypeId = parentWorkOrder.getWorkOrderTypeId();
                    }

                    WorkOrderTypeData workOrderTypeData = FormDefinitionStore.getWorkOrderType(workOrderTypeId);
                    long classificationId = workOrderTypeData != null && workOrderTypeData.getDomainItemClassificationId() != null
                            ? workOrderTypeData.getDomainItemClassificationId()
                            : State.getSession().getCurrentClassificationId();

                    DomainItemClassification classification = DomainItemClassification.get(classificationId);

                    // Start a create screen here
                    Map<String, Object> extras = new HashMap<>();
                    extras.put("parentAttributeId", attribute.getId());
                    extras.put("parentDomainItemId", domainItemId);
                    extras.put("parentClassificationId", classificationId);
                    FormExtras formExtras = new FormExtras(new ArrayList<>(), extras);
                    getBaseViewModel().createCityworksRelatedActivity(classification, attribute, formExtras, domainItemId, workOrderTypeId);
                } else {
                    WorkOrderDetailScreen.startMapDrawing(BaseFeatureScreen.this, getFeatureDetail().getId(),
                            getFeatureDetail().getId(), userId, moduleId, attribute);
                }
            }
        };
    }

    /**
     * A refresh on this screen rebinds the attachments only.
     */
    @Override
    public void onRefresh() {
       refreshAttachments();
    }

    /**
     * Unsubscribes the controller and clears the view maps, so late callbacks such as the forms
     * count result find nothing to update. It also cancels the count task and unregisters GPS
     * status.
     */
    @Override
    protected void onDestroy() {

        if(formController != null) {
            formController.unsubscribeEvents();
        }

        attributeLayoutViews = null;
        attributeViews = null;
        viewAttribute = null;
        pageLayouts = null;

        if(loadFormsTask != null) {
            // cancel(true) may interrupt the background count if it is still running.
            loadFormsTask.cancel(true);
        }

        if(locationCallback != null) {
            locationCallback.unregister();
            locationCallback = null;
        }

        super.onDestroy();
    }

    /**
     * The controller is stored as a Serializable. The pending file requests, the page index and
     * the removed flag are stored only when a detail exists.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        AppLog.logInfo("BaseFeatureScreen.onSaveInstanceState");
        // Store the form controller so that it can be restored when the screen is re-created
        outState.putSerializable("ICICLE_FORM_CONTROLLER", formController);

        if(getFeatureDetail() != null) {
            AppLog.logInfo("FeatureEditScreen.onSaveInstanceState saving temp photo file details: " + tempNewPhotoVideoFile);
            outState.putSerializable("ICICLE_TEMP_PHOTO_FILE", tempNewPhotoVideoFile);

            AppLog.logInfo("FeatureEditScreen.onSaveInstanceState saving temp doc file details: " + tempNewDocFile);
            outState.putSerializable("ICICLE_TEMP_DOC_FILE", tempNewDocFile);

            outState.putInt("ICICLE_PAGE_INDEX", currentPageIndex);
            outState.putBoolean("ICICLE_FORM_GONE", featureGone);
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Restores the pending requests, page index and removed flag, defaulting to 0 and false, then
     * shows the running-script progress again in the row of the attribute the controller reports
     * as running. A screen whose feature was removed hides its edit controls again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        AppLog.logInfo("BaseFeatureScreen.onRestoreInstanceState savedState: " + (savedState!=null));
        super.onRestoreInstanceState(savedState);
        tempNewPhotoVideoFile = (FileRequest) savedState.getSerializable("ICICLE_TEMP_PHOTO_FILE");
        AppLog.logInfo("FeatureEditScreen.onSaveInstanceState restored temp photo file details: " + tempNewPhotoVideoFile);

        tempNewDocFile = (FileRequest) savedState.getSerializable("ICICLE_TEMP_DOC_FILE");
        AppLog.logInfo("FeatureEditScreen.onSaveInstanceState restored temp doc file details: " + tempNewDocFile);

        currentPageIndex = savedState.getInt("ICICLE_PAGE_INDEX", 0);
        featureGone = savedState.getBoolean("ICICLE_FORM_GONE", false);

        // set up the progress icon
        String key= formController.getScriptRunningAttribute();
        if(null != key) {
            CustomFieldData attr = getFeatureDetail().getAttributes().get(key);
            if(null != attr) {
                FieldType type = attr.getAttributeDefinition().getFieldType();
                TypeViewFactory factory = TypeViewFactory.getInstance();
                BaseTypeView prototype = factory.createView(type);
                if (prototype instanceof AndroidTypeViewJavaScript) {
                    // A second view from the factory does the showing; the first one only tests
                    // the type.
                    AndroidTypeViewJavaScript show = (AndroidTypeViewJavaScript) factory.createView(type);
                    ViewGroup layout = attributeLayoutViews.get(key);
                    if (null != layout) {
                        show.showProgress(layout);
                    } else {
                        AppLog.logError("Failed to find FieldTypeJavaScript layout to restore script running progress UI: " + key);
                    }
                }
            } else {
                AppLog.logError("Failed to find FieldTypeJavaScript attribute to restore script running progress UI: " + key);
            }
        }

        if(featureGone) {
            hideEditControls();
        }
    }

    /**
     * Used by summary items to open the page they stand for.
     */
    private static void goToPage(ViewPager pager, int pageNumber, View view) {
        pager.setCurrentItem(pageNumber);
    }

    /**
     * Colours the app bar from the session's current classification before the detail is known;
     * setupToolbar recolours it later from the detail.
     */
    private void applyClassificationColor() {
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        long classificationId = State.getSession().getCurrentClassificationId();
        int classificationColor = getClassificationColor(classificationId);
        appBarLayout.setBackgroundColor(getResources().getColor(classificationColor));
    }

    /**
     * The title goes into the collapsing toolbar when titleEnabled, and onto the plain toolbar
     * otherwise. Domain items take their colour from their classification and other details use
     * gray, applied to the app bar, the scrim and the status bar.
     */
    private void setupToolbar(FeatureDetail detail, String title, boolean showOverview, boolean titleEnabled) {
        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        toolbarLayout.setTitle(title);
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        int classificationColor;
        if (detail instanceof DomainItemDetail) {
            classificationColor = getClassificationColor(getClassificationId(detail));
        } else {
            classificationColor = R.color.welvavex_gray;
        }
        appBarLayout.setBackgroundColor(getResources().getColor(classificationColor));
        toolbarLayout.setContentScrimColor(getResources().getColor(classificationColor));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, classificationColor));
        ViewGroup overview = (ViewGroup) findViewById(R.id.feature_detail_overview);
        if (titleEnabled) {
            toolbarLayout.setTitleEnabled(true);
        } else {
            toolbarLayout.setTitleEnabled(false);
            ((Toolbar) findViewById(R.id.feature_detail_toolbar)).setTitle(title);
        }
        if (showOverview) {
            overview.setVisibility(View.VISIBLE);
        } else {
            overview.setVisibility(View.GONE);
        }
    }

    /**
     * After a sync, a feature that now counts as new (outside new-work-order mode) or as an
     * orphaned form is flagged as gone, the user is told it was removed, and the edit controls are
     * hidden; the superclass refresh still runs.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    public void refresh(long userId, SimpleTaskResult result, SyncSummary summary, boolean isBackground) {
        if((!isNewWorkOrderMode() && AssetListItemFactory.isNewFeature(getFeatureDetail())) || AssetListItemFactory.isOrphanedForm(getFeatureDetail())) {
            featureGone = true;
            String description = getFeatureDetail().getFeatureInfo().getDescription();
            DialogHelper.showMessage(BaseFeatureScreen.this,
                    getString(R.string.form_removed_title, description),
                    getString(R.string.form_removed, description),
                    false, true);
            // hide any buttons that would be pressed by the user which are not applicable
            hideEditControls();
        }
        super.refresh(userId, result, summary, isBackground);
    }

    /**
     * Hides the overflow menu and the edit and show-on-map buttons.
     */
    protected void hideEditControls() {
        // The overflow menu, the edit button and the show-on-map button are removed; buttons that
        // are absent are skipped.
        DialogHelper.clearOverflowMenu(BaseFeatureScreen.this);

        View editView = findViewById(R.id.nav_edit);
        if(editView != null) {
            editView.setVisibility(View.GONE);
        }

        View mapView = findViewById(R.id.nav_show_on_map);
        if(mapView != null) {
            mapView.setVisibility(View.GONE);
        }

    }

    /**
     * The filter notice shows only while the forms tab is current and more than one form exists: a
     * count of 2 shows it and 1 hides it.
     */
    @Override
    public void onFormCountChanged(final int formCount) {
        currentFormCount = formCount;
        if(currentPageIndex == formsTabIndex) {
            View filterText = findViewById(R.id.filter_notification);
            if(filterText != null) {
                if(formCount > 1) {
                    filterText.setVisibility(View.VISIBLE);
                } else {
                    filterText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Removes the attachment from the detail, marks the controller modified and rebinds the
     * attachments.
     */
    @Override
    public void onAttachmentRemoved(PhotoAttachmentInfo item) {
        getFeatureDetail().removeAttachmentInfo(item);
        formController.setModified("*onRemove (attachment)", true);
        refreshAttachments();
    }

    /**
     * The (int) cast selects List.remove by index rather than by object; position indexes
     * formAttachments as it was bound. The list is updated before the detail removes the item and
     * rebinds.
     */
    @Override
    public void onDiscard(Integer position) {
        final PhotoAttachmentInfo attachment = formAttachments.remove((int)position);
        if (attachmentListAdapter != null) {
            attachmentListAdapter.setItems(formAttachments);
        }
        onAttachmentRemoved(attachment);
    }

    /**
     * Resets the form list sort order before leaving, just as onCreate does when starting.
     */
    @Override
    public void supportFinishAfterTransition() {
        Store.getInstance().put(Store.Key.FORM_LIST_SORT_ORDER, FormListSorting.SortOption.Companion.getDefaultOption());
        super.supportFinishAfterTransition();
    }

    /**
     * A new attachment request from the photo fragment opens the source choice for that field.
     */
    @Override
    public void onNewPhoto(String fieldName) { showAttachmentSourceDialog(fieldName); }

    /**
     * Finds the item in the detail's attachments by equality, marks that entry modified, and marks
     * the controller modified with the file name as the key.
     */
    @Override
    public void onAttachmentUpdated(PhotoAttachmentInfo item) {
        int index = getFeatureDetail().getAttachments().indexOf(item);
        getFeatureDetail().getAttachment(index).getAttachmentData().setModified();

        final String fieldName = item.getFile().getName();

        formController.setModified(fieldName, true);
    }

    /**
     * The order of the sources must match the switch indexes: 0 photo, 1 video, 2 gallery, 3
     * document, 4 map. The dialog closes on the first choice, and fieldName is passed on (null for
     * a form attachment).
     */
    public void showAttachmentSourceDialog(final String fieldName) {

        List<String> sources = new ArrayList<>();
        sources.add(getString(R.string.feature_attachment_source_photo));
        sources.add(getString(R.string.feature_attachment_source_video));
        sources.add(getString(R.string.feature_attachment_source_gallery));
        sources.add(getString(R.string.feature_doc_source));
        sources.add(getString(R.string.feature_attachment_source_map));

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_1, sources);

        //show dialog with attachment options.
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(R.string.feature_attachment_source)
                .setSingleChoiceItems(adapter, -1, (dialog1, which) -> {
                    dialog1.dismiss();
                    switch (which) {
                        case 0:
                            startPhotoCapture(fieldName);
                            break;
                        case 1:
                            startVideoCapture(fieldName);
                            break;
                        case 2:
                            launchPhotoPicker(fieldName);
                            break;
                        case 3:
                            pickDocument(fieldName);
                            break;
                        case 4:
                            startMapCapture(fieldName);
                            break;
                        default:
                            break;
                    }
                }).create();

        dialog.show();

    }

    /**
     * Shows the dialog that the failed size check built.
     */
    private static void showVideoSizeAlert(AttachmentValidationResult validation) {

        AppUiHelper.getInstance().showDialog(validation.getAlertDialog());

    }

    /**
     * Runs at priority 5 and removes its own sticky event so that each event is handled once. It
     * then retitles the current tab with the child count, or with the plain title when the count
     * is zero.
     */
    @Subscribe(priority = 5, sticky = true)
    public void onAssetDeletedEvent(AssetCountHolder countHolder) {
        // Remove the sticky event
        EventBus.getDefault().removeStickyEvent(countHolder);
        // Get the reference to the tabs & view pager
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = ((ViewPager) findViewById(R.id.feature_detail_pager));
        int pageNum = viewPager.getCurrentItem();
        // Check page is within page range
        if (tabs.getTabCount() >= pageNum) {
            if(countHolder.getAssetCount()>0) {
                // Set the tab title
                tabs.getTabAt(pageNum)
                        .setText(Platform.getInstance().
                                getFormattedStringById(R.string.child_domain_item_and_count,
                                Platform.getInstance().getStringById(R.string.tab_title_child_work_orders),
                                countHolder.getAssetCount()));
            } else {
                tabs.getTabAt(pageNum).
                        setText(Platform.getInstance().
                                getStringById(R.string.tab_title_child_work_orders));
            }
        }
    }

    /**
     * Colours the shared signature row: without an error it uses the normal colours and hides and
     * empties the error label; with an error it uses the error colours and shows the factory's
     * last form key in the label.
     */
    protected void setSignatureError(boolean hasError) {
        if (signature != null) {

            TextView errorLabel = signature.findViewById(R.id.custom_field_error_label);
            TextView labelView = signature.findViewById(R.id.custom_field_label);

            if (!hasError) {
                signature.setBackgroundColor(getResources().getColor(R.color.coral_background));
                labelView.setTextColor(getResources().getColor(R.color.text_coral_primary_normal));
                errorLabel.setVisibility(View.GONE);
                errorLabel.setText("");
            } else {
                signature.setBackgroundColor(getResources().getColor(R.color.inline_error_bg_color));
                labelView.setTextColor(getResources().getColor(R.color.inline_error_color));
                errorLabel.setVisibility(View.VISIBLE);
                errorLabel.setText(AssetListItemFactory.lastFormKey);
            }
        }
    }

    /**
     * Uses the session's classification unless the domain item has a non-zero work order type
     * whose stored data names a classification.
     */
    private long getClassificationId(FeatureDetail detail) {
        long classificationId = State.getSession().getCurrentClassificationId();
        if (detail instanceof DomainItemDetail) {
            long workOrderTypeId = ((DomainItemDetail) detail).getWorkOrderTypeId();
            if (workOrderTypeId != 0L) {
                WorkOrderTypeData workOrderType = FormDefinitionStore.getWorkOrderType(workOrderTypeId);
                if (workOrderType != null && workOrderType.getDomainItemClassificationId() != null) {
                    classificationId = workOrderType.getDomainItemClassificationId();
                }
            }
        }
        return classificationId;
    }

    /**
     * Gray by default; three classification kinds reported by DomainItemClassification get their
     * own colours.
     */
    protected int getClassificationColor(long classificationId) {
        DomainItemClassification classification = DomainItemClassification.get(classificationId);
        int classificationColor = R.color.welvavex_gray;
        if (classification != null) {
            if (classification.isCityworksInspectionClassification()) {
                classificationColor = R.color.cityworks_inspection;
            } else if (classification.isCityworksWorkOrderClassification()) {
                classificationColor = R.color.cityworks_workorder;
            } else if (classification.isCityworksServiceRequestClassification()) {
                classificationColor = R.color.cityworks_servicerequest;
            }
        }
        return classificationColor;
    }

    /**
     * Indexed events are ignored, and other changes newer than the last full refresh rebind every
     * field.
     */
    @Subscribe
    public void onFormModifiedEvent(FeatureChangedEvent event) {
        // Ignore indexed events
        if (event instanceof IndexedFeatureEvent) {
            return;
        }
        if (event.isModifiedAfter(lastRefreshNanos)) {
            refreshAttributeViews();
        }
    }

    /**
     * Resets the label of each listed field that has a row; fields without a row are skipped.
     */
    @Subscribe
    public void onFieldLabelChangedEvent(FieldLabelChangedEvent event) {
        if (attributeViews != null) {
            for (CustomFieldData customField : event.getFields()) {
                String name = customField.getAttributeDefinition().getColumnName();
                View root = attributeLayoutViews.get(name);
                if(root != null) {
                    CustomFieldViews.resetField(root, customField);
                }
            }
        }
    }

    /**
     * Rebinds every field that has a value view and records the time, so onFormModifiedEvent can
     * skip events that this refresh already covered.
     */
    public void refreshAttributeViews() {
        if (attributeViews != null) {
            for (String name : attributeViews.keySet()) {
                onCustomFieldSelected(getFeatureDetail().getAttribute(name));
            }
            lastRefreshNanos = System.nanoTime();
        }
    }

    /**
     * Rebinds the view of that field from the current detail, or of every field when null.
     */
    protected void handleFieldChanged(AttributeDefinition attributeDefinition) {
        if (attributeDefinition == null) {
            refreshAttributeViews();
            return;
        }
        // A column that is missing from the detail is ignored.
        CustomFieldData customField = getFeatureDetail().getAttribute(attributeDefinition.getColumnName());
        if (customField != null) {
            onCustomFieldSelected(customField);
        }
    }

    /**
     * Replaces the controller's detail and returns this screen for chaining.
     */
    protected BaseFeatureScreen setFeatureDetail(FeatureDetail detail) {
        formController.setFeatureDetail(detail);
        return this;
    }

    /**
     * Reapplies the alarms tab title from the view model's current total.
     */
    private void refreshAlarmsTab() {
        setAlarmsTabCount(telogAlarmsViewModel.getTotalCount());
    }

    /**
     * Retitles the alarms tab with its count when that page exists and more than one tab shows: 3
     * gives the titled count and 0 gives the plain title. A recorded index at or beyond the
     * adapter's page count counts as absent.
     */
    public void setAlarmsTabCount(int total) {
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = ((ViewPager) findViewById(R.id.feature_detail_pager));
        int pageIndex = -1;
        if (telogAlarmsPageIndex != -1) {
            int numPages = viewPager.getAdapter().getCount();
            pageIndex = telogAlarmsPageIndex;
            if (numPages <= telogAlarmsPageIndex) {
                pageIndex = -1;
            }
        }
        if (tabs.getTabCount() > 1 && pageIndex != -1) {
            String alarmsPageTitle;
            if (total > 0) {
                alarmsPageTitle = Platform.getInstance().
                        getFormattedStringById(R.string.child_domain_item_and_count,
                                Platform.getInstance().getStringById(R.string.tab_title_alarms),
                                total);
            } else {
                alarmsPageTitle = Platform.getInstance().
                        getStringById(R.string.tab_title_alarms);
            }

            // Only replace the title if it has changed
            if (!tabs.getTabAt(pageIndex).getText().equals(alarmsPageTitle)) {
                tabs.getTabAt(pageIndex).setText(alarmsPageTitle);
            }
        }
    }

    /**
     * Callback from the alarms view model. It ignores null, posts the tab update through Platform,
     * and returns null as its Unit result.
     */
    private Unit postAlarmCountChanged(Integer totalCount) {
        if(totalCount != null) {
            Platform.getInstance().post(() -> {
                onAlarmCountChanged(totalCount);
            });
        }

        return null;
    }

    /**
     * Applies the posted count to the alarms tab.
     */
    private void onAlarmCountChanged(Integer totalCount) {
        setAlarmsTabCount(totalCount);
    }

    /**
     * Asset and form details name this tab historical forms and other details name it forms; the
     * count is added only when it is above zero.
     */
    public void setHistoricalFormsTabCount(int total) {
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = ((ViewPager) findViewById(R.id.feature_detail_pager));
        int pageIndex = -1;
        if (historicalFormsTabIndex != -1) {
            int numPages = viewPager.getAdapter().getCount();
            pageIndex = historicalFormsTabIndex;
            if (numPages <= historicalFormsTabIndex) {
                pageIndex = -1;
            }
        }
        if (tabs.getTabCount() > 1 && pageIndex != -1) {
            TabLayout.Tab tab = tabs.getTabAt(pageIndex);
            int translation = R.string.tab_title_forms;
            if (getFeatureDetail() instanceof AssetDetail || getFeatureDetail() instanceof FormDetail) {
                translation = R.string.tab_title_historical_forms;
            }

            if (total > 0) {
                tab.setText(Platform.getInstance().
                        getFormattedStringById(R.string.child_domain_item_and_count,
                        Platform.getInstance().getStringById(translation),
                        total));
            } else {
                tab.setText(Platform.getInstance().getStringById(translation));
            }
        }
    }

    /**
     * Same checks as setAlarmsTabCount, applied to the forms tab.
     */
    public void setFormsTabCount(int total) {
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        ViewPager viewPager = ((ViewPager) findViewById(R.id.feature_detail_pager));
        int pageIndex = -1;
        if (formsTabIndex != -1) {
            int numPages = viewPager.getAdapter().getCount();
            pageIndex = formsTabIndex;
            if (numPages <= formsTabIndex) {
                pageIndex = -1;
            }
        }
        if (tabs.getTabCount() > 1 && pageIndex != -1) {
            if (total > 0) {
                tabs.getTabAt(pageIndex).
                    setText(Platform.getInstance().
                            getFormattedStringById(R.string.child_domain_item_and_count,
                            Platform.getInstance().getStringById(R.string.tab_title_forms),
                            total));
            } else {
                tabs.getTabAt(pageIndex).
                        setText(Platform.getInstance().
                                getStringById(R.string.tab_title_forms));
            }
        }
    }

    /**
     * A deleted form changes the completed count, and a null attribute makes loadFormsCount find
     * the forms field by itself.
     */
    @Subscribe
    public void onFormDeletedEvent(FormDeletedEvent event) {
        // Just reload completed forms count
        loadFormsCount(null);
    }

    /**
     * Gives the pager a new adapter over the page layouts and replaces its listeners with the
     * screen's hook and one that tracks the current page. It then links the tabs and restores
     * currentPageIndex.
     */
    public void setupPages(List<ViewGroup> pageLayouts) {

        final ViewPager pager = (ViewPager) findViewById(R.id.feature_detail_pager);
        FormPagerAdapter adapter = new FormPagerAdapter(pageLayouts, BaseFeatureScreen.this);
        adapter.setFeatureDetail(getFeatureDetail());
        adapter.setReadOnly(shouldShowTabs());

        pager.setAdapter(adapter);
        // Removes the listeners from earlier calls so they do not pile up each time the pages are
        // rebuilt.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(getPageChangeListener());

        ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setCurrentPageIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };

        pager.addOnPageChangeListener(pageListener);

        tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.setupWithViewPager(pager);

        AppLog.logDebug("  setCurrentItem: " + currentPageIndex + " was: " + pager.getCurrentItem());

        // onPageSelected is called directly in both branches, so the tracked index is set even
        // when the pager is already on that page and fires nothing.
        if (currentPageIndex != pager.getCurrentItem()) {
            pager.setCurrentItem(currentPageIndex);

            pageListener.onPageSelected(currentPageIndex);

        } else {
            pageListener.onPageSelected(currentPageIndex);

        }
    }

    /**
     * Rebuilds every page. It resets the view maps, removes old non-dialog fragments while saving
     * the state of related lists by attribute id, and decides whether a form gets an overview
     * header and a summary page. For each page it inflates a scrolling or fixed layout and creates
     * a view for each visible field. Finally tabs are shown only for more than one page, and
     * setupPages binds the pager.
     */
    public void createPageLayouts(FeatureDetail detail, boolean readOnly, boolean editMode,
            SpinnerButton.OnItemSelectedListener<Serializable, CustomFieldSpinnerItem> spinnerListener,
            AttributeActionListener actionListener, AttributeSelectListener selectListener,
            AttributeToggleListener toggleListener, ScriptOutputHandler scriptHandler) {
        AppLog.logError("createPageLayouts: " + currentPageIndex);
        pageLayouts = new ArrayList<>();
        attributeViews = new HashMap<>();
        attributeLayoutViews = new HashMap<>();
        viewAttribute = new HashMap<>();
        pageSummaryItemLayouts = new ArrayList<>();
        // The maps are reset before the null check, so a call without data leaves empty maps.
        if (detail == null) {
            AppLog.logFatal("Cannot load attributes without data");
            return;
        }

        // Remove fragments left from a previous layout, keeping the state of related item lists
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        // Old fragments are removed before new field views are created, so no two fragments are
        // attached for the same field. ChildDomainItemListFragment list state is kept by attribute id and
        // handed to the new fragment.
        Map<Long, Bundle> savedStates = new HashMap<>();
        // Dialog fragments are kept, so dialogs that are open survive the rebuild.
        if (fragments != null) {
            AppLog.logInfo("BaseFeatureScreen discarding old fragments: " + fragments.size());
            List<Fragment> oldFragments = new ArrayList<>(fragments);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            for (Fragment fragment : oldFragments) {
                if (fragment != null && !(fragment instanceof DialogFragment)) {
                    AppLog.logInfo("  BaseFeatureScreen discarding old fragment: " + fragment);
                    if (fragment instanceof ChildDomainItemListFragment) {
                        Bundle bundle = new Bundle();
                        ChildDomainItemListFragment relatedFragment = (ChildDomainItemListFragment) fragment;
                        // Saves the list state keyed by attribute id, taking the definition from
                        // the manager or, failing that, from the fragment arguments.
                        relatedFragment.getManager().saveInstanceState(bundle);
                        AttributeDefinition definition = relatedFragment.getManager().getAttributeDefinition() == null
                                ? (AttributeDefinition) relatedFragment.getArguments().getSerializable("ARG_ATTRIBUTE_DEFINITION")
                                : relatedFragment.getManager().getAttributeDefinition();
                        savedStates.put(definition.getId(), bundle);
                    }
                    transaction.remove(fragment);
                }
            }
            transaction.commit();
            // executePendingTransactions applies the removals now, before the new field views
            // attach their fragments.
            getSupportFragmentManager().executePendingTransactions();
        }

        FeatureInfo info = detail.getFeatureInfo();
        // The controller is read-only whenever the page is not in edit mode.
        formController.setReadOnly(!editMode);
        String title = formController.getFeatureTitle();
        // The geometry type is UNKNOWN when the detail has no feature info.
        GeometryType geometryType = info != null ? GeometryConverter.toGeometryType(info.getGeometryType()) : GeometryType.UNKNOWN;
        Map<String, CustomFieldData> attributes = detail.getAttributes();
        List<CustomFieldPage> pages = detail.getPages();
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewPager pager = (ViewPager) findViewById(R.id.feature_detail_pager);
        ViewGroup overview = (ViewGroup) findViewById(R.id.feature_detail_overview);
        if (pages.size() > 1) {
            findViewById(R.id.tabs).setVisibility(View.VISIBLE);
        }
        // Read-only domain items show the overview, and only DomainItemDetail shows its title in
        // the collapsing toolbar.
        boolean showOverview = detail instanceof BaseDomainItemDetail && readOnly;
        boolean titleEnabled = detail instanceof DomainItemDetail && readOnly;
        boolean isForm = detail instanceof FormDetail;
        if (isForm) {
            FormDetail formDetail = (FormDetail) detail;
            // && binds tighter than ||, so a form key alone is enough, or else a summary that
            // shows a score; the header is inflated only once.
            if (formDetail.getFormKey() != null || formDetail.getSummary() != null && formDetail.getSummary().isShowScore()) {
                if (findViewById(R.id.form_summary_score) == null) {
                    inflater.inflate(R.layout.custom_form_summary_header, overview, true);
                }
                showOverview = true;
            }
        }

        ViewGroup summaryLayout;
        // Forms with at least four pages or with an overview get a summary page, which is added
        // before any form page.
        if (isForm && (pages.size() >= 4 || showOverview)) {
            summaryLayout = (ViewGroup) inflater.inflate(R.layout.custom_form_summary, pager, false);
            pageLayouts.add(summaryLayout);
            summaryLayout.setTag(R.id.tab_title, getString(R.string.form_summary_tab_title));
        } else {
            summaryLayout = null;
        }
        setupToolbar(detail, title, showOverview, titleEnabled);
        // Reset before the pages are scanned, so a rebuilt screen without an alarms field leaves
        // the alarms tab alone.
        telogAlarmsPageIndex = -1;

        for (int pageIndex = 0; pageIndex < pages.size(); pageIndex++) {
            CustomFieldPage page = pages.get(pageIndex);
            ViewGroup pageLayout;
            // The scrollable flag of the page chooses between the scrolling and the fixed page
            // layout.
            if (page.isScrollable()) {
                pageLayout = (ViewGroup) inflater.inflate(R.layout.feature_detail_page_scrollview, pager, false);
            } else {
                pageLayout = (ViewGroup) inflater.inflate(R.layout.feature_detail_page_no_scrollview, pager, false);
            }
            // The tag holds the page itself, for the adapter to take the tab title from.
            pageLayout.setTag(R.id.tab_title, page);
            pageLayouts.add(pageLayout);
            ViewGroup attributePane = (LinearLayout) pageLayout.findViewById(R.id.feature_attribute_pane);
            List<String> columnNames = page.getFieldNames();
            final ArrayList<CustomFieldData> signatureFields = new ArrayList<>();
            new HashMap<>();
            int attachmentsIndex = -1;
            for (String columnName : columnNames) {
                CustomFieldData data = attributes.get(columnName);
                AttributeDefinition definition = data.getAttributeDefinition();
                if (definition.isVisibility()) {
                    // The field type's view factory builds the row; rows backed by a fragment
                    // carry it under the fragment or fragment2 tag.
                    View fieldView = ((AndroidTypeView) definition.getFieldType().getType())
                            .createFieldView(readOnly, this, editMode, attributePane, geometryType, spinnerListener,
                                    actionListener, selectListener, toggleListener, scriptHandler, data, detail.getId());
                    if (fieldView.getTag(R.id.fragment) instanceof Fragment) {
                        pageLayout.setTag(R.id.fragment_present, Boolean.TRUE);
                        if (definition.getFieldType() == FieldType.FieldTypeFormList) {
                            formsTabIndex = pageIndex;
                        } else if (definition.getFieldType() == FieldType.FieldTypeHistoricFormList) {
                            historicalFormsTabIndex = pageIndex;
                        } else if (definition.getFieldType() == FieldType.FieldTypeDomainItems) {
                            if (fieldView.getTag(R.id.fragment) instanceof ChildDomainItemListFragment) {
                                // The saved bundle for this attribute id, or null when there was
                                // none, is restored into the new list.
                                Bundle bundle = savedStates.get(definition.getId());
                                ((ChildDomainItemListFragment) fieldView.getTag(R.id.fragment)).getManager().restoreInstanceState(bundle);
                            }
                            relatedDomainItemPageIndex.put(pageIndex, definition);
                        }
                    } else if (fieldView.getTag(R.id.fragment2) instanceof Fragment) {
                        pageLayout.setTag(R.id.fragment2_present, Boolean.TRUE);
                        if (definition.getFieldType() == FieldType.FieldTypeHistoricFormList) {
                            historicalFormsTabIndex = pageIndex;
                        }
                    } else {
                        // Plain rows are registered with their value view in attributeViews and
                        // viewAttribute.
                        View valueView = fieldView.findViewById(R.id.custom_field_value);
                        onAttributeViewCreated(definition, fieldView, valueView);
                        // A second view for the same column replaces the first in the map and is
                        // logged.
                        if (attributeViews.put(columnName, valueView) != null) {
                            AppLog.logFatal("A view already existed for field, ignoring and replacing: " + columnName);
                        }
                        viewAttribute.put(valueView, columnName);
                        if (definition.getFieldType() == FieldType.FieldTypePhotos) {
                            // Remembers where the photos row sits so the signature row can go near
                            // it; the tag lets addPhotoAttachments find the row.
                            attachmentsIndex = attributePane.indexOfChild(fieldView);
                            fieldView.setTag("TAG_ATTACHMENTS_LAYOUT");
                        }
                        // Rows other than signatures are registered under their own column and
                        // hidden when the data is not visible.
                        if (definition.getFieldType() != FieldType.FieldTypeTimestampSignature
                                && definition.getFieldType() != FieldType.FieldTypeSignature) {
                            if (!data.isVisible()) {
                                fieldView.setVisibility(View.GONE);
                            }
                            ((Map) attributeLayoutViews).put(columnName, fieldView);
                        } else {
                            // signatures share a single layout per page
                            signatureFields.add(data);
                            signatureColumnNames.add(data.getAttributeDefinition().getColumnName());
                        }
                    }
                    if (definition.getFieldType() == FieldType.FieldTypeTelogAlarms) {
                        telogAlarmsPageIndex = pageIndex;
                        // Posted so that the tab title is set after setupPages has linked the
                        // tabs.
                        Platform.getInstance().post(() -> refreshAlarmsTab());
                    }
                }
            }

            // bottom padding for the page
            View spacer = new View(getBaseContext());
            // A 56dp spacer at the bottom of each page.
            spacer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DialogHelper.dpToPx(getBaseContext(), 56)));
            attributePane.addView(spacer);

            if (!signatureFields.isEmpty()) {
                ViewGroup signatureLayout = (ViewGroup) inflater.inflate(R.layout.custom_field_signature, attributePane, false);
                signature = signatureLayout;
                // The signature row is inserted one position before the photos row's index: with
                // the photos row at 5 it goes in at 4, ahead of the row that was at 4. With the
                // photos row at 0 the index becomes -1, which adds the row at the end.
                if (attachmentsIndex > -1) {
                    attachmentsIndex--;
                    attributePane.addView(signatureLayout, attachmentsIndex);
                } else {
                    attributePane.addView(signatureLayout);
                }
                View signatureButton = signature.findViewById(R.id.custom_field_signature_button);
                if (readOnly) {
                    signatureButton.setVisibility(View.GONE);
                } else {
                    signatureButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog gets every signature field of this page.
                            SignatureDialogFragment.newInstance(signatureFields)
                                    .show(getSupportFragmentManager(), "SignatureCaptureDialog");
                        }
                    });
                }
                // Each signature column maps to the shared row, so lookups by column find it.
                for (CustomFieldData field : signatureFields) {
                    attributeLayoutViews.put(field.getAttributeDefinition().getColumnName(), signature);
                }
            }

            if (summaryLayout != null) {
                // pageLayouts.size() - 1 is the pager position of the page just added, so the
                // summary item opens that exact page.
                int summaryPageIndex = pageLayouts.size() - 1;
                ViewGroup itemList = (ViewGroup) summaryLayout.findViewById(R.id.form_summary_item_list);
                ViewGroup summaryItem = (ViewGroup) inflater.inflate(R.layout.custom_form_summary_item, itemList, false);
                pageSummaryItemLayouts.add(summaryItem);
                summaryItem.setOnClickListener(v -> goToPage(pager, summaryPageIndex, v));
                ((TextView) summaryItem.findViewById(R.id.form_summary_item_name)).setText(page.getDescription());
                itemList.addView(summaryItem);
            }
        }

        String message = "Created " + (readOnly ? "read-only" : "editable")
                + " attribute views with " + pageLayouts.size() + " page(s)";
        if (AppLog.isLoggable(Log.DEBUG)) {
            AppLog.logDebug(message);
        }
        ViewGroup tabsView = (ViewGroup) findViewById(R.id.tabs);
        // The tabs show only when there is more than one page, counting the summary page.
        if (pageLayouts.size() <= 1) {
            tabsView.setVisibility(View.GONE);
        } else {
            tabsView.setVisibility(View.VISIBLE);
        }
        setupPages(pageLayouts);
    }

}
