/*
 * Stands in for the Cityworks server: the records it keeps and the work each endpoint does on them
 * (work orders, inspections, service requests, comments, tasks, costs, attachments and the
 * configuration the program pulls). Loaded from the JSON data file given to the server; the
 * records use the field names of the Cityworks client's models.
 */
package stubs.cityworks;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

final class CityworksStore {

    /** One request: the endpoint after "services/", its data, the uploaded file and the caller. */
    static final class Call {
        final String endpoint;
        final JsonNode data;
        final byte[] file;
        final String fileName;
        ObjectNode user;

        Call(String endpoint, JsonNode data, byte[] file, String fileName) {
            this.endpoint = endpoint;
            this.data = data;
            this.file = file;
            this.fileName = fileName;
        }
    }

    /** A refusal with its envelope status. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** Request flags that steer the work and are no fields of the record. */
    private static final Set<String> FLAGS = Set.of("GetGisData", "GroupEntities", "GroupByGisFieldName", "UpdateMap",
            "UpdateXY", "WebServiceRequestId", "Entity", "Answers");

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private final ObjectNode data;
    private final Map<String, ObjectNode> tokens = new HashMap<>();
    private final Map<String, Function<Call, Object>> endpoints = new HashMap<>();

    CityworksStore(ObjectNode data) {
        this.data = data;
        register();
    }

    ArrayNode list(String name) {
        JsonNode node = data.get(name);
        if (!(node instanceof ArrayNode)) {
            node = data.putArray(name);
        }
        return (ArrayNode) node;
    }

    Object serve(Call call) {
        Function<Call, Object> endpoint = endpoints.get(call.endpoint);
        if (endpoint == null) {
            throw new Failure(CityworksServer.ERROR, "Unknown service: services/" + call.endpoint);
        }
        return endpoint.apply(call);
    }

    // ---------------------------------------------------------------- sign-in

    ObjectNode userOfToken(String token) {
        ObjectNode user = tokens.get(token);
        if (user == null) {
            return null;
        }
        try {
            JsonNode payload = CityworksServer.JSON.readTree(Base64.getDecoder().decode(token));
            if (payload.path("Expires").asLong() < System.currentTimeMillis()) {
                tokens.remove(token);
                return null;
            }
        } catch (java.io.IOException | IllegalArgumentException e) {
            return null;
        }
        return user;
    }

    /** The token is base64 of its JSON payload, which the program decodes to learn the employee. */
    private JsonNode authenticate(Call call) {
        String login = call.data.path("LoginName").asText("");
        String gisToken = call.data.path("GisToken").asText("");
        for (JsonNode user : list("Users")) {
            // The program sends the GIS token alone (its LoginName stays empty): the token names the user.
            if ((login.isEmpty() || user.path("LoginName").asText().equalsIgnoreCase(login))
                    && user.path("GisToken").asText().equals(gisToken)) {
                long now = System.currentTimeMillis();
                ObjectNode payload = CityworksServer.JSON.createObjectNode();
                payload.put("EmployeeSid", user.path("EmployeeSid").asLong());
                payload.put("Expires", now + data.path("TokenLifetimeMinutes").asLong(480) * 60_000L);
                payload.put("IssuedTime", now);
                payload.put("LoginName", user.path("LoginName").asText());
                payload.put("Signature", UUID.randomUUID().toString());
                payload.put("Token", UUID.randomUUID().toString());
                String token = Base64.getEncoder().encodeToString(payload.toString().getBytes(StandardCharsets.UTF_8));
                tokens.put(token, (ObjectNode) user);
                return CityworksServer.JSON.createObjectNode().put("Token", token);
            }
        }
        throw new Failure(CityworksServer.UNAUTHORIZED, "Invalid credentials for " + login);
    }

    // ---------------------------------------------------------------- helpers

    private static Set<String> keys(JsonNode array) {
        Set<String> keys = new LinkedHashSet<>();
        if (array != null && array.isArray()) {
            array.forEach(k -> keys.add(k.asText()));
        } else if (array != null && !array.isMissingNode() && !array.isNull()) {
            keys.add(array.asText());
        }
        return keys;
    }

    /** The records of a collection whose field holds one of the keys (compared as text). */
    private ArrayNode where(String collection, String field, Set<String> keys) {
        ArrayNode found = CityworksServer.JSON.createArrayNode();
        for (JsonNode record : list(collection)) {
            if (keys.contains(record.path(field).asText())) {
                found.add(record);
            }
        }
        return found;
    }

    private ArrayNode byIds(Call call, String collection, String requestField, String recordField) {
        return where(collection, recordField, keys(call.data.get(requestField)));
    }

    /** key -> list of records, for each key asked. */
    private ObjectNode grouped(String collection, String field, Set<String> keys) {
        ObjectNode map = CityworksServer.JSON.createObjectNode();
        for (String key : keys) {
            map.set(key, where(collection, field, Set.of(key)));
        }
        return map;
    }

    private ObjectNode find(String collection, String field, String key) {
        for (JsonNode record : list(collection)) {
            if (record.path(field).asText().equals(key)) {
                return (ObjectNode) record;
            }
        }
        return null;
    }

    private ObjectNode require(String collection, String field, JsonNode key, String what) {
        ObjectNode record = key == null || key.isNull() || key.isMissingNode() ? null : find(collection, field, key.asText());
        if (record == null) {
            throw new Failure(CityworksServer.ERROR, what + " not found: " + (key == null ? "none given" : key.asText()));
        }
        return record;
    }

    private long nextId(String collection, String field) {
        long max = 0;
        for (JsonNode record : list(collection)) {
            max = Math.max(max, record.path(field).asLong());
        }
        return max + 1;
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }

    private static boolean flag(JsonNode node) {
        return node != null && (node.asBoolean() || "true".equalsIgnoreCase(node.asText()));
    }

    /** Copies the request's scalar fields onto a record, but those left out and the nulls. */
    private static void merge(ObjectNode record, JsonNode request, Set<String> skip, Map<String, String> renames) {
        for (Iterator<Map.Entry<String, JsonNode>> it = request.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> field = it.next();
            if (skip.contains(field.getKey()) || FLAGS.contains(field.getKey()) || field.getValue().isNull() || field.getValue().isContainerNode()) {
                continue;
            }
            record.set(renames.getOrDefault(field.getKey(), field.getKey()), field.getValue());
        }
    }

    private JsonNode employeeName(ObjectNode record, String sidField, String nameField, JsonNode sid) {
        ObjectNode employee = sid == null ? null : find("Employees", "EmployeeSid", sid.asText());
        if (employee != null) {
            record.put(sidField, employee.path("EmployeeSid").asInt());
            record.put(nameField, employee.path("FullName").asText());
        }
        return record;
    }

