/*
 * Models a configured classification of domain items. Each one is a config-table row (alias, form
 * definition, icon, short code) plus JSON-only lists of work order types, related classification
 * ids, default actions and roles, which insert() spreads into their own tables. Static finders
 * query the table through TABLE. Three ValueCache instances memoize lookups by id, by short code
 * and per module, and the module cache also drops classifications the logged-in user may not see
 * or that are disabled for Cityworks or Telog setups. Short-code predicates decide which actions
 * are allowed and which source an item reports, and validate() checks the linked form definition's
 * card, sort and filter configs against its attribute definitions.
 */
package com.welvavex.unity.model.common;

import android.content.ContentValues;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.welvavex.common.Platform;
import com.welvavex.common.db.BaseDao;
import com.welvavex.common.db.DataStoreException;
import com.welvavex.common.db.DbUtils;
import com.welvavex.common.db.SqliteType;
import com.welvavex.common.json.IJsonObject;
import com.welvavex.common.model.common.AbstractIdentityModel;
import com.welvavex.common.util.AppLog;
import com.welvavex.common.util.DataValidationException;
import com.welvavex.common.util.SettingsStore;
import com.welvavex.unity.State;
import com.welvavex.unity.cityworks.common.CityworksConfig;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.ValueCache;
import com.welvavex.unity.db.ConfigDao;
import com.welvavex.unity.db.config.ActionData;
import com.welvavex.unity.db.config.FormDefinitionData;
import com.welvavex.unity.db.config.WorkOrderTypeData;
import com.welvavex.unity.db.config.sql.ActionTable;
import com.welvavex.unity.db.config.sql.WorkOrderTypeTable;
import com.welvavex.unity.db.work.BaseDomainItem;
import com.welvavex.unity.db.work.DomainItem;
import com.welvavex.unity.json.SimpleJsonObject;
import com.welvavex.unity.json.config.ActionJson;
import com.welvavex.unity.json.config.WorkOrderTypeJson;
import com.welvavex.unity.json.config.formdefinition.FilterConfig;
import com.welvavex.unity.json.config.formdefinition.FormOption;
import com.welvavex.unity.model.forms.AttributeDefinition;
import com.welvavex.unity.model.userrole.Role;
import com.welvavex.unity.model.userrole.UserRole;
import com.welvavex.util.android.JsonMapper;

import schema.Column;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.sqlite.database.SQLException;

