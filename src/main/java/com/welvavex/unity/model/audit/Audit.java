package com.welvavex.unity.model.audit;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.model.audit.IAuditable;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.State;
import com.welvavex.unity.model.forms.Category;
import com.welvavex.unity.model.work.Sequence;

import schema.Column;
import schema.Table;

import dao.DataTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Model for representing an audit record.
 */
@Table(key="PRIMARY KEY (internalId)",overrideColumns={@Column(field="id",nullable=true,type=SqliteType.INTEGER)})
public class Audit extends AbstractModel
{
   /**
    * Possible audit source values.
    */
   public enum Source
   {
      /**
       * Indicates audit came in from the web.
       */
      WEB,
      /**
       * Indicates audit came in from the mobile app.
       */
      MOBILE
   }

   /**
    * Generated serialVersionUID
    */
   private static final long serialVersionUID = 2429928073390320602L;

   /**
    * Java reference to the "table", contains the convenience implementations of the tables methods, see {@link DataTable}
    * for details.
    */
   public static final DataTable<Audit> TABLE =new DataTable<Audit>(Audit.class,"auditDate ASC, internalId DESC");

   /**
    * Date that audit occurred.
    */
   @Column(type = SqliteType.INTEGER)
   private Date auditDate;

   /**
    * Human-readable string representing audit.
    */
   @Column
   private String auditMessage;

   /**
    * Type of audit.
    */
   @JsonSerialize(using = Category.CategorySerializer.class)
   @Column(type = SqliteType.INTEGER, nullable = false)
   private AuditType auditType;

   /**
    * Local incrementing id for audit entries.
    */
   @JsonIgnore
   @Column(type = SqliteType.INTEGER, nullable = false)
   private long internalId;

   /**
    * Client-side class name of the object the audit record is pointing to.
    */
   @JsonIgnore
   @Column
   private String referenceClass;

   /**
    * Client-side key for referencing what row is the audit record is pointing to.
    */
   @JsonIgnore
   @Column(type = SqliteType.INTEGER)
   private long referenceInternalId;

   /**
    * Source reporting audit.
    */
   @Column
   private String source;
   /**
    * User account related to audit.
    */
   @Column(type = SqliteType.INTEGER)
   private Long userAccount;

   /**
    * Constructor for creating default audit.
    */
   public Audit()
   {
      super();
   }

   /**
    * Constructor for creating a new audit for a given {@link IAuditable}.
    *
    * @param reference
    *           of type {@link IAuditable} for which an audit belongs.
    * @param name
    *           for the audit type that is to be stored
    * @param userAccount
    *           to which an audit belongs
    * @param auditDate
    *           for the audit record
    * @param auditMessage
    *           to be stored in the audit
    */
   public Audit(IAuditable reference, AuditType.Name name, long userAccount, Date auditDate, String auditMessage)
   {
      // reference must not be null; its class name and internal id become the audit's reference.
      this(reference.getReferenceClass(), reference.getReferenceInternalId(), name, userAccount, auditDate, auditMessage);
   }

   /**
    * Constructor for creating a new audit for the given reference class and reference id.
    *
    * @param referenceClass a string that represents the class of the referenced object.
    * @param referenceInternalId an id to be associated with the referenceClass
    * @param name
    *           to be stored in the audit record
    * @param userAccount
    *           to which an audit belongs
    * @param auditDate
    *           for the audit record
    * @param auditMessage
    *           to be stored in the audit
    */
   public Audit(String referenceClass,long referenceInternalId, AuditType.Name name, long userAccount, Date auditDate, String auditMessage)
   {
      this.referenceClass = referenceClass;
      this.referenceInternalId = referenceInternalId;
      this.auditType = new AuditType(name);
      this.userAccount = userAccount;
      this.auditDate = auditDate;
      this.auditMessage = auditMessage;
      // Audits built here are always marked MOBILE. Deserialized audits keep whatever source they
      // carry.
      this.source = Source.MOBILE.name();
   }

   /**
    * Method for deleting audit specified by referenceInternalId.
    *
    * @param referenceInternalId
    *           to be deleted
    *
    * @return Number of audit records deleted
    */
   public static int deleteByReferenceInternalId(long referenceInternalId)
   {
      return deleteByReferenceInternalIds(Collections.singleton(referenceInternalId));
   }

   /**
    * Method for deleting multiple audits specified by referenceInternalIds.
    *
    * @param referenceInternalIds
    *           to be deleted
    *
    * @return Number of audit records deleted
    */
   public static int deleteByReferenceInternalIds(Collection<Long> referenceInternalIds)
   {
      return TABLE.deleteIn(false, TABLE.getColumn("referenceinternalid"), referenceInternalIds);
   }

