/*
 * Converts dates between several fixed text layouts and maps objects to and from JSON with
 * Jackson. The shared SimpleDateFormat fields are not thread-safe, so every method that uses them
 * directly is synchronized on the class. parseFlexibleDate rewrites a trailing offset into one
 * form and then tries the patterns in dateFormats in order. Most JSON work goes through one shared
 * ObjectMapper built by createMapper. The tree helpers write an object to text and read it back
 * through parseTree, and the list parsers expect an array of objects.
 */
package com.welvavex.util.android;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.welvavex.common.util.AppLog;
import com.welvavex.unity.json.EntityResolverModule;
import com.welvavex.util.android.ws.WebServiceException;
import text.StringUtils2;

import java.io.IOException;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

@SuppressWarnings("SimpleDateFormatConstant")
public class JsonMapper {
    /**
     * None of these formats sets a time zone or locale, so all use the device defaults; only
     * synchronized static methods touch them.
     */
    private static final DateFormat isoMillisZoneFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    /**
     * Has no offset or millis, so text written with it is read back as wall-clock time in the
     * default zone.
     */
    private static final DateFormat isoLocalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateFormat usFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
    private static final DateFormat isoZoneFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final DateFormat usAmPmFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss aa");
    /**
     * Order matters: SimpleDateFormat.parse does not need to consume the whole string, so the
     * offset-free layout would accept the longer forms and silently drop their offset if it came
     * first.
     */
    private static final String[] dateFormats = {"yyyy-MM-dd'T'HH:mm:ss.SSSZ", "yyyy-MM-dd'T'HH:mm:ssZ", "yyyy-MM-dd'T'HH:mm:ss", "MM/dd/yyyy HH:mm:ss"};
    // force the JsonMappingException class to be loaded
    static {
        new JsonMappingException("test");
        new JsonMappingException.Reference("test");
    }

    /**
     * Local wall-clock time in the default zone, without millis or offset.
     */
    public static synchronized String formatDateTime(Date d) {
        return isoLocalFormat.format(d);
    }

    /**
     * Reads MM/dd/yyyy HH:mm:ss and writes ISO with millis and offset. Input that StringUtils2
     * reports empty gives an empty string, and a parse failure is logged and also gives an empty
     * string.
     */
    public static synchronized String convertUsToIso(String us) {
        String formatted = "";
        try {
            if (!StringUtils2.isEmpty(us)) {
                Date d = usFormat.parse(us);
                formatted=isoMillisZoneFormat.format(d);
            }
        } catch (ParseException e) {
            AppLog.logFatal("Error on parsing date for Cityworks to ISO - " + e.getMessage());
        }
        return formatted;
    }

    public static synchronized String convertLocalToIso(String local) {
        String formatted = "";
        try {
            // Unlike its neighbours this checks only for null, so an empty string reaches the
            // parser, fails, is logged and returns empty.
            if (local != null) {
                Date d = isoLocalFormat.parse(local);
                formatted=isoMillisZoneFormat.format(d);
            } else {
                AppLog.logFatal("Unexpected datestring null for cityworks date ");
            }
        } catch (ParseException e) {
            AppLog.logFatal("Error on parsing date for Cityworks - " + e.getMessage());
        }
        return formatted;
    }

    public static synchronized String convertCommentDate(String commentDate) {
        String formatted = "";
        try {
            if (!StringUtils2.isEmpty(commentDate)) {
                String temp=commentDate;
                // Rewrites a UTC 'Z' suffix into the numeric +0000 form that the pattern's Z
                // letter reads.
                if (commentDate.endsWith("Z")) {
                    //replace Z with +0000
                    temp=commentDate.replace("Z", "+0000");
                }
                // Takes no millis: text with a fractional second fails here and yields an empty
                // string.
                Date date = isoZoneFormat.parse(temp);
                formatted=usAmPmFormat.format(date);
            }
        } catch (ParseException e) {
            AppLog.logFatal("Error on parsing date for Cityworks Comments - " + e.getMessage());
        }
        return formatted;
    }

    public static synchronized String convertFlexibleToLocal(String v) {
        String formatted = "";
        try {
            // Accepts any form parseFlexibleDate reads and rewrites it as local time in the
            // default zone, without offset or millis.
            if (!StringUtils2.isEmpty(v)) {
                Date date = parseFlexibleDate(v);
                formatted = isoLocalFormat.format(date);
            }
        } catch (ParseException e) {
            AppLog.logFatal("Error on parsing date for Cityworks - " + e.getMessage());
        }
        return formatted;
    }

    public static synchronized String convertIsoToUs(String v) {
        String formatted = "";
        try {
            if (!StringUtils2.isEmpty(v)) {
                // Needs both millis and an offset; ISO text without millis fails to parse and
                // yields an empty string.
                Date date = isoMillisZoneFormat.parse(v);
                formatted=usFormat.format(date);
            }
        } catch (ParseException e) {
            AppLog.logFatal("Error on parsing date for Cityworks QA - " + e.getMessage());
        }
        return formatted;
    }

