package cceserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the CCE server, which can't be had here: a small HTTP server on 127.0.0.1 (a free
 * port) serving the endpoints the app calls. It works from stubs/cce_seed.json (districts,
 * tehsils, patwar circles with their villages, the master lists) and from what the app sends:
 * officers, OTPs, sessions and uploaded records with their photo files live in memory and in a
 * temporary folder. The SMS and call gateway is a log line; the OTP is kept for lastOtp.
 * It reads the raw request line itself, since the app puts JSON unencoded into its query strings.
 */
public class CceServer {
    private final JsonObject seed;
    private final ServerSocket socket;
    private final Path uploads;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonObject> officers = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final List<JsonObject> records = new ArrayList<>();

    public CceServer(File seedFile) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        uploads = Files.createTempDirectory("cce-server");
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    new Thread(() -> serve(client)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "cce-server");
        acceptor.setDaemon(true);
        acceptor.start();
        log("listening on " + baseUrl());
    }

    /** Starts a server on the seed file in stubs/ (paths are relative to the project folder). */
    public static CceServer start() throws IOException {
        return new CceServer(new File("stubs/cce_seed.json"));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    public void stop() throws IOException {
        socket.close();
    }

    /** The OTP last "sent" to an Aadhaar number, as the SMS gateway would deliver it. */
    public synchronized String lastOtp(String aadhar) {
        return otps.get(digits(aadhar));
    }

    /** The profile an officer signed up with, as the server stored it. */
    public synchronized JsonObject officer(String aadhar) {
        return officers.get(digits(aadhar));
    }

    /** Uploaded records: the form fields, "officer" and "files" (part name to stored path). */
    public synchronized List<JsonObject> records() {
        return new ArrayList<>(records);
    }

    private static void log(String message) {
        System.out.println("[cce-server] " + message);
    }

    private static String digits(String aadhar) {
        return aadhar == null ? "" : aadhar.replaceAll("[^0-9]", "");
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] requestLine = readLine(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                int colon = line.indexOf(':');
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            String target = requestLine[1];
            int q = target.indexOf('?');
            String path = (q < 0 ? target : target.substring(0, q)).replaceFirst("^/", "");
            Map<String, String> query = new HashMap<>();
            if (q >= 0) {
                for (String pair : target.substring(q + 1).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            JsonObject reply;
            int code = 200;
            try {
                reply = handle(path, query, headers, body);
            } catch (RuntimeException | IOException e) {
                log("bad request to " + path + ": " + e);
                reply = result(false, "bad request", new JsonObject());
                code = 400;
            }
            if (reply == null) {
                reply = result(false, "no such endpoint", new JsonObject());
                code = 404;
            }
            byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
            OutputStream out = s.getOutputStream();
            out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Error") + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
                    + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            out.write(bytes);
            out.flush();
        } catch (IOException | RuntimeException e) {
            log("connection failed: " + e);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') line.write(c);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private synchronized JsonObject handle(String path, Map<String, String> query, Map<String, String> headers, byte[] body) throws IOException {
        String officer = sessions.get(headers.get("token"));
        switch (path) {
            case "cce/cce/getDistricts": {
                JsonObject data = new JsonObject();
                data.add("district", page(select(seed.getAsJsonArray("districts"), query), query, JsonNull.INSTANCE));
                data.add("configData", seed.get("configData"));
                return result(true, "", data);
            }
            case "cce/cce/getTehsils":
                return result(true, "", page(select(seed.getAsJsonArray("tehsils"), query), query, JsonNull.INSTANCE));
            case "cce/cce/getPatwars": {
                JsonArray patwars = new JsonArray();
                for (JsonElement patwar : select(seed.getAsJsonArray("patwars"), query)) {
                    JsonObject copy = patwar.getAsJsonObject().deepCopy();
                    copy.remove("villages");
                    patwars.add(copy);
                }
                return result(true, "", page(patwars, query, JsonNull.INSTANCE));
            }
            case "cce/cce/signUpCCEUser":
                return signUp(json(body));
            case "asao/asao/authAs": {
                JsonObject request = json(body);
                String aadhar = digits(string(request, "idCardNumber"));
                boolean valid = checkOtp(aadhar, string(request, "otp"));
                return result(valid, valid ? "verified" : "wrong otp", valid ? session(aadhar) : new JsonObject());
            }
            case "cce/cce/validateCCEUser": {
                JsonObject request = json(body);
                return sendOtp(digits(string(request, "aadharId")), "1".equals(string(request, "call")) ? "call" : "SMS");
            }
            case "cce/cce/sendLoginOtp":
                return sendOtp(digits(string(json(body), "idCardNumber")), "SMS");
            case "cce/cce/loginCCEUser":
                return login(json(body));
            case "cce/cce/resetPassword": {
                JsonObject request = json(body);
                String aadhar = digits(string(request, "idCardNumber"));
                boolean valid = checkOtp(aadhar, string(request, "otp")) && string(request, "password") != null;
                if (valid) passwords.put(aadhar, string(request, "password"));
                return result(valid, valid ? "password set" : "wrong otp", new JsonObject());
            }
            case "cce/cce/getDropDownData": {
                if (officer == null) return result(false, "unauthorised request", new JsonObject());
                JsonObject data = new JsonObject();
                String[][] lists = {{"pesticides_list", "pest_id"}, {"fertilizer_list", "fertilizer_id"}, {"crop_list", "crop_id"},
                        {"irrigation_source_list", "entity_type_id"}, {"agri_tool_list", "agt_id"}};
                for (String[] list : lists) {
                    JsonObject placeholder = new JsonObject();
                    placeholder.addProperty(list[1], "0");
                    data.add(list[0], page(seed.getAsJsonArray(list[0]), query, placeholder));
                }
                return result(true, "", data);
            }
            case "cce/cce/addCceData":
                return officer == null ? result(false, "unauthorised request", new JsonObject()) : addRecord(officer, headers, body);
            case "cce/cce/getCceData": {
                if (officer == null) return result(false, "unauthorised request", new JsonObject());
                JsonArray list = new JsonArray();
                for (JsonObject record : records) {
                    if (officer.equals(string(record, "officer"))) list.add(cropRecord(record));
                }
                return result(true, "", page(list, query, null));
            }
            default:
                return null;
        }
    }

    private JsonObject signUp(JsonObject profile) {
        String aadhar = digits(string(profile, "aadharId"));
        if (aadhar.length() != 12 || string(profile, "name") == null) return result(false, "incomplete profile", new JsonObject());
        if (officers.containsKey(aadhar)) return result(false, "already registered", new JsonObject());
        profile.addProperty("userId", String.valueOf(officers.size() + 1));
        officers.put(aadhar, profile);
        return sendOtp(aadhar, "SMS");
    }

    private JsonObject sendOtp(String aadhar, String channel) {
        JsonObject officer = officers.get(aadhar);
        if (officer == null) return result(false, "unknown officer", new JsonObject());
        String otp = String.format("%06d", random.nextInt(1000000));
        otps.put(aadhar, otp);
        log(channel + " to " + string(officer, "mobile") + ": OTP " + otp);
        return result(true, "otp sent", new JsonObject());
    }

    private boolean checkOtp(String aadhar, String otp) {
        boolean valid = otp != null && otp.equals(otps.get(aadhar));
        if (valid) otps.remove(aadhar);
        return valid;
    }

    private JsonObject session(String aadhar) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, aadhar);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        data.addProperty("userId", string(officers.get(aadhar), "userId"));
        return data;
    }

    private JsonObject login(JsonObject request) {
        String aadhar = digits(string(request, "aadharId"));
        String password = string(request, "password");
        JsonObject officer = officers.get(aadhar);
        boolean valid = officer != null && (checkOtp(aadhar, password) || (password != null && password.equals(passwords.get(aadhar))));
        if (!valid) return result(false, "login failed", new JsonObject());
        JsonObject data = session(aadhar);
        data.addProperty("aadharId", aadhar);
        for (String key : new String[]{"mobile", "district", "tehsil"}) data.addProperty(key, string(officer, key));
        JsonArray villages = new JsonArray();
        JsonObject placeholder = new JsonObject();
        placeholder.addProperty("village_id", "0");
        placeholder.addProperty("village_name", "");
        villages.add(placeholder);
        String circle = string(officer, "asPatwarCircle");
        for (JsonElement patwar : seed.getAsJsonArray("patwars")) {
            JsonObject p = patwar.getAsJsonObject();
            if (circle != null && (circle.equals(string(p, "patwar_name")) || circle.equals(string(p, "patwar_name_hindi")))) {
                data.addProperty("kanoongoId", string(p, "patwar_id"));
                villages.addAll(p.getAsJsonArray("villages"));
            }
        }
        if (!data.has("kanoongoId")) data.addProperty("kanoongoId", "");
        data.add("villages", villages);
        return result(true, "logged in", data);
    }

    private JsonObject addRecord(String officer, Map<String, String> headers, byte[] body) throws IOException {
        List<FileItem> items = new ArrayList<>();
        try {
            new FileUpload(new DiskFileItemFactory()).parseParameterMap(new RequestContext() {
                public String getCharacterEncoding() {
                    return null;
                }

                public String getContentType() {
                    return headers.get("content-type");
                }

                public int getContentLength() {
                    return body.length;
                }

                public InputStream getInputStream() {
                    return new ByteArrayInputStream(body);
                }
            }).values().forEach(items::addAll);
        } catch (Exception e) {
            throw new IOException(e);
        }
        JsonObject record = new JsonObject();
        record.addProperty("officer", officer);
        JsonObject files = new JsonObject();
        for (FileItem item : items) {
            if (item.isFormField()) {
                record.addProperty(item.getFieldName(), item.getString());
            } else if (item.getSize() > 0) {
                Path file = uploads.resolve(officer + "_" + UUID.randomUUID() + "_" + item.getFieldName() + ".png");
                Files.write(file, item.get());
                files.addProperty(item.getFieldName(), file.toString());
            }
        }
        record.add("files", files);
        if (find("villages", "village_id", string(record, "villageId")) == null || find("crop_list", "crop_id", string(record, "cropId")) == null
                || string(record, "khasraNumber") == null || files.size() != 4) {
            return result(false, "record refused: unknown village or crop, or photos missing", new JsonObject());
        }
        records.removeIf(old -> officer.equals(string(old, "officer")) && string(record, "villageId").equals(string(old, "villageId"))
                && string(record, "cropId").equals(string(old, "cropId")) && string(record, "khasraNumber").equals(string(old, "khasraNumber")));
        records.add(record);
        log("record stored: village " + string(record, "villageId") + ", crop " + string(record, "cropId") + ", khasra " + string(record, "khasraNumber"));
        return result(true, "record saved", new JsonObject());
    }

    /** An uploaded record as the app's CropRecord JSON, with the names joined from the seed. */
    private JsonObject cropRecord(JsonObject record) {
        JsonObject village = find("villages", "village_id", string(record, "villageId"));
        JsonObject crop = find("crop_list", "crop_id", string(record, "cropId"));
        String[][] fields = {{"village_id", "villageId"}, {"crop_id", "cropId"}, {"date", "cropCuttingDate"}, {"khasra_no", "khasraNumber"},
                {"cordinates", "cordinates"}, {"wet_no_of_bhutte", "noOfWetBhute"}, {"wet_weight", "wetWeight"}, {"dry_no_of_bhutte", "noOfDryBhute"},
                {"dry_weight", "dryWeight"}, {"wet_dana_weight", "danaWetWight"}, {"dry_dana_weight", "danaDryWeight"}, {"manure_id", "fertilizerId"},
                {"manure_weight", "fertilizerWeight"}, {"agri_tools_id", "agriToolsId"}, {"irrigation_source_id", "irrigationSourceId"},
                {"pest_id", "pestId"}, {"irrigation_count", "irrigationCount"}, {"crop_status", "cropStatus"}, {"crop_loss_reason", "cropLossReason"},
                {"crop_loss_percent", "cropLossPercent"}, {"farmer_name", "farmerName"}, {"aadhar", "aadharId"}, {"mobile", "mobile"},
                {"ifsc_code", "ifscCode"}, {"account_number", "accountNumber"}};
        JsonObject out = new JsonObject();
        for (String[] field : fields) out.addProperty(field[0], string(record, field[1]));
        out.addProperty("village_name", string(village, "village_name"));
        out.addProperty("crop_name", string(crop, "crop_name_english"));
        out.addProperty("manure_name", string(find("fertilizer_list", "fertilizer_id", string(record, "fertilizerId")), "fertilizer_name"));
        out.addProperty("agri_tools_name", string(find("agri_tool_list", "agt_id", string(record, "agriToolsId")), "tool_name"));
        out.addProperty("irrigation_source_name", string(find("irrigation_source_list", "entity_type_id", string(record, "irrigationSourceId")), "entity_type"));
        out.addProperty("pesticide_name", string(find("pesticides_list", "pest_id", string(record, "pestId")), "pesticide_name"));
        out.addProperty("is_pending", 0);
        out.addProperty("is_complete", 1);
        return out;
    }

    /** A seed entry by id; "villages" looks through the villages of every patwar circle. */
    private JsonObject find(String list, String key, String id) {
        List<JsonElement> entries = new ArrayList<>();
        if (list.equals("villages")) {
            for (JsonElement patwar : seed.getAsJsonArray("patwars")) patwar.getAsJsonObject().getAsJsonArray("villages").forEach(entries::add);
        } else {
            seed.getAsJsonArray(list).forEach(entries::add);
        }
        for (JsonElement entry : entries) {
            if (id != null && id.equals(string(entry.getAsJsonObject(), key))) return entry.getAsJsonObject();
        }
        return null;
    }

    /** Applies the selectorJson conditions ("eq" on a camelCase key such as districtId). */
    private static JsonArray select(JsonArray list, Map<String, String> query) {
        JsonArray selector = JsonParser.parseString(query.getOrDefault("selectorJson", "[]")).getAsJsonArray();
        JsonArray out = new JsonArray();
        for (JsonElement entry : list) {
            boolean match = true;
            for (JsonElement condition : selector) {
                JsonObject c = condition.getAsJsonObject();
                if (!"eq".equals(string(c, "operator"))) throw new IllegalArgumentException("unsupported operator " + c.get("operator"));
                String key = string(c, "key").replaceAll("([A-Z])", "_$1").toLowerCase();
                match &= string(c, "value") != null && string(c, "value").equals(string(entry.getAsJsonObject(), key));
            }
            if (match) out.add(entry);
        }
        return out;
    }

    /** Applies paging (limit, offset) and puts the placeholder, if any, first. */
    private static JsonArray page(JsonArray list, Map<String, String> query, JsonElement placeholder) {
        JsonObject paging = JsonParser.parseString(query.getOrDefault("paging", "{}")).getAsJsonObject();
        int offset = paging.has("offset") ? paging.get("offset").getAsInt() : 0;
        int limit = paging.has("limit") ? paging.get("limit").getAsInt() : list.size();
        JsonArray out = new JsonArray();
        if (placeholder != null) out.add(placeholder);
        for (int i = offset; i < list.size() && i < offset + limit; i++) out.add(list.get(i));
        return out;
    }

    private static JsonObject json(byte[] body) {
        return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static String string(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? null : object.get(key).getAsString();
    }

    private static JsonObject result(boolean status, String message, JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("message", message);
        reply.add("data", data);
        return reply;
    }
}
