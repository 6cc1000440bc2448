/*
 * Maps one row of the join table linking a module, stored as application_id, to a domain item
 * classification, with a sort order for that pair. The composite primary key on the two ids uses
 * ON CONFLICT REPLACE, so inserting an existing pair overwrites that row and changes its sortOrder
 * instead of failing. Module.validate writes such a row with sort order 0 for its default
 * classification. The DAO lists rows by ascending sortOrder.
 */
package com.welvavex.unity.model.common;

import com.welvavex.common.db.SqliteType;
import com.welvavex.unity.db.ConfigDao;

import schema.Column;
import schema.Table;

@Table(key="PRIMARY KEY (APPLICATION_ID, DOMAINITEMCLASSIFICATION_ID) ON CONFLICT REPLACE")
public class Module_DomainItemClassification  {

    public static final String APPLICATION_ID = "application_id";
    public static final String DOMAINITEMCLASSIFICATION_ID = "domainitemclassification_id";
    public static final ConfigDao<Module_DomainItemClassification> TABLE = new ConfigDao<Module_DomainItemClassification>(Module_DomainItemClassification.class, "sortOrder ASC");

	@Column(name = Module_DomainItemClassification.APPLICATION_ID, nullable=false, type=SqliteType.INTEGER)
	private long applicationId;

	@Column(name = Module_DomainItemClassification.DOMAINITEMCLASSIFICATION_ID, nullable=false, type=SqliteType.INTEGER)
	private long domainItemClassificationId;

	@Column(nullable=false, type=SqliteType.INTEGER)
	private long sortOrder;

	public Module_DomainItemClassification() { }

	/**
	 * The int argument becomes sortOrder; the first two arguments become the two key columns.
	 */
	public Module_DomainItemClassification(long moduleId, long id, int i) {
		applicationId = moduleId;
		domainItemClassificationId = id;
		sortOrder = i;
	}

	public long getApplicationId() {
		return applicationId;
	}

	public long getDomainItemClassificationId() {
		return domainItemClassificationId;
	}

	public long getSortOrder() {
		return sortOrder;
	}

	public void setApplicationId(long applicationId) {
		this.applicationId = applicationId;
	}

	public void setDomainItemClassificationId(long domainItemClassificationId) {
		this.domainItemClassificationId = domainItemClassificationId;
	}

	public Module_DomainItemClassification setSortOrder(long sortOrder) {
		this.sortOrder = sortOrder;
		return this;
	}
}
