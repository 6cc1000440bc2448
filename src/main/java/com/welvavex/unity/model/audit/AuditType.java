package com.welvavex.unity.model.audit;

import com.welvavex.unity.model.common.AbstractReferenceModel;

/**
 * Model for storing audit types
 */
public class AuditType extends AbstractReferenceModel
{
   /**
    * List of possible audit names.
    */
   public enum Name
   {
      /**
       * These ids are stored in the auditType column and matched by the NOT IN filter, so changing
       * one changes the meaning of existing rows. Each name becomes the type's description.
       */
      CREATE("Create", 1L), UPDATE("Update", 2L), CREATE_FORM("Create Form", 3L), DELETE_FORM("Delete Form", 4L);
      /**
       * Name corresponding to id.
       */
      private final String name;
      /**
       * Id corresponding to audit name.
       */
      private final long id;
      /**
       * Default constructor for creating an enum value with the given id and name.
       *
       * @param name
       *           for the enum value being created
       * @param id
       *           for the enum value being created
       */
      Name(String name, long id)
      {
         this.name = name;
         this.id = id;
      }
      /**
       * Getter for id associated with audit name.
       *
       * @return id of the audit name
       */
      public long getId()
      {
         return id;
      }
      /**
       * Getter for name corresponding to id.
       *
       * @return name of the audit name
       */
      public String getName()
      {
         return name;
      }
   }

   /**
    * Generated serialVersionUID
    */
   private static final long serialVersionUID = 5944430208781816375L;

   /**
    * Constructor for creating empty model.
    */
   public AuditType()
   {
      super();
   }

   /**
    * Constructor for creating default audit given {@link Name}.
    *
    * @param name
    *           chosen for the audit type
    */
   public AuditType(Name name)
   {
      // The id and description come straight from the enum constant, so two AuditType objects
      // built from the same Name hold the same values.
      this.id = name.getId();
      this.description = name.getName();
   }

}
