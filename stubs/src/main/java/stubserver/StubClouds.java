// Stands in for the Dropbox API v2 (files/list_folder, files/get_metadata, files/download) and the
// Google Drive API v3 (files list, files get, with alt=media for the content) that the app reaches
// through their SDKs when cadremploi.server is set. The candidates' files and the token each
// account's sign-in gives are read from stubserver/clouds.xml; StubServer routes /2/files/*,
// /drive/v3/files* and /download/drive/v3/files* (media downloads) here.
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.w3c.dom.Element;

class StubClouds {

    static final String FOLDER_MIME_TYPE = "application/vnd.google-apps.folder";

    /** A file or folder of a candidate's Dropbox (path) or Google Drive (name); content is null for a folder. */
    static class CloudFile {
        String id, path, name, mimeType, rev;
        byte[] content;
    }

    private final Map<String, List<CloudFile>> mDropbox = new LinkedHashMap<>();
    private final Map<String, List<CloudFile>> mDrive = new LinkedHashMap<>();
    private final String mModified;

    StubClouds(Element clouds, long now) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        mModified = f.format(new Date(now - 30 * StubData.DAY));
        int n = 0;
        for (Element account : StubData.children(clouds, null)) {
            List<CloudFile> files = new ArrayList<>();
            for (Element e : StubData.children(account, null)) {
                CloudFile c = new CloudFile();
                n++;
                c.path = e.getAttribute("path");
                c.name = account.getTagName().equals("dropbox") ? c.path.substring(c.path.lastIndexOf('/') + 1) : e.getAttribute("name");
                c.id = account.getTagName().equals("dropbox") ? "id:dbx" + n : "drv" + n;
                c.rev = String.format("015f%08x", n);
                c.mimeType = e.getTagName().equals("folder") ? FOLDER_MIME_TYPE : e.getAttribute("mimeType");
                if (e.getTagName().equals("file")) {
                    // A size attribute pads the text with spaces to that many bytes.
                    String text = e.getTextContent().trim();
                    int size = e.hasAttribute("size") ? Integer.parseInt(e.getAttribute("size")) : text.length();
                    c.content = String.format("%-" + Math.max(size, 1) + "s", text).getBytes(StandardCharsets.ISO_8859_1);
                }
                files.add(c);
            }
            (account.getTagName().equals("dropbox") ? mDropbox : mDrive).put(account.getAttribute("token"), files);
        }
    }

    StubServer.Reply route(HttpExchange ex, String path, Map<String, String> q, byte[] body) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        if (path.startsWith("/2/files/")) {
            String arg = path.equals("/2/files/download") ? ex.getRequestHeaders().getFirst("Dropbox-API-Arg") : new String(body, StandardCharsets.UTF_8);
            return dropbox(mDropbox.get(token), path.substring("/2/files/".length()), arg);
        }
        return drive(mDrive.get(token), path.substring(path.indexOf("/drive/v3/files") + "/drive/v3/files".length()), q);
    }

    // ---- Dropbox ----

    private StubServer.Reply dropbox(List<CloudFile> files, String route, String arg) {
        if (files == null) return dropboxError(401, "invalid_access_token/", "{\".tag\":\"invalid_access_token\"}");
        String path = jsonString(arg, "path");
        if (path == null) return new StubServer.Reply(400, "text/plain", "Error in call to API function \"files/" + route + "\": missing path", StandardCharsets.UTF_8);
        CloudFile f = files.stream().filter(x -> x.path.equalsIgnoreCase(path)).findFirst().orElse(null);
        if (!path.isEmpty() && f == null) return pathError("not_found");
        switch (route) {
            case "list_folder":
                if (f != null && f.content != null) return pathError("not_folder");
                String entries = files.stream().filter(x -> x.path.substring(0, x.path.lastIndexOf('/')).equalsIgnoreCase(path))
                        .map(this::dropboxMetadata).collect(Collectors.joining(","));
                // Every listing comes back whole, with has_more false. The cursor cannot be
                // followed, because files/list_folder/continue falls to the 404 default below,
                // unlike Dropbox, which pages large folders and continues from the cursor. A
                // recursive argument is ignored.
                return json(200, "{\"entries\":[" + entries + "],\"cursor\":" + StubServer.q("cursor" + path.toLowerCase(Locale.ROOT)) + ",\"has_more\":false}");
            case "get_metadata":
                return f == null ? pathError("not_found") : json(200, dropboxMetadata(f));
            case "download":
                String rev = jsonString(arg, "rev");
                if (f == null || f.content == null) return pathError("not_file");
                if (rev != null && !rev.equals(f.rev)) return pathError("not_found");
                StubServer.Reply reply = new StubServer.Reply(200, "application/octet-stream", f.content);
                reply.headers.put("Dropbox-API-Result", dropboxMetadata(f));
                return reply;
            default:
                return new StubServer.Reply(404, "text/plain", "Unknown API function: files/" + route, StandardCharsets.UTF_8);
        }
    }

    private String dropboxMetadata(CloudFile f) {
        String common = ",\"name\":" + StubServer.q(f.name) + ",\"id\":" + StubServer.q(f.id) + ",\"path_lower\":"
                + StubServer.q(f.path.toLowerCase(Locale.ROOT)) + ",\"path_display\":" + StubServer.q(f.path);
        if (f.content == null) return "{\".tag\":\"folder\"" + common + "}";
        return "{\".tag\":\"file\"" + common + ",\"client_modified\":\"" + mModified + "\",\"server_modified\":\"" + mModified
                + "\",\"rev\":\"" + f.rev + "\",\"size\":" + f.content.length + "}";
    }

    private static StubServer.Reply pathError(String tag) {
        return dropboxError(409, "path/" + tag + "/", "{\".tag\":\"path\",\"path\":{\".tag\":\"" + tag + "\"}}");
    }

    private static StubServer.Reply dropboxError(int status, String summary, String error) {
        return json(status, "{\"error_summary\":" + StubServer.q(summary) + ",\"error\":" + error + "}");
    }

    // ---- Google Drive ----

    /** "" lists the files (q, orderBy, pageSize, pageToken, fields); "/<id>" gets one (alt=media: its content). */
    private StubServer.Reply drive(List<CloudFile> files, String rest, Map<String, String> q) {
        if (files == null) return driveError(401, "Invalid Credentials");
        String fields = q.get("fields");
        if (rest.startsWith("/")) {
            CloudFile f = files.stream().filter(x -> x.id.equals(rest.substring(1))).findFirst().orElse(null);
            if (f == null) return driveError(404, "File not found: " + rest.substring(1) + ".");
            if ("media".equals(q.get("alt"))) {
                // Only folders are refused here. Drive also refuses Google Docs, Sheets and Slides
                // files, which must go through export instead.
                return f.content == null ? driveError(403, "Only files with binary content can be downloaded.")
                        : new StubServer.Reply(200, f.mimeType, f.content);
            }
            return json(200, driveFile(f, fields == null ? List.of("kind", "id", "name", "mimeType") : List.of(fields.split(","))));
        }
        List<CloudFile> found = new ArrayList<>();
        for (CloudFile f : files) {
            Boolean ok = matches(f, q.getOrDefault("q", ""));
            if (ok == null) return driveError(400, "Invalid Value");
            if (ok) found.add(f);
        }
        Comparator<CloudFile> order = (a, b) -> 0;
        // Only folder and name are accepted as sort keys, and any other key gets 400. Drive also
        // sorts by keys such as modifiedTime and createdTime.
        for (String key : q.getOrDefault("orderBy", "").split(",")) {
            String[] k = key.trim().split("\\s+");
            Comparator<CloudFile> c;
            if (k[0].isEmpty()) continue;
            else if (k[0].equals("folder")) c = Comparator.comparing(f -> f.content != null);
            else if (k[0].equals("name")) c = Comparator.comparing(f -> f.name.toLowerCase(Locale.ROOT));
            else return driveError(400, "Invalid field selection " + k[0]);
            order = order.thenComparing(k.length > 1 && k[1].equals("desc") ? c.reversed() : c);
        }
        found.sort(order);
        int from = Integer.parseInt(q.getOrDefault("pageToken", "0"));
        int to = Math.min(found.size(), from + Integer.parseInt(q.getOrDefault("pageSize", "100")));
        Matcher m = Pattern.compile("files\\(([^)]*)\\)").matcher(fields == null ? "" : fields);
        List<String> selected = m.find() ? List.of(m.group(1).split(",")) : List.of("kind", "id", "name", "mimeType");
        StringBuilder b = new StringBuilder("{\"kind\":\"drive#fileList\",\"files\":[")
                .append(found.subList(from, to).stream().map(f -> driveFile(f, selected)).collect(Collectors.joining(","))).append("]");
        if (to < found.size() && (fields == null || fields.contains("nextPageToken"))) b.append(",\"nextPageToken\":\"").append(to).append("\"");
        return json(200, b.append("}").toString());
    }

    /** True or false for a query of "field = 'value'" / "field != 'value'" clauses joined by "and" (name, mimeType); null if not understood. */
    private static Boolean matches(CloudFile f, String query) {
        boolean ok = true;
        // Only understands name or mimeType compared with = or != and joined by and. Drive's other
        // terms, such as contains, in parents, trashed, or and not, get 400 Invalid Value from
        // this stub.
        for (String clause : query.trim().isEmpty() ? new String[0] : query.split("\\s+and\\s+")) {
            Matcher m = Pattern.compile("\\s*(name|mimeType)\\s*(!=|=)\\s*'((?:[^'\\\\]|\\\\.)*)'\\s*").matcher(clause);
            if (!m.matches()) return null;
            String value = m.group(1).equals("name") ? f.name : f.mimeType;
            ok = ok && value.equals(m.group(3).replaceAll("\\\\(.)", "$1")) == m.group(2).equals("=");
        }
        return ok;
    }

    private static String driveFile(CloudFile f, List<String> fields) {
        Map<String, String> all = new LinkedHashMap<>();
        all.put("kind", StubServer.q("drive#file"));
        all.put("id", StubServer.q(f.id));
        all.put("name", StubServer.q(f.name));
        all.put("mimeType", StubServer.q(f.mimeType));
        if (f.content != null) {
            all.put("originalFilename", StubServer.q(f.name));
            if (f.name.contains(".")) all.put("fileExtension", StubServer.q(f.name.substring(f.name.lastIndexOf('.') + 1)));
            all.put("size", StubServer.q(String.valueOf(f.content.length)));
        }
        // A requested field that the map lacks, such as modifiedTime or parents, is silently left
        // out here, whereas Drive returns those fields.
        return "{" + fields.stream().map(String::trim).filter(all::containsKey).map(k -> StubServer.q(k) + ":" + all.get(k))
                .collect(Collectors.joining(",")) + "}";
    }

    private static StubServer.Reply driveError(int status, String message) {
        return json(status, "{\"error\":{\"code\":" + status + ",\"message\":" + StubServer.q(message) + "}}");
    }

    // ---- helpers ----

    private static StubServer.Reply json(int status, String body) {
        return new StubServer.Reply(status, "application/json", body, StandardCharsets.UTF_8);
    }

    /** The string value of a key of a flat JSON object, unescaped, or null. */
    static String jsonString(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json == null ? "" : json);
        if (!m.find()) return null;
        StringBuilder b = new StringBuilder();
        String s = m.group(1);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\') {
                b.append(c);
            } else {
                char e = s.charAt(++i);
                if (e == 'u') {
                    b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    b.append(e == 'n' ? '\n' : e == 't' ? '\t' : e == 'r' ? '\r' : e == 'b' ? '\b' : e == 'f' ? '\f' : e);
                }
            }
        }
        return b.toString();
    }
}
