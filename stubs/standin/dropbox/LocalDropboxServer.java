/*
 * Stand-in for Dropbox's servers (api.dropboxapi.com and content.dropboxapi.com), which can't be
 * reached here. It is an HttpRequestor (com.dropbox.core.http.HttpRequestor) that the SDK's own
 * client calls instead of the network: it keeps the account's files in a local folder and answers
 * the routes the app uses, files/upload, files/download, files/list_folder and oauth2/token (the
 * PKCE code exchange and the refresh), with the JSON the SDK parses, written by the SDK's own
 * serializers (the toString of its FileMetadata, ListFolderResult and error classes).
 *
 * DbxRequestConfigFactory uses it when the system property dropbox.standin.folder names the
 * folder; otherwise the SDK's own requestor talks to Dropbox. The sign-in page is not served:
 * approve(url) does what that page does when the user allows access (it issues a one-time code
 * and returns the redirect that the browser hands back to AuthActivity). Codes and tokens are
 * recorded in the folder's file .standin-oauth.properties, which the file routes never show.
 */
package standin.dropbox;

import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.v2.auth.AuthError;
import com.dropbox.core.v2.files.DownloadError;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.FolderMetadata;
import com.dropbox.core.v2.files.ListFolderError;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.LookupError;
import com.dropbox.core.v2.files.Metadata;
import com.dropbox.core.v2.files.UploadError;
import com.dropbox.core.v2.files.UploadWriteFailed;
import com.dropbox.core.v2.files.WriteConflictError;
import com.dropbox.core.v2.files.WriteError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

public class LocalDropboxServer extends HttpRequestor {

    /** The system property that names the stand-in's folder. */
    public static final String FOLDER_PROPERTY = "dropbox.standin.folder";

    static final String RECORDS = ".standin-oauth.properties";
    private static final long TOKEN_SECONDS = 4 * 60 * 60;
    private static final String UID = "1000001";
    private static final String ACCOUNT_ID = "dbid:AAStandInAccount000000000000000000001";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Object LOCK = new Object();

    private final File root;

    public LocalDropboxServer(File root) {
        this.root = root;
    }

    /** The stand-in named by the system property, or null when it is not set. */
    public static LocalDropboxServer fromSystemProperty() {
        String folder = System.getProperty(FOLDER_PROPERTY);
        return folder == null || folder.isEmpty() ? null : new LocalDropboxServer(new File(folder));
    }

    // ------------------------------------------------------------------ the sign-in page

    /**
     * What the sign-in page at www.dropbox.com/oauth2/authorize does once the user allows access:
     * records a one-time code for the app key and PKCE challenge of the page's address, and
     * returns the redirect (db-APPKEY://1/connect?...) that the browser then opens.
     */
    public String approve(String authorizeUrl) throws IOException {
        Map<String, String> query = parseQuery(URI.create(authorizeUrl).getRawQuery());
        Map<String, String> extra = parseQuery(query.get("extra_query_params"));
        String appKey = query.get("k");
        String state = query.get("state");
        String challenge = extra.get("code_challenge");
        if (appKey == null || state == null || challenge == null || !"code".equals(extra.get("response_type"))) {
            throw new IOException("not an authorize request of the PKCE code flow: " + authorizeUrl);
        }
        String code = newToken("c.");
        synchronized (LOCK) {
            root.mkdirs();
            Properties records = readRecords();
            records.setProperty("code." + code, appKey + " " + challenge + " " + nullToEmpty(extra.get("scope")));
            writeRecords(records);
        }
        return "db-" + appKey + "://1/connect?oauth_token=" + encode("oauth2code:")
                + "&oauth_token_secret=" + encode(code) + "&uid=" + UID + "&state=" + encode(state);
    }

    // ------------------------------------------------------------------ HttpRequestor

    @Override
    public Response doGet(String url, Iterable<Header> headers) {
        return text(404, "text/plain", "Unknown route: GET " + url);
    }

    @Override
    public Uploader startPost(String url, Iterable<Header> headers) {
        return new Request(url, headers);
    }

    @Override
    public Uploader startPut(String url, Iterable<Header> headers) {
        return new Request(url, headers);
    }

    private final class Request extends Uploader {
        private final String url;
        private final Map<String, String> headers = new HashMap<>();
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();