    /** Names the activity types the same way whatever form the client sends (name or code). */
    static String activityType(JsonNode type) {
        String t = type == null ? "" : type.asText().replace(" ", "").toLowerCase(Locale.ROOT);
        switch (t) {
            case "servicerequest":
            case "request":
                return "ServiceRequest";
            case "workorder":
                return "WorkOrder";
            case "inspection":
                return "Inspection";
            default:
                return t;
        }
    }

    private void link(String sourceType, JsonNode sourceSid, String destType, long destSid) {
        if (sourceSid == null || sourceSid.isNull() || sourceSid.isMissingNode()) {
            return;
        }
        ObjectNode link = list("ActivityLinks").addObject();
        link.put("ActivityLinkId", nextId("ActivityLinks", "ActivityLinkId"));
        link.put("SourceType", sourceType);
        link.put("SourceSid", sourceSid.asLong());
        link.put("SourceId", sourceSid.asText());
        link.put("DestType", destType);
        link.put("DestSid", destSid);
        link.put("DestId", String.valueOf(destSid));
        link.put("LinkType", "1");
    }

    // ---------------------------------------------------------------- work orders

    private ObjectNode workOrder(JsonNode sid, JsonNode id) {
        if (sid != null && !sid.isNull() && !sid.isMissingNode() && sid.asLong() != 0) {
            return require("WorkOrders", "WorkOrderSid", sid, "Work order");
        }
        return require("WorkOrders", "WorkOrderId", id, "Work order");
    }

    /** Creates a work order from its template and the request; answers it in a list. */
    private ArrayNode createWorkOrder(Call call, String fromType, JsonNode fromSid) {
        JsonNode request = call.data;
        ObjectNode template = require("WorkOrderTemplates", "WOTemplateId", request.get("WOTemplateId"), "Work order template");
        long sid = nextId("WorkOrders", "WorkOrderSid");
        ObjectNode wo = list("WorkOrders").addObject();
        wo.put("WorkOrderSid", sid);
        wo.put("WorkOrderId", String.valueOf(sid));
        for (String field : new String[] {"Description", "WOCategory", "Priority", "Instructions", "Shop", "Stage",
                "ExpenseType", "Effort", "DomainId", "WOCustFieldCatId"}) {
            if (template.has(field)) {
                wo.set(field, template.get(field));
            }
        }
        wo.set("WOTemplateId", template.get("WOTemplateId"));
        wo.put("Status", template.path("Status").asText("OPEN"));
        wo.put("InitiateDate", now());
        employeeName(wo, "InitiatedBySid", "InitiatedBy", call.user.get("EmployeeSid"));
        merge(wo, request, Set.of("WorkOrderSid", "WorkOrderId", "InspectionId", "RequestId"), Map.of());
        employeeName(wo, "SubmitToSid", "SubmitTo", wo.get("SubmitToSid"));
        employeeName(wo, "SupervisorSid", "Supervisor", wo.get("SupervisorSid"));
        if (fromType != null) {
            link(fromType, fromSid, "WorkOrder", sid);
        }
        JsonNode entities = request.get("Entities");
        if (entities != null && entities.isArray()) {
            for (JsonNode entity : entities) {
                addWorkOrderEntity(wo, entity.path("EntityType").asText(request.path("EntityType").asText()),
                        entity.path("EntityUid").asText());
            }
            if (entities.size() > 0) {
                wo.set("EntityType", entities.get(0).path("EntityType"));
            }
        }
        setCustomFields(wo, request.get("CustomFieldValues"));
        ArrayNode created = CityworksServer.JSON.createArrayNode();
        created.add(wo);
        return created;
    }

    private ObjectNode addWorkOrderEntity(ObjectNode wo, String entityType, String entityUid) {
        ObjectNode existing = null;
        for (JsonNode e : where("WorkOrderEntities", "WorkOrderSid", Set.of(wo.path("WorkOrderSid").asText()))) {
            if (e.path("EntityUid").asText().equals(entityUid) && e.path("EntityType").asText().equals(entityType)) {
                existing = (ObjectNode) e;
            }
        }
        if (existing != null) {
            return existing;
        }
        ObjectNode entity = list("WorkOrderEntities").addObject();
        entity.set("WorkOrderSid", wo.get("WorkOrderSid"));
        entity.set("WorkOrderId", wo.get("WorkOrderId"));
        entity.put("EntityType", entityType);
        entity.put("EntityUid", entityUid);
        entity.put("EntitySid", nextId("WorkOrderEntities", "EntitySid"));
        entity.put("WorkCompleted", false);
        return entity;
    }

    /** CustomFieldValues: custom field id -> value, on the work order's custom field records. */
    private void setCustomFields(ObjectNode wo, JsonNode values) {
        if (values == null || !values.isObject()) {
            return;
        }
        for (Iterator<Map.Entry<String, JsonNode>> it = values.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> value = it.next();
            ObjectNode field = null;
            for (JsonNode f : where("WorkOrderCustomFields", "WorkOrderSid", Set.of(wo.path("WorkOrderSid").asText()))) {
                if (f.path("CustFieldId").asText().equals(value.getKey())) {
                    field = (ObjectNode) f;
                }
            }
            if (field == null) {
                field = list("WorkOrderCustomFields").addObject();
                ObjectNode definition = find("CategoryCustomFields", "CustFieldId", value.getKey());
                if (definition != null) {
                    field.setAll(definition.deepCopy());
                }
                field.set("WorkOrderSid", wo.get("WorkOrderSid"));
                field.set("WorkOrderId", wo.get("WorkOrderId"));
                field.put("CustFieldId", Integer.parseInt(value.getKey()));
            }
            field.put("CustFieldValue", value.getValue().asText());
        }
    }

    // ---------------------------------------------------------------- inspections