   /**
    * Method for finding audits by internalId.
    *
    * @param internalId
    *           to be retrieved
    * @return the audit specified by internalId.
    */
   public static Audit findByInternalId(long internalId)
   {
      String[]selectionArgs={String.valueOf(internalId)};
      return TABLE.findSingle(false, "internalId = ?",selectionArgs);
   }

   /**
    * Method for finding audits for a particular reference entry using the reference internal id.
    *
    * @param referenceInternalId
    *           uniquely identifying the parent entry
    * @return list of {@link Audit} objects that belong to the entry identified by referenceInternalId
    */
   public static List<Audit> findByReferenceInternalId(long referenceInternalId)
   {
      // No date, pending or type filter is applied, so every audit for the reference is returned.
      return findByReferenceInternalIdAndAuditDateStart(referenceInternalId, null, false);
   }

   /**
    * Method for finding all typed audits for a particular reference entry using the reference internal id and on or
    * after time indicated.
    *
    * @param referenceInternalId
    *           uniquely identifying the parent entry
    * @param startDate
    *           of audits to include, can be null
    * @param includePendingOnly
    *           indicates if only pending audits should be included
    * @param excludeTypes
    *           of audits to exclude
    * @return list of {@link Audit} objects that belong to the entry identified by referenceInternalId
    */
   public static List<Audit> findByReferenceInternalIdAndAuditDateStart(long referenceInternalId, Date startDate, boolean includePendingOnly, AuditType.Name... excludeTypes)
   {

      // Placeholders and arguments must be added in the same order. With a start date and two
      // excluded types, the arguments are [ref, millis, id1, id2].
      StringBuilder sb=new StringBuilder("referenceInternalId = ?");
      List<String>tmpArgs=new ArrayList<String>();
      tmpArgs.add(String.valueOf(referenceInternalId));
      if (startDate!=null)
      {
         sb.append(" AND auditDate >= ? ");
         // auditDate is stored as INTEGER epoch milliseconds, so the bound value is getTime().
         tmpArgs.add(String.valueOf(startDate.getTime()));
      }
      if (excludeTypes!=null&&excludeTypes.length>0)
      {
         sb.append(" AND auditType NOT IN (");

         for (AuditType.Name nameEx:excludeTypes)
         {
            sb.append("?,");
            // Types are excluded by their numeric AuditType.Name id, so CREATE binds "1".
            tmpArgs.add(String.valueOf(nameEx.getId()));
         }
         // replace the trailing comma with the closing parenthesis
         sb.replace(sb.length()-1,sb.length(), ") ");
      }

      if (includePendingOnly)
      {
         // A null server id marks an audit that has not yet received a server id through
         // updateAuditId.
         sb.append(" AND id IS NULL");
      }
      String []selectionArgs=new String[tmpArgs.size()];

      // Rows come back in the table's default order: auditDate ascending, then newest internalId
      // first.
      return TABLE.loadCollection(new ArrayList<>(),false,sb.toString(),tmpArgs.toArray(selectionArgs));
   }

   /**
    * Method for updating a pending audit's ID.
    *
    * @param internalId
    *           indicating which audit to update
    * @param id
    *           new audit ID
    * @return True if the record was updated
    */
   public static boolean updateAuditId(long internalId, long id)
   {
      ContentValues values = new ContentValues();
      values.put("id", id);
      String []selectionArgs={String.valueOf(internalId)};
      // Setting id clears the pending state that the "id IS NULL" filter selects on.
      return TABLE.updateOne(false,"internalId = ?",selectionArgs,values);
   }

   public int delete()
   {
      return TABLE.deleteIn(false, TABLE.getColumn("internalid"), Collections.singleton(internalId));
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
      {
         return true;
      }
      if (obj == null)
      {
         return false;
      }
      if (getClass() != obj.getClass())
      {
         return false;
      }
      // Equality uses internalId alone, so two audits that were never inserted (both internalId 0)
      // compare equal.
      return internalId == ((Audit)obj).internalId;
   }

   /**
    * Getter for auditDate.
    *
    * @return Date that audit occurred.
    */
   public Date getAuditDate()
   {
      return auditDate;
   }

   /**
    * Getter for auditMessage.
    *
    * @return Human-readable string representing audit.
    */
   public String getAuditMessage()
   {
      return auditMessage;
   }