/**
 * Unknown JSON properties are dropped during deserialization, so payloads may carry fields that
 * this model does not map.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DomainItemClassification extends AbstractIdentityModel implements IJsonObject {
	/**
	 * Sentinel id for a backward-compatible classification. Negative ids skip validate(), and this
	 * id passes every check in isActionAllowedForClassification.
	 */
	public static final long BACKWARD_COMPATIBLE_DIC_ID = -1L;

	/**
	 * Sentinel id for the backward-compatible child classification. It shares the sentinel
	 * behaviour above, and getDefaultForApp never returns it.
	 */
	public static final long BACKWARD_COMPATIBLE_CHILD_DIC_ID = -2;

	private static final String FORM_DEFINITION = "formDefinition";

	private static final long serialVersionUID = -7705537800853133378L;

	/**
	 * A null alias marks the row as shallow, since isShallow and getShallowCount both test alias
	 * for null.
	 */
	@Column(type = SqliteType.TEXT)
	private String alias;

	/**
	 * Id of the linked form definition. updateFormDefinition rewrites only rows that still hold
	 * Long.MIN_VALUE here.
	 */
	@Column(type = SqliteType.INTEGER)
	private long formDefinition;

	@Column(type = SqliteType.INTEGER)
	private boolean manualCreationAllowed;

	/**
	 * Set either directly or from the platform-keyed JSON icon map by the JsonNode overload of
	 * setIcon.
	 */
	@Column(type = SqliteType.INTEGER)
	private long icon;

	/**
	 * Not a column. insert() writes each entry to the action table, links it to this
	 * classification and stores its roles.
	 */
	private List<ActionJson> defaultActions;

	@Column(type = SqliteType.TEXT)
	private String pluralAlias;

    /**
     * Not a column. insert() stores one classification-role row per entry.
     */
    private List<Role> roles;

    /**
	 * The domain item type JSON
	 */
	private List<WorkOrderTypeJson> domainItemTypes;

	/**
	 * other domainItemClassifications that have parent relationship with the current Domain Classification
	 */
	private List<Long> relatedClassifications;
	/**
	 * A shortcode indicating the classification's type. See {@link ShortCodes}
	 */
	@Column(type = SqliteType.TEXT)
	private String shortCode = "";

	/**
	 * DAO bound to this class. Every static finder and insert goes through it, and the temp flag
	 * selects the temp database instead of the main one.
	 */
	public static final ConfigDao<DomainItemClassification> TABLE = new ConfigDao<>(DomainItemClassification.class);

	/**
	 * Looks up classifications by id. create loads from the main database (temp false) and yields
	 * null for a null id.
	 */
	public static final ValueCache<Long, DomainItemClassification> domainItemClassificationCache = new ValueCache<Long, DomainItemClassification>() {

		@Override
		protected DomainItemClassification create(final Long id) {
			return id != null ? DomainItemClassification.findById(false, id) : null;
		}
	};

	/**
	 * Same as the id cache but keyed by the ShortCodes enum, querying the shortCode column with
	 * the enum's code string; a null key yields null.
	 */
	public static final ValueCache<ShortCodes, DomainItemClassification> domainItemClassificationByShortCodeCache =
            new ValueCache<DomainItemClassification.ShortCodes, DomainItemClassification>() {

		@Override
		protected DomainItemClassification create(ShortCodes shrtCode) {
			return shrtCode != null ? DomainItemClassification.findByShortCode(false, shrtCode.getShortCode()) : null;
		}
	};

	/**
	 * Holds, per module id, the classifications that module shows to the logged-in user, keyed by
	 * id in the module's sortOrder. A null module id yields a null map, not an empty one.
	 */
	public static final ValueCache<Long, LinkedHashMap<Long, DomainItemClassification>> applicationDomainItemClassificationCache = new ValueCache<Long, LinkedHashMap<Long, DomainItemClassification>>() {
		@Override
		protected LinkedHashMap<Long, DomainItemClassification> create(final Long id) {
			LinkedHashMap<Long, DomainItemClassification> dicMap = null;
			if (id != null) {
				final Collection<DomainItemClassification> itemArrayList = DomainItemClassification.findByModuleId(false,
						id);
				// First pass: records whether the module contains any Telog RTU classification,
				// because that changes which classifications the Cityworks connector rule drops
				// below.
				boolean isTelog = false;
				Iterator<DomainItemClassification> iter = itemArrayList.iterator();
				while (iter.hasNext()) {
					DomainItemClassification item = iter.next();
					if(item.isTelogRTUClassification()){
						isTelog = true;
						break;
					}
				}
				dicMap = new LinkedHashMap<Long, DomainItemClassification>();

				for (DomainItemClassification domainItemClassification : itemArrayList) {
					Module module = Module.get(id);
					// The role value comes from the classification id, while the user's role rows
					// come from the username kept in the default settings store (null when none is
					// stored).
					int domainItemClassificationRole = DomainItemClassificationRole.findByClassificationId(domainItemClassification.getId());
					List<DomainItemClassificationRole> domainItemClassificationRoles = DomainItemClassificationRole.findClassificationByUserName
							(SettingsStore.getDefaultStore().getString(State.Prefs.pk_login_username.name(), null), false);
					Iterator<DomainItemClassificationRole> itr = domainItemClassificationRoles.iterator();
					// flag becomes true when one of the user's role rows names this
					// classification.
					boolean flag = false;
					while (itr.hasNext()) {
						DomainItemClassificationRole DomainItemClassificationRole = itr.next();
						if (DomainItemClassificationRole.getClassificationId() == domainItemClassification.getId()) {
							flag = true;
							break;
						}
					}
					// In a Cityworks module, Cityworks classifications count as role-permitted
					// whatever the user's role rows say.
					if (CityworksConfig.isCityworksModule(module.getId()) && domainItemClassification.isCityworksClassification()) {
						flag = true;
					}
					// whether the logged in user has any work order type scoped for this classification
					List<Long> workOrdTypeIdsforUser = DomainItem.findWorkOrderTypeIds(id, domainItemClassification.getId());
					// A work order type is available if it is used by domain items of this module
					// and classification and is also scoped to the current user.
					List<Long> loggedUserWorkOrderTypes = FormDefinitionStore.findWorkOrderTypeIdsForUser(State.getSession()
							.getCurrentUserId());
					boolean workOrderTypeAvailable = false;
					Iterator<Long> itrWorkOrderTypes = workOrdTypeIdsforUser.iterator();
					while (itrWorkOrderTypes.hasNext()) {
						if (loggedUserWorkOrderTypes.contains(itrWorkOrderTypes.next())) {
							workOrderTypeAvailable = true;
							break;
						}
					}
					boolean actionEnabled = true;
					// With a Cityworks connector present and a Telog RTU classification in the
					// module, WO, TWO, CWW and CWI classifications are disabled.
					if (FormDefinitionStore.hasCwConnector()) {
						if (isTelog && (domainItemClassification.getShortCode().equals(ShortCodes.WO.getShortCode())
								|| domainItemClassification.getShortCode().equals(ShortCodes.TWO.getShortCode())
								|| domainItemClassification.getShortCode().equals(ShortCodes.CWW.getShortCode())
								|| domainItemClassification.getShortCode().equals(ShortCodes.CWI.getShortCode()))) {
							actionEnabled = false;
						}
					}
					// Cityworks modules hide WO and TWO classifications whether or not a connector
					// exists.
					if (CityworksConfig.isCityworksModule(module.getId()) && (domainItemClassification.getShortCode()
							.equals(ShortCodes.WO.getShortCode()) || domainItemClassification.getShortCode()
							.equals(ShortCodes.TWO.getShortCode()))) {
						actionEnabled = false;
					}
					// Skips a classification that is disabled above, or whose role value is
					// nonzero while the user has neither a matching role row nor a shared work
					// order type. Example: role value 2, no matching row and no shared type gives
					// true && true && true, so it is skipped. Role value 0 keeps the
					// classification unless actionEnabled is false.
					if ((domainItemClassificationRole != 0 && !flag && !workOrderTypeAvailable) || !actionEnabled) {
						continue;
					}

					// A LinkedHashMap keeps the sortOrder from findByModuleId, which
					// getDefaultForApp relies on.
					dicMap.put(domainItemClassification.getId(), domainItemClassification);

				}
			}
			return dicMap;
		}

	};

	/**
	 * Empty constructor intended for use by external libraries such as ORMs, JSON serializers, etc.
	 */
	public DomainItemClassification() {

	}

	/**
	 * Method for instantiating an instance of this object with all possible values.
	 *
	 * @param id the id
	 * @param alias the display name
	 * @param formDefinition the form definition
	 * @param allowManualCreation whether manual creation is allowed
	 * @param domainItemTypes the domain item types
	 * @param relatedClassifications the related classifications
	 * @param shortCode the shortcode of the classification
	 * @param defaultActions the actions for this dic, may be null
	 * @param roles the roles for this dic, may be null
	 */
	public DomainItemClassification(long id, String alias, long formDefinition, final boolean allowManualCreation,
									final List<WorkOrderTypeJson> domainItemTypes, final List<Long> relatedClassifications, final String shortCode,
									final List<ActionJson> defaultActions, List<Role> roles) {
		this.id = id;
		this.alias = alias;
		this.formDefinition = formDefinition;
		this.manualCreationAllowed = allowManualCreation;
		this.domainItemTypes = domainItemTypes;
		this.relatedClassifications = relatedClassifications;
		this.shortCode = shortCode;
		this.defaultActions = defaultActions;
		this.roles = roles;
	}

	public static Collection<DomainItemClassification> findAll(final boolean temp) {
		// Reads every row with no filter and no ordering clause.
		return TABLE.queryCollection(new ArrayList<DomainItemClassification>(), temp, "SELECT * FROM " + TABLE.getTableName(), null);
	}

	public static List<DomainItemClassification> findByFormDefinitionId(final boolean temp, final long formDefinition) {
		// Returns every classification pointing at the given form definition; several may share
		// one.
		return TABLE.findList(temp, "formDefinition = ?", new String[] { String.valueOf(formDefinition) });
	}

	public static DomainItemClassification findById(final boolean temp, final long domainItemClassificationId) {
		return TABLE.findSingle(temp, "id = ?", new String[] { String.valueOf(domainItemClassificationId) });
	}

	/**
	 * Joins through the module link table, matching the parameter against application_id, and
	 * returns rows in the link table's sortOrder.
	 */
	public static ArrayList<DomainItemClassification> findByModuleId(final boolean temp, final long models) {
		ArrayList<DomainItemClassification> itemArrayList = new ArrayList<DomainItemClassification>();
		TABLE.queryCollection(itemArrayList, temp, "SELECT dic.* FROM domainItemClassification dic "
				+ " INNER JOIN module_domainitemclassification dx ON dic.id = dx.domainitemclassification_id "
				+ " WHERE dx.application_id = ? "
				+ " ORDER BY dx.sortOrder ", new String[] { String.valueOf(models) });
		return itemArrayList;
	}

	public static DomainItemClassification findByShortCode(boolean temp, String shortCode) {
		// Looks for a single row whose shortCode matches exactly, so the comparison here depends
		// on case, unlike the in-memory predicates.
		return TABLE.findSingle(temp, "shortCode = ?", new String[] { shortCode });
	}

	public static DomainItemClassification get(Long domainItemId) {
		return domainItemClassificationCache.get(domainItemId);
	}

	public static LinkedHashMap<Long, DomainItemClassification> getByModuleId(Long moduleId) {
		return applicationDomainItemClassificationCache.get(moduleId);
	}

	/**
	 * Get the first domain item classification for the specified application. Ignore the backward compatible child domain item classification.
	 */
	public static DomainItemClassification getDefaultForApp(final Long appId) {
		// Takes the first entry in the filtered, sortOrder-ordered module map that is not the
		// backward-compatible child. If the only visible classification is that child, or there
		// are none, the result is null.
		Map<Long, DomainItemClassification> dicMap = getByModuleId(appId);
		if (dicMap != null){
		    for (DomainItemClassification item : dicMap.values()) {
				if(item.getId() != BACKWARD_COMPATIBLE_CHILD_DIC_ID){
					return item;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Get the form definition of the default domain item classification for the specified application,
	 * or -1 if the application has none.
	 */
	public static long getDefaultFormDefinitionForApp(final Long appId) {
		DomainItemClassification itemClassification = getDefaultForApp(appId);
		if(itemClassification != null){
			return itemClassification.getFormDefinition();
		} else {
			// Logged as fatal but not thrown, so callers receive -1 and must handle it themselves.
			AppLog.logFatal("Attempted to get default form definition for app, but app did not have any DomainItemClassifications! App id: " + appId);
			return -1;
		}
	}

	public static int getShallowCount(final boolean temp) {
		// Counts stub rows with no alias, such as those insert() creates for related
		// classifications that did not exist yet.
		return TABLE.queryInt(temp, "SELECT COUNT(*) FROM domainitemclassification WHERE alias IS NULL", null);
	}

	/**
	 * Inserts all of the passed in objects into the database in one transaction. If any error occurrs, the entire
	 * insertion is rolled back and the error is propagated in a DataStoreException.
	 *
	 * @param temp
	 *            True if we are inserting into the temp database, false otherwise
	 * @param objectsToInsert
	 *            A list of DomainObjects mapped to JSON objects that are to be inserted
	 * @return A list of the IDs of each inserted object, in the corresponding order to the passed in objects
	 * @throws DataStoreException
	 *             Any error that prevented the transaction from succeeding
	 */
	public static List<Long> insertAll(final boolean temp, final List<DomainItemClassification> objectsToInsert)
			throws DataStoreException {
		try {
			// All inserts share one transaction, so a failure in any entity or its child rows
			// rolls back every row. Each id is read from the entity's getId after its insert.
			return TABLE.runInTransaction(temp, new Callable<List<Long>>() {
				@Override
				public List<Long> call() throws Exception {
					List<Long> ids = new ArrayList<Long>();
					for (DomainItemClassification entity : objectsToInsert) {
						entity.insert(temp);
						ids.add(entity.getId());
					}
					return ids;
				}
			});
		} catch (Exception e) {
			throw new DataStoreException(e);
		}
	}

	public static void updateFormDefinition(final boolean temp, final long formDefinitionId,
			final long workOrderTypeId) {
			// Sets the form definition on the classification linked to the given work order type,
			// but only if that classification still holds Long.MIN_VALUE. Example: type 7 points
			// to classification 3, whose formDefinition is Long.MIN_VALUE, so row 3 gets
			// formDefinitionId; if row 3 already held 12, it stays 12.
			String sqlUpdateDefaultDomainItemClassification =
							"UPDATE " + TABLE.getTableName() + " " +
							"SET formDefinition = ? " +
							"WHERE ID = " +
											"(SELECT " + WorkOrderTypeTable.WorkOrderTypeColumn.DOMAIN_ITEM_CLASSIFICATION_ID.name() + " " +
											"FROM " + WorkOrderTypeTable.TABLE.getTableName() + " " +
											"WHERE " + WorkOrderTypeTable.WorkOrderTypeColumn._ID.name() + " = ?) " +
							"AND formDefinition = ?;";
			String[] queryParams = new String[] { String.valueOf(formDefinitionId), String.valueOf(workOrderTypeId), String.valueOf(Long.MIN_VALUE) };
			TABLE.queryCollection(null, temp, sqlUpdateDefaultDomainItemClassification, queryParams);
	}

	/**
	 * Inserts this classification together with its domain item types, related classifications,
	 * default actions and roles.
	 */
	public long insert(final boolean temp) throws DataStoreException {
		try {
			// This row is inserted first so that the child rows written below can reference its
			// id.
			long rowId = TABLE.insertWithConflict(temp, this, 0);
			if (domainItemTypes != null && !domainItemTypes.isEmpty()) {
				Iterator<WorkOrderTypeJson> itrTypes = domainItemTypes.iterator();
				while (itrTypes.hasNext()) {
					String[] typeIdArgs = new String[1];
					SimpleJsonObject typeJson = itrTypes.next();
					typeIdArgs[0] = String.valueOf(typeJson.getId());
					BaseDao workOrderTypeTable = WorkOrderTypeTable.TABLE;
					// An existing work order type is only repointed to this classification, and
					// its form definition is left unchanged.
					if (workOrderTypeTable.exists(temp, "_id = ?", typeIdArgs)) {
						ContentValues values = new ContentValues();
						DbUtils.putLong(values, WorkOrderTypeTable.WorkOrderTypeColumn.DOMAIN_ITEM_CLASSIFICATION_ID, rowId);
						workOrderTypeTable.updateRows(temp, "_id = ?", new String[] { String.valueOf(typeJson.getId()) }, values);
						continue;
					}
					// A new work order type takes this classification's form definition and id.
					WorkOrderTypeData workOrderTypeData = new WorkOrderTypeData(typeJson.getId());
					workOrderTypeData.setFormDefinitionId(getFormDefinition());
					workOrderTypeData.setDomainItemClassificationId(getId());
					workOrderTypeTable.insert(temp, workOrderTypeData);
				}
			}
			if (relatedClassifications != null) {
				for (Long relatedId : relatedClassifications) {
					// A related classification missing from the store gets a stub row holding only
					// its id. Its alias stays null, so it counts as shallow, and because it has no
					// lists of its own its insert does not recurse further.
					if (findById(temp, relatedId) == null) {
						DomainItemClassification related = new DomainItemClassification();
						related.setId(relatedId);
						related.insert(temp);
					}
				}
			}
			if (defaultActions != null && !defaultActions.isEmpty()) {
				for (ActionJson actionJson : defaultActions) {
					// Each default action gets an action row, a classification-action link row and
					// one action-role row per role, with role text mapped through
					// UserRole.getActualRoleFromRoleText.
					ActionData actionData = new ActionData(actionJson.getId(), actionJson.getDescription(), actionJson.getToStatusId(),
							actionJson.isSingleFormOnly(), null, actionJson.getActionType(), actionJson.getSortOrder());
					ActionTable.TABLE.insert(temp, actionData);
					DomainItemClassificationAction classificationAction = new DomainItemClassificationAction(getId().longValue(),
							actionJson.getId());
					DomainItemClassificationAction.TABLE.insert(temp, classificationAction);
					for (Role role : actionJson.getActionRoles()) {
						ActionRole actionRole = new ActionRole(actionJson.getId(),
								UserRole.getActualRoleFromRoleText(role.getInternalName()), Long.valueOf(role.getId()));
						ActionRole.TABLE.insert(temp, actionRole);
					}
				}
			}
			if (roles != null && !roles.isEmpty()) {
				for (Role role : roles) {
					DomainItemClassificationRole classificationRole = new DomainItemClassificationRole(getId().longValue(),
							UserRole.getActualRoleFromRoleText(role.getInternalName()), Long.valueOf(role.getId()));
					DomainItemClassificationRole.getTABLE().insert(temp, classificationRole);
				}
			}
			return rowId;
		} catch (SQLException e) {
			throw new DataStoreException(e);
		}
	}

	@Override
	public boolean isShallow() {
		// A row is shallow when it was stored as a stub without an alias.
		return alias == null;
	}

	public String getAlias() {
		return alias;
	}

	public long getFormDefinition() {
		return formDefinition;
	}

	public List<WorkOrderTypeJson> getDomainItemTypes() {
		return domainItemTypes;
	}

	public List<ActionJson> getDefaultActions() {
		return defaultActions;
	}

	public boolean isManualCreationAllowed() {
		return manualCreationAllowed;
	}

	public void setFormDefinition(final long formDefinition) {
		this.formDefinition = formDefinition;
	}

	public void setDomainItemTypes(final List<WorkOrderTypeJson> domainItemTypes) {
		this.domainItemTypes = domainItemTypes;
	}

	public void setDefaultActions(final List<ActionJson> actions) {
		this.defaultActions = actions;
	}

	public void setAlias(final String displayName) {
		this.alias = displayName;
	}

	@Override
	public JsonDataType getJsonDataType() {
		return JsonDataType.DOMAIN_ITEM_CLASSIFICATION;
	}

	/**
	 * Returns the plural alias, or the alias if there is no plural alias.
	 */
	public String getClassificationAliasName() {
		// Example: pluralAlias "Hydrants" with alias "Hydrant" yields "Hydrants", and with
		// pluralAlias null it yields "Hydrant".
		return getPluralAlias() == null ? getAlias() : getPluralAlias();
	}

	public void setManualCreationAllowed(final boolean manualCreationAllowed) {
		this.manualCreationAllowed = manualCreationAllowed;
	}

	/**
	 * @return the relatedClassifications
	 */
	public List<Long> getRelatedClassifications() {
		return relatedClassifications;
	}

	/**
	 * @param relatedClassifications
	 *            the relatedClassifications to set
	 */
	public void setRelatedClassifications(List<Long> relatedClassifications) {
		this.relatedClassifications = relatedClassifications;
	}

	/**
	 * Returns true if creating a domain item or a work order is allowed at the classification level.
	 */
	public boolean isCWOActionAllowedAtClassificationLevel() {
		// True if the classification's own action list grants either the create-domain-item or the
		// create-work-order action.
		return isActionAllowedForClassification(State.ClassificationAction.CREATE_DOMAIN_ITEM) || isActionAllowedForClassification(State.ClassificationAction.CREATE_WORK_ORDER);
	}

	public boolean isCWOActionAllowedAtWorkOrderTypeLevel(Long domainItemTypeId) {
		// Checks the same two actions against work order type actions. A null type id widens the
		// check to every type of this classification in the current module.
		return isActionAllowedForWoType(State.ClassificationAction.CREATE_DOMAIN_ITEM, domainItemTypeId) || isActionAllowedForWoType(State.ClassificationAction.CREATE_WORK_ORDER, domainItemTypeId);
	}

	public boolean isActionAllowedForClassification(State.ClassificationAction action) {
		// TWO, backward compatible and Cityworks classifications allow every action.
		if (getShortCode().equalsIgnoreCase(ShortCodes.TWO.getShortCode()) || getId() == BACKWARD_COMPATIBLE_DIC_ID || getId() == BACKWARD_COMPATIBLE_CHILD_DIC_ID ||
				getShortCode().equalsIgnoreCase(ShortCodes.CWI.getShortCode()) || getShortCode().equalsIgnoreCase(ShortCodes.CWW.getShortCode()) ||
				getShortCode().equalsIgnoreCase(ShortCodes.CWSR.getShortCode())) {
			return true;
		}

		// Any other classification is allowed an action only if one of the classification-action
		// rows held for its id has a type matching action.getValue(), ignoring case.
		List<DomainItemClassificationAction> classificationActions = FormDefinitionStore.classificationActionsById.get(id);

		for (DomainItemClassificationAction classificationAction : classificationActions) {
			if (classificationAction.getActionType().equalsIgnoreCase(action.getValue())) {
				return true;
			}
		}

		return false;
	}

	public boolean isActionAllowedForWoType(final State.ClassificationAction action, Long domainItemTypeId) {
		List<ActionData> actions = new ArrayList<ActionData>();

		// With no type given, the actions of every work order type used by this classification's
		// domain items in the current module are pooled, so one type granting the action is
		// enough.
		if (domainItemTypeId == null) {
			List<Long> workOrdTypeIds = DomainItem.findWorkOrderTypeIds(State.getSession().getCurrentModuleId(), id);
			for (Long workOrdTypeId : workOrdTypeIds) {
				actions.addAll(FormDefinitionStore.actionsById.get(workOrdTypeId));
			}
		} else {
			actions.addAll(FormDefinitionStore.actionsById.get(domainItemTypeId));
		}

		for (ActionData actionData : actions) {
			if (actionData.getActionType().equalsIgnoreCase(action.getValue())) {
				return true;
			}
		}

		return false;
	}

	/**
	 * The short-code predicates compare ignoring case and return false when shortCode is null. The
	 * field defaults to an empty string, but the constructor or setShortCode can still assign
	 * null.
	 */
	public boolean isTelogRTUClassification() {
		return shortCode != null ? shortCode.equalsIgnoreCase(ShortCodes.RTU.getShortCode()) : false;
	}
	
	public boolean isTelogSiteClassification() {
		return shortCode != null ? shortCode.equalsIgnoreCase(ShortCodes.TMO.getShortCode()) : false;
	}

	public boolean isTelogClassification() {
		return shortCode != null ? (shortCode.equalsIgnoreCase(ShortCodes.TMO.getShortCode()) || shortCode.equalsIgnoreCase(ShortCodes.RTU.getShortCode())) : false;
	}

	/**
	 * Same test as isTelogClassification: true for TMO or RTU.
	 */
	public boolean isSiteOrRTUClassification() {
		return shortCode!=null?(shortCode.equalsIgnoreCase(ShortCodes.TMO.getShortCode()) || shortCode.equalsIgnoreCase(ShortCodes.RTU.getShortCode())):false;
	}

	public boolean isLeakAlertClassification() {
		return shortCode != null ? shortCode.equalsIgnoreCase(ShortCodes.LA.getShortCode()) : false;
	}

	public boolean isCityworksInspectionClassification() {
		return shortCode != null ? shortCode.equalsIgnoreCase(ShortCodes.CWI.getShortCode()) : false;
    }

	public boolean isCityworksWorkOrderClassification() {
		return shortCode != null ? shortCode.equalsIgnoreCase(ShortCodes.CWW.getShortCode()) : false;
	}

	public boolean isCityworksServiceRequestClassification() {
		return shortCode != null ? shortCode.equalsIgnoreCase(ShortCodes.CWSR.getShortCode()) : false;
	}

	public boolean isCityworksClassification() {
		return shortCode != null ? (shortCode.equalsIgnoreCase(ShortCodes.CWI.getShortCode())
						|| shortCode.equalsIgnoreCase(ShortCodes.CWW.getShortCode())
						|| shortCode.equalsIgnoreCase(ShortCodes.CWSR.getShortCode())) : false;
	}

	public boolean isWorkOrderClassification() {
		return shortCode != null ? shortCode.equalsIgnoreCase(ShortCodes.WO.getShortCode()) : false;
	}

    /**
     * Telog site (TMO) and leak alert (LA) classifications map to their own sources. Every other
     * short code, including RTU and the Cityworks ones, maps to UNITY.
     */
    public BaseDomainItem.DomainItemSource getSource() {
        if (isTelogSiteClassification()) {
            return BaseDomainItem.DomainItemSource.TELOG_SITE;
        } else if (isLeakAlertClassification()) {
			return BaseDomainItem.DomainItemSource.LEAK_ALERT;
		} else {
            return BaseDomainItem.DomainItemSource.UNITY;
        }
	}

	public long getIcon() {
		return icon;
	}

	/**
	 * Hidden from Jackson, so JSON binding of "icon" uses the JsonNode overload instead.
	 */
	@JsonIgnore
	public void setIcon(long icon) {
		this.icon = icon;
	}

	@JsonProperty("icon")
	public void setIcon(JsonNode icons) {
		// The icon JSON is keyed by platform id as a string, and this platform's entry must hold
		// an id field whose text is parsed as a long. When the platform key is absent, the icon
		// keeps its current value.
		String deviceId = String.valueOf(Platform.getInstance().getPlatformName().getId());
		if (icons.has(deviceId)) {
			this.icon = Long.valueOf(icons.get(deviceId).get("id").toString());
		}
	}

	/**
	 * @return the pluralAlias
	 */
	public String getPluralAlias() {
		return pluralAlias;
	}

	/**
	 * @param pluralAlias the pluralAlias to set
	 */
	public void setPluralAlias(String pluralAlias) {
		this.pluralAlias = pluralAlias;
	}

	/**
	 * @return the {@link #roles} specified for this classification
	 */
	public List<Role> getRoles() {
		return roles;
	}

	/**
	 * @param roles the {@link #roles} to set for this classification
	 */
	public void setRoles(List<Role> roles) {
		this.roles = roles;
	}

	/**
	 * @return the shortCode
	 */
	public String getShortCode() {
		return shortCode;
	}

	/**
	 * @param shortCode
	 *            the shortCode to set
	 */
	public void setShortCode(String shortCode) {
		this.shortCode = shortCode;
	}

	@Override
	public String toString() {
		return "DomainItemClassification{alias='" + alias + "', id=" + id + "}";
	}

	/**
	 * Each code is the stored string compared against shortCode. Every code except WO is flagged
	 * external.
	 */
	public enum ShortCodes {

		RTU("RTU"), TMO("TMO"), TWO("TWO"), WO("WO", false), LA("LA"), CWW("CWW"), CWI("CWI"), CWSR("CWSR");

		private String shortCode;

		private boolean external;

		private ShortCodes(String shortCode) {
			// The single-argument form sets external to true.
			this(shortCode, true);
		}

		public String getShortCode() {
			return shortCode;
		}

		public boolean isExternal() {
			return external;
		}

		@Override
		public String toString() {
			return this.shortCode;
		}

		private ShortCodes(String shortCode, boolean external) {
			this.shortCode = shortCode;
			this.external = external;
		}
	}

	/**
	 * A non-generic list type, which lets a JSON mapper bind an array of classifications from a
	 * plain class literal.
	 */
	public static class DomainItemClassificationList extends ArrayList<DomainItemClassification> {
		
	}

	private static final String ID = "ID";
	public static final String CITYWORKS_INSPECTION_CLASSIFICATION = "Inspections";
	public static final String CITYWORKS_INSPECTION_CHILD_CLASSIFICATION = "Inspection Child";
	public static final String CITYWORKS_SERVICE_REQUEST_CLASSIFICATION = "Service Requests";
	public static final String CITYWORKS_SERVICE_REQUEST_CHILD_CLASSIFICATION = "Service Request Child";
	public static final String CITYWORKS_WORKORDER_CLASSIFICATION = "Work Orders";
	public static final String CITYWORKS_WORKORDER_CHILD_CLASSIFICATION = "Work Order Child";

	@Override
	public void validate() throws DataValidationException {
        // Negative ids, including both backward-compatible sentinels, are exempt from validation,
        // and so are CWI classifications.
        if(id < 0) {
			return;
		}

		if (shortCode.equals(ShortCodes.CWI.getShortCode())) {
			return;
		}

		List<String> missingAttributes = new ArrayList<String>();
		// The form definition and attribute definitions are read with temp true, so validation
		// checks the temp database. A form definition that cannot be found passes validation.
		FormDefinitionData formDefinitionData = FormDefinitionStore.findFormDefinition(true, formDefinition);
	if(formDefinitionData != null) {
		// Check if the form definition is shallow
		boolean formDefShallow = formDefinitionData.getDescription().compareTo("342c3226-c192-4c58-8c28-15ec516b5617") == 0;
		// A shallow form definition fails at once, with an empty missing-attribute list.
		if(formDefShallow) {
			AppLog.logFatal("A shallow form definition has been detected. FormDefinition id = " + formDefinition);
			throw new DataValidationException(this, missingAttributes);
		}


		// Attribute definitions are keyed by name, and every sort and filter option must name one
		// of these keys.
		Map<String, AttributeDefinition> attrDefMap = AttributeDefinition.findStringMapByFormDefinitionId(true, formDefinition);
		// Each missing or unresolved config adds an entry, and all entries are reported together
		// in one exception at the end.
		if (formDefinitionData.getParsedCardConfig() == null) {
			missingAttributes.add("cardConfig");
		}

		// Sort config fields should be a subset of the form definition fields
		if (formDefinitionData.getParsedSortConfig() == null) {
			missingAttributes.add("sortConfig");
		} else {
			validate(attrDefMap, missingAttributes, "Sort Config", formDefinitionData.getParsedSortConfig().getSortableAttributes());
		}

		// Filter config fields should be a subset of the form definition fields
		try {
			// A filter config that fails to parse is only logged, so it does not fail validation.
			// A literal JSON null parses to null and is reported as missing.
			FilterConfig filterConfig = JsonMapper.getMapper().readValue(formDefinitionData.getFilterConfig(), FilterConfig.class);
			if (filterConfig == null) {
				missingAttributes.add("Filter Config");
			} else {
				filterConfig.setFormDefinitionId(formDefinition);
				validate(attrDefMap, missingAttributes, "FilterConfig", filterConfig.getFilterableAttributes());
			}
		} catch (IOException e) {
			AppLog.logFatal("Not a valid Filter config JSON" + e.getMessage());
		}
	}
		if (!missingAttributes.isEmpty()) {
			throw new DataValidationException(this, missingAttributes);
		}

	}
	
	private void validate(final Map<String, AttributeDefinition> formDefAttrMap, final List<String> missingAttributes, String colName, final Collection<? extends FormOption> optionsList) {
		for (FormOption option : optionsList) {
			// Column "__distance" is accepted without an attribute definition. Any other unknown
			// column adds an entry such as "Sort Config: status".
			AttributeDefinition attrDef = formDefAttrMap.get(option.getColumnName());
			if (attrDef == null && !option.getColumnName().equals("__distance"))
				missingAttributes.add(colName + ": " + option.getColumnName());
		}
	}
}
