/*
 * Abstract base for persisted domain items that carry a local id, optional server id, status,
 * position and three attachment collections (attachments, signatures, removed). Subclasses supply
 * the storage steps: findExisting, insertItem, updateItem, deleteDraft and finalizeSave.
 * saveInTransaction runs resolveStatusAndSave inside a FormTable transaction, which chooses among
 * those steps depending on whether DRAFT and COMPLETE rows already exist. The attachment helpers
 * stamp each AttachmentData with this item's id and status and allocate ids from Sequence for
 * unsaved ones.
 */
package com.welvavex.unity.db.work;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.model.audit.IAuditable;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.db.work.sql.FormTable;
import com.welvavex.unity.model.common.DomainItemClassification;
import com.welvavex.unity.model.work.Sequence;

import java.io.Serializable;
import java.util.Collection;

public abstract class BaseDomainItem implements Serializable, IAuditable
{
  private static final long serialVersionUID = 3331473833939693632L;

  public enum Status
  {
    DRAFT, COMPLETE, DELETED
  }

  public enum DomainItemSource {
    TELOG_SITE,
    TELOG_RTU,
    LEAK_ALERT,
    CITYWORKS_ACTIVITY,
    UNITY
  }

  public enum CityworksDomainItemSource {
    CITYWORKS_INSPECTION,
    CITYWORKS_WORKORDER,
    CITYWORKS_SERVICEREQUEST
  }

  /**
   * Each constant carries a fixed numeric id from 1 to 6, returned by getId.
   */
  public enum RtuStatusWithDormantModeState {

    INSTALLED(1L),
    AVAILABLE(2L),
    AVAILABLE_DORMANT_PENDING(3L),
    AVAILABLE_DORMANT(4L),
    INSTALLED_DORMANT_PENDING(5L),
    INSTALLED_DORMANT(6L);

    private Long id;

    RtuStatusWithDormantModeState(Long id) {
      this.id = id;
    }

    public Long getId() { return id;}
  }

  private long      id;

  private Long      serverId;

  protected Status  status;

  @JsonIgnore
  protected Double  posX;
  @JsonIgnore
  protected Double  posY;

  @JsonIgnore
  protected boolean bulkData;

  protected Collection<AttachmentData> attachments;
  protected Collection<AttachmentData> signatures;
  protected Collection<AttachmentData> removedAttachments;

  protected abstract void deleteDraft() throws DataStoreException;

  public BaseDomainItem(final Status status)
  {
    this.status = status;
  }

  // Inserts or updates this item depending on existing draft/complete rows; returns whether one existed.
  private Boolean resolveStatusAndSave(boolean deleteDraft) throws Exception {

    // Both lookups use the same id and serverId and run before any write, so the branch taken
    // below reflects the state at the start of the save.
    final BaseDomainItem existingDraft = findExisting(getId(), getServerId(), Status.DRAFT);
    final BaseDomainItem existingComplete = findExisting(getId(), getServerId(), Status.COMPLETE);

    Boolean foundExisting;

    // A DRAFT item updates the existing draft with the existence check on, or is inserted if no
    // draft exists.
    if (status == Status.DRAFT) {
      if (existingDraft != null) {
        updateItem(true);
        foundExisting = true;
      } else {
        insertItem();
        foundExisting = false;
      }
    } else { // not a draft

      if (existingComplete != null) {
        // When a COMPLETE row exists, a draft is deleted only if the flag is set, and the update
        // then skips the existence check. Otherwise the update runs with the check.
        if (existingDraft != null && deleteDraft) {
          existingDraft.deleteDraft();
          updateItem(false);
        } else {
          updateItem(true);
        }
        foundExisting = true;

      } else if (existingDraft != null) {
        // Worked example: a COMPLETE item with only a draft stored and the flag true runs
        // updateItem(false), then finalizeSave, and returns true.
        updateItem(false);
        if (deleteDraft)
          finalizeSave();
        foundExisting = true;

      } else {
        // With no stored row in either status the item is inserted, and the result is false.
        insertItem();
        if (deleteDraft)
          finalizeSave();
        foundExisting = false;
      }
    }

    return foundExisting;
  }

  protected abstract void finalizeSave();

  protected abstract BaseDomainItem findExisting(Long id, Long serverId, Status searchStatus) throws DataStoreException;

  public long getId()
  {
    return id;
  }

  /** The local id (negative), as the callers name it. */
  public long getLocalId() { return getId(); }

  public Double getPosX() {
    return posX;
  }

  public Double getPosY() {
    return posY;
  }

  public Long getServerId()
  {
    return serverId;
  }

  public Status getStatus()
  {
    return status;
  }

