/*
 * Deletes, first from the server and then locally, the forms that
 * FormData.findDeletedExceptHistoric returns. Each form with a server id gets its own inner task
 * that sends an HTTP DELETE, with the form's last audit entry as the body when that entry is a
 * DELETE_FORM. Forms without a server id go straight into a shared set for local deletion. The
 * outer task polls the aggregated callback result until it arrives, the task is cancelled or 60
 * seconds pass, then calls deleteDraft on every form in that set. After the wait, only a transient
 * aggregated failure is returned; any other failure or a timeout still returns success.
 */
package com.welvavex.unity.ws;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.work.FormData;
import com.welvavex.unity.model.audit.Audit;
import com.welvavex.unity.model.audit.AuditType;
import com.welvavex.util.android.task.BaseTask;
import com.welvavex.util.android.task.SimpleTaskResult;
import com.welvavex.util.android.task.TaskCreateException;
import com.welvavex.util.android.task.TaskIdProvider;
import com.welvavex.util.android.task.TaskResultStore;
import com.welvavex.util.android.ws.WebServiceException.ErrorStatus;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

import callbacks.CallbackAggregator;

/**
 * Sync task to delete forms from server that submitted forms request deletion
 * of while offline.
 */
public class DeleteFormsTask extends BaseTask<SimpleTaskResult>
{
	public DeleteFormsTask(String name, TaskIdProvider idProvider, TaskResultStore resultStore) throws TaskCreateException
	{
		super(name, idProvider, resultStore);
	}
	