        Request(String url, Iterable<Header> headers) {
            this.url = url;
            for (Header header : headers) {
                this.headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue());
            }
        }

        @Override
        public OutputStream getBody() {
            return body;
        }

        @Override
        public void close() {
        }

        @Override
        public void abort() {
            body.reset();
        }

        @Override
        public Response finish() throws IOException {
            synchronized (LOCK) {
                return answer(URI.create(url).getPath(), headers, body.toByteArray());
            }
        }
    }

    private Response answer(String route, Map<String, String> headers, byte[] body) throws IOException {
        root.mkdirs();
        if ("/oauth2/token".equals(route)) {
            return token(parseQuery(new String(body, StandardCharsets.UTF_8)));
        }
        Response refused = checkAccessToken(headers.get("authorization"));
        if (refused != null) {
            return refused;
        }
        try {
            switch (route) {
                case "/2/files/upload":
                    return upload(new JSONObject(headers.get("dropbox-api-arg")), body);
                case "/2/files/download":
                    return download(new JSONObject(headers.get("dropbox-api-arg")));
                case "/2/files/list_folder":
                    return listFolder(new JSONObject(new String(body, StandardCharsets.UTF_8)));
                default:
                    return text(404, "text/plain", "Unknown API function: " + route);
            }
        } catch (JSONException | NullPointerException e) {
            return text(400, "text/plain", "Error in call to API function \"" + route + "\": " + e.getMessage());
        }
    }

    // ------------------------------------------------------------------ oauth2/token

    private Response token(Map<String, String> form) throws IOException {
        Properties records = readRecords();
        String grantType = form.get("grant_type");
        JSONObject answer = new JSONObject();
        try {
            if ("authorization_code".equals(grantType)) {
                String code = form.get("code");
                // Codes recorded by approve stay valid until they are exchanged once. Dropbox's
                // authorization codes also expire after a short time.
                String record = code == null ? null : records.getProperty("code." + code);
                if (record == null) {
                    return oauthError("invalid_grant", "code doesn't exist or has expired");
                }
                String[] parts = record.split(" ", 3);
                if (!parts[0].equals(form.get("client_id"))) {
                    return oauthError("invalid_grant", "code was issued to a different client");
                }
                if (form.get("code_verifier") == null || !parts[1].equals(challengeOf(form.get("code_verifier")))) {
                    return oauthError("invalid_grant", "invalid code verifier");
                }
                records.remove("code." + code);
                String refreshToken = newToken("r.");
                records.setProperty("refresh." + refreshToken, parts[0]);
                answer.put("refresh_token", refreshToken);
                answer.put("uid", UID);
                answer.put("account_id", ACCOUNT_ID);
                if (!parts[2].isEmpty()) {
                    answer.put("scope", parts[2]);
                }
            } else if ("refresh_token".equals(grantType)) {
                String appKey = records.getProperty("refresh." + form.get("refresh_token"));
                if (appKey == null) {
                    return oauthError("invalid_grant", "refresh token is invalid or revoked");
                }
                if (!appKey.equals(form.get("client_id"))) {
                    return oauthError("invalid_grant", "refresh token was issued to a different client");
                }
            } else {
                return oauthError("unsupported_grant_type", "grant_type is not supported: " + grantType);
            }
            String accessToken = newToken("sl.");
            records.setProperty("access." + accessToken,
                    String.valueOf(System.currentTimeMillis() + TOKEN_SECONDS * 1000));
            writeRecords(records);
            answer.put("access_token", accessToken);
            answer.put("token_type", "bearer");
            answer.put("expires_in", TOKEN_SECONDS);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return text(200, "application/json", answer.toString());
    }

    private Response oauthError(String error, String description) {
        try {
            return text(400, "application/json",
                    new JSONObject().put("error", error).put("error_description", description).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private Response checkAccessToken(String authorization) throws IOException {
        String token = authorization != null && authorization.startsWith("Bearer ")
                ? authorization.substring("Bearer ".length()) : null;
        String expiresAt = token == null ? null : readRecords().getProperty("access." + token);
        if (expiresAt == null) {
            return apiError(401, "invalid_access_token/", AuthError.INVALID_ACCESS_TOKEN.toString());
        }
        if (Long.parseLong(expiresAt) <= System.currentTimeMillis()) {
            return apiError(401, "expired_access_token/", AuthError.EXPIRED_ACCESS_TOKEN.toString());
        }
        return null;
    }

    // ------------------------------------------------------------------ files/*

    private Response upload(JSONObject arg, byte[] content) throws IOException, JSONException {
        // Uploads of any size are written. Dropbox refuses a single files/upload request above 150
        // MB and needs an upload session instead.
        String path = arg.getString("path");
        String mode = modeOf(arg.opt("mode"));
        File parent = find(parentOf(path));
        String name = nameOf(path);
        if (name.isEmpty() || name.equals(RECORDS) || (parent != null && !parent.isDirectory())) {
            return apiError(409, "path/malformed_path/",
                    UploadError.path(new UploadWriteFailed(WriteError.malformedPath(), newToken("u."))).toString());
        }
        File target = parent == null ? null : childNamed(parent, name);
        if (target != null && target.isDirectory()) {
            return uploadConflict(arg, path, WriteConflictError.FOLDER);
        }
        if (target != null) {
            boolean replace = "overwrite".equals(mode)
                    || ("update".equals(mode) && revOf(target).equals(arg.getJSONObject("mode").optString("update")));
            if (!replace) {
                // Any existing file blocks a plain "add" upload here, even one whose contents
                // match the upload byte for byte. Dropbox reports no conflict for identical
                // contents unless strict_conflict is set in the arguments.
                if (!arg.optBoolean("autorename", false)) {
                    return uploadConflict(arg, path, WriteConflictError.FILE);
                }
                target = freeName(parent, name);
            }
        }
        if (parent == null) {
            parent = makeFolders(parentOf(path));
        }
        if (target == null) {
            target = new File(parent, name);
        }
        File part = new File(parent, "." + target.getName() + ".part");
        try (OutputStream out = new FileOutputStream(part)) {
            out.write(content);
        }
        Files.move(part.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return text(200, "application/json", metadataOf(target).toString());
    }

    private Response uploadConflict(JSONObject arg, String path, WriteConflictError conflict) {
        return apiError(409, "path/conflict/" + conflict.name().toLowerCase(Locale.ROOT) + "/",
                UploadError.path(new UploadWriteFailed(WriteError.conflict(conflict), newToken("u."))).toString());
    }

    private Response download(JSONObject arg) throws IOException, JSONException {
        File file = find(arg.getString("path"));
        if (file == null) {
            return apiError(409, "path/not_found/", DownloadError.path(LookupError.NOT_FOUND).toString());
        }
        if (!file.isFile()) {
            return apiError(409, "path/not_file/", DownloadError.path(LookupError.NOT_FILE).toString());
        }
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("dropbox-api-result", Collections.singletonList(metadataOf(file).toString()));
        headers.put("Content-Type", Collections.singletonList("application/octet-stream"));
        headers.put("Content-Length", Collections.singletonList(String.valueOf(file.length())));
        return new Response(200, new ByteArrayInputStream(Files.readAllBytes(file.toPath())), headers);
    }

    private Response listFolder(JSONObject arg) throws IOException, JSONException {
        File folder = find(arg.getString("path"));
        if (folder == null) {
            return apiError(409, "path/not_found/", ListFolderError.path(LookupError.NOT_FOUND).toString());
        }
        if (!folder.isDirectory()) {
            return apiError(409, "path/not_folder/", ListFolderError.path(LookupError.NOT_FOLDER).toString());
        }
        List<Metadata> entries = new ArrayList<>();
        collect(folder, arg.optBoolean("recursive", false), entries);
        String cursor = Base64.getUrlEncoder().withoutPadding()
                .encodeToString((displayPathOf(folder) + "|" + System.currentTimeMillis()).getBytes(StandardCharsets.UTF_8));
        // The whole listing comes back in this one answer with has_more false, and any limit in
        // the arguments is ignored. Dropbox's files/list_folder, by contrast, can split a large
        // folder into pages and expects files/list_folder/continue with the cursor. This stub has
        // no continue route, so the cursor only marks the folder and the time.
        return text(200, "application/json", new ListFolderResult(entries, cursor, false).toString());
    }

    private void collect(File folder, boolean recursive, List<Metadata> entries) {
        for (File child : children(folder)) {
            entries.add(metadataOf(child));
            if (recursive && child.isDirectory()) {
                collect(child, true, entries);
            }
        }
    }

    // ------------------------------------------------------------------ the folder

    /** The stand-in's folder, where the account's files are kept. */
    public File getFolder() {
        return root;
    }

    private List<File> children(File folder) {
        List<File> list = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (!name.equals(RECORDS) && !(name.startsWith(".") && name.endsWith(".part"))) {
                    list.add(file);
                }
            }
        }
        Collections.sort(list, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return list;
    }

    private File childNamed(File folder, String name) {
        for (File child : children(folder)) {
            if (child.getName().equalsIgnoreCase(name)) {
                return child;
            }
        }
        return null;
    }

    /** Looks a path up as Dropbox does, ignoring case; "" and "/" are the root. Null if absent. */
    private File find(String path) {
        File file = root;
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            file = file.isDirectory() ? childNamed(file, part) : null;
            if (file == null) {
                return null;
            }
        }
        return file;
    }

    private File makeFolders(String path) throws IOException {
        File file = root;
        for (String part : path.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            File child = childNamed(file, part);
            if (child == null) {
                child = new File(file, part);
                if (!child.mkdir()) {
                    throw new IOException("cannot create " + child);
                }
            }
            file = child;
        }
        return file;
    }

    private File freeName(File folder, String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; ; n++) {
            String candidate = base + " (" + n + ")" + extension;
            if (childNamed(folder, candidate) == null) {
                return new File(folder, candidate);
            }
        }
    }

    private Metadata metadataOf(File file) {
        String display = displayPathOf(file);
        String lower = display.toLowerCase(Locale.ROOT);
        if (file.isDirectory()) {
            return FolderMetadata.newBuilder(file.getName(), idOf(lower))
                    .withPathLower(lower).withPathDisplay(display).build();
        }
        // Dropbox reports times to the second.
        Date modified = new Date(file.lastModified() / 1000 * 1000);
        // No content_hash is set on the file metadata built here. Dropbox includes one for every
        // file it reports.
        return FileMetadata.newBuilder(file.getName(), idOf(lower), modified, modified, revOf(file), file.length())
                .withPathLower(lower).withPathDisplay(display).build();
    }

    private String displayPathOf(File file) {
        String relative = root.toURI().relativize(file.toURI()).getPath();
        if (relative.endsWith("/")) {
            relative = relative.substring(0, relative.length() - 1);
        }
        return relative.isEmpty() ? "" : "/" + relative;
    }

    private static String idOf(String pathLower) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(pathLower.getBytes(StandardCharsets.UTF_8));
            return "id:" + Base64.getUrlEncoder().withoutPadding().encodeToString(hash).substring(0, 22);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A revision changes with every write: the modification time and size, in hex. */
    private static String revOf(File file) {
        return String.format(Locale.ROOT, "%012x%08x", file.lastModified(), file.length());
    }

    // ------------------------------------------------------------------ helpers

    private Properties readRecords() throws IOException {
        Properties records = new Properties();
        File file = new File(root, RECORDS);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                records.load(in);
            }
        }
        return records;
    }

    private void writeRecords(Properties records) throws IOException {
        try (OutputStream out = new FileOutputStream(new File(root, RECORDS))) {
            records.store(out, "codes and tokens issued by the Dropbox stand-in");
        }
    }

    private static String modeOf(Object mode) {
        if (mode instanceof JSONObject) {
            return ((JSONObject) mode).optString(".tag", "add");
        }
        return mode == null ? "add" : mode.toString();
    }

    private static String parentOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash <= 0 ? "" : path.substring(0, slash);
    }

    private static String nameOf(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String challengeOf(String verifier) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newToken(String prefix) {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return prefix + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    private static Response apiError(int status, String summary, String errorJson) {
        return text(status, "application/json",
                "{\"error_summary\":" + JSONObject.quote(summary) + ",\"error\":" + errorJson + "}");
    }

    private static Response text(int status, String contentType, String text) {
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Content-Type", Collections.singletonList(contentType));
        headers.put("X-Dropbox-Request-Id", Collections.singletonList(newToken("")));
        return new Response(status, new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), headers);
    }
}