    private ObjectNode createInspection(Call call, String fromType, JsonNode fromSid) {
        JsonNode request = call.data;
        ObjectNode template = require("InspectionTemplates", "InspTemplateId", request.get("InspTemplateId"), "Inspection template");
        long id = nextId("Inspections", "InspectionId");
        ObjectNode insp = list("Inspections").addObject();
        insp.put("InspectionId", id);
        insp.set("InspTemplateId", template.get("InspTemplateId"));
        insp.set("InspTemplateName", template.get("InspTemplateName"));
        for (String field : new String[] {"Priority", "Effort", "DomainId"}) {
            if (template.has(field)) {
                insp.set(field, template.get(field));
            }
        }
        insp.put("Status", "OPEN");
        insp.put("IsClosed", false);
        insp.put("InitiateDate", now());
        employeeName(insp, "InitiatedBySid", "InitiatedBy", call.user.get("EmployeeSid"));
        merge(insp, request, Set.of("InspectionId", "WorkOrderSid"), Map.of("X", "InspX", "Y", "InspY"));
        JsonNode entity = request.get("Entity");
        if (entity != null && entity.isObject()) {
            if (entity.hasNonNull("EntityUid")) {
                insp.set("EntityUid", entity.get("EntityUid"));
            }
            if (entity.hasNonNull("EntityType")) {
                insp.set("EntityType", entity.get("EntityType"));
            }
        }
        employeeName(insp, "SubmitToEmployeeSid", "SubmitToName", insp.get("SubmitToEmployeeSid"));
        if (fromType != null) {
            link(fromType, fromSid, "Inspection", id);
        }
        setAnswers(id, request.get("Answers"));
        return insp;
    }

    private void setAnswers(long inspectionId, JsonNode answers) {
        if (answers == null || !answers.isArray()) {
            return;
        }
        for (JsonNode answer : answers) {
            ObjectNode stored = null;
            for (JsonNode a : where("InspectionAnswers", "InspectionId", Set.of(String.valueOf(inspectionId)))) {
                if (a.path("QuestionId").asText().equals(answer.path("QuestionId").asText())) {
                    stored = (ObjectNode) a;
                }
            }
            if (stored == null) {
                stored = list("InspectionAnswers").addObject();
                stored.put("InspectionId", inspectionId);
                stored.set("QuestionId", answer.get("QuestionId"));
            }
            stored.set("AnswerId", answer.get("AnswerId"));
            stored.set("AnswerValue", answer.get("AnswerValue"));
        }
    }

    // ---------------------------------------------------------------- comments

    private ObjectNode addComment(Call call, String type, String activityId, JsonNode activitySid, String text, boolean isPublic) {
        ObjectNode comment = list("Comments").addObject();
        comment.put("CommentId", nextId("Comments", "CommentId"));
        comment.put("ActivityId", activityId);
        if (activitySid != null && !activitySid.isNull() && !activitySid.isMissingNode()) {
            comment.put("ActivitySid", activitySid.asInt());
        }
        comment.put("CommentActivityType", type);
        comment.put("Comments", text);
        comment.put("IsPublic", isPublic);
        comment.put("DateCreated", now());
        comment.put("LastModified", now());
        employeeName(comment, "AuthorSid", "AuthorName", call.user.get("EmployeeSid"));
        employeeName(comment, "LastModifiedBySid", "LastModifiedByName", call.user.get("EmployeeSid"));
        return comment;
    }

    // ---------------------------------------------------------------- costs

    private ObjectNode costOwner(Call call, String owner) {
        switch (owner) {
            case "WorkOrder":
                return workOrder(call.data.get("WorkOrderSid"), call.data.get("WorkOrderId"));
            case "Inspection":
                return require("Inspections", "InspectionId", call.data.get("InspectionId"), "Inspection");
            default:
                return require("ServiceRequests", "RequestId", call.data.get("RequestId"), "Service request");
        }
    }

    private static void ownerFields(ObjectNode cost, ObjectNode owner, String type) {
        for (String field : type.equals("WorkOrder") ? new String[] {"WorkOrderSid", "WorkOrderId", "DomainId"}
                : type.equals("Inspection") ? new String[] {"InspectionId", "DomainId"} : new String[] {"RequestId", "DomainId"}) {
            if (owner.has(field)) {
                cost.set(field, owner.get(field));
            }
        }
    }

    /** One labor cost per employee: the hours at the employee's hourly rate. */
    private ArrayNode addLaborCosts(Call call, String type, String collection) {
        ObjectNode owner = costOwner(call, type);
        JsonNode r = call.data;
        ArrayNode added = CityworksServer.JSON.createArrayNode();
        double hours = r.path("Hours").asDouble();
        for (String sid : keys(r.get("EmployeeSids"))) {
            ObjectNode employee = require("Employees", "EmployeeSid", text(sid), "Employee");
            ObjectNode cost = list(collection).addObject();
            cost.put("LaborCostId", nextId(collection, "LaborCostId"));
            ownerFields(cost, owner, type);
            cost.put("LaborSid", employee.path("EmployeeSid").asInt());
            cost.put("LaborName", employee.path("FullName").asText());
            cost.put("Hours", hours);
            double regular = hours * employee.path("HourlyRate").asDouble();
            cost.put("RegularCost", regular);
            cost.put("Cost", regular);
            cost.put("TransDate", now());
            boolean request = type.equals("ServiceRequest");
            if (r.hasNonNull("StartDate")) {
                cost.set(request ? "StartTime" : "StartDate", r.get("StartDate"));
            }
            if (r.hasNonNull("FinishDate")) {
                cost.set(request ? "FinishTime" : "FinishDate", r.get("FinishDate"));
            }
            for (String field : request ? new String[] {"AcctNum", "Description"}
                    : new String[] {"AcctNum", "Description", "EntityType", "EntityUid"}) {
                if (r.hasNonNull(field)) {
                    cost.set(field, r.get(field));
                }
            }
            added.add(cost);
        }
        return added;
    }

    private ArrayNode addEquipmentCosts(Call call, String type, String collection) {
        ObjectNode owner = costOwner(call, type);
        JsonNode r = call.data;
        ArrayNode added = CityworksServer.JSON.createArrayNode();
        for (String sid : keys(r.get("EquipmentSids"))) {
            ObjectNode equipment = require("Equipment", "EquipmentSid", text(sid), "Equipment");
            ObjectNode cost = list(collection).addObject();
            cost.put("EquipmentCostId", nextId(collection, "EquipmentCostId"));
            ownerFields(cost, owner, type);
            cost.put("EquipmentSid", equipment.path("EquipmentSid").asInt());
            cost.set("EquipmentUid", equipment.get("EquipmentUid"));
            cost.set("Description", r.hasNonNull("Description") ? r.get("Description") : equipment.get("Description"));
            double hours = r.path("Hours").asDouble();
            double units = r.path("Units").asDouble();
            cost.put("HoursRequired", hours);
            cost.put("UnitsRequired", units);
            cost.put("Cost", equipment.path("UnitCost").asDouble() * (hours > 0 ? hours : units));
            cost.put("TransDate", now());
            for (String field : new String[] {"AcctNum", "StartDate", "FinishDate", "EntityType", "EntityUid"}) {
                if (r.hasNonNull(field)) {
                    cost.set(field, r.get(field));
                }
            }
            added.add(cost);
        }
        return added;
    }

