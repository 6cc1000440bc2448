/*
 * Stand-in for the Telog server's web chart page (telog-measurements/index.html, which the
 * program's alarm and telemetry screens load in a WebView; not the real page). A plain page that
 * shows what it was asked for: the site, the time range, and the readings of the measurements
 * chosen, with the Client object the program's screens call and the UnityWebView callbacks they
 * listen to.
 */
package stubs.telog;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class TelogChartPage {

    static final String HTML = "text/html; charset=utf-8";

    private static final String[] COLOURS = {"#1565C0", "#C62828", "#2E7D32", "#EF6C00", "#6A1B9A", "#00838F"};

    private TelogChartPage() {
    }

    static byte[] message(String title, String text) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
            + esc(title) + "</h1><p>" + esc(text) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * telog-measurements/index.html?siteId=&startDateTime=&endDateTime=&selectedMeasurementIds=[..]
     * &visibleMeasurementIds=[..]&token=&url=
     */
    static TelogServer.Reply render(TelogData data, Map<String, String> query) {
        ObjectNode site = data.find("sites", "id", query.getOrDefault("siteId", ""));
        if (site == null) {
            return new TelogServer.Reply(404, message("Unknown site", "No site " + query.get("siteId")), HTML);
        }
        Date start = TelogData.parseDate(query.get("startDateTime"));
        Date end = TelogData.parseDate(query.get("endDateTime"));
        List<Integer> selected = ids(query.get("selectedMeasurementIds"));
        List<Integer> visible = ids(query.get("visibleMeasurementIds"));

        StringBuilder rows = new StringBuilder();
        ArrayNode series = data.mapper.createArrayNode();
        int n = 0;
        for (ObjectNode m : data.findAll("measurements", "siteId", site.path("id").asText())) {
            int id = m.path("id").asInt();
            String colour = COLOURS[n++ % COLOURS.length];
            ObjectNode unit = data.find("units", "id", m.path("unitId").asText());
            String unitName = unit == null ? "" : unit.path("shortName").asText("");
            ArrayNode points = data.mapper.createArrayNode();
            double min = Double.NaN;
            double max = Double.NaN;
            String last = "";
            for (JsonNode r : m.path("$readings")) {
                Date t = TelogData.parseDate(r.path("time").asText());
                if (t == null || start != null && t.before(start) || end != null && t.after(end)) continue;
                double v = r.path("value").asDouble();
                points.addArray().add(t.getTime()).add(v);
                min = Double.isNaN(min) ? v : Math.min(min, v);
                max = Double.isNaN(max) ? v : Math.max(max, v);
                last = r.path("value").asText();
            }
            boolean isSelected = selected.isEmpty() || selected.contains(id);
            ObjectNode s = series.addObject();
            s.put("id", id);
            s.put("colour", colour);
            s.set("points", points);
            rows.append("<tr id=\"row-").append(id).append("\"").append(isSelected ? "" : " style=\"display:none\"")
                .append("><td style=\"color:").append(colour).append("\">&#9632;</td><td>").append(esc(m.path("name").asText()))
                .append("</td><td>").append(esc(unitName)).append("</td><td>").append(points.size())
                .append("</td><td>").append(Double.isNaN(min) ? "" : min).append("</td><td>")
                .append(Double.isNaN(max) ? "" : max).append("</td><td>").append(esc(last)).append("</td></tr>\n");
        }
        String range = (start == null ? "the beginning" : TelogData.formatDate(start)) + " to "
            + (end == null ? "now" : TelogData.formatDate(end));
        String page = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
            + "<title>Measurements - " + esc(site.path("name").asText()) + "</title>"
            + "<style>body{font-family:sans-serif;color:#212121;background:#fff;margin:8px}"
            + "table{border-collapse:collapse}td,th{padding:2px 8px;text-align:left}"
            + "svg{border:1px solid #9e9e9e;background:#fafafa}</style></head><body>\n"
            + "<h1 id=\"site\">" + esc(site.path("name").asText()) + "</h1>\n"
            + "<p id=\"range\">" + esc(range) + "</p>\n"
            + "<svg id=\"chart\" width=\"600\" height=\"240\" viewBox=\"0 0 600 240\"></svg>\n"
            + "<table id=\"measurements\"><tr><th></th><th>Measurement</th><th>Unit</th><th>Readings</th>"
            + "<th>Min</th><th>Max</th><th>Last</th></tr>\n" + rows + "</table>\n"
            + "<script>\nvar SERIES = " + series + ";\nvar RANGE = [" + (start == null ? "null" : start.getTime()) + ", "
            + (end == null ? "null" : end.getTime()) + "];\nvar SELECTED = " + selected + ";\nvar VISIBLE = " + visible + ";\n"
            + SCRIPT + "</script>\n</body></html>\n";
        return new TelogServer.Reply(200, page.getBytes(StandardCharsets.UTF_8), HTML);
    }

    /** The page's Client (called by the program) and its calls back to the program's UnityWebView. */
    private static final String SCRIPT = String.join("\n",
        "var Client = (function () {",
        "  var host = window.UnityWebView || window.Android || null;",
        "  var all = SERIES.map(function (s) { return s.id; });",
        "  var selected = SELECTED.length ? SELECTED : all, visible = VISIBLE.length ? VISIBLE : selected;",
        "  var full = RANGE.slice(), zooms, index;",
        "  SERIES.forEach(function (s) { s.points.forEach(function (p) {",
        "    if (full[0] === null || p[0] < full[0]) full[0] = p[0]; if (full[1] === null || p[0] > full[1]) full[1] = p[0]; }); });",
        "  function draw() {",
        "    var r = zooms[index], svg = document.getElementById('chart'), lo = null, hi = null, out = '';",
        "    var shown = SERIES.filter(function (s) { return selected.indexOf(s.id) >= 0 && visible.indexOf(s.id) >= 0; });",
        "    shown.forEach(function (s) { s.points.forEach(function (p) { if (p[0] >= r[0] && p[0] <= r[1]) {",
        "      lo = lo === null ? p[1] : Math.min(lo, p[1]); hi = hi === null ? p[1] : Math.max(hi, p[1]); } }); });",
        "    if (hi === lo && lo !== null) { hi += 1; lo -= 1; }",
        "    shown.forEach(function (s) {",
        "      var pts = s.points.filter(function (p) { return p[0] >= r[0] && p[0] <= r[1]; }).map(function (p) {",
        "        return (10 + 580 * (p[0] - r[0]) / Math.max(1, r[1] - r[0])).toFixed(1) + ',' + (230 - 220 * (p[1] - lo) / (hi - lo)).toFixed(1); });",
        "      out += '<polyline id=\"m' + s.id + '\" fill=\"none\" stroke-width=\"2\" stroke=\"' + s.colour + '\" points=\"' + pts.join(' ') + '\"/>';",
        "    });",
        "    svg.innerHTML = out;",
        "    if (host && host.setZooms) host.setZooms(zooms.length, index);",
        "  }",
        "  function zoomAt(x) {",
        "    var r = zooms[index], t = r[0] + (r[1] - r[0]) * (x - 10) / 580, w = (r[1] - r[0]) / 4;",
        "    zooms = zooms.slice(0, index + 1); zooms.push([t - w, t + w]); index = zooms.length - 1; draw();",
        "  }",
        "  function init() {",
        "    zooms = [full]; index = 0;",
        "    document.getElementById('chart').addEventListener('click', function (e) { zoomAt(e.offsetX); });",
        "    draw();",
        "    if (host) {",
        "      if (host.setInitialMeasurementIds) host.setInitialMeasurementIds(JSON.stringify(selected));",
        "      SERIES.forEach(function (s) {",
        "        if (host.setMeasurementColour) host.setMeasurementColour(s.id, s.colour);",
        "        if (host.setMeasurementVisibility) host.setMeasurementVisibility(s.id, visible.indexOf(s.id) >= 0);",
        "      });",
        "      if (host.onPageLoaded) host.onPageLoaded();",
        "    }",
        "  }",
        "  document.addEventListener('DOMContentLoaded', init);",
        "  return {",
        "    getVersion: function () { return '1.0-stand-in'; },",
        "    updateMeasurements: function (sel, vis) {",
        "      selected = sel; visible = vis;",
        "      all.forEach(function (id) {",
        "        document.getElementById('row-' + id).style.display = selected.indexOf(id) >= 0 ? '' : 'none';",
        "        if (host && host.setMeasurementVisibility) host.setMeasurementVisibility(id, visible.indexOf(id) >= 0);",
        "      });",
        "      draw();",
        "    },",
        "    resetZoom: function () { zooms = [full]; index = 0; draw(); },",
        "    undoZoom: function () { if (index > 0) { index--; draw(); } },",
        "    redoZoom: function () { if (index < zooms.length - 1) { index++; draw(); } }",
        "  };",
        "})();",
        "");

    /** "[3,7]" to [3, 7]; empty or missing gives an empty list. */
    private static List<Integer> ids(String text) {
        List<Integer> ids = new ArrayList<>();
        if (text == null) return ids;
        for (String part : text.replace("[", "").replace("]", "").split(",")) {
            String p = part.trim();
            if (!p.isEmpty() && !"null".equals(p)) {
                try {
                    ids.add(Integer.parseInt(p));
                } catch (NumberFormatException ignored) {
                    // not an id
                }
            }
        }
        return ids;
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
