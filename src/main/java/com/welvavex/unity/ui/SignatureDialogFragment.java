/*
 * Captures a handwritten signature for one of the form's signature fields and writes it as a PNG
 * attachment. Factory methods put the field list, and optionally an existing attachment to edit,
 * into the arguments. onCreateDialog builds the drawing view and field picker from them, and
 * choosing a field fixes the target file. The positive button's handler, installed in onStart,
 * validates the choice and the drawing; SaveSignatureTask then writes the file off the main thread
 * and, on success, dismisses and notifies the host activity. onSaveInstanceState and
 * onActivityCreated carry the drawing and the selected field index across recreation.
 */
package com.welvavex.unity.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import biz.talronix.signature.view.SignatureView;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;
import com.welvavex.unity.State;
import com.welvavex.unity.data.PhotoAttachmentCache;
import com.welvavex.unity.data.PhotoAttachmentInfo;
import com.welvavex.unity.db.work.AttachmentFile;
import com.welvavex.unity.forms.CustomFieldData;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignatureDialogFragment extends DialogFragment
{
	public interface OnSignatureSavedListener 
	{
		public void onSignatureSaved(SignatureDialogFragment sdf);
	}
	
	// Backing data.
	private final Date date = null;
	/**
	 * Target PNG for the save. It stays null until a field is chosen or an existing attachment
	 * image loads, and the Save button will not proceed while it is null.
	 */
	private File file = null;
	private CustomFieldData selectedCustomFieldData;
	/**
	 * Display names parallel to signatureFields by index, used by the picker adapter; editing an
	 * attachment inserts its label at position 0.
	 */
	private List<String> signatureFieldNames;
	private ArrayList<CustomFieldData> signatureFields;

	// Surrounding UI controls.
	OnSignatureSavedListener listener;
	/**
	 * Created in onCreateDialog; the save handler and the state save and restore methods all read
	 * it, so they expect the dialog to have been built.
	 */
	SignatureView signatureView;
	private Button selectSignatureField;

	// Saves the signature bitmap in the background.
	private class SaveSignatureTask extends AsyncTask<Object, Void, String>
	{
		@Override
		protected String doInBackground(Object... params) 
		{
			// Parameters are positional: the bitmap first, then the destination file, matching the
			// execute call in onStart.
			Bitmap bitmap = (Bitmap) params[0];
			File file = (File) params[1];
			try 
			{
				PhotoAttachmentInfo info = new PhotoAttachmentInfo(file);
				// Any thumbnail cached for this file is dropped before its new bytes are written.
				PhotoAttachmentCache.getInstance(getContext()).remove(info);
				
				FileOutputStream out;
				out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				AttachmentFile.setModified(file);
				// A null result signals success to onPostExecute; any exception instead returns a
				// non-null message.
				return null;
			} 
			catch (Exception e) 
			{
				String exceptionErrorMessage = 	"Error saving signature: " + e.getMessage();
				AppLog.logErrorWithException(exceptionErrorMessage, e);
				return exceptionErrorMessage;
			}
		}

		@Override
		protected void onPostExecute(String errorMessage) 
		{
			if (errorMessage != null)
			{
				String title = getString(R.string.er_signature_title);
				String message = TextUtils.isEmpty(errorMessage) ? getString(R.string.er_signature_unknown) :
						getString(R.string.er_signature, errorMessage);
				AppLog.logFatal("Signature capture failed with error: " + errorMessage);
				DialogHelper.showOptionsDialog(getActivity(), getFragmentManager(), "GenericMessageDialog",
						title, message, true, null, false, null, false, 
                        null, null, null, true);
			}			
			else
			{
				AppLog.logInfo("Successfully saved signature to file '" + file.toString() + "'");
				// The dialog is dismissed before the listener runs; the listener receives this
				// fragment so it can read the saved file and the chosen field.
				dismiss();
				if (listener != null) 
                {
					listener.onSignatureSaved(SignatureDialogFragment.this);
                }
			}			
		}
	}
	
	static SignatureDialogFragment newInstanceForAttachment(PhotoAttachmentInfo attachmentInfo, ArrayList<CustomFieldData> signatureFields) 
	{
		SignatureDialogFragment f = new SignatureDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("attachmentInfo", attachmentInfo);
		bundle.putSerializable("signatureFields", signatureFields);
		f.setArguments(bundle);
		return f;
	}

	/**
	 * Builds a dialog for a new signature; without attachmentInfo the user must pick a field
	 * unless exactly one is offered.
	 */
	static SignatureDialogFragment newInstance(ArrayList<CustomFieldData> signatureFields) 
	{
		SignatureDialogFragment f = new SignatureDialogFragment();

		Bundle bundle = new Bundle();
		bundle.putSerializable("signatureFields", signatureFields);
		f.setArguments(bundle);

		return f;
	}

	/**
	 * Each non-null selection makes a fresh file name in the attachments directory, so choosing
	 * the same field twice yields two distinct paths. A null selection clears the target, so Save
	 * will prompt for a field.
	 */
	private void selectSignatureField(CustomFieldData fieldData) 
	{
		this.selectedCustomFieldData = fieldData;
		if (selectedCustomFieldData != null) 
		{
			File directory = State.getInstance().getAttachmentsDir(); 
			// The name combines the attribute id and the millisecond time, for example
			// sig_42_<millis>.png for attribute 42.
			String filename = "sig_" + fieldData.getAttributeDefinition().getId() + "_" + System.currentTimeMillis() + ".png";
			file = new File(directory, filename);
		}
		else 
		{
			file = null;
		}
	}

	public File getSignatureFile() 
	{
		return file;
	}

	public CustomFieldData getSelectedCustomFieldData() 
	{
		return selectedCustomFieldData;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) 
		{
			// Restore signature image.
			Bitmap signatureBitmap = (Bitmap) savedInstanceState.getParcelable("BITMAP");
			if (null != signatureBitmap) 
			{
				signatureView.setBitmap(signatureBitmap);
			}
			// Re-link the selected signature field.
			int selectedSignature = savedInstanceState.getInt("SELECTED_SIGNATURE_INDEX", -1);
			// -1 means no field was recorded. When editing an attachment and a file is already
			// set, only the field is re-linked, so no new file name is generated.
			if (-1 != selectedSignature && file != null && getArguments().getSerializable("attachmentInfo") != null) {
				// Editing an existing attachment: keep writing to the attachment's own file.
				selectedCustomFieldData = signatureFields.get(selectedSignature);
			} else if (-1 != selectedSignature) {
				// For a new signature, restoring the selection also regenerates the file name, so
				// the restored dialog writes to a new path.
				selectSignatureField.setText(signatureFieldNames.get(selectedSignature));
				selectSignatureField(signatureFields.get(selectedSignature));
			}
		}
	}

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
		// Without a host implementing the listener, a successful save only dismisses the dialog.
		if (activity instanceof OnSignatureSavedListener) 
		{
			this.listener = (OnSignatureSavedListener) activity;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);

		// Store signature image so we handle orientation change without losing user's work.
		outState.putParcelable("BITMAP", signatureView.getBitmap());

		if (null != this.selectedCustomFieldData) {
			// indexOf gives -1 if the field is not in the list, which the restore step treats as
			// no selection.
			outState.putInt("SELECTED_SIGNATURE_INDEX", signatureFields.indexOf(this.selectedCustomFieldData));
		}
	}

	@Override
	public void onStart() 
	{
		super.onStart();

		// This is a hack to prevent dismissal of the dialog even when alert message is displayed.
		// All dismissal must be handled within the button callback.
		AlertDialog d = (AlertDialog) getDialog();
		if (d != null) 
		{
			Button positiveButton = d.getButton(AlertDialog.BUTTON_POSITIVE);
			// Setting the listener on the button itself bypasses AlertDialog's automatic
			// dismissal. The dialog therefore stays open while the validation messages show, and
			// only a successful save dismisses it.
			positiveButton.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					String title;
					String message;

					// Check that file has been initialized.
					if (file == null)
					{
						// Field selection is checked before the drawing, so a dialog with no field
						// and no drawing reports the missing field first.
						title = getString(R.string.signature_please_select_signature_title);
						message = getString(R.string.signature_please_select_signature);
						DialogHelper.showOptionsDialog(getActivity(), getFragmentManager(), "GenericMessageDialog",
								title, message, false, null, false, null, false, 
				                null, null, null, true);
					}

					// Check that there's a bitmap to save.
					else if (!signatureView.hasSignature())
					{
						title = getString(R.string.signature_no_signature);
						message = getString(R.string.signature_please_add_signature);
						DialogHelper.showOptionsDialog(getActivity(), getFragmentManager(), "GenericMessageDialog",
								title, message, false, null, false, null, false, 
				                null, null, null, true);
					}
					else 
					{
						Bitmap bitmap = signatureView.getBitmap();
						// A null bitmap despite hasSignature is logged and the click is ignored,
						// leaving the dialog open.
						if (bitmap == null)
						{
							AppLog.logFatal("Ignoring unexpected null bitmap from signature capture");
							return;
						}

						if (AppLog.isLoggable(Log.DEBUG))
						{
							AppLog.logDebug("Saving signature to file '" + file.toString() + "'...");
						}

						(new SaveSignatureTask()).execute(bitmap, file);
					}
				}
			});
		}
	}

	// Placeholder handler for the positive button; the real one is set in onStart().
	private final DialogInterface.OnClickListener dummyOnClickListener = new DialogInterface.OnClickListener() 
	{
		@Override
		public void onClick(DialogInterface dialog, int which) 
		{
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		// Create the SignatureView.
		signatureView = biz.talronix.signature.view.SignatureViewFactory.create(getActivity(), 0, 0, 6, Color.BLACK,
				Color.WHITE);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// Build and inflate the content view.
		ViewGroup content = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.signature_screen, null);

		LinearLayout container = (LinearLayout) content.findViewById(R.id.signature_capture_pane);
		container.addView(signatureView);

		// Wire up the clear button.
		View clearButton = content.findViewById(R.id.signatureClear);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				signatureView.clear();
			}
		});

		signatureFields = (ArrayList<CustomFieldData>) getArguments().getSerializable("signatureFields");
		signatureFieldNames = new ArrayList<String>();

		PhotoAttachmentInfo attachmentInfo = (PhotoAttachmentInfo) getArguments().getSerializable("attachmentInfo");

		selectSignatureField = (Button) content.findViewById(R.id.signatureSpinner);

		// Names are taken from each field's alias in list order, keeping names and fields aligned
		// by index.
		for (CustomFieldData customField : signatureFields)
			signatureFieldNames.add(customField.getAttributeDefinition().getAliasName());

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.signature_screen_spinner_item, signatureFieldNames);

		selectSignatureField.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getString(R.string.signature_please_select_signature));
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which indexes both lists at once, so the chosen name and field stay
						// matched.
						selectSignatureField(signatureFields.get(which));
						selectSignatureField.setText(signatureFieldNames.get(which));
						dialog.dismiss();
					}
				});
				AlertDialog alertDialog = builder.create();
				alertDialog.show();
			}
		});

		// With exactly one field, it is selected up front, creating the target file name without
		// user input.
		if (signatureFields.size() == 1) {
			selectSignatureField(signatureFields.get(0));
			selectSignatureField.setText(signatureFieldNames.get(0));
		}

		// When editing, the picker shows the attachment's label and is disabled. The stored image
		// is decoded and copied into a mutable ARGB_8888 bitmap so the view can draw over it. Only
		// if decoding succeeds does file switch to the attachment's own file; otherwise any file
		// chosen above remains.
		if (attachmentInfo != null) {
			selectSignatureField.setText(attachmentInfo.label);
			signatureFieldNames.add(0, attachmentInfo.label);
			selectSignatureField.setEnabled(false);
			Bitmap decoded = BitmapFactory.decodeFile(attachmentInfo.toString());
			Bitmap copy = decoded != null ? decoded.copy(Bitmap.Config.ARGB_8888, true) : null;
			if (copy != null) {
				signatureView.setBitmap(copy);
				file = attachmentInfo.getFile();
			}
		}

		// Setup buttons and listeners.
		builder.setNegativeButton(
				R.string.signature_cancel,
				new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						dialog.dismiss();
					}
				});

		// Set default click handler for the positive button (it will be overridden in onStart()).
		builder.setPositiveButton(R.string.signature_save, dummyOnClickListener);

		// Finish setup.
		builder.setView(content);
		return builder.create();
	}
}
