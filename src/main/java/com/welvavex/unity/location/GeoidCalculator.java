/*
 * Finds geoid grid files, and offers to download one when it is missing. toGeoidFile searches the
 * grid directory held in State for the newest file matching the configured name. When none is
 * found, reportMissingGeoidGrid registers this object on EventBus and shows a dialog carrying the
 * matching downloadable artifact. When the dialog is confirmed, the artifact is handed to
 * ArtifactDownloadManager, which is registered so it can report progress. Both subscribers are
 * unregistered on cancel, when a finished FinishEvent arrives, or in dispose.
 */
package com.welvavex.unity.location;

import com.welvavex.common.Platform;
import com.welvavex.common.model.location.PositioningConfig;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.model.config.Artifact;
import com.welvavex.unity.model.config.ArtifactType;
import com.welvavex.unity.ui.AppUiHelper;
import com.welvavex.unity.ui.ConfirmDialogEvent;
import com.welvavex.unity.ui.DialogArgs;
import com.welvavex.unity.ui.DialogEvent;
import com.welvavex.unity.ws.ArtifactDownloadManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.ArrayList;

public class GeoidCalculator extends com.welvavex.common.location.GeoidCalculator
{
	private final ArtifactDownloadManager artifactDownloadManager = new ArtifactDownloadManager();

	public GeoidCalculator(PositioningConfig positioningConfig)
	{
		super(positioningConfig);
	}

	@Override
	public void dispose()
	{
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected File toGeoidFile(String gridFileName)
	{
		String path = State.getInstance().getGeoidGridFilePath();

		if (Platform.isWindows())
		{
			// The stored path uses forward slashes, so it is converted to Windows separators on
			// that platform.
			path = path.replace("/", "\\");
		}

		final String fileNameRegex = Artifact.getFileNameRegex(ArtifactType.Type.GeoidGridFile, gridFileName);

		// This returns null when nothing matches, and the caller receives that null.
		File geoidGridFile = Artifact.getLatestFile(new File(path), fileNameRegex);

		if (geoidGridFile != null)
		{
			AppLog.logInfo("Using geoid grid file: " + geoidGridFile.getAbsolutePath());
		}
		else
		{
			AppLog.logError("Unable to find configured geoid grid file: " + gridFileName);
		}

		return geoidGridFile;
	}

	@Override
	public void reportMissingGeoidGrid(String correctionFileName)
	{
		// The tag string must match onDialogEvent's comparison character for character, including
		// the trailing space, or the reply is ignored.
		DialogArgs args = new DialogArgs<ArrayList<Artifact>>(
			Platform.getInstance().getStringById(StringResources.geoidGridMissingTitle),
			Platform.getInstance()
				.getFormattedStringById(StringResources.geoidGridMissingMessage, correctionFileName)).setTag("TAG_CONFIRM_DOWNLOAD_GEOID_GRID_FILE ");

		ArrayList<Artifact> artifactLst = new ArrayList<Artifact>();

		// Find the configured grid file among the downloadable artifacts
		for (Artifact artifact : State.getInstance().getManualUpdateArtifacts(ArtifactType.Type.GeoidGridFile, false))
		{
			// Only the first artifact whose name equals the file name is kept, so the list holds
			// zero or one entry.
			if (artifact.getName().equals(correctionFileName))
			{
				artifactLst.add(artifact);
				break;
			}
		}

		// With no matching artifact, the dialog only shows an acknowledgement button and is not
		// set cancelable.
		if (!artifactLst.isEmpty())
		{
			args.setOkButtonText(Platform.getInstance().getStringById(StringResources.geoidGridDownloadOk));
			args.setCancelable(true);
			args.setCancelButtonText(Platform.getInstance().getStringById(StringResources.geoidGridDownloadCancel));
		}
		else
		{
			args.setOkButtonText(Platform.getInstance().getStringById(StringResources.geoidGridMissingOk));
		}

		// EventBus throws if a subscriber registers twice, so it is unregistered first. This also
		// makes repeated missing-grid reports safe, and registration must come before showDialog
		// so the reply is received.
		EventBus.getDefault().unregister(this);
		EventBus.getDefault().register(this);

		args.setArg(artifactLst);

		AppUiHelper.getInstance().showDialog(args);
	}

	@Subscribe
	public void onDialogEvent(DialogEvent event)
	{
		AppLog.logInfo("UnityGeoidCalculator.onDialogEvent() - tag: " + event.getTag());

		if ("TAG_CONFIRM_DOWNLOAD_GEOID_GRID_FILE ".equals(event.getTag()))
		{
			if (event instanceof ConfirmDialogEvent)
			{
				EventBus.getDefault().unregister(artifactDownloadManager);
				EventBus.getDefault().register(artifactDownloadManager);

				// The arg is the list set in reportMissingGeoidGrid and may be empty.
				final ArrayList<Artifact> artifactLst = (ArrayList<Artifact>)event.getArg();
				artifactDownloadManager.setSelectedArtifacts(artifactLst);

				// This stops other subscribers from handling this dialog reply. It relies on the
				// default posting thread mode that @Subscribe uses here.
				EventBus.getDefault().cancelEventDelivery(event);
				EventBus.getDefault().removeStickyEvent(event);

				artifactDownloadManager.install();
			}
			else
			{
				// Cancel or any non-confirm reply ends the flow, so both subscribers detach.
				EventBus.getDefault().cancelEventDelivery(event);
				EventBus.getDefault().removeStickyEvent(event);

				EventBus.getDefault().unregister(artifactDownloadManager);

				EventBus.getDefault().unregister(this);
			}
		}
	}

	@Subscribe
	public void onDialogEvent(ArtifactDownloadManager.FinishEvent finishedEvent)
	{
		EventBus.getDefault().removeStickyEvent(finishedEvent);

		// Unregister only when finished
		if (finishedEvent.isFinish())
		{
			// Progress events that are not yet finished keep both subscribers registered for later
			// updates.
			EventBus.getDefault().unregister(this);

			EventBus.getDefault().unregister(artifactDownloadManager);
		}
	}
}
