/*
 * Persisted NTRIP mount point name linked to its owning NtripServer. The server column holds the
 * server's id: findByNtripServerId matches it against that id, and insert(tempDb, server) sets the
 * link before writing.
 */
package com.welvavex.common.model.location;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.GenericTable;
import com.welvavex.common.db.ManagedTable;
import com.welvavex.common.model.common.AbstractModel;

import schema.Column;

import java.util.List;

/**
 *Model representing an Ntrip mount point available upstream from an Ntrip server
 *
 */
public class NtripSource extends AbstractModel {

	private static final long serialVersionUID = 8058220204351290855L;

	public static GenericTable<NtripSource> TABLE = new ManagedTable<NtripSource>(NtripSource.class);
	
	@Column
	private String source;

	/**
	 * Kept out of JSON, so a source does not serialise its server, and that server does not
	 * serialise its sources in turn.
	 */
	@JsonIgnore
	@Column(type=SqliteType.INTEGER)
	private NtripServer ntripServer;

	public static NtripSource findById(Long id) {
		
		String[] args = new String[] { "1", String.valueOf(id) };
		return TABLE.findSingle(false, "active = ? AND id = ?", args);
		
	}

	public static List<NtripSource> findByNtripServerId(Long ntripServerId) {
		String[] args = new String[] {  String.valueOf(ntripServerId) };
		// Unlike findById, this applies no active filter, so inactive sources are returned too.
		return TABLE.findList(false, "ntripServer = ?", args);
	}

	public NtripServer getNtripServer() {
		return ntripServer;
	}

	public String getSource() {
		return source;
	}

	public void insert(boolean tempDb) {
		TABLE.insertSafe(tempDb, this);
	}

	public void setNtripServer(NtripServer ntripServer) {
		this.ntripServer = ntripServer;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void insert(boolean tempDb, NtripServer server) {
		// The link must be set first, or the row is written without its owning server.
		this.setNtripServer(server);
		TABLE.insertSafe(tempDb, this);
	}

}