    /**
     * Each call builds a new Jackson 1.x (org.codehaus) mapper with default settings, separate
     * from the shared Jackson 2 mapper.
     */
    public static org.codehaus.jackson.map.ObjectMapper createLegacyMapper() {
        return new org.codehaus.jackson.map.ObjectMapper();
    }

    /**
     * Returns the one shared instance, so reconfiguring it changes every method here that calls
     * getMapper.
     */
    public static ObjectMapper getMapper() {
        return mapper;
    }

    /**
     * Dates are written as text rather than epoch numbers, unknown JSON properties are ignored,
     * NaN and Infinity are accepted when reading, and null-valued properties are left out of
     * output.
     */
    public static ObjectMapper createMapper() {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.registerModule(new EntityResolverModule("SimpleJson entity resolver", Version.unknownVersion()));
        objectMapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.configure(JsonParser.Feature.ALLOW_NON_NUMERIC_NUMBERS, true);
        objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        return objectMapper;
    }

    /** ISO with millis and offset, the first of dateFormats. */
    public static synchronized String formatDate(Date date) {
        return isoMillisZoneFormat.format(date);
    }

    /** The date of a string formatDate(Date) wrote (or any form parseFlexibleDate reads). */
    public static synchronized Date formatDate(String date) throws ParseException {
        return parseFlexibleDate(date);
    }

    public static synchronized String formatIsoOrNull(Date date) {
        // The null check is the only difference from formatDate(Date).
        return date == null ? null : isoMillisZoneFormat.format(date);
    }

