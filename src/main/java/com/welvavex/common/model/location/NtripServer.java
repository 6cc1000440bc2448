package com.welvavex.common.model.location;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.db.GenericTable;
import com.welvavex.common.db.ManagedTable;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.common.util.DataValidationException;

import schema.Column;

import text.StringUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Model representing the info required to connect to an Ntrip server.
 * Ntrip servers are used for positioning data from an external base station.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NtripServer extends AbstractModel implements IJsonObject {

	private static final long serialVersionUID = 3001547978811800361L;

	public static final GenericTable<NtripServer> TABLE = new ManagedTable<NtripServer>(NtripServer.class);

	@Column
	private String password;

	@Column
	private String url;

	@Column
	private String userName;

	@Column(type = SqliteType.INTEGER)
	private int port;
	
	@Column(type=SqliteType.TEXT)
	private String correctionSpatialReference;
	
	@Column(type=SqliteType.TEXT)
	private String correctionDatum;
	
	@Column(type=SqliteType.TEXT)
	private String correctionDatumTransformation;
	
	/**
	 * A nullable Boolean stored as INTEGER, where null means not specified.
	 */
	@Column(type=SqliteType.INTEGER)
	private Boolean correctionDatumTransformationForward;
	
	/**
	 * Not a column. findById fills it from NtripSource rows, and insert writes each entry.
	 */
	private List<NtripSource> sources;

	public static NtripServer findById(Long id) {

		String[] args = new String[] { "1", String.valueOf(id) };
		NtripServer server = TABLE.findSingle(false, "active = ? AND id = ?", args);
		// setup collections
		if (server != null) {
			// Sources live in their own table and are loaded by this server's id. A null server
			// skips this.
			server.setSourcesList(NtripSource.findByNtripServerId(server.getId()));
		}

		return server;
	}

	/**
	 * Inserts run inside TABLE.runInTransaction. Returned ids follow list order, and any exception
	 * is rethrown as DataStoreException.
	 */
	public static List<Long> insertAll(final boolean tempDb, final List<NtripServer> ntripServers) throws DataStoreException {
		try {
			return TABLE.runInTransaction(tempDb, new Callable<List<Long>>() {

				@Override
				public List<Long> call() throws Exception {

					List<Long> insertIds = new ArrayList<>();

					for (NtripServer server : ntripServers) {
						insertIds.add(server.insert(tempDb));
					}

					return insertIds;
				}
			});
		} catch (Exception ex) {
			throw new DataStoreException(ex);
		}

	}

	/**
	 * @return the correctionDatum
	 */
	public String getCorrectionDatum() {
		// Falls back to correctionSpatialReference when correctionDatum is null or empty, so the
		// getter may differ from the stored field.
		return StringUtils2.isEmpty(correctionDatum)?correctionSpatialReference:correctionDatum;
	}

	/**
	 * @return the correctionDatumTransformation
	 */
	public String getCorrectionDatumTransformation() {
		return correctionDatumTransformation;
	}

	/**
	 * @return the correctionDatumTransformationForward
	 */
	public Boolean getCorrectionDatumTransformationForward() {
		return correctionDatumTransformationForward;
	}

	/**
	 * @return the correctionSpatialReference
	 */
	public String getCorrectionSpatialReference() {
		return correctionSpatialReference;
	}

	@Override
	public IJsonObject.JsonDataType getJsonDataType() {
		// Serialized under the positioning config data type.
		return IJsonObject.JsonDataType.POSITIONING_CONFIG;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @return the port
	 */
	public int getPort() {
		return port;
	}

	/**
	 * @return the sources
	 */

	public List<NtripSource> getSources() {
		return sources;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	public long insert(boolean tempDb) {

		// The server row goes first so each source, inserted next with this server attached, can
		// link to it.
		TABLE.insertSafe(tempDb, this);

		if (this.sources != null) {
			for (NtripSource source : this.sources) {
				source.insert(tempDb, this);
			}
		}

		return this.getId();
	}

	/**
	 * @param correctionDatum
	 *            the correctionDatum to set
	 */
	public void setCorrectionDatum(String correctionDatum) {
		this.correctionDatum = correctionDatum;
	}

	/**
	 * @param correctionDatumTransformation
	 *            the correctionDatumTransformation to set
	 */
	public void setCorrectionDatumTransformation(String correctionDatumTransformation) {
		this.correctionDatumTransformation = correctionDatumTransformation;
	}

	/**
	 * @param correctionDatumTransformationForward
	 *            the correctionDatumTransformationForward to set
	 */
	public void setCorrectionDatumTransformationForward(Boolean correctionDatumTransformationForward) {
		this.correctionDatumTransformationForward = correctionDatumTransformationForward;
	}

	/**
	 * @param correctionSpatialReference
	 *            the correctionSpatialReference to set
	 */
	public void setCorrectionSpatialReference(String correctionSpatialReference) {
		this.correctionSpatialReference = correctionSpatialReference;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * @param port
	 *            the port to set
	 */
	public void setPort(int port) {
		this.port = port;
	}

	/**
	 * @param sources
	 *            the sources to set
	 */
	public void setSources(NtripSource[] sources) {
		// Arrays.asList gives a fixed-size view over the array. Adding to or removing from
		// getSources() throws, and writes to the array show through.
		this.sources = Arrays.asList(sources);
	}

	/**
	 * @param sources
	 *            the sources to set
	 */
	public void setSourcesList(List<NtripSource> sources) {
		this.sources = sources;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Accepts any state. No field is checked before saving.
	 */
	@Override
	public void validate() throws DataValidationException {
	}
}