    /** Material taken from stock: the units at the unit cost; the stock on hand goes down. */
    private ArrayNode addMaterialCosts(Call call) {
        ObjectNode owner = costOwner(call, "WorkOrder");
        JsonNode r = call.data;
        ArrayNode added = CityworksServer.JSON.createArrayNode();
        for (String sid : keys(r.get("MaterialSids"))) {
            ObjectNode material = require("Materials", "MaterialSid", text(sid), "Material");
            double units = r.path("Units").asDouble();
            ObjectNode cost = list("WorkOrderMaterialCosts").addObject();
            cost.put("MaterialCostId", nextId("WorkOrderMaterialCosts", "MaterialCostId"));
            ownerFields(cost, owner, "WorkOrder");
            cost.put("MaterialSid", material.path("MaterialSid").asInt());
            cost.set("MaterialUid", material.get("MaterialUid"));
            cost.set("Description", material.get("Description"));
            cost.put("UnitsRequired", units);
            cost.put("Cost", units * material.path("UnitCost").asDouble());
            cost.put("TransDate", r.hasNonNull("TransDate") ? r.get("TransDate").asText() : now());
            if (r.hasNonNull("AcctNum")) {
                cost.set("AcctNum", r.get("AcctNum"));
            }
            if (material.has("StockOnHand")) {
                material.put("StockOnHand", material.path("StockOnHand").asDouble() - units);
                cost.put("StockModified", true);
            }
            added.add(cost);
        }
        return added;
    }

    /** Id -> whether a record with it was there and is deleted now. */
    private ObjectNode delete(String collection, String field, Set<String> ids) {
        ObjectNode result = CityworksServer.JSON.createObjectNode();
        for (String id : ids) {
            boolean removed = false;
            ArrayNode records = list(collection);
            for (int i = records.size() - 1; i >= 0; i--) {
                if (records.get(i).path(field).asText().equals(id)) {
                    records.remove(i);
                    removed = true;
                }
            }
            result.put(id, removed);
        }
        return result;
    }

    // ---------------------------------------------------------------- attachments

    private ObjectNode addAttachment(Call call, String collection, ObjectNode owner, String... ownerFields) {
        if (call.file == null) {
            throw new Failure(CityworksServer.ERROR, "No file");
        }
        long id = 0;
        for (String kind : new String[] {"WorkOrderAttachments", "InspectionAttachments", "RequestAttachments", "AttachmentFiles"}) {
            id = Math.max(id, nextId(kind, "Id"));
        }
        ObjectNode attachment = list(collection).addObject();
        attachment.put("Id", id);
        for (String field : ownerFields) {
            attachment.set(field, owner.get(field));
        }
        attachment.put("Attachment", call.fileName == null ? "attachment-" + id : call.fileName);
        attachment.put("DateTimeAttached", now());
        attachment.put("Comments", "");
        employeeName(attachment, "AttachedBySid", "AttachedBy", call.user.get("EmployeeSid"));
        ObjectNode file = list("AttachmentFiles").addObject();
        file.put("Id", id);
        file.put("Content", Base64.getEncoder().encodeToString(call.file));
        return attachment;
    }

    private byte[] download(Call call, String collection) {
        ObjectNode attachment = require(collection, "Id", call.data.get("AttachmentId"), "Attachment");
        ObjectNode file = require("AttachmentFiles", "Id", attachment.get("Id"), "Attachment file");
        return Base64.getDecoder().decode(file.path("Content").asText());
    }

    private String deleteAttachments(Call call, String collection) {
        Set<String> ids = keys(call.data.get("AttachmentIds"));
        delete(collection, "Id", ids);
        delete("AttachmentFiles", "Id", ids);
        return "";
    }

    // ---------------------------------------------------------------- the endpoints

    private void on(String endpoint, Function<Call, Object> work) {
        endpoints.put(endpoint, work);
    }

    private static JsonNode text(String s) {
        return CityworksServer.JSON.getNodeFactory().textNode(s);
    }

