/*
 * Stands in for the Cityworks server's query service (services/General/Query/Query and RunById):
 * evaluates the query text the program sends, in the form it writes it, e.g.
 * WorkOrder(SubmitToSid=$submitToId AND Status IN ('OPEN','CLOSED')), over the records the server
 * keeps, then sorts, pages and keeps the asked ResponseFields. Saved queries hold text of the same
 * form.
 */
package stubs.cityworks;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

final class CityworksQuery {

    private final List<String> tokens = new ArrayList<>();
    private final JsonNode variables;
    private int at;

    private CityworksQuery(String text, JsonNode variables) {
        this.variables = variables;
        tokenize(text);
    }

    /** Runs the query text; the request gives the sort, the page and the fields of each result. */
    static ObjectNode run(CityworksStore store, String text, JsonNode variables, JsonNode request) {
        CityworksQuery query = new CityworksQuery(text, variables);
        String type = query.next();
        query.expect("(");
        Predicate<JsonNode> condition = query.peek(")") ? r -> true : query.or();
        query.expect(")");
        if (query.at < query.tokens.size()) {
            throw fail("Unexpected '" + query.tokens.get(query.at) + "'");
        }
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode record : store.queryRecords(type)) {
            if (condition.test(record)) {
                found.add(record);
            }
        }
        String sortField = request.path("SortField").asText("");
        if (!sortField.isEmpty()) {
            Comparator<JsonNode> order = (a, b) -> compare(a.get(sortField), b.get(sortField));
            found.sort("true".equalsIgnoreCase(request.path("SortDescending").asText()) ? order.reversed() : order);
        }
        int page = Math.max(1, request.path("Page").asInt(1));
        int pageSize = request.path("PageSize").asInt(0) > 0 ? request.path("PageSize").asInt() : Math.max(1, found.size());
        int from = Math.min(found.size(), (page - 1) * pageSize);
        int to = Math.min(found.size(), from + pageSize);
        ObjectNode result = CityworksServer.JSON.createObjectNode();
        ArrayNode results = result.putArray("Results");
        for (JsonNode record : found.subList(from, to)) {
            results.add(project(record, request.get("ResponseFields")));
        }
        result.put("HasMore", to < found.size());
        result.put("Page", page);
        result.put("TotalRecordCount", (long) found.size());
        return result;
    }

    /** The fields asked with true (an object) or named (an array); all of them when none is given. */
    private static JsonNode project(JsonNode record, JsonNode fields) {
        if (fields == null || fields.isNull() || fields.isMissingNode() || fields.size() == 0) {
            return record;
        }
        ObjectNode kept = CityworksServer.JSON.createObjectNode();
        if (fields.isArray()) {
            fields.forEach(f -> copy(record, kept, f.asText()));
        } else {
            for (Iterator<Map.Entry<String, JsonNode>> it = fields.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> field = it.next();
                if (field.getValue().asBoolean() || "true".equalsIgnoreCase(field.getValue().asText())) {
                    copy(record, kept, field.getKey());
                }
            }
        }
        return kept;
    }

    private static void copy(JsonNode from, ObjectNode to, String field) {
        if (from.has(field)) {
            to.set(field, from.get(field));
        }
    }

    // ---------------------------------------------------------------- the condition

    private Predicate<JsonNode> or() {
        Predicate<JsonNode> left = and();
        while (keyword("OR")) {
            left = left.or(and());
        }
        return left;
    }

    private Predicate<JsonNode> and() {
        Predicate<JsonNode> left = factor();
        while (keyword("AND")) {
            left = left.and(factor());
        }
        return left;
    }

    private Predicate<JsonNode> factor() {
        if (keyword("NOT")) {
            return factor().negate();
        }
        if (peek("(")) {
            at++;
            Predicate<JsonNode> inner = or();
            expect(")");
            return inner;
        }
        String field = next();
        if (keyword("NOT")) {
            if (!keyword("IN")) {
                throw fail("IN expected after NOT");
            }
            return in(field).negate();
        }
        if (keyword("IN")) {
            return in(field);
        }
        if (keyword("IS")) {
            boolean not = keyword("NOT");
            if (!keyword("NULL")) {
                throw fail("NULL expected after IS");
            }
            Predicate<JsonNode> isNull = r -> r.path(field).isNull() || r.path(field).isMissingNode();
            return not ? isNull.negate() : isNull;
        }
        if (keyword("LIKE")) {
            String pattern = value().asText().toLowerCase(Locale.ROOT).replace("%", ".*").replace("_", ".");
            return r -> r.path(field).asText().toLowerCase(Locale.ROOT).matches(pattern);
        }
        String op = next();
        JsonNode value = value();
        switch (op) {
            case "=":
                return r -> compare(r.get(field), value) == 0;
            case "<>":
            case "!=":
                return r -> compare(r.get(field), value) != 0;
            case "<":
                return r -> compare(r.get(field), value) < 0;
            case "<=":
                return r -> compare(r.get(field), value) <= 0;
            case ">":
                return r -> compare(r.get(field), value) > 0;
            case ">=":
                return r -> compare(r.get(field), value) >= 0;
            default:
                throw fail("Unknown operator '" + op + "'");
        }
    }

    private Predicate<JsonNode> in(String field) {
        List<JsonNode> values = new ArrayList<>();
        if (peek("(")) {
            at++;
            if (!peek(")")) {
                values.add(value());
                while (peek(",")) {
                    at++;
                    values.add(value());
                }
            }
            expect(")");
        } else {
            value().forEach(values::add);
        }
        return r -> values.stream().anyMatch(v -> compare(r.get(field), v) == 0);
    }

    private JsonNode value() {
        String token = next();
        if (token.startsWith("'")) {
            return CityworksServer.JSON.getNodeFactory().textNode(token.substring(1, token.length() - 1).replace("''", "'"));
        }
        if (token.startsWith("$")) {
            JsonNode value = variables == null ? null : variables.get(token.substring(1));
            if (value == null) {
                throw fail("No value for variable " + token);
            }
            return value;
        }
        if (token.equalsIgnoreCase("NULL")) {
            return CityworksServer.JSON.getNodeFactory().nullNode();
        }
        if (token.equalsIgnoreCase("TRUE") || token.equalsIgnoreCase("FALSE")) {
            return CityworksServer.JSON.getNodeFactory().booleanNode(Boolean.parseBoolean(token));
        }
        try {
            return CityworksServer.JSON.getNodeFactory().numberNode(new java.math.BigDecimal(token));
        } catch (NumberFormatException e) {
            throw fail("A value expected, not '" + token + "'");
        }
    }

    /** Numbers as numbers, everything else as text without regard to case; null before all. */
    static int compare(JsonNode a, JsonNode b) {
        boolean aNull = a == null || a.isNull() || a.isMissingNode();
        boolean bNull = b == null || b.isNull() || b.isMissingNode();
        if (aNull || bNull) {
            return aNull && bNull ? 0 : aNull ? -1 : 1;
        }
        try {
            return new java.math.BigDecimal(a.asText()).compareTo(new java.math.BigDecimal(b.asText()));
        } catch (NumberFormatException e) {
            return a.asText().compareToIgnoreCase(b.asText());
        }
    }

    // ---------------------------------------------------------------- tokens

    private void tokenize(String text) {
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '\'') {
                int j = i + 1;
                while (j < text.length() && !(text.charAt(j) == '\'' && (j + 1 >= text.length() || text.charAt(j + 1) != '\''))) {
                    j += text.charAt(j) == '\'' ? 2 : 1;
                }
                if (j >= text.length()) {
                    throw fail("Unclosed quote");
                }
                tokens.add(text.substring(i, j + 1));
                i = j + 1;
            } else if ("(),".indexOf(c) >= 0) {
                tokens.add(String.valueOf(c));
                i++;
            } else if ("<>=!".indexOf(c) >= 0) {
                int j = i + 1;
                while (j < text.length() && "<>=".indexOf(text.charAt(j)) >= 0) {
                    j++;
                }
                tokens.add(text.substring(i, j));
                i = j;
            } else {
                int j = i;
                while (j < text.length() && (Character.isLetterOrDigit(text.charAt(j)) || "_$.-".indexOf(text.charAt(j)) >= 0)) {
                    j++;
                }
                if (j == i) {
                    throw fail("Unexpected '" + c + "'");
                }
                tokens.add(text.substring(i, j));
                i = j;
            }
        }
    }

    private String next() {
        if (at >= tokens.size()) {
            throw fail("The query ends too soon");
        }
        return tokens.get(at++);
    }

    private boolean peek(String token) {
        return at < tokens.size() && tokens.get(at).equals(token);
    }

    private boolean keyword(String word) {
        if (at < tokens.size() && tokens.get(at).equalsIgnoreCase(word)) {
            at++;
            return true;
        }
        return false;
    }

    private void expect(String token) {
        if (!peek(token)) {
            throw fail("'" + token + "' expected");
        }
        at++;
    }

    private static CityworksStore.Failure fail(String message) {
        return new CityworksStore.Failure(CityworksServer.ERROR, "Query: " + message);
    }
}