  protected void insertAttachmentData() throws DataStoreException {
    if (attachments != null) {
      for (final AttachmentData item : attachments) {
        // Long.MIN_VALUE marks an unsaved item; such items get the next Sequence value before
        // insertion.
        item.setFormId(getId());
        item.setStatus(getStatus());
        if(item.getId() == Long.MIN_VALUE)
          item.setId(Sequence.getNextVal());
        item.insert();
      }
    }

    if (signatures != null) {
      for (final AttachmentData item : signatures) {
        item.setFormId(getId());
        item.setStatus(getStatus());
        if(item.getId() == Long.MIN_VALUE)
          item.setId(Sequence.getNextVal());
        // Only signatures get a fresh file global id here, and only when they have none.
        if(item.getFileGlobalId() == null)
        {
            item.setFileGlobalId(Sequence.createGlobalId());
        }
        item.insert();
      }
    }

    if (removedAttachments != null) {
      for (final AttachmentData item : removedAttachments) {
        // Removed items that were never saved are skipped; the others are inserted with active set
        // to false.
        if (item.getId() != Long.MIN_VALUE) {
          item.setStatus(getStatus());
          item.setFormId(getId());
          item.setActive(false);
          item.insert();
        }
      }
    }
  }

  protected abstract void insertItem() throws DataStoreException;

  public boolean isBulkData()
  {
    return bulkData;
  }

  public boolean saveInTransaction(boolean checkForExisting)
      throws DataStoreException
  {
    try
    {
      // resolveStatusAndSave always returns a non-null Boolean, so the unboxing cannot fail.
      // Any exception, including a DataStoreException, is wrapped in a new DataStoreException.
      return FormTable.instance.runInTransaction(false, () -> resolveStatusAndSave(checkForExisting));
    }
    catch (Exception e)
    {
      throw new DataStoreException(e);
    }
  }

  public void saveAttachment(final AttachmentData attachmentData, boolean checkExisting) throws DataStoreException
  {
    if (attachmentData == null)
      return;

    AppLog.logInfo("    Saving: " + attachmentData.getId() + " " + attachmentData.getFilename());

    // The form id is set to this item first and may be replaced by the work order's id just below.
    attachmentData.setFormId(getId());
    boolean needToSkip = false;
    final DomainItemClassification clssn = DomainItemClassification
        .get(State.getSession().getCurrentClassificationId());

    // For FormData under an inspection classification, the attachment is tied to the work order
    // item found through getWorkOrderId. If that item is not found, the attachment is skipped
    // without any error.
    boolean isCWInspection = (clssn != null && (clssn.isCityworksInspectionClassification()));
    if (this instanceof FormData && isCWInspection) {
      final FormData formData = (FormData)this;
      final BaseDomainItem workorder = DomainItem.findById(formData.getWorkOrderId());
      if (workorder != null)
        attachmentData.setFormId(workorder.getId());
      else
        needToSkip = true;
    }

    if (!needToSkip) {
      AppLog.logInfo("      Status was: " + attachmentData.getStatus() + " will be " + getStatus());
      attachmentData.setStatus(getStatus());
      // New attachments are inserted with a fresh id. Existing ones are updated, and are inserted
      // instead when update returns false.
      if (attachmentData.getId() == Long.MIN_VALUE) {
        attachmentData.setId(Sequence.getNextVal());
        AppLog.logInfo("      Inserting; id " + attachmentData.getId());
        attachmentData.insert();
      } else {
        AppLog.logInfo("      Updating.");
        if (!attachmentData.update(checkExisting))
          attachmentData.insert();
      }
      AppLog.logInfo("    Saving complete.");
    }
  }

  private void saveAttachments(final Collection<AttachmentData> attachments, boolean checkForExisting) throws DataStoreException
  {
    if (attachments != null)
    {
      for (final AttachmentData item : attachments)
      {
        saveAttachment(item, checkForExisting);
      }
    }
  }

  protected void saveAllAttachments(boolean checkForExisting) throws DataStoreException
  {
    AppLog.logInfo("  Saving attachments...");
    saveAttachments(attachments, checkForExisting);
    saveAttachments(signatures, checkForExisting);

    // Removed attachments take this item's status and are passed to markForDelete rather than
    // saved.
    if (removedAttachments != null)
    {
      for (final AttachmentData item : removedAttachments)
      {
        item.setStatus(getStatus());
        item.markForDelete(checkForExisting);
      }
    }
  }

  public void setId(final long id)
  {
    this.id = id;
  }

  protected abstract void updateItem(boolean checkForExisting) throws DataStoreException;

  public void setServerId(final Long serverId)
  {
    this.serverId = serverId;
  }

  public BaseDomainItem setStatus(final Status status)
  {
    this.status = status;
    return this;
  }
}