    private void register() {
        // General
        on("General/Authentication/AuthenticateGisToken", this::authenticate);
        // The licence checks of the program: never licensed, whatever the data holds.
        on("General/Authorization/LicensedFeatureCheck", c -> CityworksServer.JSON.getNodeFactory().booleanNode(false));
        on("General/Authorization/LicensedServicesCheck", c -> {
            ObjectNode result = CityworksServer.JSON.createObjectNode();
            keys(c.data.get("Services")).forEach(s -> result.put(s, false));
            return result;
        });
        on("General/Query/SavedQueries", c -> {
            Set<String> types = keys(c.data.get("QueryTypes"));
            ArrayNode result = CityworksServer.JSON.createArrayNode();
            for (JsonNode q : list("SavedQueries")) {
                if (!types.isEmpty() && !types.contains(q.path("QueryType").asText())) {
                    continue;
                }
                if (flag(c.data.get("CreatedOnly")) && !q.path("CreatedBySid").asText().equals(c.user.path("EmployeeSid").asText())) {
                    continue;
                }
                ObjectNode copy = q.deepCopy();
                if (!flag(c.data.get("IncludeQuery"))) {
                    copy.remove("Query");
                }
                result.add(copy);
            }
            return result;
        });
        on("General/Query/Query", c -> CityworksQuery.run(this, c.data.path("QueryValue").asText(), c.data.get("Variables"), c.data));
        on("General/Query/RunById", c -> {
            ObjectNode saved = require("SavedQueries", "Id", c.data.get("QueryId"), "Saved query");
            return CityworksQuery.run(this, saved.path("Query").asText(), c.data.get("Variables"), c.data);
        });
        on("General/ActivityLink/ByActivitySids", c -> {
            Set<String> sids = keys(c.data.get("ActivitySids"));
            String type = activityType(c.data.get("ActivityType"));
            ArrayNode result = CityworksServer.JSON.createArrayNode();
            for (JsonNode l : list("ActivityLinks")) {
                if ((activityType(l.get("SourceType")).equals(type) && sids.contains(l.path("SourceSid").asText()))
                        || (activityType(l.get("DestType")).equals(type) && sids.contains(l.path("DestSid").asText()))) {
                    result.add(l);
                }
            }
            return result;
        });

        // Work orders
        on("Ams/WorkOrder/ByIds", c -> byIds(c, "WorkOrders", "WorkOrderIds", "WorkOrderId"));
        on("Ams/WorkOrder/Create", c -> createWorkOrder(c, null, null));
        on("Ams/WorkOrder/CreateFromInspection", c -> {
            ObjectNode insp = require("Inspections", "InspectionId", c.data.get("InspectionId"), "Inspection");
            ArrayNode created = createWorkOrder(c, "Inspection", insp.get("InspectionId"));
            ObjectNode wo = (ObjectNode) created.get(0);
            if (insp.hasNonNull("EntityUid") && !c.data.has("Entities")) {
                addWorkOrderEntity(wo, insp.path("EntityType").asText(), insp.path("EntityUid").asText());
                wo.set("EntityType", insp.get("EntityType"));
            }
            return created;
        });
        on("Ams/WorkOrder/CreateFromServiceRequest", c -> {
            ObjectNode sr = require("ServiceRequests", "RequestId", c.data.get("RequestId"), "Service request");
            return createWorkOrder(c, "ServiceRequest", sr.get("RequestId"));
        });
        on("Ams/WorkOrder/CreateFromParent", c -> {
            ObjectNode parent = workOrder(c.data.get("WorkOrderSid"), c.data.get("WorkOrderId"));
            ArrayNode created = createWorkOrder(c, "WorkOrder", parent.get("WorkOrderSid"));
            ((ObjectNode) created.get(0)).set("SourceWOId", parent.get("WorkOrderId"));
            return created;
        });
        on("Ams/WorkOrder/Update", c -> {
            ObjectNode wo = workOrder(c.data.get("WorkOrderSid"), c.data.get("WorkOrderId"));
            merge(wo, c.data, Set.of("WorkOrderSid", "WorkOrderId"), Map.of());
            employeeName(wo, "SubmitToSid", "SubmitTo", c.data.get("SubmitToSid"));
            employeeName(wo, "SupervisorSid", "Supervisor", c.data.get("SupervisorSid"));
            employeeName(wo, "CompletedBySid", "CompletedBy", c.data.get("CompletedBySid"));
            setCustomFields(wo, c.data.get("CustomFieldValues"));
            return text("");
        });
        on("Ams/WorkOrder/AddComments", c -> {
            ObjectNode wo = workOrder(c.data.get("WorkOrderSid"), c.data.get("WorkOrderId"));
            String text = c.data.path("Comments").asText();
            addComment(c, "WorkOrder", wo.path("WorkOrderId").asText(), wo.get("WorkOrderSid"), text, true);
            return text(text);
        });
        on("Ams/WorkOrder/CustomFieldCategories", c -> activeOnly("WorkOrderCustomFieldCategories", c));
        on("Ams/WorkOrder/CustomFieldsByWorkOrderSids",
                c -> grouped("WorkOrderCustomFields", "WorkOrderSid", keys(c.data.get("WorkOrderSids"))));
        on("Ams/WorkOrder/Entities", c -> {
            Set<String> sids = keys(c.data.get("WorkOrderSids"));
            Set<String> ids = keys(c.data.get("WorkOrderIds"));
            ids.addAll(keys(c.data.get("WorkOrderId")));
            ArrayNode result = CityworksServer.JSON.createArrayNode();
            for (JsonNode e : list("WorkOrderEntities")) {
                if (sids.contains(e.path("WorkOrderSid").asText()) || ids.contains(e.path("WorkOrderId").asText())) {
                    result.add(e);
                }
            }
            return result;
        });
        on("Ams/WorkOrder/AddEntities", c -> {
            ObjectNode wo = workOrder(c.data.get("WorkOrderSid"), c.data.get("WorkOrderId"));
            for (String uid : keys(c.data.get("EntityUids"))) {
                addWorkOrderEntity(wo, c.data.path("EntityType").asText(), uid);
            }
            return where("WorkOrderEntities", "WorkOrderSid", Set.of(wo.path("WorkOrderSid").asText()));
        });
        on("Ams/WorkOrder/RemoveEntities", c -> {
            ObjectNode wo = workOrder(c.data.get("WorkOrderSid"), c.data.get("WorkOrderId"));
            Set<String> uids = keys(c.data.get("EntityUids"));
            ArrayNode removed = CityworksServer.JSON.createArrayNode();
            ArrayNode entities = list("WorkOrderEntities");
            for (int i = entities.size() - 1; i >= 0; i--) {
                JsonNode e = entities.get(i);
                if (e.path("WorkOrderSid").asText().equals(wo.path("WorkOrderSid").asText())
                        && uids.contains(e.path("EntityUid").asText())
                        && (!c.data.hasNonNull("EntityType") || c.data.get("EntityType").asText().equals(e.path("EntityType").asText()))) {
                    removed.add(e.path("EntityUid").asText());
                    entities.remove(i);
                }
            }
            return removed;
        });
        on("Ams/WorkOrder/UpdateEntity", c -> {
            ObjectNode wo = workOrder(c.data.get("WorkOrderSid"), c.data.get("WorkOrderId"));
            for (JsonNode e : where("WorkOrderEntities", "WorkOrderSid", Set.of(wo.path("WorkOrderSid").asText()))) {
                if (e.path("EntityUid").asText().equals(c.data.path("EntityUid").asText())
                        && e.path("EntityType").asText().equals(c.data.path("EntityType").asText())) {
                    ((ObjectNode) e).put("WorkCompleted", flag(c.data.get("WorkComplete")));
                    return e;
                }
            }
            throw new Failure(CityworksServer.ERROR, "The work order has no entity " + c.data.path("EntityUid").asText());
        });
        on("Ams/WorkOrder/InstructionsByWorkOrderIds", c -> {
            ObjectNode result = CityworksServer.JSON.createObjectNode();
            for (JsonNode wo : byIds(c, "WorkOrders", "WorkOrderIds", "WorkOrderId")) {
                result.put(wo.path("WorkOrderId").asText(), wo.path("Instructions").asText(""));
            }
            return result;
        });
        on("Ams/WorkOrder/Priorities", c -> list("WorkOrderPriorities"));
        on("Ams/WorkOrder/Statuses", c -> list("WorkOrderStatuses"));
        on("Ams/WorkOrderTemplate/ByIds", c -> byIds(c, "WorkOrderTemplates", "WOTemplateIds", "WOTemplateId"));
        on("Ams/WorkOrderTemplate/TemplateNames", c -> {
            Set<String> types = keys(c.data.get("EntityTypes"));
            String category = c.data.path("Category").asText("");
            ArrayNode result = CityworksServer.JSON.createArrayNode();
            for (JsonNode t : list("WorkOrderTemplates")) {
                if (types.contains(t.path("ApplyToEntity").asText())
                        && (category.isEmpty() || category.equals(t.path("WOCategory").asText()))) {
                    ObjectNode name = result.addObject();
                    for (String field : new String[] {"WOTemplateId", "Description", "ApplyToEntity", "DomainId", "WOCategory"}) {
                        if (t.has(field)) {
                            name.set(field, t.get(field));
                        }
                    }
                    name.put("IsTemplateClass", false);
                }
            }
            return result;
        });

        // Inspections
        on("Ams/Inspection/ByIds", c -> byIds(c, "Inspections", "InspectionIds", "InspectionId"));
        on("Ams/Inspection/Create", c -> createInspection(c, null, null));
        on("Ams/Inspection/CreateFromParent", c -> {
            ObjectNode parent = require("Inspections", "InspectionId", c.data.get("InspectionId"), "Inspection");
            ObjectNode insp = createInspection(c, "Inspection", parent.get("InspectionId"));
            insp.set("ParentInspId", parent.get("InspectionId"));
            return insp;
        });
        on("Ams/Inspection/CreateFromWorkOrder", c -> {
            ObjectNode wo = workOrder(c.data.get("WorkOrderSid"), c.data.get("WorkOrderId"));
            ObjectNode insp = createInspection(c, "WorkOrder", wo.get("WorkOrderSid"));
            insp.set("WorkOrderId", wo.get("WorkOrderId"));
            return insp;
        });
        on("Ams/Inspection/CreateFromServiceRequest", c -> {
            ObjectNode sr = require("ServiceRequests", "RequestId", c.data.get("RequestId"), "Service request");
            ObjectNode insp = createInspection(c, "ServiceRequest", sr.get("RequestId"));
            insp.set("RequestId", sr.get("RequestId"));
            return insp;
        });
        on("Ams/Inspection/Update", c -> {
            ObjectNode insp = require("Inspections", "InspectionId", c.data.get("InspectionId"), "Inspection");
            merge(insp, c.data, Set.of("InspectionId"), Map.of("InspectionDate", "InspDate",
                    "ActualFinishDate", "ActFinishDate", "ProjectedFinishDate", "PrjFinishDate", "ProjectedStartDate", "PrjStartDate"));
            employeeName(insp, "InspectedBySid", "InspectedBy", c.data.get("InspectedBySid"));
            insp.put("IsClosed", insp.path("Status").asText().equalsIgnoreCase("CLOSED"));
            setAnswers(insp.path("InspectionId").asLong(), c.data.get("Answers"));
            return text("");
        });
        on("Ams/Inspection/AddEntity", c -> {
            ObjectNode insp = require("Inspections", "InspectionId", c.data.get("InspectionId"), "Inspection");
            insp.set("EntityType", c.data.get("EntityType"));
            insp.set("EntityUid", c.data.get("EntityUid"));
            return insp;
        });
        on("Ams/Inspection/Answers", c -> byIds(c, "InspectionAnswers", "InspectionIds", "InspectionId"));
        on("Ams/Inspection/Priorities", c -> list("InspectionPriorities"));
        on("Ams/Inspection/Statuses", c -> list("InspectionStatuses"));
        on("Ams/InspectionTemplate/Templates", c -> {
            if (c.data.has("TemplateIds")) {
                return byIds(c, "InspectionTemplates", "TemplateIds", "InspTemplateId");
            }
            Set<String> types = keys(c.data.get("EntityTypes"));
            Set<String> ids = new LinkedHashSet<>();
            for (JsonNode e : list("InspectionTemplateEntityTypes")) {
                if (types.contains(e.path("ApplyToEntity").asText())) {
                    ids.add(e.path("InspTemplateId").asText());
                }
            }
            ArrayNode result = CityworksServer.JSON.createArrayNode();
            for (JsonNode t : where("InspectionTemplates", "InspTemplateId", ids)) {
                if (!flag(c.data.get("CanCreate")) || !t.has("IsActive") || flag(t.get("IsActive"))) {
                    result.add(t);
                }
            }
            return result;
        });
        on("Ams/InspectionTemplate/EntityTypes", c -> byIds(c, "InspectionTemplateEntityTypes", "InspTemplateIds", "InspTemplateId"));
        on("Ams/InspectionTemplate/QA", c -> byIds(c, "InspectionTemplateQA", "InspTemplateIds", "InspTemplateId"));

        // Comments
        on("Ams/Comment/Add", c -> addComment(c, c.data.path("ActivityType").asText(), c.data.path("ActivityId").asText(),
                c.data.get("ActivitySid"), c.data.path("Comments").asText(), !c.data.has("IsPublic") || flag(c.data.get("IsPublic"))));
        on("Ams/Comment/ByActivityIds", c -> {
            String type = activityType(c.data.get("ActivityType"));
            ObjectNode result = CityworksServer.JSON.createObjectNode();
            for (String id : keys(c.data.get("ActivityIds"))) {
                ArrayNode comments = result.putArray(id);
                for (JsonNode comment : list("Comments")) {
                    if (comment.path("ActivityId").asText().equals(id) && activityType(comment.get("CommentActivityType")).equals(type)
                            && (!c.data.hasNonNull("IsPublic") || flag(comment.get("IsPublic")) == flag(c.data.get("IsPublic")))) {
                        comments.add(comment);
                    }
                }
            }
            return result;
        });

        // Service requests
        on("Ams/ServiceRequest/ByIds", c -> byIds(c, "ServiceRequests", "RequestIds", "RequestId"));
        on("Ams/ServiceRequest/Update", c -> {
            ObjectNode sr = require("ServiceRequests", "RequestId", c.data.get("RequestId"), "Service request");
            merge(sr, c.data, Set.of("RequestId"), Map.of());
            employeeName(sr, "SubmitToSid", "SubmitTo", c.data.get("SubmitToSid"));
            employeeName(sr, "DispatchToSid", "DispatchTo", c.data.get("DispatchToSid"));
            JsonNode values = c.data.get("CustomFieldValues");
            if (values != null && values.isObject()) {
                for (JsonNode field : where("RequestCustomFields", "RequestId", Set.of(sr.path("RequestId").asText()))) {
                    JsonNode value = values.get(field.path("CustFieldId").asText());
                    if (value != null) {
                        ((ObjectNode) field).put("CustFieldValue", value.asText());
                    }
                }
            }
            return text("");
        });
        on("Ams/ServiceRequest/AddComments", c -> {
            ObjectNode sr = require("ServiceRequests", "RequestId", c.data.get("RequestId"), "Service request");
            String text = c.data.path("Comments").asText();
            addComment(c, "Request", sr.path("RequestId").asText(), sr.get("RequestId"), text, true);
            return text(text);
        });
        on("Ams/ServiceRequest/CustomFieldCategories", c -> activeOnly("ServiceRequestCustomFieldCategories", c));
        on("Ams/ServiceRequest/CustomFields", c -> grouped("RequestCustomFields", "RequestId", keys(c.data.get("RequestIds"))));
        on("Ams/ServiceRequest/Statuses", c -> list("ServiceRequestStatuses"));
        on("Ams/ServiceRequestTemplate/ByIds", c -> byIds(c, "ProblemLeaves", "ProblemSids", "ProblemSid"));

        // Tasks
        on("Ams/Tasks/ByWorkOrder", c -> byIds(c, "WorkOrderTasks", "WorkOrderIds", "WorkOrderId"));
        on("Ams/Tasks/TaskCodes", c -> byIds(c, "TaskCodes", "TaskSids", "TaskSid"));
        on("Ams/Tasks/Templates", c -> byIds(c, "TaskTemplates", "TaskSids", "TaskSid"));
        on("Ams/Tasks/Update", c -> {
            ObjectNode task = require("WorkOrderTasks", "WOTaskId", c.data.get("WOTaskId"), "Work order task");
            merge(task, c.data, Set.of("WOTaskId", "Resequence"), Map.of("ActualFinishDate", "ActFinishDate",
                    "ActualStartDate", "ActStartDate", "ProjectedFinishDate", "ProjFinishDate",
                    "ProjectedStartDate", "ProjStartDate", "SequenceId", "TaskSeqId", "Rework", "IsRework"));
            employeeName(task, "AssignedTo", "AssignedToName", c.data.get("AssignedTo"));
            return text("");
        });

        // Costs
        on("Ams/LaborCost/AddWorkOrderCosts", c -> addLaborCosts(c, "WorkOrder", "WorkOrderLaborCosts"));
        on("Ams/LaborCost/AddInspectionCosts", c -> addLaborCosts(c, "Inspection", "InspectionLaborCosts"));
        on("Ams/LaborCost/AddRequestCosts", c -> addLaborCosts(c, "ServiceRequest", "RequestLaborCosts"));
        on("Ams/LaborCost/DeleteWorkOrderCosts", c -> delete("WorkOrderLaborCosts", "LaborCostId", keys(c.data.get("LaborCostIds"))));
        on("Ams/LaborCost/DeleteInspectionCosts", c -> delete("InspectionLaborCosts", "LaborCostId", keys(c.data.get("LaborCostIds"))));
        on("Ams/LaborCost/DeleteRequestCosts", c -> delete("RequestLaborCosts", "LaborCostId", keys(c.data.get("LaborCostIds"))));
        on("Ams/LaborCost/WorkOrderCostsByWorkOrder", c -> byIds(c, "WorkOrderLaborCosts", "WorkOrderIds", "WorkOrderId"));
        on("Ams/LaborCost/InspectionCostsByInspection", c -> byIds(c, "InspectionLaborCosts", "InspectionIds", "InspectionId"));
        on("Ams/LaborCost/RequestCostsByRequest", c -> byIds(c, "RequestLaborCosts", "RequestIds", "RequestId"));
        on("Ams/EquipmentCost/AddWorkOrderCosts", c -> addEquipmentCosts(c, "WorkOrder", "WorkOrderEquipmentCosts"));
        on("Ams/EquipmentCost/AddInspectionCosts", c -> addEquipmentCosts(c, "Inspection", "InspectionEquipmentCosts"));
        on("Ams/EquipmentCost/DeleteWorkOrderCosts",
                c -> delete("WorkOrderEquipmentCosts", "EquipmentCostId", keys(c.data.get("EquipmentCostIds"))));
        on("Ams/EquipmentCost/DeleteInspectionCosts",
                c -> delete("InspectionEquipmentCosts", "EquipmentCostId", keys(c.data.get("EquipmentCostIds"))));
        on("Ams/EquipmentCost/WorkOrderCostsByWorkOrder", c -> byIds(c, "WorkOrderEquipmentCosts", "WorkOrderIds", "WorkOrderId"));
        on("Ams/EquipmentCost/InspectionCostsByInspection", c -> byIds(c, "InspectionEquipmentCosts", "InspectionIds", "InspectionId"));
        on("Ams/MaterialCost/AddWorkOrderCosts", c -> addMaterialCosts(c));
        on("Ams/MaterialCost/DeleteWorkOrderCosts",
                c -> delete("WorkOrderMaterialCosts", "MaterialCostId", keys(c.data.get("MaterialCostIds"))));
        on("Ams/MaterialCost/WorkOrderCostsByWorkOrder", c -> byIds(c, "WorkOrderMaterialCosts", "WorkOrderIds", "WorkOrderId"));

        // Attachments
        on("Ams/Attachments/AddWorkOrderAttachment", c -> addAttachment(c, "WorkOrderAttachments",
                workOrder(c.data.get("WorkOrderSid"), c.data.get("WorkOrderId")), "WorkOrderSid", "WorkOrderId"));
        on("Ams/Attachments/AddInspectionAttachment", c -> addAttachment(c, "InspectionAttachments",
                require("Inspections", "InspectionId", c.data.get("InspectionId"), "Inspection"), "InspectionId"));
        on("Ams/Attachments/AddRequestAttachment", c -> addAttachment(c, "RequestAttachments",
                require("ServiceRequests", "RequestId", c.data.get("RequestId"), "Service request"), "RequestId"));
        on("Ams/Attachments/WorkOrderAttachments", c -> byIds(c, "WorkOrderAttachments", "WorkOrderIds", "WorkOrderId"));
        on("Ams/Attachments/InspectionAttachments", c -> byIds(c, "InspectionAttachments", "InspectionIds", "InspectionId"));
        on("Ams/Attachments/RequestAttachments", c -> byIds(c, "RequestAttachments", "RequestIds", "RequestId"));
        on("Ams/Attachments/DeleteWorkOrderAttachments", c -> text(deleteAttachments(c, "WorkOrderAttachments")));
        on("Ams/Attachments/DeleteInspectionAttachments", c -> text(deleteAttachments(c, "InspectionAttachments")));
        on("Ams/Attachments/DeleteRequestAttachments", c -> text(deleteAttachments(c, "RequestAttachments")));
        on("Ams/Attachments/DownloadWorkOrderAttachment", c -> download(c, "WorkOrderAttachments"));
        on("Ams/Attachments/DownloadInspectionAttachment", c -> download(c, "InspectionAttachments"));
        on("Ams/Attachments/DownloadRequestAttachment", c -> download(c, "RequestAttachments"));

        // Crews and resources
        on("Ams/Crew/ByIds", c -> byIds(c, "Crews", "CrewIds", "CrewId"));
        on("Ams/Crew/Employees", c -> crewMembers(c, "EmployeeSids", "Employees", "EmployeeSid"));
        on("Ams/Crew/Equipment", c -> crewMembers(c, "EquipmentSids", "Equipment", "EquipmentSid"));
        on("Ams/Crew/Material", c -> crewMembers(c, "MaterialSids", "Materials", "MaterialSid"));
        on("Ams/Crew/ByEmployee", c -> {
            ArrayNode crews = CityworksServer.JSON.createArrayNode();
            String employee = c.data.path("EmployeeSid").asText();
            for (JsonNode member : list("CrewMembers")) {
                if (keys(member.get("EmployeeSids")).contains(employee)) {
                    crews.add(member.path("CrewId").asInt());
                }
            }
            return crews;
        });
        on("Ams/Employee/ByIds", c -> byIds(c, "Employees", "EmployeeSids", "EmployeeSid"));
        on("Ams/Equipment/ByIds", c -> byIds(c, "Equipment", "EquipmentSids", "EquipmentSid"));
        on("Ams/Material/ByIds", c -> byIds(c, "Materials", "MaterialSids", "MaterialSid"));

        // Configuration
        on("Ams/Entity/AllAliases", c -> list("AssetAliases"));
        on("Ams/Entity/Groups", c -> list("EntityGroups"));
        on("Ams/Entity/Types", c -> byIds(c, "EntityTypes", "EntityGroups", "Module"));
        on("Ams/Entity/PwEntities", c -> {
            ObjectNode result = CityworksServer.JSON.createObjectNode();
            for (String code : keys(c.data.get("Codes"))) {
                Set<String> types = keys(data.path("LayerEntityTypes").get(code));
                types.add(code);
                result.set(code, where("EntityTypes", "Code", types));
            }
            return result;
        });
        on("Ams/Entity/Configuration", c -> {
            Set<String> types = keys(c.data.get("EntityTypes"));
            types.addAll(keys(c.data.get("EntityType")));
            return where("EntityConfigurations", "EntityType", types);
        });
        on("Ams/Codes/ByCodeType", c -> grouped("Codes", "CodeType", keys(c.data.get("CodeTypes"))));
        on("Ams/CategoryCustomField/CategoryCustomFieldsByCustomCategoryIds",
                c -> byIds(c, "CategoryCustomFields", "CustomFieldCategoryIds", "CategoryId"));
        on("Ams/UniversalCustomField/ByType", c -> {
            Set<String> domains = keys(c.data.get("DomainIds"));
            Set<String> tables = keys(c.data.get("TableTypes"));
            ArrayNode result = CityworksServer.JSON.createArrayNode();
            for (JsonNode f : list("UniversalCustomFields")) {
                String table = data.path("TableTypes").path(f.path("TableName").asText()).asText();
                if ((domains.isEmpty() || domains.contains(f.path("DomainId").asText()))
                        && (tables.isEmpty() || tables.contains(table))) {
                    result.add(f);
                }
            }
            return result;
        });
        on("Ams/Designer/Preferences", c -> list("PreferenceDomains"));
        on("Ams/Projects/QuickView", c -> {
            ArrayNode result = CityworksServer.JSON.createArrayNode();
            for (JsonNode p : byIds(c, "Projects", "DomainIds", "DomainId")) {
                if (flag(c.data.get("IncludeInactive")) || !"INACTIVE".equalsIgnoreCase(p.path("Status").asText())) {
                    result.add(p);
                }
            }
            return result;
        });
        on("Ams/Relates/ByTableName", c -> {
            Set<String> tables = keys(c.data.get("TableNames"));
            Set<String> fields = keys(c.data.get("FieldNames"));
            ArrayNode result = CityworksServer.JSON.createArrayNode();
            for (JsonNode r : list("RelatedEmployeeFields")) {
                if (tables.contains(r.path("TableName").asText())
                        && (fields.isEmpty() || fields.contains(r.path("FieldName").asText()))
                        && (!c.data.hasNonNull("DomainId") || c.data.get("DomainId").asText().equals(r.path("DomainId").asText()))
                        && (flag(c.data.get("IncludeInactive")) || !r.has("IsActive") || flag(r.get("IsActive")))) {
                    result.add(r);
                }
            }
            return result;
        });
        on("Ams/Gis/AllLayers", c -> {
            ArrayNode result = CityworksServer.JSON.createArrayNode();
            for (JsonNode layer : list("GisLayers")) {
                if (!c.data.hasNonNull("Service") || c.data.get("Service").asText().equals(layer.path("Service").asText())) {
                    result.add(layer);
                }
            }
            return result;
        });
        on("Gis/MapService/User", c -> list("GisServices"));
        on("Gis/MapService/DownloadMobileMapCache", c -> {
            ObjectNode cache = require("MobileMapCaches", "MobileMapCacheId", c.data.get("MobileMapCacheId"), "Mobile map cache");
            return Base64.getDecoder().decode(cache.path("Content").asText());
        });
    }

