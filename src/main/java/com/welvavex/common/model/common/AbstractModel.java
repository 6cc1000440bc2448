package com.welvavex.common.model.common;

import com.fasterxml.jackson.annotation.JsonView;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.model.BaseView;

import schema.Column;

/**
 * A plain model with an identity: the base of the server models and of references that carry
 * only an id. Server models also carry a description and an active flag, stored as columns
 * (finders select on "active = 1").
 */
public class AbstractModel extends AbstractIdentityModel {

	private static final long serialVersionUID = 1L;

	@JsonView(BaseView.class)
	@Column(type = SqliteType.TEXT)
	protected String description;

	@JsonView(BaseView.class)
	@Column(type = SqliteType.INTEGER)
	protected boolean active;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
