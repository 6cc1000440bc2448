/*
 * Describes each kind of data file the system handles as an enum constant holding a numeric id, a
 * file extension, a storage-type parameter name, a visibility flag and two resource ids. Ids,
 * names and extensions resolve back to a constant, with Unknown as the fallback. Each constant
 * also picks its device directory, folder name and folder preference from State. The model class
 * itself wraps a kind only by storing the constant's id as its own id.
 */
package com.welvavex.unity.model.config;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.welvavex.common.Platform;
import com.welvavex.common.model.common.AbstractModel;
import com.welvavex.unity.R;
import com.welvavex.unity.State;
import com.welvavex.unity.db.ConfigDao;

import java.io.File;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * <tt>ArtifactType</tt> is a meta-representation of a kind of data file used
 * by the system.
 * </p>
 * 
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ArtifactType extends AbstractModel  {

	private static final long serialVersionUID = -7064893600486409304L;

	public static final ConfigDao<ArtifactType> TABLE = new ConfigDao<>(ArtifactType.class);

	public static enum Type {
		BasemapService(-1), 
		Application(1),		 
		BasemapCache(2,"tpk",true,R.string.artifact_basemap_cache_storage_type,R.string.basemap_cache_directory), 
		MapPackage(3), 
		WindowsMobileCache(4),
		ArcgisMobileReplica(5,"geodatabase",true, R.string.artifact_arcgis_mobile_replica_storage_type,R.string.arcgis_mobile_replica_directory),
		GeoidGridFile(6,"ggf",true, R.string.default_geiod_grid_storage_type,0),
		Replica(8,"db",true,R.string.artifact_replica_storage_type,R.string.replica_directory),	    
		/**
		 * Its id of Long.MAX_VALUE keeps it clear of the real ids; fromId and fromString return it
		 * whenever a lookup misses.
		 */
		Unknown(Long.MAX_VALUE);

		/**
		 * Filled once by the static block below. It is keyed by id, so two constants with the same
		 * id would leave only the later one.
		 */
		private static final Map<Long, Type> lookup = new HashMap<Long, Type>();
		/**
		 * Holds both constant names and file extensions in one map, e.g. "Replica" and "db" both
		 * lead to Replica. A later put with an equal key replaces the earlier one.
		 */
		private static final Map<String, Type> lookupString = new HashMap<String, Type>();

		static {
			// Enum static initialisers run after every constant is built, so each extension is
			// already set (never null) when it is used as a key.
			for (Type s : EnumSet.allOf(Type.class)) {
				lookup.put(s.getId(), s);
				lookupString.put(s.toString(), s);
				lookupString.put(s.getFileExtension(), s);
			}
		}

		private final long id;
		private final String extension;
		private final State.StorageType defaultStorageType;
		private final String storageTypeParameterName;
		private final boolean visible;
		private final int storageTypeResourceId;
		private final int directoryResourceId;

		/**
		 * Used by kinds without a stored file: the extension falls back to the constant name, the
		 * kind is not visible and both resource ids are 0.
		 */
		private Type(long id) {
			this(id, null, false,0,0);
		}

		private Type(long id, String extension, boolean visible, int storageTypeResourceId, int directoryResourceId) {
			this.id = id;
			// With no extension given, the name stands in, so Application's extension is
			// "Application".
			this.extension = extension == null ? this.name() : extension;
			// Every kind starts with the same default storage type.
			this.defaultStorageType = State.StorageType.INTERNAL_PRIVATE;
			// Built from the id, e.g. Replica gives "APP_STORAGE_TYPE_8" and BasemapService gives
			// "APP_STORAGE_TYPE_-1".
			this.storageTypeParameterName = "APP_STORAGE_TYPE_" + id;
			this.visible = visible;
			this.storageTypeResourceId = storageTypeResourceId;
			this.directoryResourceId = directoryResourceId;
		}

 
		public static Type fromId(long id) {
			Type type = lookup.get(id);
			return type == null ? Unknown : type;
		}

		/**
		 * Matching is exact and case-sensitive on a name or an extension: "tpk" gives
		 * BasemapCache, while "TPK" or null give Unknown.
		 */
		public static Type fromString(String string) {
			Type type = lookupString.get(string);
			return type == null ? Unknown : type;
		}

		public State.StorageType getDefaultStorageType() {
			return this.defaultStorageType;
		}

		public File getDir() {
			File dir = null;

			// BasemapService and BasemapCache share the basemap directory. Application,
			// MapPackage, WindowsMobileCache and Unknown fall to the external directory.
			switch (this) {
			case BasemapService:
			case BasemapCache:
				dir = new File(State.getInstance().getBasemapDir());		
				break;
			case ArcgisMobileReplica:
				dir = State.getInstance().getGeoDbDir();							
				break;
			case Replica:
				dir = new File(State.getInstance().getReplicaPath());					
				break;
			case GeoidGridFile:
				dir = new File(State.getInstance().getGeoidGridFilePath());					
				break;
			default:
				dir = Platform.getInstance().getExternalDir();	
				break;
			}
	
			return dir;
		}

		public int getDirectoryResourceId() {
			return directoryResourceId;
		}
		public String getFileExtension() {
			return this.extension;
		}
		
		public String getFolderName() {
			
			String result = "";
			
			// Only ArcgisMobileReplica and Replica get their own folder names; every other kind,
			// including GeoidGridFile, gets the maps folder name.
			switch (this) {
			case BasemapCache:
				result = State.getInstance().getMapsDir();
				break;
			case ArcgisMobileReplica:
				result = State.getInstance().getGeodbFolderName();
				break;
			case Replica:
				result = State.getInstance().getReplicasDir();
				break;
			default:
				result = State.getInstance().getMapsDir();
				break;
			}			
			
			return result;
		}
		
		public State.Prefs getFolderPreference() {
			// Starts as the maps-folder preference, so only ArcgisMobileReplica and Replica end
			// with a different one.
			State.Prefs pref = State.Prefs.pk_maps_folder;
			switch (this) {
			case BasemapCache:
				pref = State.Prefs.pk_maps_folder;
				break;
			case ArcgisMobileReplica:
				pref = State.Prefs.pk_geodatabases_folder;
				break;
			case Replica:
				pref = State.Prefs.pk_replicas_folder;
				break;
			default:
				break;
			}			
			
			return pref;
		}

		public long getId() {
			return this.id;
		}

		public String getStorageTypeParameterName() {
			return this.storageTypeParameterName;
		}

		public int getStorageTypeResourceId() {
			return this.storageTypeResourceId;
		}

		public boolean isVisible() {
			return this.visible;
		}
	}

	public ArtifactType() {
		super();
	}

	/**
	 * Only the id is kept, so the model can be matched back to its kind through Type.fromId.
	 */
	public ArtifactType(Type type) {
		setId(type.getId());
	}

}