	@Override
	protected SimpleTaskResult doWork()
	{
		//Delete existing deleted draft forms from server...
		final RestTemplate template = com.welvavex.util.android.ws.WebServiceRequest.createTemplate(10000, 120000);
		final String deleteUrl = State.getInstance().getServerUrl() + "formdata/{formId}?formDefinitionExternalId={formDefinitionId}";
		
		final List<FormData> forms = FormData.findDeletedExceptHistoric();
		// Inner tasks add to this set and the outer method reads it after the wait, so access goes
		// through a synchronized wrapper.
		final Set<FormData> localDeleteSet = Collections.synchronizedSet(new HashSet<FormData>());
		// Holds one DefaultCallback per server delete request; the CallbackAggregator below
		// combines their results.
		final Set results = new HashSet();
		
		if (! forms.isEmpty() )
		{
			AppLog.logInfo("Found forms to delete: " + forms.size() + " using URL template " + deleteUrl);
			for(final FormData form : forms)
			{
				final Long formServerId = form.getServerId();
				// A form never posted has no server copy, so only the local entry is removed.
				if (formServerId != null) //no delete to JSON if not posted... just remove local entry
				{
					AppLog.logInfo("Deleting form from server: formDefinitionId: " + form.getFormDefinitionId() + " formId: " + formServerId);

					FormDefinitionData formDefinition = FormDefinitionStore.getFormDefinition(form.getFormDefinitionId());

					// The external id fills the second URL variable, so without it no request can
					// be built and the whole task fails.
					if ( formDefinition == null || formDefinition.getExternalId() == null ) {
						AppLog.logFatal("Unable to find form definition with id " + form.getFormDefinitionId() + ", or form definition external id is null.");
						return SimpleTaskResult.FAILURE_RESULT;
					}
					final String externalId = formDefinition.getExternalId();				
					
					String localTaskName = "Delete Server Form";
					// The anonymous task captures form, formServerId, externalId, template and
					// deleteUrl from the enclosing loop, and reports local deletions through
					// localDeleteSet.
					BaseTask<SimpleTaskResult> task = new BaseTask<SimpleTaskResult>(localTaskName, State.getInstance().getTaskStore(), State.getInstance().lazyTaskPersistence())
					{
						@Override
						protected SimpleTaskResult doWork()
						{
							try
							{
								HttpEntity<Audit> entity = null;
								
								//Find the delete form audit and include it as parameter so server can populate
								//the server side audit entry with delete form audit...
								long formId = form.getId();
								// Only the last entry in the returned list is checked for the
								// delete audit.
								List<Audit> auditEntries = Audit.findByReferenceInternalIdAndAuditDateStart(formId, null, true, new AuditType.Name[0]);
								if ( ! auditEntries.isEmpty() )
								{
									Audit lastAudit = auditEntries.get(auditEntries.size() - 1);
									// The audit is sent as the request body only when it is a
									// DELETE_FORM entry; otherwise entity stays null and the
									// DELETE goes out with no body.
									if ( lastAudit.getAuditType().getId() == AuditType.Name.DELETE_FORM.getId() )
									{
										entity = new HttpEntity<Audit>(lastAudit);
									}
									else
									{	//Last audit entry is not the expected delete entry, send the request without it.
										AppLog.logError("Unexpected last audit entry for form, expected delete audit, got: " + lastAudit.getAuditType().getId() + " form: " + form.toString()); 
									}
								}
								else
								{	//The delete request isn't in the audit, send the request without it.
									AppLog.logError("No audit entry found for deleted form: " + form.toString());
								}
								
								// URI variables fill the template in order, so a server id of 42
								// and an external id of X give
								// formdata/42?formDefinitionExternalId=X.
								template.exchange(deleteUrl, HttpMethod.DELETE, entity, String.class, formServerId, externalId);
								
								AppLog.logInfo("  Deleted form from server: formDefinitionId: " + form.getFormDefinitionId() + " formId: " + formServerId);
								// Reached only when exchange returns without throwing, so a form
								// is queued for local deletion only after a confirmed server
								// delete.
								localDeleteSet.add(form);
							}
							catch(ResourceAccessException ex) { //User must not actually be connected to network
								AppLog.logErrorWithException("Failed to delete form from server, probaly because network disconnected: " + form.getFormDefinitionId() + " formServerId: " + formServerId + " " + ex.getMessage(), ex);
								// This is the only failure an inner task reports; the outer task
								// returns it and so stops the sync.
								return new SimpleTaskResult(ErrorStatus.ERROR_TRANSIENT);
							} 
							catch(HttpStatusCodeException ex) {
								switch (ex.getStatusCode()) {
								case BAD_REQUEST:
									AppLog.logErrorWithException("Failed to delete form as server didn't like the request. Not deleting locally so form won't re-appear on the client after sync (will be deleted when work order is removed from device): " + form.getFormDefinitionId() + " formServerId: " + formServerId + " " + ex.getMessage(), ex);
									break;
								case FORBIDDEN:
									//Follows normal sync procedure, will be deleted when work order is removed from the device...
									AppLog.logErrorWithException("Failed to delete form as server refused request (old server or form is not deletable). Not deleting locally so form won't re-appear on the client after sync (will be deleted when work order is removed from device): " + form.getFormDefinitionId() + " formServerId: " + formServerId + " " + ex.getMessage(), ex);
									break;
								case NOT_FOUND:
									AppLog.logErrorWithException("Failed to delete form as it was not found on server, ignoring and deleting local copy: formDefinitionId: " + form.getFormDefinitionId() + " formServerId: " + formServerId + " " + ex.getMessage(), ex);
									// A 404 is treated as already deleted on the server, so the
									// local copy is removed too.
									localDeleteSet.add(form);
									break;
								default:
									AppLog.logErrorWithException("Failed to delete form on server for unknown reason. Not deleting locally so form won't re-appear on the client after sync (will be deleted when work order is removed from device): " + form.getFormDefinitionId() + " formServerId: " + formServerId + " " + ex.getMessage(), ex);
								}
							}
							catch (RestClientException ex){
								AppLog.logErrorWithException("Failed to delete form on server for unknown reason. Not deleting locally so form won't re-appear on the client after sync (will be deleted when work order is removed from device): " + form.getFormDefinitionId() + " formServerId: " + formServerId + " " + ex.getMessage(), ex);
							}
							catch(HttpMessageNotReadableException ex){
								AppLog.logErrorWithException("Failed to delete form on server as it could not read the document. Not deleting locally so form won't re-appear on the client after sync (will be deleted when work order is removed from device): " + form.getFormDefinitionId() + " formServerId:" + formServerId  + " " + ex.getMessage(), ex);
							}
							// Every other failure still reports success, so one rejected form does
							// not stop the sync; its local copy is kept.
							return SimpleTaskResult.SUCCESS_RESULT;
						}
					};
					
					// The callback is registered in results before execution, so the aggregator
					// built below covers every request started here.
					SyncService.DefaultCallback callback = new SyncService.DefaultCallback(0);
					results.add(callback);
					task.executeWithCallback(callback);
				}
				else
				{
					localDeleteSet.add(form);
				}
			}
		}
		
		// Timing is in nanoseconds; the loop polls every 50 ms and gives up after 60 *
		// 1,000,000,000 ns, which is 60 seconds, leaving result null on a timeout or cancellation.
		final long timeStart = System.nanoTime();
		final CallbackAggregator<SimpleTaskResult> foreignDeleteResult = new CallbackAggregator<SimpleTaskResult>(results, SimpleTaskResult.SUCCESS_RESULT);
		
		SimpleTaskResult result = null;
		
		//Wait for foreign delete task to complete before deleting local copies.
		while((result = foreignDeleteResult.getAggregatedResult()) == null
				&& isCancelled() == false 
				&& (System.nanoTime() - timeStart) < 60 * 1000000000l)
		{
			// An interruption is ignored and polling continues until one of the loop conditions
			// ends it.
			try { Thread.sleep(50); }catch(InterruptedException ex){}
		}
		
		//Delete local forms that need to be...
		if ( ! localDeleteSet.isEmpty() )
		{	
			AppLog.logInfo("Deleting forms from local storage: " + localDeleteSet.size());
			// toArray takes a snapshot under the set's own lock, so the loop does not iterate the
			// synchronized set without holding it while deleteDraft runs.
			for(FormData form : localDeleteSet.toArray(new FormData[0]))
			{
				form.deleteDraft();
				AppLog.logInfo("  Deleted form from local database: formDefinitionId: " + form.getFormDefinitionId() + " formServerId: " + form.getServerId() + " formId: " + form.getId());
			}
		}
		
		// A null result from a timeout or cancellation takes the same path as a non-transient
		// failure: it is logged and success is returned.
		if ( result == null || result.getStatus() != ErrorStatus.SUCCESS )
		{
			if ( result != null && result.getStatus() == ErrorStatus.ERROR_TRANSIENT ) //only cancel on transient...
			{
				AppLog.logError("Some forms failed to delete from server due to transient error, cancelling sync.");
				return result;
			}
			AppLog.logError("Some forms failed to delete from server, ignoring and continuing.");
		}

		return SimpleTaskResult.SUCCESS_RESULT;
	}
}