   /**
    * Getter for the audit message, with the current user id appended when the audit has no valid user account.
    *
    * @return audit message, followed by the current user id in brackets if the user account is missing or negative.
    */
   @JsonProperty(value = "auditMessage")
   public String getAuditMessageWithSubstituedUserId()
   {
	  if(userAccount != null && userAccount >= 0)
	  {
		  return auditMessage;
	  }
      // Missing or negative accounts get the session's current user appended, as in "Saved [42]".
      // Locale.ENGLISH keeps the digits ASCII.
      return String.format(Locale.ENGLISH, "%1$s [%2$d]", auditMessage, State.getSession().getCurrentUserId());
   }


   /**
    * Getter for auditType.
    *
    * @return Type of audit.
    */
   public AuditType getAuditType()
   {
      return auditType;
   }

   @Override
   @JsonIgnore
   public Long getId()
   {
      // The raw server id is hidden from JSON; the "id" property comes from getServerOrInternalId
      // instead.
      return super.getId();
   }

   /**
    * Getter for internalId.
    *
    * @return Local incrementing id for audit entries.
    */
   public long getInternalId()
   {
      return internalId;
   }

   /**
    * Getter for referenceClass.
    *
    * @return referenceClass
    */
   @Override
   public String getReferenceClass()
   {
      return referenceClass;
   }

   /**
    * Getter for referenceInternalId.
    *
    * @return Client-side key for referencing the row the audit points to.
    */
   @Override
   public long getReferenceInternalId()
   {
      return referenceInternalId;
   }

   /**
    * Getter for the server assigned audit id if available, otherwise gets the client assigned internal id.
    *
    * @return {@link #internalId} if {@link #id} is null, else fetches {@link #id}
    */
   @JsonProperty(value = "id")
   public long getServerOrInternalId()
   {
      // A pending audit reports its local internalId under "id" until a server id is set.
      return id == null ? internalId : id;
   }

   /**
    * Getter for source.
    *
    * @return Source reporting audit.
    */
   public String getSource()
   {
      return source;
   }

   /**
    * Getter for userAccount.
    *
    * @return User account related to audit.
    */
   public Long getUserAccount()
   {
	  if(userAccount != null && userAccount >= 0)
	  {
		 return userAccount;
	  }
	  else
	  {
		// Null or negative accounts fall back to the session's current user rather than returning
		// the stored value.
		AppLog.logFatal("Warning, audit had invalid user account id, assuming current user instead!");
	    return State.getSession().getCurrentUserId();
	  }
   }
   @Override
   public int hashCode()
   {
      // This folds the 64-bit internalId the same way Long.hashCode does, which keeps it
      // consistent with equals.
      return (int)(internalId ^ internalId >>> 32);
   }

   public long insert()
   {
      // A new internalId is drawn on every call, so inserting the same object twice writes a
      // second row instead of overwriting the first.
      internalId = Sequence.getNextVal();
      return TABLE.insert(false,this);
   }

   /**
    * Setter for auditDate.
    *
    * @param auditDate
    *           Date that audit occurred.
    */
   public void setAuditDate(Date auditDate)
   {
      this.auditDate = auditDate;
   }

   /**
    * Setter for auditMessage.
    *
    * @param auditMessage
    *           Human-readable string representing audit.
    */
   public void setAuditMessage(String auditMessage)
   {
      this.auditMessage = auditMessage;
   }

   /**
    * Setter for auditType.
    *
    * @param auditType
    *           Type of audit.
    */
   public void setAuditType(AuditType auditType)
   {
      this.auditType = auditType;
   }

   /**
    * Setter for internalId.
    *
    * @param internalId
    *           Local incrementing id for audit entries.
    */
   public void setInternalId(long internalId)
   {
      this.internalId = internalId;
   }

   /**
    * Setter for referenceClass.
    *
    * @param referenceClass
    *           Client-side class name.
    */
   public void setReferenceClass(String referenceClass)
   {
      this.referenceClass = referenceClass;
   }

   /**
    * Setter for referenceInternalId.
    *
    * @param referenceInternalId
    *           Client-side key for referencing the row the audit points to.
    */
   public void setReferenceInternalId(long referenceInternalId)
   {
      this.referenceInternalId = referenceInternalId;
   }

   /**
    * Setter for source.
    *
    * @param source
    *           Source reporting audit.
    */
   public void setSource(String source)
   {
      this.source = source;
   }

   /**
    * Setter for userAccount.
    *
    * @param userAccount
    *           User account related to audit.
    */
   public void setUserAccount(Long userAccount)
   {
      this.userAccount = userAccount;
   }
}