    private ArrayNode activeOnly(String collection, Call c) {
        ArrayNode result = CityworksServer.JSON.createArrayNode();
        for (JsonNode category : list(collection)) {
            if (flag(c.data.get("IncludeInactive")) || !category.has("IsActive") || flag(category.get("IsActive"))) {
                result.add(category);
            }
        }
        return result;
    }

    /** Crew id -> the sids of its members of one kind, active ones only unless asked. */
    private ObjectNode crewMembers(Call c, String kind, String collection, String sidField) {
        ObjectNode result = CityworksServer.JSON.createObjectNode();
        for (String crew : keys(c.data.get("CrewIds"))) {
            ArrayNode sids = result.putArray(crew);
            ObjectNode members = find("CrewMembers", "CrewId", crew);
            if (members == null) {
                continue;
            }
            for (String sid : keys(members.get(kind))) {
                ObjectNode member = find(collection, sidField, sid);
                if (flag(c.data.get("IncludeInactive")) || member == null || !member.has("IsActive") || flag(member.get("IsActive"))) {
                    sids.add(Integer.parseInt(sid));
                }
            }
        }
        return result;
    }

    /** The records of the collection a query names (WorkOrder, Inspection, ServiceRequest). */
    List<JsonNode> queryRecords(String type) {
        String collection;
        switch (activityType(text(type))) {
            case "WorkOrder":
                collection = "WorkOrders";
                break;
            case "Inspection":
                collection = "Inspections";
                break;
            case "ServiceRequest":
                collection = "ServiceRequests";
                break;
            default:
                throw new Failure(CityworksServer.ERROR, "Unknown query type: " + type);
        }
        List<JsonNode> records = new ArrayList<>();
        list(collection).forEach(records::add);
        return records;
    }
}
