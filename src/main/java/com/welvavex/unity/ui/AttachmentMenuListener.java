/*
 * Turns each choice on a photo attachment's popup menu into an action. Markup opens
 * PhotoMarkupActivity for a result. Rename/notes and delete open dialog fragments that are given
 * the attachment's position in the list. View opens the attachment only when it has been synced.
 * Every item id, including unknown ones, reports the click as handled.
 */
package com.welvavex.unity.ui;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.welvavex.unity.R;
import com.welvavex.unity.data.PhotoAttachmentInfo;
import com.welvavex.unity.db.work.AttachmentData;
import com.welvavex.unity.ui.markup.PhotoMarkupActivity;
import com.welvavex.util.android.MediaUtils;

import java.util.List;

/**
 * Listener for when an option is selected from the attachment menu.
 */
class AttachmentMenuListener implements PopupMenu.OnMenuItemClickListener {

    final BaseFeatureScreen screen;
    final PhotoAttachmentInfo attachment;
    /**
     * This list is only used to find the attachment's position through indexOf, which gives -1 to
     * the dialogs if the attachment is not in it.
     */
    final List attachments;

    AttachmentMenuListener(BaseFeatureScreen screen, PhotoAttachmentInfo attachment, List attachments){
        this.screen = screen;
        this.attachment = attachment;
        this.attachments = attachments;
    }

    @Override
    public boolean onMenuItemClick(final MenuItem menuItem){
        switch(menuItem.getItemId()) {
            case R.id.attachment_markup:
            {
                final Intent intent = new Intent(screen, PhotoMarkupActivity.class);
                intent.putExtra("EXTRA_ATTACHMENT", attachment);
                // SINGLE_TOP stops a second markup activity from stacking when one is already on
                // top.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The screen's onActivityResult must look for request code 10 to receive the
                // markup result.
                screen.startActivityForResult(intent, 10);
                return true;
            }
            case R.id.attachment_rename_notes:
                AttachmentEditDialogFragment.newInstance(attachments.indexOf(attachment), attachment, true)
                        .show(screen.getSupportFragmentManager(), "attachment_edit");
                return true;
            case R.id.attachment_delete:
        	    DiscardAttachmentDialogFragment.newInstance(attachments.indexOf(attachment))
            		.show(screen.getSupportFragmentManager(), "confirm_discard_photo");
                return true;
            case R.id.attachment_view:
                // If attachment synced, view it
                if (attachment.getAttachmentData().getDownloaded() == AttachmentData.SyncStatus.SYNCED) {
                    MediaUtils.viewAttachment(screen, attachment);
                }
                return true;
            default:
                // Unknown ids also return true, so no other handler sees the click.
                return true;
        }
    }
}