    /**
     * Builds a fresh mapper set up like createMapper but without the non-null inclusion rule, so
     * null properties reach the tree, unlike toJsonTree. The object is written to text and read
     * back through parseTree with the shared mapper.
     */
    public static JsonNode convertToJsonTree(Object fullFiltered) throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        mapper.registerModule(new EntityResolverModule("SimpleJson entity resolver", Version.unknownVersion()));
        mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false);
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.configure(JsonReadFeature.ALLOW_NON_NUMERIC_NUMBERS.mappedFeature(), true);
        JsonFactory jf = new MappingJsonFactory(mapper);
        StringWriter sw = new StringWriter();
        // Closing the generator flushes its buffered output into the writer before the text is
        // read.
        try (JsonGenerator jg = jf.createJsonGenerator(sw)) {
            jg.writeObject(fullFiltered);
        }
        String json = sw.toString();

        return parseTree(json);
    }

    /**
     * Uses the shared mapper, so null properties are omitted and dates are written as text.
     */
    public static String toJsonString(Object value) throws IOException {
        StringWriter sw = new StringWriter();
        ObjectMapper om = getMapper();
        try {
            om.writeValue(sw, value);
            sw.flush();
            return sw.getBuffer().toString();
        } finally {
            sw.close();
        }
    }

    /**
     * Round-trips through text with the shared mapper; unlike convertToJsonTree, null properties
     * are dropped.
     */
    public static JsonNode toJsonTree(Object o) throws IOException {
        ObjectMapper objectMapper = getMapper();
        JsonFactory jf = new MappingJsonFactory(objectMapper);
        StringWriter sw = new StringWriter();
        try (JsonGenerator jg = jf.createJsonGenerator(sw)) {
            jg.writeObject(o);
        }
        return parseTree(sw.toString());
    }

    /** Date text as the server and the stored values write it; see parseFlexibleDate. */
    public static Date parseDate(String v) throws ParseException {
        return parseFlexibleDate(v);
    }

    /** A JSON date value; see parseFlexibleDate. */
    public static Date parseJsonDate(String v) throws ParseException {
        return parseFlexibleDate(v);
    }

    /** A date as JSON values carry it (ISO with millis and offset); null stays null. */
    public static String formatJsonDate(Date date) {
        return formatIsoOrNull(date);
    }

    /** A fresh mapper; see createMapper. */
    public static ObjectMapper createObjectMapper() {
        return createMapper();
    }

    /**
     * Returns null for null input, otherwise either the first date that parses or the
     * ParseException from the last pattern tried.
     */
    public static synchronized Date parseFlexibleDate(String v) throws ParseException {
        if (v == null) {
            return null;
        }

        String s = v;
        // Offsets become the four-digit form the Z letter reads: a trailing Z becomes +0000,
        // +05:30 becomes +0530, and a bare +05 becomes +0500 through group 2 followed by the
        // literal 00.
        if (s.endsWith("Z")) {
            s = s.replace("Z", "+0000");
        } else {
            s = offsetColonPattern.matcher(s).replaceAll("$1$2$3");
            // Runs after the colon step, so a four-digit offset such as +0530 no longer ends in a
            // sign and two digits and is left alone.
            s = offsetPattern.matcher(s).replaceAll("$1$200");
        }

        ParseException lastException = null;
        for (String format : dateFormats) {
            // A new instance per attempt leaves the shared format fields untouched.
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            try {
                // The first pattern that parses a prefix of the string wins.
                return sdf.parse(s);
            } catch (ParseException e) {
                lastException = e;
            }
        }

        // dateFormats is never empty, so after a fully failed loop this holds the error from the
        // US pattern, the last one tried.
        if (lastException != null) {
            AppLog.logFatal("Date Parsing Exception " + lastException.getMessage() + " for String " + v);
            throw lastException;
        }

        return null;
    }


    /**
     * Built once during class initialisation and shared by every getMapper caller; a configured
     * ObjectMapper can be used from several threads.
     */
    private static final ObjectMapper mapper = createMapper();
    private static final Pattern offsetColonPattern = Pattern.compile("([-+])([0-9][0-9]):?([0-9][0-9])$");
    private static final Pattern offsetPattern = Pattern.compile("([-+])([0-9][0-9])$");

    /**
     * Reads one JSON object whose values are arrays of objects and maps each key to its parsed
     * list. A null root or JSON null gives an empty map. Empty keys, null values, and values whose
     * parse throws IOException or yields null are skipped.
     */
    public static <T> Map<String, List<T>> parseKeyedLists(JsonParser jp, Class<T> c) throws IOException {
        ObjectMapper mapper = JsonMapper.getMapper();
        Map<String, List<T>> results = new HashMap<>();

        JsonNode rootElement = mapper.readTree(jp);
        if (rootElement != null && !rootElement.isNull()) {
            Iterator<String> names = rootElement.fieldNames();
            while (names.hasNext()) {
                String name = names.next();
                if (StringUtils2.isEmpty(name)) {
                    continue;
                }

                JsonNode child = rootElement.get(name);
                if (child == null || child.isNull()){
                    continue;
                }

                List<T> elements;
                try {
                    elements = JsonMapper.parseListFromNode(child, c);
                } catch (IOException e) {
                    AppLog.logFatalWithException("Cannot parse JSON for key '" + name + "' as class " + c.getName() + ": " + e.getMessage(), e);
                    continue;
                }
                if (elements == null) {
                    AppLog.logFatal("Cannot parse JSON for key '" + name + "' as class " + c.getName());
                    continue;
                }
                // A key already present keeps its first list; the later one is logged and dropped.
                if (results.get(name) != null) {
                    AppLog.logError("Ignoring duplicate JSON key '" + name + "' for class " + c.getName());
                    continue;
                }

                results.put(name, elements);
            }
        }

        return results;
    }

    /**
     * The parser must sit before the opening bracket, because the first nextToken has to return
     * START_ARRAY; a parser already on START_ARRAY would move past it and fail.
     */
    public static <T> List<T> parseList(JsonParser jp, Class<T> c) throws IOException {
        ObjectMapper mapper = JsonMapper.getMapper();
        List<T> elements = new ArrayList<>();
        JsonToken token = jp.nextToken();
        if (token != JsonToken.START_ARRAY) {
            throw new WebServiceException(WebServiceException.ErrorStatus.ERROR_PERMANENT, "Unexpected JSON token " + token + " at start of input");
        }
        // Reading stops at the first token that does not open an object, so [{a}, 5, {b}] yields
        // one element and [] yields an empty list.
        while (jp.nextToken() == JsonToken.START_OBJECT) {
            // readValue consumes the whole object and leaves the parser on its END_OBJECT, so the
            // next nextToken reaches the following element.
            elements.add(mapper.readValue(jp, c));
        }
        return elements;
    }

    public static <T> List<T> parseListFromNode(JsonNode rootElement, Class<T> c) throws IOException {
        // traverse yields a parser positioned before the node's first token, which is what
        // parseList requires.
        JsonParser jp = rootElement.traverse();
        return parseList(jp, c);
    }

    public static <T> T parseValue(JsonParser ts, Class<T> typeRef) throws IOException {
        return getMapper().readValue(ts, typeRef);
    }

    /**
     * Same shared-mapper rules as parseValue, applied to an in-memory node.
     */
    public static <T> T parseValueFromNode(JsonNode rootElement, Class<T> typeRef) throws IOException {
        return parseValue(rootElement.traverse(), typeRef);
    }

    /**
     * Empty input gives null without parsing; invalid JSON is logged and also gives null rather
     * than throwing.
     */
    public static org.codehaus.jackson.JsonNode parseLegacyTree(String value) {
        if (StringUtils2.isEmpty(value)) {
            return null;
        }
        org.codehaus.jackson.map.ObjectMapper mapper = createLegacyMapper();
        try {
            return mapper.readTree(value);
        } catch (IOException e) {
            AppLog.logFatalWithException("IOException reading JSON tree from string", e);
            return null;
        }
    }

    /**
     * Same null-on-empty and null-on-failure rules as parseLegacyTree, but with the shared Jackson
     * 2 mapper; both tree builders above end here.
     */
    public static JsonNode parseTree(String value) {
        if (StringUtils2.isEmpty(value)) {
            return null;
        }
        ObjectMapper mapper = getMapper();
        try {
            return mapper.readTree(value);
        } catch (IOException e) {
            AppLog.logFatalWithException("IOException reading JSON tree from string", e);
            return null;
        }
    }
}
