/*
 * Shows a full-screen dialog listing photo and video attachments. Each row has its own controls to
 * view, download, discard, edit the description or mark up the attachment. The attachment list and
 * options come in through a Bundle built by newInstance and are written back in
 * onSaveInstanceState, so onCreate can restore them from either source with the same keys. Changes
 * to the shared attachments list are followed by an adapter refresh, then reported to the host
 * activity through PhotoFragmentListener when the host implements it. Between onResume and onPause
 * the fragment receives AttachmentDownloadTask events from EventBus and refreshes the row whose
 * download changed.
 */
package com.welvavex.unity.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.welvavex.common.Platform;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;
import com.welvavex.unity.data.PhotoAttachmentCache;
import com.welvavex.unity.data.PhotoAttachmentInfo;
import com.welvavex.unity.data.PhotoAttachmentListAdapter;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.db.work.AttachmentFile;
import com.welvavex.unity.ui.markup.PhotoMarkupActivity;
import com.welvavex.util.android.MediaUtils;
import com.welvavex.util.android.data.FilterableListAdapter;
import com.welvavex.util.android.data.LoadingLruCache;
import com.welvavex.util.android.ws.AttachmentDownloadTask;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import text.StringUtils2;

import java.util.ArrayList;

public class PhotoFragment extends DialogFragment
        implements DiscardAttachmentDialogFragment.DiscardListener<Integer>,
                   AttachmentEditDialogFragment.AttachmentEditListener {
    /**
     * Bundle keys shared by newInstance, onCreate and onSaveInstanceState, so saved state and the
     * original arguments are read the same way.
     */
    private static final String ARG_ATTACHMENTS = "ARG_ATTACHMENTS";
    private static final String ARG_READONLY = "ARG_READONLY";
    private static final String ARG_ATTRIBUTE_NAME = "ARG_ATTRIBUTE_NAME";
    private static final String ARG_ATTRIBUTE_POSITION = "ARG_ATTRIBUTE_POSITION";
    /**
     * Only onSaveInstanceState writes this key; when onCreate reads it from the newInstance
     * arguments it is absent and getInt yields 0.
     */
    private static final String ARG_EDITED_POSITION = "ARG_EDITED_POSITION";

    /**
     * Request code passed to startActivityForResult when the markup screen opens; onActivityResult
     * handles only results carrying this code.
     */
    private static final int EDIT_MARKUP_REQUEST_CODE = 10;

    /**
     * The same list object is handed to the adapter, and positions in it are sent to the discard
     * and edit dialogs, so every change here must be followed by an adapter refresh.
     */
    private ArrayList<PhotoAttachmentInfo> attachments;
    private boolean readonly;
    private String attributeName;
    private int initialPosition;
    /**
     * Index of the attachment sent to the markup screen; it is saved with the instance state so a
     * recreated fragment can still place the returned result, and it is reset to 0 after each
     * markup result.
     */
    private int editedPosition;

    /**
     * Set in onAttach only when the activity implements the listener and cleared in onDetach, so
     * every callback is guarded by a null check.
     */
    private PhotoFragmentListener mListener;

    /**
     * Stays null until onCreateView builds it; addAttachment and the download callback check for
     * this.
     */
    private FilterableListAdapter<PhotoAttachmentInfo> listAdapter;

    private ListView listView;

    public static PhotoFragment newInstance(
            ArrayList<PhotoAttachmentInfo> attachments,
            boolean readonly,
            String attributeName) {
        // Position 0 means no initial scroll, because onCreateView only calls setSelection when
        // the position is above 0.
        return newInstance(attachments, readonly, attributeName, 0);
    }

    public static PhotoFragment newInstance(
            ArrayList<PhotoAttachmentInfo> attachments,
            boolean readonly,
            String attributeName,
            int position) {
        PhotoFragment photoDetailsFragment = new PhotoFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_ATTACHMENTS, attachments);
        args.putBoolean(ARG_READONLY, readonly);
        args.putString(ARG_ATTRIBUTE_NAME, attributeName);
        args.putInt(ARG_ATTRIBUTE_POSITION, position);

        photoDetailsFragment.setArguments(args);

        return photoDetailsFragment;
    }

    public void addAttachment(PhotoAttachmentInfo item) {
        attachments.add(item);

        // Before the view exists only the list grows; the adapter built later in onCreateView is
        // given the same list, so the new item still appears.
        if (listAdapter != null)
        {
            listAdapter.setItems(attachments);
            // Selects the new last row; for example, with three attachments the selection becomes
            // index 2.
            if (!attachments.isEmpty()) {
                listView.setSelection(listAdapter.getCount() - 1);
            }
        }
    }

    // Called by the discard confirmation dialog once the discard is confirmed.
    @Override
    public void onDiscard(Integer position) {
        // Actually discard photo
        PhotoAttachmentInfo removedItem = attachments.remove(position.intValue());
        // Notify adapter
        ListAdapter adapter = listView.getAdapter();
        // The removal above passes position.intValue(), which selects List.remove(int) by index
        // instead of remove(Object). The adapter is then read back from the list view and given
        // the shortened list.
        if (adapter instanceof FilterableListAdapter) {
            ((FilterableListAdapter<PhotoAttachmentInfo>) adapter).setItems(attachments);
        }

        // The listener gets the removed item only after the list and adapter are updated.
        if (mListener != null) {
            // Notify
            mListener.onAttachmentRemoved(removedItem);
        }
    }

    @Override
    public void onAttachmentEdited(int position, PhotoAttachmentInfo attachmentInfo, boolean descriptionChanged) {
        // Only a changed description is acted on; if the dialog reports no description change, the
        // list is not touched.
        if (descriptionChanged)
        {
            // Check if unity data needs resyncing
            AttachmentData ad = attachmentInfo.getAttachmentData();
            // A SYNCED attachment becomes RESYNC_REQUIRED because its metadata now differs from
            // the synced copy; any other status is left unchanged.
            if (ad.getUnityNotifiedStatus() == AttachmentData.SyncStatus.SYNCED)
            {
                // If it is synced already, mark it out of sync as metadata needs to be updated now
                ad.setUnityNotifiedStatus(AttachmentData.SyncStatus.RESYNC_REQUIRED);
            }

            // The position is the index the edit dialog received when it was opened from the row.
            attachments.set(position, attachmentInfo);
            listAdapter.notifyDataSetChanged();

            if (mListener != null)
            {
                mListener.onAttachmentUpdated(attachmentInfo);
                mListener.onRefresh();
            }
        }
    }

    /*
     * Edit markup request
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case EDIT_MARKUP_REQUEST_CODE:
                // A cancelled or failed markup leaves the list unchanged, but editedPosition is
                // still reset below.
                if (resultCode == Activity.RESULT_OK) {
                    LoadingLruCache<PhotoAttachmentInfo, ?> bm = PhotoAttachmentCache.getInstance(getActivity());
                    // The markup screen returns the edited attachment as the "photoAttachment"
                    // extra, and it replaces the entry at the index recorded when markup was
                    // launched.
                    PhotoAttachmentInfo result = (PhotoAttachmentInfo) data.getSerializableExtra("photoAttachment");
                    attachments.set(editedPosition, result);
                    // Evicts the cached thumbnail for this attachment so the row does not keep
                    // showing the bitmap from before the markup.
                    bm.remove(result);
                    listAdapter.notifyDataSetInvalidated();
                    listView.setSelection(editedPosition);
                    Toast.makeText(getActivity(), R.string.photo_markup_saved, Toast.LENGTH_SHORT).show();
                    // Marks the attachment data as modified before the listener hears about the
                    // update.
                    result.getAttachmentData().setModified();
                    if (mListener != null) {
                        mListener.onAttachmentUpdated(result);
                        mListener.onRefresh();
                    }
                }
                // Reset on every result for this request code, whether or not the markup was
                // saved.
                editedPosition = 0;
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement PhotoFragmentListener leaves mListener null, and the
        // callbacks are then skipped.
        if (activity instanceof PhotoFragmentListener) {
            mListener = (PhotoFragmentListener) activity;
        }
    }

    /**
     * Being sticky, the latest posted download task is delivered again when onResume registers, so
     * a download that finished while paused still updates the row.
     */
    @Subscribe(priority=10, sticky = true)
    public void onAttachmentDownloadTask(AttachmentDownloadTask dt) {
        // download task notification; signature files are not handled here
        if (!dt.getAttachmentFile().getName().startsWith("sig_")) {
            // The event's index may point past the end after removals; in that case pa is null and
            // the event is ignored.
            PhotoAttachmentInfo pa = dt.getIndex() < attachments.size() ? attachments.get(dt.getIndex()) : null;
            if (pa != null)
            {
                // Check the global id to make sure this is the same attachment
                // (indexes can change when attachments are removed/added)
                final AttachmentFile af = dt.getAttachmentFile();
                // Matching global ids guards against the index now pointing at a different
                // attachment; for example, after discarding item 0, index 1 refers to what used to
                // be item 2.
                if (af.getGlobalId().equals(pa.getAttachmentData().getAttachmentFile().getGlobalId()))
                {
                    // Copies the download status from the event so the row's binder shows the new
                    // thumbnail, spinner or download button state.
                    pa.getAttachmentData().getAttachmentFile().setDownloaded(af.getDownloaded());
                    Platform.getInstance().runOrPostLegacy(true, new Runnable() {
                        @Override
                        public void run() {
                            // The scroll offsets are captured before the refresh and restored
                            // afterwards so the list does not jump while downloads complete.
                            int x = listView.getScrollX();
                            int y = listView.getScrollY();
                    
                            if (listAdapter != null) {
                                listAdapter.notifyDataSetChanged();
                                listView.scrollTo(x, y);
                            }
                        }
                    });
                }
            }
        } else {
            EventBus.getDefault().removeStickyEvent(dt);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the original arguments; both hold the same keys, so the
        // reads below work for either.
        Bundle args = (savedInstanceState == null) ? getArguments() : savedInstanceState;

        if (args != null) {
            attachments = (ArrayList<PhotoAttachmentInfo>)args.getSerializable(ARG_ATTACHMENTS);
            readonly = args.getBoolean(ARG_READONLY);
            attributeName = args.getString(ARG_ATTRIBUTE_NAME);
            initialPosition = args.getInt(ARG_ATTRIBUTE_POSITION);
            editedPosition = args.getInt(ARG_EDITED_POSITION);
        }

        // Shows the dialog with the full-screen style.
        setStyle(STYLE_NORMAL, R.style.FullScreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.photo_screen, container, false);

        // navigate to previous screen when back button clicked
        v.findViewById(R.id.nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Returning true consumes every touch on the root view, so taps do not reach views
        // underneath the dialog.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // don't allow touches to be passed "through" to the views underneath.
                return true;
            }
        });

        View button = v.findViewById(R.id.photo_new);
        // In read-only mode the add button is hidden; otherwise it passes attributeName, which may
        // be null, to the host.
        if (readonly) {
            button.setVisibility(View.GONE);
        } else {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onNewPhoto(attributeName);
                    }
                }
            });
        }

        listView = v.findViewById(R.id.photo_video_thumbnails);

        // The adapter and binder are created only when the list view has no adapter yet.
        if (listView.getAdapter() == null) {
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_thumbnail_placeholder);

            if (AppLog.isLoggable(Log.DEBUG)) {
                AppLog.logDebug("Initialising ListView for attachments");
            }
            listAdapter = new PhotoAttachmentListAdapter(getActivity(), attachments, R.layout.photo_screen_item,
                    new int[] { R.id.photo_video_thumbnail, R.id.photo_discard, R.id.photo_edit, R.id.attachment_name, R.id.attachment_info, R.id.download_button, R.id.download_progress, R.id.photo_markup, R.id.play_video_button},
                    new int[] {});

            // The binder is called once for each listed view id in a row; returning true means the
            // view was handled, and false leaves it to the adapter's default binding.
            listAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(final View view, Object data, String textRepresentation) {
                    final PhotoAttachmentInfo attachment = (PhotoAttachmentInfo) data;
                    switch (view.getId()) {
                        case R.id.photo_video_thumbnail:
                            final ImageView iv = (ImageView) view;

                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // SYNCED attachments open in a viewer, DOWNLOADING ones ignore
                                    // the tap, and every other status starts a download tagged
                                    // with the attachment's current index, which the download
                                    // event later uses to find the row.
                                    switch (attachment.getAttachmentData().getDownloaded()) {
                                        case SYNCED:
                                            MediaUtils.viewAttachment(getActivity(), attachment);
                                            break;
                                        case DOWNLOADING:
                                            break;
                                        default:
                                            int x = listView.getScrollX();
                                            int y = listView.getScrollY();
                                            int idx = attachments.indexOf(attachment);
                                            if (AttachmentData.downloadAttachment(attachment, idx)) {
                                                listAdapter.notifyDataSetChanged();
                                                listView.scrollTo(x, y);
                                            }
                                    }
                                }
                            });

                            int w = getActivity().getResources()
                                    .getDimensionPixelSize(R.dimen.attachment_detail_thumbnail_width);
                            int h = getActivity().getResources()
                                    .getDimensionPixelSize(R.dimen.attachment_detail_thumbnail_height);
                            LoadingLruCache<PhotoAttachmentInfo, ?> bitmapCache =
                                    PhotoAttachmentCache.getInstanceWithSize(getActivity(), w, h);

                            // Decoding from the file path comes first; if that yields null, a
                            // cached bitmap is used, and otherwise the image is cleared so a
                            // reused row does not show another attachment's picture.
                            Bitmap bm = MediaUtils.decodeBitmapToFitBounds(attachment.getFilePath(),
                                    w, h);
                            if (bm == null) {
                                if (bitmapCache.get(attachment) != null) {
                                    iv.setImageBitmap((Bitmap) bitmapCache.get(attachment));
                                } else{
                                    iv.setImageBitmap(null);
                                }
                            } else {
                                iv.setImageBitmap(bm);
                            }
                            return true;
                        case R.id.photo_discard:
                            // Discard is hidden in read-only mode; otherwise the index is looked
                            // up at click time because earlier removals can shift positions.
                            if (readonly) {
                                view.setVisibility(View.GONE);
                            } else {
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        DiscardAttachmentDialogFragment d = DiscardAttachmentDialogFragment.newInstance(attachments.indexOf(attachment));
                                        // Setting this fragment as the target is how the
                                        // confirmation dialog reaches onDiscard.
                                        d.setTargetFragment(PhotoFragment.this,0);
                                        d.show(getFragmentManager(), "confirm_discard_photo");
                                    }
                                });
                            }
                            return true;
                        case R.id.photo_edit:
                            // Editing is offered only when the fragment is writable and
                            // AttachmentData.isAmazonS3Storage() is true.
                            if (readonly || !AttachmentData.isAmazonS3Storage())
                            {
                                view.setVisibility(View.GONE);
                            }
                            else
                            {
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog is told whether the list has an attribute
                                        // name, since attributeName is null when no attribute was
                                        // given.
                                        final boolean noAttribute = attributeName == null;

                                        AttachmentEditDialogFragment d =
                                                AttachmentEditDialogFragment.newInstance(
                                                        attachments.indexOf(attachment),
                                                        attachment,
                                                        noAttribute
                                                        );
                                        d.setTargetFragment(PhotoFragment.this,0);
                                        d.show(getFragmentManager(), "attachment_edit");
                                    }
                                });
                            }
                            return true;
                        case R.id.attachment_name:
                            ((TextView) view).setText(AttachmentFile.getFileNameWithoutExtension(attachment.getAttachmentData().getName()));
                            return true;
                        case R.id.attachment_info:
                            final TextView tv = (TextView) view;
                            if (!StringUtils2.isEmpty(attachment.getAttachmentData().getDescription())) {
                                tv.setVisibility(View.VISIBLE);
                                tv.setText(attachment.getAttachmentData().getDescription());
                            } else {
                                tv.setVisibility(View.GONE);
                            }
                            return true;
                        case R.id.photo_markup:
                            if (readonly)
                            {
                                view.setVisibility(View.GONE);
                            }
                            else
                            {
                                // Markup is offered only for attachments of type "photo"; every
                                // other type hides the button.
                                if (!attachment.getAttachmentData().getType().equals("photo"))
                                {
                                    view.setVisibility(View.GONE);
                                }
                                else
                                {
                                    view.setVisibility(View.VISIBLE);
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The index is recorded before launching so
                                            // onActivityResult knows which slot the edited
                                            // attachment replaces.
                                            editedPosition = attachments.indexOf(attachment);
                                            Intent attachmentEditIntent = new Intent(getActivity(), PhotoMarkupActivity.class);
                                            attachmentEditIntent.putExtra("EXTRA_ATTACHMENT", attachment);
                                            // FLAG_ACTIVITY_SINGLE_TOP makes Android reuse a
                                            // markup activity that is already on top instead of
                                            // stacking a second one.
                                            attachmentEditIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                            startActivityForResult(attachmentEditIntent, EDIT_MARKUP_REQUEST_CODE);
                                        }
                                    });
                                }
                            }
                            return true;
                        case R.id.play_video_button:
                            // The play overlay is shown only for attachments of type "video".
                            if (attachment.getAttachmentData().getType().equals("video"))
                            {
                                view.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                view.setVisibility(View.GONE);
                            }
                            return true;
                        case R.id.download_button:
                            // The download button appears only when AttachmentData.resyncRequired
                            // reports the attachment needs fetching again.
                            if (AttachmentData.resyncRequired(attachment))
                            {
                                view.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                view.setVisibility(View.GONE);
                            }
                            return true;
                        case R.id.download_progress:
                            // The progress indicator is visible only while the status is
                            // DOWNLOADING, matching the thumbnail tap that ignores clicks in that
                            // state.
                            if (attachment.getAttachmentData().getDownloaded() == AttachmentData.SyncStatus.DOWNLOADING)
                            {
                                view.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                view.setVisibility(View.GONE);
                            }
                            return true;
                        default:
                            // Views without a case fall back to the adapter's default binding.
                            return false;
                    }
                }
            });

            listView.setAdapter(listAdapter);

            // Scrolls to the position requested by newInstance; position 0 is already at the top.
            if (initialPosition > 0) {
                listView.setSelection(initialPosition);
            }
        }

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the host reference so callbacks after detaching reach no activity.
        mListener = null;
    }

    @Override
    public void onPause() {
        AppLog.logInfo("PhotoFragment.onPause()" + this);
        super.onPause();
        // Registration is paired with onResume, so download events are received only while the
        // fragment is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        AppLog.logInfo("PhotoFragment.onResume()" + this);
        super.onResume();
        // Registering here delivers any sticky AttachmentDownloadTask right away through
        // onAttachmentDownloadTask.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same keys onCreate reads, including editedPosition, so a markup result that
        // arrives after recreation still finds its slot.
        outState.putSerializable(ARG_ATTACHMENTS, attachments);
        outState.putBoolean(ARG_READONLY, readonly);
        outState.putString(ARG_ATTRIBUTE_NAME, attributeName);
        outState.putInt(ARG_ATTRIBUTE_POSITION, initialPosition);
        outState.putInt(ARG_EDITED_POSITION, editedPosition);
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface PhotoFragmentListener {
        /**
         * Called when the "add new" button is pressed. Gives the attributeName (if any).
         */
        void onNewPhoto(String attributeName);

        /**
         * Called after an attachment has been updated.
         */
        void onRefresh();

        /**
         * Called after attachmentInfo removed from the attachments list and the adapter is updated.
         * The containing entity (if any) should then do anything it's own attributes as necessary.
         * @param attachmentInfo The removed item.
         */
        void onAttachmentRemoved(PhotoAttachmentInfo attachmentInfo);
        /**
         * Called after attachmentInfo has updated and the adapter is notified.
         * The containing entity (if any) should then do anything it's own attributes as necessary.
         * @param attachmentInfo The updated item.
         */
        void onAttachmentUpdated(PhotoAttachmentInfo attachmentInfo);
    }
}
