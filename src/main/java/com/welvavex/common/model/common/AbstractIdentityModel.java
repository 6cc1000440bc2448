package com.welvavex.common.model.common;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonView;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.KeyedCollector;
import com.welvavex.common.model.BaseView;
import com.welvavex.common.model.audit.IAuditable;

import schema.Column;

import java.io.Serializable;

/**
 * A model whose underlying row has a primary key
 * 
 *
 */
public abstract class AbstractIdentityModel implements Serializable, IAuditable {

	/**
	 * Version of this live entity when loaded into memory.
	 */
	@JsonView(BaseView.class)
	@Column(type = SqliteType.INTEGER)
	private Long version;

	/**
	 * Per assertIds, internal ids are negative and server ids are zero or positive.
	 */
	@JsonView(BaseView.class)
	@Column(id = true, type = SqliteType.INTEGER, nullable = false)
	protected Long id;

	private static final long serialVersionUID = 1L;

	/**
	 * Throws an exception if ids provided are invalid.
	 * 
	 * @param id
	 *            the internal id
	 * @param serverId
	 *            the server id
	 */
	public static void assertIds(Long id, Long serverId) {
		assertIds("", id, serverId);
	}

	/**
	 * Throws an exception if ids provided are invalid.
	 * 
	 * @param desc
	 *            additional string to help debug
	 * @param id
	 *            the internal id
	 * @param serverId
	 *            the server id
	 */
	public static void assertIds(String desc, Long id, Long serverId) {
		// Zero is rejected as an internal id. For example id=0 throws and id=-1 passes.
		if (id != null && id >= 0) { // must be negative (or not provided)
			throw new IllegalArgumentException(String.format("Invalid internal id, must be negative. internalId: %1$d serverId: %2$d %3$s", id, serverId, desc));
		}
		// A serverId of 0 is accepted.
		if (serverId != null && serverId < 0) { // must be positive (or not provided)
			throw new IllegalArgumentException(String.format(
					"Invalid server id, must be positive. internalId: %1$d serverId: %2$d %3$s", id, serverId, desc));
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Requires the exact class, so different subclasses with the same id are never equal. Two
		// instances with null ids compare equal.
		if (getClass() != obj.getClass())
			return false;
		AbstractIdentityModel other = (AbstractIdentityModel) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	@JsonIgnore
	@Override
	public String getReferenceClass() {
		return getClass().getSimpleName();
	}

	@JsonIgnore
	@Override
	public long getReferenceInternalId() {

		if (id == null) {
			throw new NullPointerException("Illegal call to getReferenceInternalId() (intended for auditing) when id is null.");
		}

		return id.longValue();
	}

	public Long getVersion() {
		return version;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash uses only id, matching equals. Changing id while the object sits in a hash
		// collection breaks lookup.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@JsonIgnore
	public boolean isShallow() {
		// A null version marks the instance as shallow.
		return version == null;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @param version
	 *            the version to set
	 */
	public void setVersion(Long version) {
		this.version = version;
	}

	/**
	 * Keys entries by getId(), so entries with no id all share a null key.
	 */
	public static class AbstractIdentityModelKeyGen<T extends AbstractIdentityModel> extends KeyedCollector<Long, T> {

		@Override
		public Long getKey(T value) {
			return value.getId();
		}

	}
}
