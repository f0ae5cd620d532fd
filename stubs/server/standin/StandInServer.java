package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * STAND-IN BACKEND, NOT THE REAL SERVER. The office-correspondence backend the app talks to cannot be had,
 * so this small in-memory replacement (JDK HttpServer + Gson) answers the paths the app calls, with the
 * JSON shapes of the app's model classes, and does the work for real: a forward puts the letter into each
 * receiver's incoming folder, mark-read flips the flag, delete moves to the deleted folder, uploads store
 * bytes that downloads return, sending a draft registers a letter, tags attach and detach, and so on.
 * Seed data (invented people and papers) comes from seed.json beside this class on the class path.
 * <p>
 * Paths are routed on their tail after {@code /api/didgah/(core/kernel|core/common|automation/documentmanager)
 * [/Version/Vx]}, case-insensitively. The session travels as the cookie {@value #COOKIE_NAME} (the app's
 * account auth token is that Cookie header value); an unknown session gets the session-expired error
 * (GUID 000..., referenceCode 10), which makes the app ask the account for a new token. Errors are an HTTP
 * error status with {@code {"referenceSoftwareGuid","referenceCode","returnValue"}}.
 * Paths only this stand-in has: {@code POST /standin/login} (the stand-in sign-in app logs in there).
 * Paths the first commit does not name and whose shape is this stand-in's own choice are marked
 * "(stand-in path)" below.
 * <p>
 * Use: {@code StandInServer s = StandInServer.start(0); ... s.stop();} or run {@code main [port]}.
 */
public final class StandInServer
{
    public static final String COOKIE_NAME = "StandInSession";
    public static final String KERNEL_GUID = "00000000-0000-0000-0000-000000000000";
    public static final String CORRESPONDENCE_GUID = "7C48F1EE-18C0-4406-84B0-3AD426CE5AEE";
    public static final String COMMON_GUID = "B90F03A0-5B3B-4027-B9EC-247C2D6DDAAC";
    /** Under KERNEL_GUID the app re-logs in on codes 10 to 14 and 23. */
    public static final int CODE_SESSION_EXPIRED = 10;
    /** Shown as a message; the dialog then goes back. */
    public static final int CODE_NOT_FOUND = 5;
    public static final int CODE_BAD_LOGIN = 1;

    // Folder flags, as the app's cartable.FolderType.
    public static final int LETTER_ROOT = 10, LETTER_INCOMING = 11, LETTER_OUTGOING = 12, LETTER_FORWARDED = 13, LETTER_DELETED = 14;
    public static final int DRAFT_ROOT = 20, DRAFT_INCOMING = 21, DRAFT_OUTGOING = 22, DRAFT_REGISTERED = 23, DRAFT_DELETED = 24;
    public static final int MESSAGE_ROOT = 110, MESSAGE_INCOMING = 111, MESSAGE_OUTGOING = 112, MESSAGE_DELETED = 113;

    private static final Pattern API = Pattern.compile(
            "^/api/didgah/(core/kernel|core/common|automation/documentmanager)(/version/v[^/]*)?(/.*)?$", Pattern.CASE_INSENSITIVE);
    private static final String[] WORDS = {"incoming", "outgoing", "forwarded", "deleted", "registered"};

    // ---- state (read it from tests under the server's lock, or through the helpers below) ----
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Staff> staffs = new LinkedHashMap<>();
    public final Map<String, Group> groups = new LinkedHashMap<>();
    public final Map<String, Folder> folders = new LinkedHashMap<>();
    public final Map<String, FileRec> files = new LinkedHashMap<>();
    public final Map<String, Letter> letters = new LinkedHashMap<>();
    public final Map<String, LetterInstance> letterInstances = new LinkedHashMap<>();
    public final Map<String, Draft> drafts = new LinkedHashMap<>();
    public final Map<String, DraftInstance> draftInstances = new LinkedHashMap<>();
    public final Map<String, Message> messages = new LinkedHashMap<>();
    public final Map<String, MessageInstance> messageInstances = new LinkedHashMap<>();
    public final Map<String, Tag> tags = new LinkedHashMap<>();
    /** Reference id (letter, draft or message instance) to the ids of its tags. */
    public final Map<String, Set<String>> tagLinks = new HashMap<>();
    /** Entity guid (a draft being composed, a smart-file target) to the ids of its files. */
    public final Map<String, List<String>> entityFiles = new HashMap<>();
    /** Of an entity's files, those that are body files (send draft); and the guids of drafts signed before they are sent. */
    public final Map<String, Set<String>> entityBodyFiles = new HashMap<>();
    public final Set<String> signedGuids = new HashSet<>();
    /** Session token to user id. */
    public final Map<String, String> sessions = new HashMap<>();
    /** "METHOD /path?query" of every request, in order. */
    public final List<String> requestLog = new java.util.concurrent.CopyOnWriteArrayList<>();

    private final Map<String, ByteArrayOutputStream> chunks = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject seed;
    private final AtomicInteger ids = new AtomicInteger(1000);
    private HttpServer http;
    private ServerSocket front;
    private ExecutorService pool;
    private int letterNo = 200;

    // =====================================================================================================
    // Start, stop, state helpers
    // =====================================================================================================

    private StandInServer()
    {
        try (InputStream in = StandInServer.class.getResourceAsStream("seed.json"))
        {
            if (in == null)
                throw new IllegalStateException("seed.json is not on the class path beside standin.StandInServer");
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        catch (IOException e)
        {
            throw new IllegalStateException(e);
        }
        loadSeed();
        loadPendingLetters();
    }

    /**
     * Starts the stand-in on 127.0.0.1 (port 0 = a free port). A small front socket takes the connections
     * and hands them to the JDK HttpServer on a second loopback port, percent-encoding the characters that
     * the app sends raw in query strings (JSON tag lists, keywords) and that the JDK server would refuse.
     */
    public static StandInServer start(int port)
    {
        StandInServer s = new StandInServer();
        try
        {
            InetAddress lo = InetAddress.getByName("127.0.0.1");
            s.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            });
            s.http = HttpServer.create(new InetSocketAddress(lo, 0), 50);
            s.http.createContext("/", s::handle);
            s.http.setExecutor(s.pool);
            s.http.start();
            s.front = new ServerSocket(port, 50, lo);
            s.pool.execute(s::acceptLoop);
        }
        catch (IOException e)
        {
            s.stop();
            throw new IllegalStateException("stand-in server could not start", e);
        }
        return s;
    }

    public int port()
    {
        return front.getLocalPort();
    }

    /** "127.0.0.1:port", the account's serverName. */
    public String serverName()
    {
        return "127.0.0.1:" + port();
    }

    public String url()
    {
        return "http://" + serverName();
    }

    public void stop()
    {
        try
        {
            if (front != null)
                front.close();
        }
        catch (IOException ignored)
        {
        }
        if (http != null)
            http.stop(0);
        if (pool != null)
            pool.shutdownNow();
    }

    public static void main(String[] args)
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer s = start(port);
        System.out.println("Stand-in backend (not the real server) at " + s.url());
        StringBuilder users = new StringBuilder();
        for (User u : s.users.values())
            users.append(' ').append(u.userName).append('/').append(u.password).append(" (").append(u.title).append(", staffs ").append(u.staffIds).append(')');
        System.out.println("Seed users (user name/password):" + users);
        System.out.println("Log in: curl -X POST -d '{\"userName\":\"ali\",\"password\":\"ali123\"}' " + s.url() + "/standin/login");
    }

    /** Logs in without HTTP; returns the Cookie header value ("StandInSession=...;") or null. */
    public synchronized String login(String userName, String password)
    {
        for (User u : users.values())
            if (u.userName.equalsIgnoreCase(userName) && u.password.equals(password))
            {
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, u.id);
                return COOKIE_NAME + "=" + token + ";";
            }
        return null;
    }

    /** Forgets every session, so the next call of the app gets the session-expired error. */
    public synchronized void expireSessions()
    {
        sessions.clear();
    }

    /**
     * Offers only the given API versions of a module (a SystemModule name) from now on, as an older
     * server would; the app then takes the older paths those versions have.
     */
    public synchronized void offerVersions(String module, String... versions)
    {
        JsonArray offered = new JsonArray();
        for (String v : versions)
            offered.add(v);
        seed.getAsJsonObject("versions").add(module, offered);
    }

    /** Id of a standard folder: owner (staff or user id) and flag, e.g. folderId("s1", 11). */
    public static String folderId(String ownerId, int flag)
    {
        return ownerId + "-" + flag;
    }

    /** The letter instances in a folder (including none of its subfolders), newest first. */
    public synchronized List<LetterInstance> lettersIn(String folderId)
    {
        List<LetterInstance> out = new ArrayList<>();
        for (LetterInstance i : letterInstances.values())
            if (folderId.equals(i.folderId))
                out.add(i);
        out.sort((a, b) -> b.date.compareTo(a.date));
        return out;
    }

    /** The user with this user name, or null. */
    public synchronized User userByName(String userName)
    {
        for (User u : users.values())
            if (u.userName.equalsIgnoreCase(userName))
                return u;
        return null;
    }

    /** The letter instances in a standard folder of a staff, e.g. lettersOf("s1", LETTER_INCOMING). */
    public List<LetterInstance> lettersOf(String staffId, int flag)
    {
        return lettersIn(folderId(staffId, flag));
    }

    public synchronized List<DraftInstance> draftsIn(String folderId)
    {
        List<DraftInstance> out = new ArrayList<>();
        for (DraftInstance i : draftInstances.values())
            if (folderId.equals(i.folderId))
                out.add(i);
        out.sort((a, b) -> b.date.compareTo(a.date));
        return out;
    }

    public synchronized List<MessageInstance> messagesIn(String folderId)
    {
        List<MessageInstance> out = new ArrayList<>();
        for (MessageInstance i : messageInstances.values())
            if (folderId.equals(i.folderId))
                out.add(i);
        out.sort((a, b) -> messages.get(b.messageId).date.compareTo(messages.get(a.messageId).date));
        return out;
    }

    public synchronized byte[] fileBytes(String fileId)
    {
        FileRec f = files.get(fileId);
        return f == null ? null : f.bytes.clone();
    }

    // =====================================================================================================
    // Data
    // =====================================================================================================

    public static final class User
    {
        public String id, userName, password, title;
        public List<String> staffIds = new ArrayList<>();
    }

    public static final class Staff
    {
        public String id, title, userId;
        public boolean isDefault;
        /** Staffs are migrated (tags instead of partitions) unless the seed says "migrated": false. */
        public boolean migrated = true;
    }

    public static final class Group
    {
        public String id, title;
        public List<String> members = new ArrayList<>();
    }

    public static final class Folder
    {
        public String id, title, ownerId, parentId;
        public int flag;
    }

    public static final class FileRec
    {
        public String id, name, guid, date;
        public byte[] bytes;
    }

    public static final class Letter
    {
        public String id, letterNo, subject, date, senderStaffId, senderTitle, summary, incomingNumber, incomingDate, registrarTitle;
        public int type = 1, priority = 1, security = 1;
        public List<String> attachments = new ArrayList<>(), bodyFiles = new ArrayList<>();
    }

    public static final class LetterInstance
    {
        public String id, letterId, staffId, folderId, prevFolderId, parentId, fromStaffId, fromTitle, date, forwardDate,
                viewDate, comments, deadline, terminateDate;
        public int priority = 1, receiveFlag = 1;
        public boolean read, forwarded, cc, terminated;
        public List<String> attachments = new ArrayList<>();
    }

    public static final class Draft
    {
        public String id, guid, subject, body, date, senderStaffId, registeredLetterId;
        public int priority = 1, security = 1;
        public boolean signed;
        public List<String> to = new ArrayList<>(), cc = new ArrayList<>(), destinationTo = new ArrayList<>(),
                destinationCc = new ArrayList<>(), attachments = new ArrayList<>(), bodyFiles = new ArrayList<>();
    }

    public static final class DraftInstance
    {
        public String id, draftId, staffId, folderId, prevFolderId, parentId, fromStaffId, date, viewDate, comments;
        public boolean read;
    }

    public static final class Message
    {
        public String id, guid, subject, body, date, senderUserId, parentId;
        public boolean requestReadReceipt;
        public List<String> to = new ArrayList<>(), cc = new ArrayList<>(), bcc = new ArrayList<>(), attachments = new ArrayList<>();
    }

    public static final class MessageInstance
    {
        public String id, messageId, userId, folderId, prevFolderId;
        public boolean read;
    }

    public static final class Tag
    {
        public String id, title, ownerId, parentId;
        public boolean disabled;
    }

    private void loadSeed()
    {
        for (JsonElement e : arr(seed, "users"))
        {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = s(o, "id");
            u.userName = s(o, "userName");
            u.password = s(o, "password");
            u.title = s(o, "title");
            users.put(u.id, u);
            for (JsonElement se : arr(o, "staffs"))
            {
                JsonObject so = se.getAsJsonObject();
                Staff st = new Staff();
                st.id = s(so, "id");
                st.title = s(so, "title");
                st.userId = u.id;
                st.isDefault = so.has("isDefault") && so.get("isDefault").getAsBoolean();
                st.migrated = !so.has("migrated") || so.get("migrated").getAsBoolean();
                staffs.put(st.id, st);
                u.staffIds.add(st.id);
                int[][] sets = {{LETTER_ROOT, LETTER_INCOMING, LETTER_OUTGOING, LETTER_FORWARDED, LETTER_DELETED},
                        {DRAFT_ROOT, DRAFT_INCOMING, DRAFT_OUTGOING, DRAFT_REGISTERED, DRAFT_DELETED}};
                for (int[] set : sets)
                    for (int flag : set)
                        addFolder(folderId(st.id, flag), flagTitle(flag), st.id, flag == set[0] ? null : folderId(st.id, set[0]), flag);
            }
            for (int flag : new int[]{MESSAGE_ROOT, MESSAGE_INCOMING, MESSAGE_OUTGOING, MESSAGE_DELETED})
                addFolder(folderId(u.id, flag), flagTitle(flag), u.id, flag == MESSAGE_ROOT ? null : folderId(u.id, MESSAGE_ROOT), flag);
        }
        for (JsonElement e : arr(seed, "groups"))
        {
            Group g = new Group();
            g.id = s(e.getAsJsonObject(), "id");
            g.title = s(e.getAsJsonObject(), "title");
            g.members.addAll(strs(e.getAsJsonObject(), "members"));
            groups.put(g.id, g);
        }
        for (JsonElement e : arr(seed, "folders"))
        {
            JsonObject o = e.getAsJsonObject();
            Folder parent = folders.get(s(o, "parent"));
            addFolder(s(o, "id"), s(o, "title"), parent.ownerId, parent.id, parent.flag);
        }
        for (JsonElement e : arr(seed, "files"))
        {
            JsonObject o = e.getAsJsonObject();
            byte[] bytes = o.has("base64") ? Base64.getDecoder().decode(s(o, "base64"))
                    : o.has("pdfText") ? pdf(s(o, "pdfText")) : s(o, "text").getBytes(StandardCharsets.UTF_8);
            addFile(s(o, "id"), s(o, "name"), bytes, s(o, "date"));
        }
        for (JsonElement e : arr(seed, "letters"))
        {
            JsonObject o = e.getAsJsonObject();
            Letter l = new Letter();
            l.id = s(o, "id");
            l.letterNo = s(o, "letterNo");
            l.subject = s(o, "subject");
            l.type = i(o, "type", 1);
            l.priority = i(o, "priority", 1);
            l.security = i(o, "security", 1);
            l.date = s(o, "date");
            l.senderStaffId = s(o, "sender");
            l.senderTitle = o.has("senderTitle") ? s(o, "senderTitle") : staffTitle(l.senderStaffId);
            l.registrarTitle = staffTitle(l.senderStaffId);
            l.summary = s(o, "summary");
            l.incomingNumber = s(o, "incomingNumber");
            l.incomingDate = s(o, "incomingDate");
            l.attachments.addAll(strs(o, "attachments"));
            l.bodyFiles.addAll(strs(o, "bodyFiles"));
            letters.put(l.id, l);
            for (JsonElement ie : arr(o, "instances"))
            {
                JsonObject io = ie.getAsJsonObject();
                LetterInstance li = new LetterInstance();
                li.id = s(io, "id");
                li.letterId = l.id;
                li.staffId = s(io, "staff");
                li.folderId = seedFolder(li.staffId, s(io, "folder"), LETTER_ROOT);
                li.parentId = s(io, "parent");
                li.fromStaffId = s(io, "from");
                li.fromTitle = li.fromStaffId != null ? (l.type == 4 && li.parentId == null ? l.senderTitle : staffTitle(li.fromStaffId)) : l.senderTitle;
                li.date = s(io, "date") != null ? s(io, "date") : l.date;
                li.forwardDate = li.date;
                li.read = io.has("read") && io.get("read").getAsBoolean();
                li.viewDate = li.read ? li.date : null;
                li.forwarded = io.has("forwarded") && io.get("forwarded").getAsBoolean();
                li.cc = io.has("cc") && io.get("cc").getAsBoolean();
                li.receiveFlag = li.cc ? 2 : 1;
                li.comments = s(io, "comments");
                li.priority = l.priority;
                letterInstances.put(li.id, li);
            }
        }
        if (seed.has("circulars"))
        {
            JsonObject o = seed.getAsJsonObject("circulars");
            java.time.LocalDateTime first = java.time.LocalDateTime.parse(s(o, "date"));
            for (int n = 1; n <= i(o, "count", 0); n++)
            {
                Letter l = new Letter();
                l.id = "lc" + n;
                l.letterNo = "1405/CIR/" + n;
                l.subject = s(o, "subject") + " " + n;
                l.type = 1;
                l.priority = 1;
                l.security = 1;
                l.date = first.minusDays(n - 1).format(java.time.format.DateTimeFormatter.ISO_LOCAL_DATE_TIME);
                l.senderStaffId = s(o, "from");
                l.senderTitle = staffTitle(l.senderStaffId);
                l.registrarTitle = l.senderTitle;
                letters.put(l.id, l);
                LetterInstance li = new LetterInstance();
                li.id = "lci" + n;
                li.letterId = l.id;
                li.staffId = s(o, "staff");
                li.folderId = seedFolder(li.staffId, "incoming", LETTER_ROOT);
                li.fromStaffId = l.senderStaffId;
                li.fromTitle = l.senderTitle;
                li.date = l.date;
                li.forwardDate = li.date;
                li.read = true;
                li.viewDate = li.date;
                li.receiveFlag = 1;
                li.priority = l.priority;
                letterInstances.put(li.id, li);
            }
        }
        for (JsonElement e : arr(seed, "drafts"))
        {
            JsonObject o = e.getAsJsonObject();
            Draft d = new Draft();
            d.id = s(o, "id");
            d.guid = d.id;
            d.subject = s(o, "subject");
            d.body = s(o, "body");
            d.date = s(o, "date");
            d.senderStaffId = s(o, "sender");
            d.priority = i(o, "priority", 1);
            d.security = i(o, "security", 1);
            d.to.addAll(strs(o, "to"));
            d.cc.addAll(strs(o, "cc"));
            d.destinationTo.addAll(strs(o, "destinationTo"));
            d.attachments.addAll(strs(o, "attachments"));
            d.bodyFiles.addAll(strs(o, "bodyFiles"));
            drafts.put(d.id, d);
            for (JsonElement ie : arr(o, "instances"))
            {
                JsonObject io = ie.getAsJsonObject();
                DraftInstance di = new DraftInstance();
                di.id = s(io, "id");
                di.draftId = d.id;
                di.staffId = s(io, "staff");
                di.folderId = seedFolder(di.staffId, s(io, "folder"), DRAFT_ROOT);
                di.parentId = s(io, "parent");
                di.fromStaffId = s(io, "from");
                di.date = d.date;
                di.read = io.has("read") && io.get("read").getAsBoolean();
                di.comments = s(io, "comments");
                draftInstances.put(di.id, di);
            }
        }
        for (JsonElement e : arr(seed, "messages"))
        {
            JsonObject o = e.getAsJsonObject();
            Message m = new Message();
            m.id = s(o, "id");
            m.guid = m.id;
            m.subject = s(o, "subject");
            m.body = s(o, "body");
            m.date = s(o, "date");
            m.senderUserId = s(o, "from");
            m.to.addAll(strs(o, "to"));
            m.cc.addAll(strs(o, "cc"));
            m.bcc.addAll(strs(o, "bcc"));
            m.attachments.addAll(strs(o, "attachments"));
            messages.put(m.id, m);
            List<String> readBy = strs(o, "readBy");
            deliverMessage(m, readBy);
        }
        for (JsonElement e : arr(seed, "tags"))
        {
            JsonObject o = e.getAsJsonObject();
            Tag t = new Tag();
            t.id = s(o, "id");
            t.title = s(o, "title");
            t.ownerId = s(o, "owner");
            t.parentId = s(o, "parent");
            tags.put(t.id, t);
        }
        if (seed.has("tagLinks"))
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("tagLinks").entrySet())
                for (JsonElement t : e.getValue().getAsJsonArray())
                    tagLinks.computeIfAbsent(e.getKey(), k -> new LinkedHashSet<>()).add(t.getAsString());
    }

    private String seedFolder(String owner, String folder, int root)
    {
        for (int k = 0; k < WORDS.length; k++)
            if (WORDS[k].equals(folder))
                return folderId(owner, root + (k == 4 ? 3 : k == 3 ? (root == MESSAGE_ROOT ? 3 : 4) : k + 1));
        return folder;
    }

    private Folder addFolder(String id, String title, String owner, String parent, int flag)
    {
        Folder f = new Folder();
        f.id = id;
        f.title = title;
        f.ownerId = owner;
        f.parentId = parent;
        f.flag = flag;
        folders.put(id, f);
        return f;
    }

    private static String flagTitle(int flag)
    {
        switch (flag)
        {
            case LETTER_ROOT: return "Letters";
            case DRAFT_ROOT: return "Drafts";
            case MESSAGE_ROOT: return "Messages";
            case LETTER_INCOMING: case DRAFT_INCOMING: case MESSAGE_INCOMING: return "Incoming";
            case LETTER_OUTGOING: case DRAFT_OUTGOING: case MESSAGE_OUTGOING: return "Outgoing";
            case LETTER_FORWARDED: return "Forwarded";
            case DRAFT_REGISTERED: return "Registered";
            default: return "Deleted";
        }
    }

    private FileRec addFile(String id, String name, byte[] bytes, String date)
    {
        FileRec f = new FileRec();
        f.id = id != null ? id : newId("f");
        f.name = name;
        f.guid = f.id;
        f.bytes = bytes;
        f.date = date != null ? date : now();
        files.put(f.id, f);
        return f;
    }

    private void deliverMessage(Message m, List<String> readBy)
    {
        MessageInstance out = new MessageInstance();
        out.id = "mi-" + m.id + "-" + m.senderUserId;
        out.messageId = m.id;
        out.userId = m.senderUserId;
        out.folderId = folderId(m.senderUserId, MESSAGE_OUTGOING);
        out.read = true;
        messageInstances.put(out.id, out);
        Set<String> receivers = new LinkedHashSet<>(m.to);
        receivers.addAll(m.cc);
        receivers.addAll(m.bcc);
        for (String uid : receivers)
        {
            if (!users.containsKey(uid))
                continue;
            MessageInstance in = new MessageInstance();
            in.id = "mi-" + m.id + "-" + uid + (uid.equals(m.senderUserId) ? "-in" : "");
            in.messageId = m.id;
            in.userId = uid;
            in.folderId = folderId(uid, MESSAGE_INCOMING);
            in.read = readBy != null && readBy.contains(uid);
            messageInstances.put(in.id, in);
        }
    }

    // =====================================================================================================
    // HTTP
    // =====================================================================================================

    /** An answer: status, content type, body, extra headers. */
    private static final class Resp
    {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = new byte[0];
        final Map<String, String> headers = new LinkedHashMap<>();
    }

    /** A failure answered in the app's error shape. */
    private static final class ApiError extends RuntimeException
    {
        final int status;
        final String guid;
        final int code;
        final Object returnValue;

        ApiError(int status, String guid, int code, Object returnValue)
        {
            super(guid + "/" + code);
            this.status = status;
            this.guid = guid;
            this.code = code;
            this.returnValue = returnValue;
        }
    }

    private static ApiError notFound(String what)
    {
        return new ApiError(500, CORRESPONDENCE_GUID, CODE_NOT_FOUND, "Not found: " + what);
    }

    /** One request. */
    private final class Req
    {
        String method, module, tail, cookie;
        final Map<String, String> q = new HashMap<>();
        byte[] body;
        Map<String, List<String>> headers;
        User user;

        String q(String name)
        {
            String v = q.get(name.toLowerCase(Locale.ROOT));
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        JsonElement json()
        {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty())
                return new JsonObject();
            try
            {
                return JsonParser.parseString(text);
            }
            catch (RuntimeException e)
            {
                return new com.google.gson.JsonPrimitive(text);
            }
        }

        JsonObject obj()
        {
            JsonElement e = json();
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        /** Body as a list of ids: a JSON array, one JSON string, or plain text. */
        List<String> ids()
        {
            JsonElement e = json();
            List<String> out = new ArrayList<>();
            if (e.isJsonArray())
                for (JsonElement x : e.getAsJsonArray())
                    out.add(x.getAsString());
            else if (e.isJsonPrimitive())
                out.add(e.getAsString());
            return out;
        }

        String header(String name)
        {
            for (Map.Entry<String, List<String>> h : headers.entrySet())
                if (h.getKey() != null && h.getKey().equalsIgnoreCase(name) && !h.getValue().isEmpty())
                    return h.getValue().get(0);
            return null;
        }
    }

    private void handle(HttpExchange ex) throws IOException
    {
        Resp resp;
        try
        {
            Req r = new Req();
            r.method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            r.headers = ex.getRequestHeaders();
            r.body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getRawPath();
            String rawQuery = ex.getRequestURI().getRawQuery();
            requestLog.add(r.method + " " + path + (rawQuery != null ? "?" + rawQuery : ""));
            holdChunk(r);
            if (rawQuery != null)
                for (String pair : rawQuery.split("&"))
                {
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    r.q.put(decode(k).toLowerCase(Locale.ROOT), decode(v));
                }
            String cookieHeader = r.header("Cookie");
            if (cookieHeader != null)
                for (String c : cookieHeader.split(";"))
                {
                    String t = c.trim();
                    if (t.startsWith(COOKIE_NAME + "="))
                        r.cookie = t.substring(COOKIE_NAME.length() + 1);
                }
            Matcher m = API.matcher(decode(path));
            if (m.matches())
            {
                r.module = m.group(1).toLowerCase(Locale.ROOT);
                r.tail = m.group(3) == null ? "" : m.group(3).toLowerCase(Locale.ROOT).replaceAll("/+$", "");
            }
            else
            {
                r.module = "";
                r.tail = decode(path).toLowerCase(Locale.ROOT).replaceAll("/+$", "");
            }
            synchronized (this)
            {
                resp = route(r);
            }
        }
        catch (ApiError e)
        {
            resp = error(e);
        }
        catch (RuntimeException e)
        {
            resp = error(new ApiError(500, COMMON_GUID, 1, String.valueOf(e)));
        }
        for (Map.Entry<String, String> h : resp.headers.entrySet())
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", resp.type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(resp.status, head || resp.body.length == 0 ? -1 : resp.body.length);
        if (!head && resp.body.length > 0)
            try (OutputStream os = ex.getResponseBody())
            {
                os.write(resp.body);
            }
        ex.close();
    }

    private Resp error(ApiError e)
    {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("referenceSoftwareGuid", e.guid);
        m.put("referenceCode", e.code);
        m.put("returnValue", e.returnValue);
        Resp r = json(m);
        r.status = e.status;
        return r;
    }

    private Resp json(Object o)
    {
        Resp r = new Resp();
        r.body = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /** A JSON string value ("quoted"). */
    private Resp jsonString(String s)
    {
        Resp r = new Resp();
        r.body = gson.toJson(s).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /** An empty 200 body, for the calls whose answer the app ignores or reads as plain text. */
    private static Resp done()
    {
        Resp r = new Resp();
        r.type = "text/plain; charset=utf-8";
        return r;
    }

    private static Resp bytes(byte[] body, String type, String fileName)
    {
        Resp r = new Resp();
        r.type = type;
        r.body = body;
        if (fileName != null)
            r.headers.put("Content-Disposition", "attachment; filename=\"" + fileName.replaceAll("[^\\x20-\\x7e]|\"", "_")
                    + "\"; filename*=UTF-8''" + encode(fileName).replace("+", "%20"));
        return r;
    }

    private User user(Req r)
    {
        String uid = r.cookie == null ? null : sessions.get(r.cookie);
        if (uid == null)
            throw new ApiError(500, KERNEL_GUID, CODE_SESSION_EXPIRED, "Session expired");
        return users.get(uid);
    }

    // =====================================================================================================
    // Routing
    // =====================================================================================================

    private Resp route(Req r)
    {
        String t = r.tail;
        // Paths without a session.
        switch (t)
        {
            case "/standin/login":
                return login(r);
            case "/version/getsupportedversions": // versioning.ModuleVersions: ModuleVersionModel[] {Module, Versions}
            {
                List<Object> out = new ArrayList<>();
                for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("versions").entrySet())
                    out.add(m("Module", e.getKey(), "Versions", e.getValue()));
                return json(out);
            }
            case "/core/staticfile/getckeditor":
                // The script served here stands in for CKEditor 5 and html-docx-js with far less
                // than either library. ClassicEditor.create resolves to an object whose getData
                // returns only the last string given to setData, not what a user has typed since;
                // in CKEditor 5, getData returns the editor's current content. htmlDocx.asBlob
                // returns its HTML argument unchanged; html-docx-js returns a .docx Blob.
                return bytes(("window.smartEditorConfig = {};\nwindow.htmlDocx = { asBlob: function (h) { return h; } };\n"
                        + "window.ClassicEditor = { create: function (el, cfg) { var d = ''; return Promise.resolve({"
                        + " setData: function (x) { d = x; el.innerHTML = x; }, getData: function () { return d; } }); } };\n")
                        .getBytes(StandardCharsets.UTF_8), "application/javascript; charset=utf-8", null);
            case "/wp-content/apps/api/android/v2/versions": // the app-update check's fixed host, when pointed here
                return json(seed.get("appUpdate")); // AppUpdateModel {CheckAgain, Versions: ReleaseModel[]}
        }
        if (t.startsWith("/help/"))
            return bytes(("<html><head><meta charset=\"utf-8\"><title>Help</title></head><body><h1>Correspondence help</h1>"
                    + "<p>Stand-in help page. The cartable lists letters, drafts and messages; open one to read it, "
                    + "forward it or tag it.</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8", null);

        r.user = user(r);
        User u = r.user;
        boolean get = r.method.equals("GET");

        switch (t)
        {
            // ---------------- configuration ----------------
            case "/configuration/configuration/getconfiguration": // common.configuration.Configuration
                return json(userConfiguration(u));
            case "/configuration/configuration/accesscodes": // Integer[]
                return json(seed.get("accessCodes"));
            case "/configuration/configuration/commands": // AccessCode.CommandAccess[] {commandId, subscriptionType}
            {
                List<Object> out = new ArrayList<>();
                List<String> standard = strs(seed, "standardOnlyCommands");
                for (JsonElement e : arr(seed, "commands"))
                    out.add(m("commandId", e.getAsInt(), "subscriptionType", standard.contains(e.getAsString()) ? 1000 : 1));
                return json(out);
            }
            case "/configuration/configuration/signatures": // common.signature.Signature[] {encSignId, title}
            {
                List<Object> out = new ArrayList<>();
                for (String sid : u.staffIds)
                    out.add(m("encSignId", "sig-" + sid, "title", staffFullTitle(sid)));
                return json(out);
            }
            case "/configuration/configuration/sendstandardversionrequest":
                return json(true);
            case "/configuration/configuration/partitionqueries": // (stand-in path) PartitionQueryModel[]
            {
                List<Object> out = new ArrayList<>();
                for (JsonElement e : arr(seed, "partitions"))
                    out.add(m("encID", s(e.getAsJsonObject(), "id"), "title", s(e.getAsJsonObject(), "title"),
                            "IsTodayPartition", e.getAsJsonObject().has("today")));
                return json(out);
            }
            case "/configuration/configuration/users": // (stand-in path) message receivers by keyword
            {
                List<Object> out = new ArrayList<>();
                for (User x : users.values())
                    if (matches(x.title, r.q("keyword")))
                        out.add(m("encUserID", x.id, "userTitle", x.title));
                return json(out);
            }
            case "/configuration/configuration/staffs": // (stand-in path) forward receivers by keyword
            case "/configuration/configuration/accessorstaffs":
            {
                List<Object> out = new ArrayList<>();
                for (Staff x : staffs.values())
                    if (matches(x.title + " " + users.get(x.userId).title, r.q("keyword")))
                        out.add(m("encID", x.id, "encSecretarialID", "sec1", "title", staffFullTitle(x.id)));
                return json(out);
            }
            case "/configuration/configuration/accessorsecretarials":
            case "/draft/send/getavailabledraftdestinationsecretarials":
            {
                boolean draftShape = t.startsWith("/draft");
                List<Object> out = new ArrayList<>();
                for (JsonElement e : arr(seed, "secretarials"))
                {
                    String title = s(e.getAsJsonObject(), "title");
                    if (matches(title, r.q("keyword")))
                        out.add(draftShape ? m("ID", s(e.getAsJsonObject(), "id"), "Title", title)
                                : m("encID", s(e.getAsJsonObject(), "id"), "title", title));
                }
                return json(out);
            }
            case "/configuration/configuration/indicators":
            {
                List<Object> list = new ArrayList<>();
                for (JsonElement e : arr(seed, "indicators"))
                    list.add(m("encId", s(e.getAsJsonObject(), "id"), "type", i(e.getAsJsonObject(), "type", 1), "title", s(e.getAsJsonObject(), "title")));
                return json(m("encSecretarialID", "sec1", "indicators", list));
            }
            case "/staffgroup/staffgroup/getmembers":
            {
                Group g = groups.get(r.q("encStaffGroupID"));
                if (g == null)
                    throw notFound("staff group");
                List<Object> out = new ArrayList<>();
                for (String sid : g.members)
                    out.add(m("encID", sid, "FullTitle", staffFullTitle(sid)));
                return json(out);
            }
            case "/letter/configuration":
                return json(seed.get("letterConfiguration"));
            case "/draft/configuration":
                return json(seed.get("draftConfiguration"));

            // ---------------- folders and lists ----------------
            case "/folder/folder":
                return json(folderList(u));
            case "/folder/letter/getall":
                return json(letterItems(r, true));
            case "/folder/draft/getall":
                return json(draftItems(r, true));
            case "/folder/message/getall":
                return json(messageItems(r, true));
            case "/folder/letter/getpersonalarchiveletteritems":
                return json(archive(u, r.obj(), true, 0));
            case "/letter/letter/getpersonalarchive":
                return json(archive(u, r.obj(), false, intOr(r.q("pageNo"), 1)));

            // ---------------- letters ----------------
            case "/letter/letter": // letter details (app/letter/LetterDetailTask)
            case "/letter/reference/openletterreference":
                return json(letterModel(r));
            case "/letter/letter/encletterid":
                return jsonString(letterInstance(r.q("encLetterInstanceID")).letterId);
            case "/letter/letter/markasread":
            case "/letter/letter/markasunread":
                for (String id : r.ids())
                {
                    LetterInstance li = ownLetter(u, id);
                    li.read = t.endsWith("markasread");
                    if (li.read && li.viewDate == null)
                        li.viewDate = now();
                }
                return done();
            case "/letter/letter/delete":
                for (String id : r.ids())
                {
                    LetterInstance li = ownLetter(u, id);
                    if (folders.get(li.folderId).flag != LETTER_DELETED)
                    {
                        li.prevFolderId = li.folderId;
                        li.folderId = folderId(li.staffId, LETTER_DELETED);
                    }
                }
                return done();
            case "/letter/terminate":
            {
                JsonObject o = r.obj();
                for (String id : strs(o, "encLetterInstanceIDs"))
                {
                    LetterInstance li = ownLetter(u, id);
                    li.terminated = true;
                    li.terminateDate = now();
                    // a plain terminate sends an empty note: the forward comment stays
                    if (s(o, "comments") != null && !s(o, "comments").isEmpty())
                        li.comments = s(o, "comments");
                    if ("true".equals(s(o, "terminateThread")))
                        terminateThread(li);
                }
                return done();
            }
            case "/letter/letter/letterbodyfiledownloadlog":
                letterInstance(r.q("encLetterInstanceID"));
                return done();
            case "/letter/history": // LetterHistoryInfoModel[]
                return json(letterHistory(letterInstance(r.q("encLetterInstanceID"))));
            case "/letter/trace": // TraceTreeModel of the letter
            {
                LetterInstance li = letterInstance(r.q("encLetterInstanceID"));
                return json(letterTrace(li.letterId, null));
            }
            case "/letter/trace/instance":
                return json(letterTraceInstance(letterInstance(r.q("encNodeID"))));
            case "/letter/trace/person":
            {
                LetterInstance li = letterInstances.get(r.q("encNodeID"));
                Staff st = li != null ? staffs.get(li.staffId) : staffs.get(r.q("encNodeID"));
                if (st == null)
                    throw notFound("person");
                return jsonString(staffFullTitle(st.id) + (li != null && li.comments != null ? "\n" + li.comments : ""));
            }
            case "/pendingletter/trace":
                return json(pendingLetterInfo(r.q("encNodeID")));
            case "/letter/reference/getletterprecedent":
                return json(letterPrecedents(r.user, letterInstance(r.q("encLetterInstanceID"))));
            case "/letter/forward":
                return json(forwardInfo(ownLetter(u, r.q("encLetterInstanceID"))));
            case "/letter/forward/gettokenforallletterinstancerecievers":
            {
                List<Object> out = new ArrayList<>();
                for (String id : r.ids())
                    out.add(forwardInfo(ownLetter(u, id)));
                return json(out);
            }
            case "/letter/forward/checkstaffs":
                return json(checkStaffs(r.obj()));
            case "/letter/forward/single":
            {
                JsonObject o = r.obj();
                forward(u, s(o, "encLetterInstanceID"), arr(o, "receivers"), arr(o, "StaffGroupReceivers"));
                return done();
            }
            case "/letter/forward/multi":
            {
                JsonObject o = r.obj();
                for (String id : strs(o, "encLetterInstanceIDs"))
                    forward(u, id, arr(o, "receivers"), arr(o, "StaffGroupReceivers"));
                return done();
            }

            // ---------------- drafts ----------------
            case "/draft/draft":
            case "/draft/reference/opendraftreference":
            {
                DraftInstance di = draftInstance(r.q("encDraftInstanceID"));
                if (t.equals("/draft/draft") && !di.read)
                {
                    di.read = true;
                    di.viewDate = now();
                }
                return json(draftModel(di));
            }
            case "/draft/reference/getreferences":
                return json(draftReferences(draftInstance(r.q("encDraftInstanceID")).draftId));
            case "/draft/trace":
                return json(draftTrace(draftInstance(r.q("encDraftInstanceID")).draftId, null));
            case "/draft/trace/draft":
            {
                DraftInstance di = draftInstance(r.q("encNodeID"));
                Draft d = drafts.get(di.draftId);
                return json(m("ownerNote", null, "owningFlag", "1", "instanceDate", di.date, "viewDate", di.viewDate,
                        "subject", d.subject, "priorityID", d.priority, "comments", di.comments,
                        "attachments", fileModels(d.attachments), "bodyFiles", fileModels(d.bodyFiles), "relapseComments", null));
            }
            case "/draft/draft/markasread":
            case "/draft/draft/markasunread":
                for (String id : r.ids())
                    ownDraft(u, id).read = t.endsWith("markasread");
                return done();
            case "/draft/draft/delete":
                for (String id : r.ids())
                {
                    DraftInstance di = ownDraft(u, id);
                    if (folders.get(di.folderId).flag != DRAFT_DELETED)
                    {
                        di.prevFolderId = di.folderId;
                        di.folderId = folderId(di.staffId, DRAFT_DELETED);
                    }
                }
                return done();
            case "/draft/convert":
            {
                JsonObject o = r.obj();
                DraftInstance di = ownDraft(u, s(o, "encDraftInstanceID"));
                convertDraft(u, di, o);
                di.prevFolderId = di.folderId;
                di.folderId = folderId(di.staffId, DRAFT_REGISTERED);
                return done();
            }
            case "/draft/forward":
                if (get)
                {
                    DraftInstance di = draftInstance(r.q("encDraftInstanceID"));
                    return jsonString(di.comments == null ? "" : di.comments);
                }
                else
                {
                    JsonObject o = r.obj();
                    sendDraftOn(u, s(o, "encDraftInstanceID"), s(o, "encReceiverStaffID"), s(o, "comments"), false);
                    return done();
                }
            case "/draft/reply":
                if (get)
                {
                    DraftInstance di = draftInstance(r.q("encDraftInstanceID"));
                    return json(m("encReceieverSecretarialID", "sec1", "encReceiverStaffID", di.fromStaffId, "comments", di.comments));
                }
                else
                {
                    JsonObject o = r.obj();
                    DraftInstance di = ownDraft(u, s(o, "encDraftInstanceID"));
                    String to = s(o, "encReceiverStaffID") != null ? s(o, "encReceiverStaffID") : di.fromStaffId;
                    sendDraftOn(u, di.id, to, s(o, "comments"), true);
                    return done();
                }
            case "/draft/send/getdraftsendinitialdata":
                return json(draftSendSettings(sendInitialData(u)));
            case "/draft/send/getdraftforwardinitialdata":
            case "/draft/send/getdraftreplyinitialdata":
                return json(forwardReplyInitialData(u, draftInstance(r.q("draftInstanceID")), t.contains("reply"),
                        !"false".equalsIgnoreCase(r.q("allowCopyFiles"))));
            case "/draft/send/getavailabledraftdestinationsenders":
            case "/draft/send/searchavailabledraftdestinationsenders":
            {
                List<Object> out = new ArrayList<>();
                for (Staff x : staffs.values())
                    if (matches(staffFullTitle(x.id), r.q("keyword")))
                        out.add(m("ID", x.id, "FullTitle", staffFullTitle(x.id)));
                return json(out);
            }
            case "/draft/send/getavailabledraftdestinationreceivers":
            {
                List<Object> out = new ArrayList<>();
                for (Staff x : staffs.values())
                    if (matches(staffFullTitle(x.id), r.q("keyword")))
                        out.add(m("ID", x.id, "Type", "Staff", "FullTitle", staffFullTitle(x.id)));
                for (Group g : groups.values())
                    if (matches(g.title, r.q("keyword")))
                        out.add(m("ID", g.id, "Type", "StaffGroup", "FullTitle", g.title));
                return json(out);
            }
            case "/draft/send/senddraft":
                sendDraft(u, r.obj());
                return json(true);
            case "/draft/draft/sign":
            {
                JsonObject o = r.obj();
                Draft d = draftByGuid(s(o, "ReferenceGuid"));
                if (d != null)
                    d.signed = true;
                else
                    signedGuids.add(s(o, "ReferenceGuid"));
                return json(true);
            }
            case "/letterreference/select/getletterreferenceselectinitialdata":
            {
                List<Object> types = new ArrayList<>();
                for (JsonElement e : arr(seed, "referenceTypes"))
                    types.add(m("ID", s(e.getAsJsonObject(), "id"), "Title", s(e.getAsJsonObject(), "title")));
                return json(m("LetterTypes", Arrays.asList("Internal", "Outgoing", "Incoming"), "ReferenceTypes", types,
                        "IncomingLetterReferenceSpecifications", "LetterNo"));
            }
            case "/lettersmarttemplate/select/getlettersmarttemplates":
            {
                List<Object> out = new ArrayList<>();
                for (JsonElement e : arr(seed, "smartTemplates"))
                {
                    JsonObject o = e.getAsJsonObject();
                    out.add(m("ID", s(o, "id"), "Title", s(o, "title"), "FileID", s(o, "fileId"),
                            "Global", o.has("global") && o.get("global").getAsBoolean(), "Code", i(o, "code", 0)));
                }
                return json(out);
            }
            case "/lettersmarttemplate/select/copylettersmarttemplatefile":
            {
                JsonObject o = r.obj();
                FileRec src = file(s(o, "FileID"));
                FileRec copy = addFile(null, src.name, src.bytes.clone(), now());
                String target = s(o, "TargetReferenceGuid");
                if (target != null)
                    attachToEntity(target, copy.id);
                if (target != null && draftByGuid(target) == null)
                    entityBodyFiles.computeIfAbsent(target, k -> new HashSet<>()).add(copy.id);
                return json(m("FileID", copy.id, "FileName", copy.name, "FileGuid", copy.guid));
            }

            // ---------------- files ----------------
            case "/file/smartfile/getsmarthtmlcontent":
                return jsonString(new String(file(r.q("encFileID")).bytes, StandardCharsets.UTF_8));
            case "/file/smartfile/setsmarthtmlcontent":
            {
                JsonElement e = r.json();
                file(r.q("encFileID")).bytes = (e.isJsonPrimitive() ? e.getAsString() : e.toString()).getBytes(StandardCharsets.UTF_8);
                return json(true);
            }
            case "/commonentities/file/isanyfilescontainssignatureimage":
                return json(false);
            case "/file/commonfileoperation/deletefilebyencryptedid":
            {
                for (String id : r.ids())
                {
                    String fid = id.replace(" ", "+");
                    for (List<String> l : entityFiles.values())
                        l.remove(fid);
                    for (Draft d : drafts.values())
                    {
                        d.attachments.remove(fid);
                        d.bodyFiles.remove(fid);
                    }
                }
                return done();
            }
            case "/commonentities/file/get":
                return json(entityFileModels(r.q("entityGuid")));
            case "/file/upload/beginchunkupload":
            {
                String name = "up" + UUID.randomUUID().toString().replace("-", "");
                chunks.put(name, new ByteArrayOutputStream());
                return jsonString(name);
            }
            case "/file/upload":
                return upload(r);
            case "/file/download/download":
            {
                FileRec f = file(downloadId(r.q("encFileID")));
                return bytes(f.bytes, mime(f.name), f.name);
            }
            case "/file/download/downloadpdffile":
            {
                FileRec f = file(downloadId(r.q("encFileID")));
                boolean isPdf = f.name.toLowerCase(Locale.ROOT).endsWith(".pdf");
                return bytes(isPdf ? f.bytes : pdf(f.name + "\n" + new String(f.bytes, StandardCharsets.UTF_8)), "application/pdf",
                        f.name.replaceAll("\\.[^.]*$", "") + ".pdf");
            }

            // ---------------- tags ----------------
            case "/tag/tag/gettagtree":
            {
                // without an owner id, the staff flag means the default staff position's tags
                String owner = r.q("ownerId") != null ? r.q("ownerId") : "2".equals(r.q("ownerFlag")) ? defaultStaff(u) : u.id;
                return json(tagTree(owner, null));
            }
            case "/tag/tag/gettagbyreferenceinfo":
            {
                List<Object> out = new ArrayList<>();
                for (String id : tagLinks.getOrDefault(r.q("referenceId"), Collections.emptySet()))
                    if (tags.containsKey(id))
                        out.add(tagModel(tags.get(id), false));
                return json(out);
            }
            case "/tag/tag/attachanddetachtags":
            {
                JsonObject o = r.obj();
                applyTags(o.get("AttachedList"), true);
                applyTags(o.get("DetachedList"), false);
                return done();
            }

            // ---------------- messages ----------------
            case "/message/message":
            {
                MessageInstance mi = ownMessage(u, r.q("encMessageInstanceID"));
                if (!get)
                {
                    if (folders.get(mi.folderId).flag != MESSAGE_DELETED)
                    {
                        mi.prevFolderId = mi.folderId;
                        mi.folderId = folderId(mi.userId, MESSAGE_DELETED);
                    }
                    return done();
                }
                if ("true".equalsIgnoreCase(r.q("setAsRead")))
                    mi.read = true;
                return json(messageModel(mi));
            }
            case "/message/message/markasread":
            case "/message/message/markasunread":
                for (String id : r.ids())
                    ownMessage(u, id).read = t.endsWith("markasread");
                return done();
            case "/message/message/getmessageinitinfo":
                return json(m("attachments", new ArrayList<>(), "encMessageGuid", UUID.randomUUID().toString(),
                        "subject", null, "body", null, "toReceivers", new ArrayList<>(), "ccReceivers", new ArrayList<>(),
                        "bccReceivers", new ArrayList<>(), "fileTokens", seed.get("fileTokens")));
            case "/message/message/forward":
            case "/message/message/reply":
            case "/message/message/replytoall":
                return json(messagePrepare(u, r.obj(), t.substring(t.lastIndexOf('/') + 1)));
            case "/message/message/create":
                createMessage(u, r.obj());
                return done();
        }

        // Old list paths: /folder/{letter,draft,message}/{incoming,outgoing,forwarded,deleted,registered}
        if (t.matches("/folder/(letter|draft|message)/(incoming|outgoing|forwarded|deleted|registered)"))
        {
            if (t.startsWith("/folder/letter"))
                return json(letterItems(r, false));
            if (t.startsWith("/folder/draft"))
                return json(draftItems(r, false));
            return json(messageItems(r, false));
        }
        throw new ApiError(404, COMMON_GUID, 1, "The stand-in server does not serve " + r.method + " " + r.module + r.tail);
    }

    private Resp login(Req r)
    {
        JsonObject o = r.obj();
        String name = s(o, "userName") != null ? s(o, "userName") : r.q("userName");
        String pass = s(o, "password") != null ? s(o, "password") : r.q("password");
        String cookie = name == null || pass == null ? null : login(name, pass);
        if (cookie == null)
            throw new ApiError(500, KERNEL_GUID, CODE_BAD_LOGIN, "Wrong user name or password");
        User u = users.get(sessions.get(cookie.substring(COOKIE_NAME.length() + 1, cookie.length() - 1)));
        Resp resp = json(m("cookie", cookie, "userId", u.id, "userName", u.userName, "displayName", u.title));
        resp.headers.put("Set-Cookie", cookie.substring(0, cookie.length() - 1) + "; Path=/; HttpOnly");
        return resp;
    }

    // =====================================================================================================
    // Configuration and folders
    // =====================================================================================================

    private Map<String, Object> userConfiguration(User u)
    {
        List<Object> st = new ArrayList<>();
        for (String sid : u.staffIds)
            st.add(m("encId", sid, "title", staffs.get(sid).title, "isDefaultStaff", staffs.get(sid).isDefault));
        List<Object> gr = new ArrayList<>();
        for (Group g : groups.values())
            gr.add(m("encId", g.id, "title", g.title));
        List<Object> pr = new ArrayList<>();
        for (JsonElement e : arr(seed, "priorities"))
            pr.add(m("id", i(e.getAsJsonObject(), "id", 1), "title", s(e.getAsJsonObject(), "title"), "color", s(e.getAsJsonObject(), "color")));
        return m("staffs", st, "staffGroups", gr, "priorities", pr, "hotKeys", new ArrayList<>(),
                "fileTypeValidationInfo", m("validFileTypes", new ArrayList<>(), "invalidFileTypes", Arrays.asList("exe", "bat", "cmd")));
    }

    private Map<String, Object> folderList(User u)
    {
        List<Object> userFolders = Collections.singletonList(folderModel(folders.get(folderId(u.id, MESSAGE_ROOT))));
        List<Object> st = new ArrayList<>();
        for (String sid : u.staffIds)
            st.add(m("encStaffID", sid, "Title", staffs.get(sid).title, "IsStaffMigrated", staffs.get(sid).migrated, "SubFolders",
                    Arrays.asList(folderModel(folders.get(folderId(sid, LETTER_ROOT))), folderModel(folders.get(folderId(sid, DRAFT_ROOT))))));
        return m("UserFolders", userFolders, "Staffs", st, "IsUserMigrated", true);
    }

    private Map<String, Object> folderModel(Folder f)
    {
        List<Object> subs = new ArrayList<>();
        for (Folder c : folders.values())
            if (f.id.equals(c.parentId))
                subs.add(folderModel(c));
        int unread = 0;
        for (LetterInstance i : letterInstances.values())
            if (f.id.equals(i.folderId) && !i.read)
                unread++;
        for (DraftInstance i : draftInstances.values())
            if (f.id.equals(i.folderId) && !i.read)
                unread++;
        for (MessageInstance i : messageInstances.values())
            if (f.id.equals(i.folderId) && !i.read)
                unread++;
        return m("encFolderID", f.id, "Title", f.title, "SubFolders", subs, "Flag", f.flag, "UnreadCount", unread);
    }

    /** The folder a list call names, checked to belong to the session's user or one of its staffs. */
    private Folder listFolder(Req r, String kind)
    {
        Folder f = folders.get(r.q("encFolderID"));
        if (f == null && r.q("encStaffID") != null && r.q("folderFlag") != null)
            f = folders.get(folderId(r.q("encStaffID"), intOr(r.q("folderFlag"), 0)));
        if (f == null)
        {
            // Old paths carry the folder kind in the path; fall back to the default staff's standard folder.
            String word = r.tail.substring(r.tail.lastIndexOf('/') + 1);
            int base = kind.equals("message") ? MESSAGE_ROOT : kind.equals("draft") ? DRAFT_ROOT : LETTER_ROOT;
            String owner = kind.equals("message") ? r.user.id : defaultStaff(r.user);
            f = folders.get(seedFolder(owner, word, base));
        }
        if (f == null)
            throw notFound("folder");
        if (!f.ownerId.equals(r.user.id) && !r.user.staffIds.contains(f.ownerId))
            throw new ApiError(500, CORRESPONDENCE_GUID, CODE_NOT_FOUND, "Folder of another user");
        return f;
    }

    private String defaultStaff(User u)
    {
        for (String sid : u.staffIds)
            if (staffs.get(sid).isDefault)
                return sid;
        return u.staffIds.get(0);
    }

    /** Page (1-based, 20 a page unless pageSize says otherwise) of a list. */
    private static <T> List<T> page(List<T> all, Req r, int pageNo, int pageSize)
    {
        int p = Math.max(1, pageNo);
        int size = pageSize > 0 ? pageSize : 20;
        int from = Math.min(all.size(), (p - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private boolean inPartition(String date, String partition)
    {
        if (partition == null || date == null)
            return true;
        String year = new SimpleDateFormat("yyyy", Locale.US).format(new Date());
        for (JsonElement e : arr(seed, "partitions"))
            if (partition.equals(s(e.getAsJsonObject(), "id")))
                return e.getAsJsonObject().has("today") == date.startsWith(year);
        return true;
    }

    private boolean hasTags(String referenceId, Req r)
    {
        String raw = r.q("encTagIds");
        if (raw == null)
            return true;
        List<String> wanted = new ArrayList<>();
        try
        {
            for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray())
                wanted.add(e.getAsString());
        }
        catch (RuntimeException e)
        {
            wanted.addAll(Arrays.asList(raw.split(",")));
        }
        Set<String> have = tagLinks.getOrDefault(referenceId, Collections.emptySet());
        for (String w : wanted)
            if (have.contains(w))
                return true;
        return wanted.isEmpty();
    }

    // =====================================================================================================
    // Letters
    // =====================================================================================================

    private List<Object> letterItems(Req r, boolean v2024)
    {
        Folder f = listFolder(r, "letter");
        List<Object> out = new ArrayList<>();
        for (LetterInstance li : page(filterLetters(f, r), r, intOr(r.q("pageNo"), 1), intOr(r.q("pageSize"), 20)))
            out.add(v2024 ? letterItemV2024(li) : letterItemOld(li));
        return out;
    }

    private List<LetterInstance> filterLetters(Folder f, Req r)
    {
        List<LetterInstance> all = new ArrayList<>();
        for (LetterInstance li : lettersIn(f.id))
            if (!li.terminated && inPartition(li.date, r.q("encPartitionID")) && hasTags(li.id, r))
                all.add(li);
        return all;
    }

    private Map<String, Object> letterItemV2024(LetterInstance li)
    {
        Letter l = letters.get(li.letterId);
        int flag = folders.get(li.folderId).flag;
        return m("LetterInstanceId", li.id, "LetterId", l.id, "Subject", l.subject, "HasBeenRead", li.read,
                "HasBeenForwarded", li.forwarded, "IsCC", li.cc, "HasBodyFile", !l.bodyFiles.isEmpty(),
                "HasAttachmentFile", !l.attachments.isEmpty() || !li.attachments.isEmpty(), "IsReplyable", flag == LETTER_INCOMING,
                "Tags", tagsOf(li.id), "LetterNo", l.letterNo, "LetterType", l.type, "PriorityId", li.priority,
                "Terminatable", flag == LETTER_INCOMING && !li.terminated, "Forwardable", flag != LETTER_DELETED,
                "InstanceDate", li.date, "ForwardDate", li.forwardDate, "SenderTitle", li.fromTitle,
                "Receivers", receiversText(li), "PlainLetterNo", l.letterNo, "Deletable", flag != LETTER_DELETED);
    }

    private Map<String, Object> letterItemOld(LetterInstance li)
    {
        Letter l = letters.get(li.letterId);
        int flag = folders.get(li.folderId).flag;
        int base = l.type == 4 ? 1 : l.type == 2 ? 9 : 5;
        int condition = base + (li.cc ? 12 : 0) + (li.forwarded ? (li.read ? 1 : 0) : (li.read ? 3 : 2));
        boolean att = !l.attachments.isEmpty() || !li.attachments.isEmpty();
        return m("encLetterInstanceID", li.id, "letterCondition", condition, "forwardDate", li.forwardDate, "letterNo", l.letterNo,
                "type", String.valueOf(l.type), "priorityID", li.priority, "subject", l.subject, "senderTitle", li.fromTitle,
                "forwardable", flag != LETTER_DELETED, "receivers", receiversText(li), "instanceDate", li.date,
                "deletable", flag != LETTER_DELETED, "attachmentType", (att ? 1 : 0) + (l.bodyFiles.isEmpty() ? 0 : 2),
                "terminatable", flag == LETTER_INCOMING && !li.terminated, "undeletable", flag == LETTER_DELETED);
    }

    /** Titles of the staffs this instance was forwarded to, else of the letter's first receivers. */
    private String receiversText(LetterInstance li)
    {
        List<String> names = new ArrayList<>();
        for (LetterInstance c : letterInstances.values())
            if (li.id.equals(c.parentId))
                names.add(staffTitle(c.staffId));
        if (names.isEmpty())
            for (LetterInstance c : letterInstances.values())
                if (c.letterId.equals(li.letterId) && c.parentId != null)
                    names.add(staffTitle(c.staffId));
        return String.join(", ", new LinkedHashSet<>(names));
    }

    private List<Object> archive(User u, JsonObject o, boolean v2024, int pageNo)
    {
        String subject = v2024 ? s(o, "Subject") : s(o, "letterSubject");
        String no = v2024 ? s(o, "LetterNo") : s(o, "letterNo");
        String sender = v2024 ? s(o, "SenderTitle") : s(o, "senderTitle");
        String receiver = v2024 ? s(o, "ReceiverTitle") : s(o, "receiverTitle");
        String from = v2024 ? s(o, "FromInstanceDate") : s(o, "fromInstanceDate");
        String to = v2024 ? s(o, "ToInstanceDate") : s(o, "toInstanceDate");
        int folderFlag = v2024 ? i(o, "FolderFlag", 0) : i(o, "folderFlag", 0);
        String incomingNo = v2024 ? s(o, "IncomingNo") : s(o, "incomingNo");
        int searchFlag = v2024 ? i(o, "SearchFlag", 0) : i(o, "searchFlag", 0);
        String partition = v2024 ? s(o, "PartitionId") : s(o, "encPartitionId");
        // the dates bound whole days: a day given with a time of day still takes all of that day
        from = from == null ? null : from.substring(0, Math.min(10, from.length()));
        to = to == null ? null : to.substring(0, Math.min(10, to.length())) + "T23:59:59";
        List<String> tagIds = strs(o, "TagIds");
        List<LetterInstance> hits = new ArrayList<>();
        for (LetterInstance li : letterInstances.values())
        {
            if (!u.staffIds.contains(li.staffId))
                continue;
            Letter l = letters.get(li.letterId);
            Folder f = folders.get(li.folderId);
            if (!matches(l.subject, subject) || !matches(l.letterNo, no) || !matches(li.fromTitle, sender)
                    || !matches(receiversText(li), receiver) || (folderFlag != 0 && f.flag != folderFlag)
                    || (from != null && li.date.compareTo(from) < 0) || (to != null && li.date.compareTo(to) > 0))
                continue;
            if (!tagIds.isEmpty() && Collections.disjoint(tagIds, tagLinks.getOrDefault(li.id, Collections.emptySet())))
                continue;
            // search flag: 1 not terminated, 2 terminated, 3 deleted
            boolean deleted = f.flag == LETTER_DELETED;
            if (!matches(l.incomingNumber, incomingNo) || !inPartition(li.date, partition) || (searchFlag == 1 && li.terminated)
                    || (searchFlag == 2 && !li.terminated) || (searchFlag == 3 && !deleted))
                continue;
            hits.add(li);
        }
        hits.sort((a, b) -> b.date.compareTo(a.date));
        int p = v2024 ? i(o, "pageNo", 1) : pageNo;
        int size = v2024 ? i(o, "pageSize", 20) : 20;
        List<Object> out = new ArrayList<>();
        for (LetterInstance li : page(hits, null, p, size))
        {
            Letter l = letters.get(li.letterId);
            Folder f = folders.get(li.folderId);
            boolean deleted = f.flag == LETTER_DELETED;
            if (v2024)
            {
                Map<String, Object> item = letterItemV2024(li);
                item.remove("ForwardDate");
                item.put("Terminated", li.terminated);
                item.put("Deleted", deleted);
                item.put("FolderFlag", f.flag);
                out.add(item);
            }
            else
            {
                Map<String, Object> old = letterItemOld(li);
                out.add(m("EncLetterInstanceID", li.id, "LetterCondition", old.get("letterCondition"), "ForwardDate", li.forwardDate,
                        "LetterNo", l.letterNo, "Type", String.valueOf(l.type), "PriorityID", li.priority, "Subject", l.subject,
                        "OwnerTitle", staffTitle(li.staffId), "SenderTitle", li.fromTitle, "Receivers", receiversText(li),
                        "InstanceDate", li.date, "Deletable", !deleted, "FolderFlag", f.flag, "EncFolderId", f.id,
                        "FolderTitle", f.title, "Terminated", li.terminated, "Forwardable", !deleted,
                        "Terminatable", f.flag == LETTER_INCOMING && !li.terminated, "attachmentType", old.get("attachmentType"),
                        "Deleted", deleted, "Undeletable", deleted));
            }
        }
        return out;
    }

    private LetterInstance letterInstance(String id)
    {
        LetterInstance li = id == null ? null : letterInstances.get(id);
        if (li == null)
            throw notFound("letter instance " + id);
        return li;
    }

    /** A letter instance of one of the user's staffs. */
    private LetterInstance ownLetter(User u, String id)
    {
        LetterInstance li = letterInstance(id);
        if (!u.staffIds.contains(li.staffId))
            throw notFound("letter instance " + id + " of this user");
        return li;
    }

    private Map<String, Object> letterModel(Req r)
    {
        LetterInstance li = letterInstance(r.q("encLetterInstanceID"));
        if (!"false".equalsIgnoreCase(r.q("setAsRead")) && r.user.staffIds.contains(li.staffId) && !li.read)
        {
            li.read = true;
            li.viewDate = now();
        }
        Letter l = letters.get(li.letterId);
        int flag = folders.get(li.folderId).flag;
        String typeText = l.type == 4 ? "Incoming" : l.type == 2 ? "Outgoing" : "Internal";
        return m("encLetterInstanceID", li.id, "letterNo", "<b>" + l.letterNo + "</b>", "plainLetterNo", l.letterNo,
                "letterDate", l.date, "security", securityTitle(l.security), "senderTitle", l.senderTitle,
                "incomingDate", l.incomingDate, "incomingNumber", l.incomingNumber, "trackingNo", l.id.toUpperCase(Locale.ROOT),
                "summery", l.summary, "attachments", fileModels(l.attachments), "subject", l.subject,
                "receivers", receiversText(li), "lastForwardedAttachments", fileModels(li.attachments),
                "lastforwardedComments", li.comments, "priorityID", li.priority, "letterId", l.id,
                "isDeletable", flag != LETTER_DELETED, "isUndeletable", flag == LETTER_DELETED,
                "isTerminatable", flag == LETTER_INCOMING && !li.terminated, "isForwardable", flag != LETTER_DELETED,
                "isReplyable", flag == LETTER_INCOMING, "registrationDate", l.date, "registrarUserTitle", l.registrarTitle,
                "letterAutographer", staffTitle(l.senderStaffId), "encOwnerID", li.staffId, "type", l.type,
                "letterType", typeText, "bodyFiles", fileModels(l.bodyFiles));
    }

    private List<Object> letterHistory(LetterInstance li)
    {
        List<Object> out = new ArrayList<>();
        for (LetterInstance x : letterInstances.values())
            if (x.letterId.equals(li.letterId))
                out.add(m("senderTitle", x.fromTitle, "deadlineDate", x.deadline, "instanceDate", x.date, "comment", x.comments,
                        "priorityID", x.priority, "hasAttachment", !x.attachments.isEmpty(), "type", x.receiveFlag));
        return out;
    }

    /** Trace tree of a letter: instances by their parent links, under one root per first instance. */
    private Object letterTrace(String letterId, String parentId)
    {
        List<Object> nodes = new ArrayList<>();
        for (LetterInstance x : letterInstances.values())
        {
            if (!x.letterId.equals(letterId))
                continue;
            boolean root = x.parentId == null || !letterInstances.containsKey(x.parentId);
            if (parentId == null ? !root : !parentId.equals(x.parentId))
                continue;
            int flag = 1 | 64 | (x.read ? 0 : 256) | (x.terminated ? 8 : 0) | (x.attachments.isEmpty() ? 0 : 1024);
            nodes.add(m("encNodeId", x.id, "encNodeID", x.id, "title", staffFullTitle(x.staffId), "flag", flag,
                    "subNodes", letterTrace(letterId, x.id)));
        }
        if (parentId != null)
            return pendingNodes(nodes, parentId);
        if (staffs.containsKey(letters.get(letterId).senderStaffId))
            return personRoot(letters.get(letterId).senderStaffId, nodes);
        return nodes.size() == 1 ? nodes.get(0)
                : m("encNodeId", "-1", "encNodeID", "-1", "title", letters.get(letterId).subject, "flag", 2, "subNodes", nodes);
    }

    private Map<String, Object> letterTraceInstance(LetterInstance li)
    {
        List<String> to = new ArrayList<>();
        for (LetterInstance c : letterInstances.values())
            if (li.id.equals(c.parentId))
                to.add(staffTitle(c.staffId));
        return m("status", li.terminated ? "Terminated" : li.read ? "Read" : "Unread", "owningFlag", String.valueOf(li.receiveFlag),
                "senderTitle", li.fromTitle, "instanceDate", li.date, "forwardDate", li.forwardDate, "deadlineDate", li.deadline,
                "viewDate", li.viewDate, "terminateDate", li.terminateDate, "ownerTitle", staffFullTitle(li.staffId),
                "priorityID", li.priority, "forwardedFullName", li.fromTitle, "toReceiverList", String.join("-", to),
                "comments", li.comments, "ownerNote", null, "attachments", fileModels(li.attachments));
    }

    private Map<String, Object> forwardInfo(LetterInstance li)
    {
        List<Object> old = new ArrayList<>();
        for (LetterInstance c : letterInstances.values())
            if (li.id.equals(c.parentId))
                old.add(m("encStaffID", c.staffId, "priorityID", c.priority, "flag", c.receiveFlag, "deadlineDate", c.deadline,
                        "comments", c.comments, "title", staffFullTitle(c.staffId)));
        List<Object> tracking = new ArrayList<>();
        for (JsonElement e : arr(seed, "trackingStatuses"))
            tracking.add(m("title", s(e.getAsJsonObject(), "title"), "Id", i(e.getAsJsonObject(), "id", 0)));
        return m("fileToken", arr(seed, "fileTokens").get(0), "currentStatusID", 0, "letterTrackingStatus", 3,
                "letterTrackingCollection", tracking, "oldReceivers", old);
    }

    private Map<String, Object> checkStaffs(JsonObject o)
    {
        LetterInstance li = letterInstance(s(o, "encLetterInstanceID"));
        List<String> already = new ArrayList<>();
        for (String sid : strs(o, "encReceiverIDs"))
            if (hasIncoming(li.letterId, sid))
                already.add(sid);
        List<Object> inGroups = new ArrayList<>();
        for (String gid : strs(o, "encStaffGroupReceiverIDs"))
        {
            Group g = groups.get(gid);
            if (g != null)
                for (String sid : g.members)
                    if (hasIncoming(li.letterId, sid))
                        inGroups.add(m("StaffTitle", staffFullTitle(sid), "encStaffGroupID", gid, "encStaffID", sid));
        }
        boolean dup = !already.isEmpty() || !inGroups.isEmpty();
        return m("CheckReceiverResult", dup ? 1 : 0, "encReceiverIDs", already, "staffsInStaffGroups", inGroups);
    }

    private boolean hasIncoming(String letterId, String staffId)
    {
        for (LetterInstance x : letterInstances.values())
            if (x.letterId.equals(letterId) && x.staffId.equals(staffId) && folders.get(x.folderId).flag == LETTER_INCOMING)
                return true;
        return false;
    }

    /** Forward: one new instance in each receiver's incoming folder; the source goes to the forwarded folder. */
    private void forward(User u, String instanceId, JsonArray receivers, JsonArray groupReceivers)
    {
        LetterInstance src = ownLetter(u, instanceId);
        String date = now();
        Set<String> done = new LinkedHashSet<>();
        for (JsonElement e : receivers)
        {
            JsonObject o = e.getAsJsonObject();
            String sid = s(o, "encStaffID");
            if (staffs.containsKey(sid) && done.add(sid))
                newIncoming(src, sid, o, date);
        }
        for (JsonElement e : groupReceivers)
        {
            JsonObject o = e.getAsJsonObject();
            Group g = groups.get(s(o, "encStaffGroupID"));
            if (g == null)
                throw notFound("staff group");
            for (String sid : g.members)
                if (!sid.equals(src.staffId) && done.add(sid))
                    newIncoming(src, sid, o, date);
        }
        if (done.isEmpty())
            throw new ApiError(500, CORRESPONDENCE_GUID, CODE_NOT_FOUND, "No receiver");
        src.forwarded = true;
        src.read = true;
        src.forwardDate = date;
        if (folders.get(src.folderId).flag == LETTER_INCOMING)
        {
            src.prevFolderId = src.folderId;
            src.folderId = folderId(src.staffId, LETTER_FORWARDED);
        }
    }

    private void newIncoming(LetterInstance src, String staffId, JsonObject o, String date)
    {
        LetterInstance li = new LetterInstance();
        li.id = newId("li");
        li.letterId = src.letterId;
        li.staffId = staffId;
        li.folderId = folderId(staffId, LETTER_INCOMING);
        li.parentId = src.id;
        li.fromStaffId = src.staffId;
        li.fromTitle = staffTitle(src.staffId);
        li.date = date;
        li.forwardDate = date;
        li.priority = i(o, "priorityID", 1) > 0 ? i(o, "priorityID", 1) : 1;
        li.receiveFlag = i(o, "flag", 1);
        li.cc = li.receiveFlag != 1;
        li.deadline = s(o, "deadlineDate");
        li.comments = s(o, "comments");
        li.attachments.addAll(uploaded(strs(o, "uploadedFilesInfo")));
        letterInstances.put(li.id, li);
    }

    /** Registers a letter from a draft: sender's outgoing folder plus every receiver's incoming folder. */
    private Letter register(Draft d, String senderStaffId, int type)
    {
        if (d.registeredLetterId != null)
            return letters.get(d.registeredLetterId);
        Letter l = new Letter();
        l.id = newId("l");
        l.letterNo = new SimpleDateFormat("yyyy", Locale.US).format(new Date()) + "/" + (++letterNo);
        l.subject = d.subject;
        l.summary = d.body;
        l.type = type;
        l.priority = d.priority;
        l.security = d.security;
        l.date = now();
        l.senderStaffId = senderStaffId;
        l.senderTitle = staffTitle(senderStaffId);
        l.registrarTitle = l.senderTitle;
        l.attachments.addAll(d.attachments);
        l.bodyFiles.addAll(d.bodyFiles);
        letters.put(l.id, l);
        d.registeredLetterId = l.id;
        LetterInstance out = new LetterInstance();
        out.id = newId("li");
        out.letterId = l.id;
        out.staffId = senderStaffId;
        out.folderId = folderId(senderStaffId, LETTER_OUTGOING);
        out.fromStaffId = senderStaffId;
        out.fromTitle = l.senderTitle;
        out.date = l.date;
        out.forwardDate = l.date;
        out.read = true;
        out.forwarded = true;
        out.priority = l.priority;
        letterInstances.put(out.id, out);
        List<String> to = d.destinationTo.isEmpty() && d.destinationCc.isEmpty() ? d.to : d.destinationTo;
        List<String> cc = d.destinationTo.isEmpty() && d.destinationCc.isEmpty() ? d.cc : d.destinationCc;
        Set<String> done = new LinkedHashSet<>();
        for (String sid : to)
            if (staffs.containsKey(sid) && !sid.equals(senderStaffId) && done.add(sid))
                newIncoming(out, sid, jsonOf(m("priorityID", l.priority, "flag", 1)), l.date);
        for (String sid : cc)
            if (staffs.containsKey(sid) && !sid.equals(senderStaffId) && done.add(sid))
                newIncoming(out, sid, jsonOf(m("priorityID", l.priority, "flag", 2)), l.date);
        return l;
    }

    // =====================================================================================================
    // Drafts
    // =====================================================================================================

    private List<Object> draftItems(Req r, boolean v2024)
    {
        Folder f = listFolder(r, "draft");
        List<DraftInstance> all = new ArrayList<>();
        for (DraftInstance di : draftsIn(f.id))
            if (inPartition(di.date, r.q("encPartitionID")) && hasTags(di.id, r))
                all.add(di);
        List<Object> out = new ArrayList<>();
        for (DraftInstance di : page(all, r, intOr(r.q("pageNo"), 1), intOr(r.q("pageSize"), 20)))
        {
            Draft d = drafts.get(di.draftId);
            int flag = f.flag;
            int actions = flag == DRAFT_INCOMING ? 1 | 2 | 4 | 16 | 32 : flag == DRAFT_OUTGOING ? 2 | 4 | 16 | 32 : 0;
            String sender = staffTitle(di.fromStaffId != null ? di.fromStaffId : d.senderStaffId);
            String receivers = titles(d.to);
            boolean att = !d.attachments.isEmpty();
            if (v2024)
                out.add(m("Icon", flag, "ActiveActions", actions, "DraftInstanceId", di.id, "DraftId", d.id, "Subject", d.subject,
                        "Sender", sender, "Receivers", receivers, "Date", di.date, "PriorityId", d.priority, "HasBeenRead", di.read,
                        "HasAttachmentFile", att, "HasBodyFile", !d.bodyFiles.isEmpty(), "Tags", tagsOf(di.id)));
            else
                out.add(m("icon", flag, "activeActions", actions, "encDraftInstanceID", di.id, "subject", d.subject,
                        "sender", sender, "receivers", receivers, "date", di.date, "priorityID", d.priority, "unread", !di.read,
                        "attachmentType", (att ? 1 : 0) + (d.bodyFiles.isEmpty() ? 0 : 2)));
        }
        return out;
    }

    private DraftInstance draftInstance(String id)
    {
        DraftInstance di = id == null ? null : draftInstances.get(id);
        if (di == null)
            throw notFound("draft instance " + id);
        return di;
    }

    private DraftInstance ownDraft(User u, String id)
    {
        DraftInstance di = draftInstance(id);
        if (!u.staffIds.contains(di.staffId))
            throw notFound("draft instance " + id + " of this user");
        return di;
    }

    private Draft draftByGuid(String guid)
    {
        for (Draft d : drafts.values())
            if (d.guid.equals(guid) || d.id.equals(guid))
                return d;
        return null;
    }

    private Map<String, Object> draftModel(DraftInstance di)
    {
        Draft d = drafts.get(di.draftId);
        int flag = folders.get(di.folderId).flag;
        int actions = flag == DRAFT_INCOMING ? 1 | 2 | 4 | 16 | 32 : flag == DRAFT_OUTGOING ? 2 | 4 | 16 | 32 : 0;
        return m("draftId", d.id, "encDraftInstanceID", di.id, "subject", d.subject, "date", di.date, "encOwnerID", di.staffId,
                "activeActions", actions, "senderTitle", staffTitle(d.senderStaffId), "lastForwardedComments", di.comments,
                "security", securityTitle(d.security), "toReceivers", titles(d.to), "ccReceivers", titles(d.cc),
                "destinationToReceievers", titles(d.destinationTo), "destinationCCReceivers", titles(d.destinationCc),
                "priorityID", d.priority, "attachments", fileModels(d.attachments), "bodyFiles", fileModels(d.bodyFiles),
                "hasBodyFile", !d.bodyFiles.isEmpty(), "hasAttachmentFile", !d.attachments.isEmpty(), "comments", di.comments,
                "registerType", d.registeredLetterId != null ? "Registered" : null, "relapsed", false, "relapseComments", null,
                "forwarded", di.parentId != null, "secretarialTitle", draftSecretarials.getOrDefault(d.id, "Central Secretariat"),
                "letterAutographer", draftSigners.containsKey(d.id) ? staffTitle(draftSigners.get(d.id)) : d.signed ? staffTitle(d.senderStaffId) : null, "references", new ArrayList<>());
    }

    private Object draftTrace(String draftId, String parentId)
    {
        List<Object> nodes = new ArrayList<>();
        for (DraftInstance x : draftInstances.values())
        {
            if (!x.draftId.equals(draftId))
                continue;
            boolean root = x.parentId == null || !draftInstances.containsKey(x.parentId);
            if (parentId == null ? !root : !parentId.equals(x.parentId))
                continue;
            nodes.add(m("encNodeId", x.id, "encNodeID", x.id, "title", staffFullTitle(x.staffId), "flag", 1 | 0x10 | (drafts.get(draftId).registeredLetterId != null ? 8 : 0),
                    "subNodes", draftPendingNodes((List<Object>) draftTrace(draftId, x.id), x.id)));
        }
        if (parentId != null)
            return nodes;
        return nodes.size() == 1 ? nodes.get(0)
                : m("encNodeId", "-1", "encNodeID", "-1", "title", drafts.get(draftId).subject, "flag", 0, "subNodes", nodes);
    }

    /** Draft forward or reply: a new instance in the receiver's incoming drafts; the source goes to outgoing. */
    private void sendDraftOn(User u, String instanceId, String toStaffId, String comments, boolean reply)
    {
        DraftInstance src = ownDraft(u, instanceId);
        if (toStaffId == null || !staffs.containsKey(toStaffId))
            throw notFound("receiver staff " + toStaffId);
        DraftInstance di = new DraftInstance();
        di.id = newId("di");
        di.draftId = src.draftId;
        di.staffId = toStaffId;
        di.folderId = folderId(toStaffId, DRAFT_INCOMING);
        di.parentId = src.id;
        di.fromStaffId = src.staffId;
        di.date = now();
        di.comments = comments;
        draftInstances.put(di.id, di);
        src.read = true;
        src.prevFolderId = src.folderId;
        src.folderId = folderId(src.staffId, DRAFT_OUTGOING);
    }

    private Map<String, Object> sendInitialData(User u)
    {
        List<Object> sec = new ArrayList<>(), pri = new ArrayList<>(), st = new ArrayList<>();
        int k = 0;
        for (JsonElement e : arr(seed, "securities"))
            sec.add(m("ID", s(e.getAsJsonObject(), "id"), "Title", s(e.getAsJsonObject(), "title"), "OrderIndex", k++));
        k = 0;
        for (JsonElement e : arr(seed, "priorities"))
            pri.add(m("ID", s(e.getAsJsonObject(), "id"), "Title", s(e.getAsJsonObject(), "title"), "Color", s(e.getAsJsonObject(), "color"),
                    "DeadlineWarningInterval", 2, "OrderIndex", k++));
        for (String sid : u.staffIds)
            st.add(m("ID", sid, "Title", staffs.get(sid).title, "FullTitle", staffFullTitle(sid), "Guid", sid));
        String guid = UUID.randomUUID().toString();
        entityFiles.put(guid, new ArrayList<>());
        return m("Securities", sec, "Priorities", pri, "Staffs", st, "DraftGuid", guid, "SendDraftJustForOneReceiver", false,
                "AllowDraftLetterInfoPlacement", false, "AllowDraftSignOnForwardAndReply", true,
                "QuotedDraftBodyNotEditableOnForwardAndReply", false, "RemoveIncomingDraftFromFolderOnReply", true,
                "HasAccessToSetReferenceManually", true, "PreventLetterOrDraftSubmissionWithoutShams", false,
                "DontAllowDraftForwardingOrSendingWithoutComments", false, "CheckAddRegistrarToDestinationReceivers", false,
                "SystemBehaviorAboutLetterReferenceInDraft", "Nothing", "SenderID", defaultStaff(u),
                "SystemBehaviorAboutDuplicateSignatures", 0, "MaxBodyFileSizeKb", 20480, "MaxAttachmentFileSizeKb", 10240,
                "HasRetrievedLetterLicense", false, "SmartFileLicenseActivation", true, "ShowInconmingInformation", false,
                "BccIsAllowed", true, "RequirementLetterTypeInDraft", false, "RequirementDestinationSecretarialInDraft", false,
                "RequirementDestinationSenderAndDestinationLetterReceiversInDraft", false,
                "AllowDraftSignOnlyForDestinationSender", false, "TiffBodyFilesDisplayMode", "Pdf", "FileTokens", seed.get("fileTokens"));
    }

    private Map<String, Object> forwardReplyInitialData(User u, DraftInstance di, boolean reply, boolean copyFiles)
    {
        Draft d = drafts.get(di.draftId);
        List<Object> receivers = new ArrayList<>(), destination = new ArrayList<>();
        if (reply && di.fromStaffId != null)
            receivers.add(m("Type", "Staff", "ReceiveType", "to", "ID", di.fromStaffId, "FullTitle", staffFullTitle(di.fromStaffId), "Comments", null));
        else
            for (String sid : d.to)
                receivers.add(m("Type", "Staff", "ReceiveType", "to", "ID", sid, "FullTitle", staffFullTitle(sid), "Comments", null));
        for (String sid : d.destinationTo)
            destination.add(m("Type", "Staff", "ReceiveType", "to", "ID", sid, "FullTitle", staffFullTitle(sid), "Comments", null));
        Map<String, Object> init = sendInitialData(u);
        if (copyFiles)
        {
            entityFiles.get((String) init.get("DraftGuid")).addAll(d.attachments);
            entityFiles.get((String) init.get("DraftGuid")).addAll(d.bodyFiles);
            entityBodyFiles.computeIfAbsent((String) init.get("DraftGuid"), k -> new HashSet<>()).addAll(d.bodyFiles);
        }
        return m("DestinationSecretarial", m("ID", "sec1", "Title", "Central Secretariat"), "DestinationLetterType", "Internal",
                "HasSecurityAccess", true, "Subject", (reply ? "Re: " : "Fw: ") + d.subject, "Body", d.body,
                "PriorityID", String.valueOf(d.priority), "SecurityID", String.valueOf(d.security), "ParentInstanceID", di.id,
                "ParentDraftID", d.id, "OldFrozenObjectID", null,
                "DestinationSender", m("ID", d.senderStaffId, "FullTitle", staffFullTitle(d.senderStaffId)), "References", new ArrayList<>(),
                "Receivers", receivers, "DestinationReceivers", destination, "ReceiversHasChanged", false, "QuotedBody", d.body,
                "AttachmentType", d.attachments.isEmpty() ? "DosntHave" : "Has", "FileTokens", seed.get("fileTokens"),
                "DraftSendInitialData", init);
    }

    /** Send draft: stores the draft, files it with its receivers and registers its letter. */
    private void sendDraft(User u, JsonObject o)
    {
        String sender = s(o, "SenderID") != null && u.staffIds.contains(s(o, "SenderID")) ? s(o, "SenderID") : defaultStaff(u);
        Draft d = new Draft();
        d.id = newId("d");
        d.guid = s(o, "Guid") != null ? s(o, "Guid") : d.id;
        d.subject = s(o, "Subject");
        d.body = s(o, "Body");
        d.date = now();
        d.senderStaffId = sender;
        d.priority = intOr(s(o, "PriorityID"), 1);
        d.security = intOr(s(o, "SecurityID"), 1);
        addReceivers(arr(o, "Receivers"), d.to, d.cc);
        addReceivers(arr(o, "DestinationReceivers"), d.destinationTo, d.destinationCc);
        for (String fid : entityFiles.getOrDefault(d.guid, Collections.emptyList()))
            (entityBodyFiles.getOrDefault(d.guid, Collections.emptySet()).contains(fid) ? d.bodyFiles : d.attachments).add(fid);
        d.signed = signedGuids.remove(d.guid);
        if (d.to.isEmpty() && d.cc.isEmpty() && d.destinationTo.isEmpty() && d.destinationCc.isEmpty())
            throw new ApiError(500, CORRESPONDENCE_GUID, CODE_NOT_FOUND, "The draft has no receiver");
        drafts.put(d.id, d);
        String parent = s(o, "ParentInstanceID");
        if (parent != null && draftInstances.containsKey(parent) && u.staffIds.contains(draftInstances.get(parent).staffId))
        {
            DraftInstance p = draftInstances.get(parent);
            p.prevFolderId = p.folderId;
            p.folderId = folderId(p.staffId, DRAFT_OUTGOING);
        }
        DraftInstance own = new DraftInstance();
        own.id = newId("di");
        own.draftId = d.id;
        own.staffId = sender;
        own.folderId = folderId(sender, DRAFT_REGISTERED);
        own.date = d.date;
        own.read = true;
        own.parentId = parent;
        draftInstances.put(own.id, own);
        String type = s(o, "DestinationLetterType");
        register(d, sender, "Outgoing".equalsIgnoreCase(type) ? 2 : 1);
    }

    private void addReceivers(JsonArray list, List<String> to, List<String> cc)
    {
        for (JsonElement e : list)
        {
            JsonObject r = e.getAsJsonObject();
            List<String> target = "cc".equalsIgnoreCase(s(r, "ReceiveType")) || "bcc".equalsIgnoreCase(s(r, "ReceiveType")) ? cc : to;
            String id = s(r, "ID");
            if ("StaffGroup".equalsIgnoreCase(s(r, "Type")) && groups.containsKey(id))
                target.addAll(groups.get(id).members);
            else if (staffs.containsKey(id))
                target.add(id);
        }
    }

    // =====================================================================================================
    // Messages
    // =====================================================================================================

    private List<Object> messageItems(Req r, boolean v2024)
    {
        Folder f = listFolder(r, "message");
        List<MessageInstance> all = new ArrayList<>();
        for (MessageInstance mi : messagesIn(f.id))
            if (inPartition(messages.get(mi.messageId).date, r.q("encPartitionID")) && hasTags(mi.id, r))
                all.add(mi);
        List<Object> out = new ArrayList<>();
        for (MessageInstance mi : page(all, r, intOr(r.q("pageNo"), 1), intOr(r.q("pageSize"), 20)))
        {
            Message msg = messages.get(mi.messageId);
            String sender = users.get(msg.senderUserId).title;
            String receivers = userTitles(msg.to);
            if (v2024)
                out.add(m("MessageId", msg.id, "MessageInstanceId", mi.id, "MessageGuid", msg.guid, "Subject", msg.subject,
                        "Date", msg.date, "SenderTitle", sender, "Receivers", receivers, "Tags", tagsOf(mi.id),
                        "HasBeenRead", mi.read, "HasAttachmentFile", !msg.attachments.isEmpty()));
            else
                out.add(m("encMessageID", msg.id, "encMessageInstanceID", mi.id, "encMessageGuid", msg.guid, "subject", msg.subject,
                        "date", msg.date, "senderTitle", sender, "browseToReceiverList", receivers, "attachedObject", null,
                        "hasAttachment", !msg.attachments.isEmpty(), "requestReadReceipt", msg.requestReadReceipt, "readed", mi.read));
        }
        return out;
    }

    private MessageInstance ownMessage(User u, String id)
    {
        MessageInstance mi = id == null ? null : messageInstances.get(id);
        if (mi == null || !mi.userId.equals(u.id))
            throw notFound("message instance " + id);
        return mi;
    }

    private Map<String, Object> messageModel(MessageInstance mi)
    {
        Message msg = messages.get(mi.messageId);
        boolean own = msg.senderUserId.equals(mi.userId);
        return m("attachments", fileModels(msg.attachments), "encMessageID", msg.id, "encMessageInstanceID", mi.id,
                "encMessageGuid", msg.guid, "subject", msg.subject, "date", msg.date, "senderTitle", users.get(msg.senderUserId).title,
                "toReceiversList", userTitles(msg.to), "ccReceiversList", userTitles(msg.cc),
                "bccReceiversList", own ? userTitles(msg.bcc) : "", "body", msg.body);
    }

    private Map<String, Object> messagePrepare(User u, JsonObject o, String action)
    {
        MessageInstance mi = ownMessage(u, s(o, "encMessageInstanceID"));
        Message msg = messages.get(mi.messageId);
        List<Object> to = new ArrayList<>(), cc = new ArrayList<>();
        if (!action.equals("forward"))
        {
            to.add(userInfo(msg.senderUserId));
            if (action.equals("replytoall"))
            {
                for (String x : msg.to)
                    if (!x.equals(u.id) && !x.equals(msg.senderUserId))
                        to.add(userInfo(x));
                for (String x : msg.cc)
                    if (!x.equals(u.id))
                        cc.add(userInfo(x));
            }
        }
        boolean copy = action.equals("forward") || (o.has("copyAttachment") && o.get("copyAttachment").getAsBoolean());
        String quote = "<br><br>----- " + users.get(msg.senderUserId).title + ", " + shownDate(msg.date) + " -----<br>" + msg.body;
        return m("attachments", copy ? fileModels(msg.attachments) : new ArrayList<>(), "encMessageGuid", UUID.randomUUID().toString(),
                "subject", (action.equals("forward") ? "Fw: " : "Re: ") + msg.subject, "body", quote,
                "encParentMessageID", msg.id, "encParentInstanceID", mi.id, "toReceivers", to, "ccReceivers", cc,
                "bccReceivers", new ArrayList<>(), "fileTokens", seed.get("fileTokens"));
    }

    private Map<String, Object> userInfo(String userId)
    {
        return m("encUserID", userId, "userTitle", users.get(userId).title);
    }

    private void createMessage(User u, JsonObject o)
    {
        Message msg = new Message();
        msg.id = newId("m");
        msg.guid = s(o, "encMessageGuid") != null ? s(o, "encMessageGuid") : msg.id;
        msg.subject = s(o, "subject");
        msg.body = s(o, "body");
        msg.date = now();
        msg.senderUserId = u.id;
        msg.parentId = s(o, "encParentMessageID");
        msg.requestReadReceipt = o.has("requestReadReceipt") && o.get("requestReadReceipt").getAsBoolean();
        for (String[] k : new String[][]{{"toReceivers", "to"}, {"ccReceivers", "cc"}, {"bccReceivers", "bcc"}})
            for (JsonElement e : arr(o, k[0]))
            {
                String uid = s(e.getAsJsonObject(), "encUserID");
                if (users.containsKey(uid))
                    (k[1].equals("to") ? msg.to : k[1].equals("cc") ? msg.cc : msg.bcc).add(uid);
            }
        if (msg.to.isEmpty() && msg.cc.isEmpty() && msg.bcc.isEmpty())
            throw new ApiError(500, CORRESPONDENCE_GUID, CODE_NOT_FOUND, "The message has no receiver");
        for (JsonElement e : arr(o, "attachments"))
        {
            // new (uploaded) files stand as nulls in the app's list
            String fid = e.isJsonObject() ? s(e.getAsJsonObject(), "encID") : null;
            if (files.containsKey(fid))
                msg.attachments.add(fid);
        }
        msg.attachments.addAll(uploaded(strs(o, "uploadedFilesInfo")));
        messages.put(msg.id, msg);
        deliverMessage(msg, Collections.singletonList(u.id));
    }

    // =====================================================================================================
    // Files
    // =====================================================================================================

    private FileRec file(String id)
    {
        FileRec f = id == null ? null : files.get(id.replace(" ", "+"));
        if (f == null)
            throw notFound("file " + id);
        return f;
    }

    /** Ids of uploaded files named in uploadedFilesInfo (one upload answer may list several, joined by ';'). */
    private List<String> uploaded(List<String> names)
    {
        List<String> out = new ArrayList<>();
        for (String n : names)
            for (String one : n.split(";"))
                if (files.containsKey(one.trim()))
                    out.add(one.trim());
        return out;
    }

    private void attachToEntity(String guid, String fileId)
    {
        Draft d = draftByGuid(guid);
        if (d != null)
            d.attachments.add(fileId);
        else
            entityFiles.computeIfAbsent(guid, k -> new ArrayList<>()).add(fileId);
    }

    private List<Object> fileModels(List<String> fileIds)
    {
        List<Object> out = new ArrayList<>();
        for (String id : fileIds)
        {
            FileRec f = files.get(id);
            if (f != null)
                out.add(m("encID", f.id, "fileName", f.name, "fileSize", (long) f.bytes.length, "age", 0, "guid", f.guid,
                        "modificationDate", f.date));
        }
        return out;
    }

    private List<Object> entityFileModels(String guid)
    {
        List<String> att = new ArrayList<>(), body = new ArrayList<>();
        Draft d = guid == null ? null : draftByGuid(guid);
        Letter l = guid == null ? null : letters.get(guid);
        if (d != null)
        {
            att.addAll(d.attachments);
            body.addAll(d.bodyFiles);
        }
        else if (l != null)
        {
            att.addAll(l.attachments);
            body.addAll(l.bodyFiles);
        }
        else if (guid != null && messages.containsKey(guid))
            att.addAll(messages.get(guid).attachments);
        else if (guid != null)
            for (String fid : entityFiles.getOrDefault(guid, Collections.emptyList()))
                (entityBodyFiles.getOrDefault(guid, Collections.emptySet()).contains(fid) ? body : att).add(fid);
        List<Object> out = new ArrayList<>();
        for (String id : att)
            out.add(corrFile(id, false));
        for (String id : body)
            out.add(corrFile(id, true));
        out.removeIf(x -> x == null);
        return out;
    }

    private Object corrFile(String id, boolean body)
    {
        FileRec f = files.get(id);
        if (f == null)
            return null;
        String ext = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.') + 1) : "";
        return m("Id", f.id, "Name", f.name, "Size", (long) f.bytes.length, "Age", 0, "Extension", ext, "IsItBodyFile", body,
                "FileTypeId", ext.equalsIgnoreCase("html") && body ? -38 : 0, "Guid", f.guid, "ModificationDate", f.date);
    }

    /**
     * POST /file/upload. With a ChunkDetails header: one chunk of a chunked upload (206 until the last, then
     * 200 and the URL-encoded name). Without: every UploadedFile part in one go, 200 and the names joined by ';'.
     */
    private Resp upload(Req r)
    {
        List<byte[][]> parts = multipart(r);
        String details = r.header("ChunkDetails");
        if (details != null)
        {
            JsonObject d = JsonParser.parseString(details).getAsJsonObject();
            String name = s(d, "RandomFileName");
            ByteArrayOutputStream buf = chunks.computeIfAbsent(name, k -> new ByteArrayOutputStream());
            for (byte[][] p : parts)
                buf.write(p[1], 0, p[1].length);
            if (!(d.has("IsLastChunk") && d.get("IsLastChunk").getAsBoolean()))
            {
                Resp resp = done();
                resp.status = 206;
                return resp;
            }
            chunks.remove(name);
            FileRec f = addFile(name, s(d, "RealFileName") != null ? s(d, "RealFileName")
                    : parts.isEmpty() ? name : decodeName(new String(parts.get(0)[0], StandardCharsets.UTF_8)), buf.toByteArray(), now());
            if (s(d, "ReferenceGuid") != null)
                attachToEntity(s(d, "ReferenceGuid"), f.id);
            if (s(d, "ReferenceGuid") != null && i(d, "FileTypeID", 0) == -5)
                entityBodyFiles.computeIfAbsent(s(d, "ReferenceGuid"), k -> new HashSet<>()).add(f.id);
            Resp resp = done();
            resp.body = encode(f.id).getBytes(StandardCharsets.UTF_8);
            return resp;
        }
        if (parts.isEmpty())
            throw new ApiError(500, COMMON_GUID, 1, "No file in the upload");
        List<String> names = new ArrayList<>();
        for (byte[][] p : parts)
            names.add(addFile(null, decodeName(new String(p[0], StandardCharsets.UTF_8)), p[1], now()).id);
        Resp resp = done();
        resp.body = encode(String.join(";", names)).getBytes(StandardCharsets.UTF_8);
        return resp;
    }

    /** Parts of a multipart body as {file name bytes, content}. The app ends part header lines with "\n". */
    private static List<byte[][]> multipart(Req r)
    {
        List<byte[][]> out = new ArrayList<>();
        String type = r.header("Content-Type");
        if (type == null || !type.contains("boundary="))
            return out;
        String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        byte[] body = r.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0)
        {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
                break;
            int next = indexOf(body, delim, start);
            if (next < 0)
                break;
            // The headers end at the first empty line ("\r\n\r\n", "\n\r\n" or "\n\n").
            int h = start;
            int contentStart = -1;
            for (int k = start; k < next - 1; k++)
                if (body[k] == '\n' && (body[k + 1] == '\n' || (body[k + 1] == '\r' && k + 2 < next && body[k + 2] == '\n')) && k > start + 2)
                {
                    contentStart = body[k + 1] == '\n' ? k + 2 : k + 3;
                    break;
                }
            if (contentStart > 0)
            {
                String headers = new String(body, h, contentStart - h, StandardCharsets.ISO_8859_1);
                int end = next;
                if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n')
                    end -= 2;
                else if (end >= 1 && body[end - 1] == '\n')
                    end -= 1;
                Matcher fm = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                String fileName = fm.find() ? fm.group(1) : "file";
                byte[] content = Arrays.copyOfRange(body, contentStart, Math.max(contentStart, end));
                out.add(new byte[][]{fileName.getBytes(StandardCharsets.UTF_8), content});
            }
            pos = next;
        }
        return out;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from)
    {
        outer:
        for (int k = Math.max(0, from); k <= hay.length - needle.length; k++)
        {
            for (int j = 0; j < needle.length; j++)
                if (hay[k + j] != needle[j])
                    continue outer;
            return k;
        }
        return -1;
    }

    private static String mime(String name)
    {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".pdf")) return "application/pdf";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
        if (n.endsWith(".docx")) return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        return "application/octet-stream";
    }

    /** A PDF showing the given lines (ASCII), a page per form feed, with a correct cross-reference table. */
    static byte[] pdf(String text)
    {
        String[] pages = text.split("\f");
        List<String> objs = new ArrayList<>(Arrays.asList("<< /Type /Catalog /Pages 2 0 R >>", null,
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"));
        StringBuilder kids = new StringBuilder();
        for (String page : pages)
        {
            StringBuilder content = new StringBuilder("BT /F1 12 Tf 50 780 Td 16 TL\n");
            for (String line : page.split("\n"))
            {
                StringBuilder safe = new StringBuilder();
                for (char c : line.toCharArray())
                    safe.append(c < 32 || c > 126 ? '?' : c == '(' || c == ')' || c == '\\' ? "\\" + c : String.valueOf(c));
                content.append('(').append(safe).append(") Tj T*\n");
            }
            content.append("ET");
            kids.append(kids.length() == 0 ? "" : " ").append(objs.size() + 1).append(" 0 R");
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents " + (objs.size() + 2) + " 0 R /Resources << /Font << /F1 3 0 R >> >> >>");
            objs.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        objs.set(1, "<< /Type /Pages /Kids [" + kids + "] /Count " + pages.length + " >>");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.size()];
        for (int k = 0; k < objs.size(); k++)
        {
            offsets[k] = pdf.length();
            pdf.append(k + 1).append(" 0 obj\n").append(objs.get(k)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets)
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // =====================================================================================================
    // Tags
    // =====================================================================================================

    private List<Object> tagTree(String ownerId, String parentId)
    {
        List<Object> out = new ArrayList<>();
        for (Tag t : tags.values())
            if (t.ownerId.equals(ownerId) && (parentId == null ? t.parentId == null : parentId.equals(t.parentId)))
            {
                Map<String, Object> m = tagModel(t, false);
                m.put("TagChilds", tagTree(ownerId, t.id));
                out.add(m);
            }
        return out;
    }

    private Map<String, Object> tagModel(Tag t, boolean withChildren)
    {
        return m("Id", t.id, "Title", t.title, "ParentTagId", t.parentId, "Disable", t.disabled,
                "TagChilds", withChildren ? tagTree(t.ownerId, t.id) : new ArrayList<>());
    }

    private List<Object> tagsOf(String referenceId)
    {
        List<Object> out = new ArrayList<>();
        for (String id : tagLinks.getOrDefault(referenceId, Collections.emptySet()))
            if (tags.containsKey(id))
                out.add(tagModel(tags.get(id), false));
        return out;
    }

    private void applyTags(JsonElement list, boolean attach)
    {
        if (list == null || !list.isJsonObject())
            return;
        JsonObject o = list.getAsJsonObject();
        List<String> tagIds = strs(o, "TagIds");
        for (JsonElement e : arr(o, "TagTarget"))
        {
            String ref = s(e.getAsJsonObject(), "ReferenceId");
            if (ref == null)
                continue;
            Set<String> have = tagLinks.computeIfAbsent(ref, k -> new LinkedHashSet<>());
            for (String id : tagIds)
            {
                if (!tags.containsKey(id))
                    throw notFound("tag " + id);
                if (attach)
                    have.add(id);
                else
                    have.remove(id);
            }
        }
    }

    // =====================================================================================================
    // Small helpers
    // =====================================================================================================

    private String staffTitle(String staffId)
    {
        Staff st = staffId == null ? null : staffs.get(staffId);
        return st == null ? null : users.get(st.userId).title;
    }

    private String staffFullTitle(String staffId)
    {
        Staff st = staffId == null ? null : staffs.get(staffId);
        return st == null ? null : users.get(st.userId).title + " (" + st.title + ")";
    }

    private String titles(List<String> staffIds)
    {
        List<String> out = new ArrayList<>();
        for (String sid : staffIds)
            if (staffs.containsKey(sid))
                out.add(staffTitle(sid));
        return String.join(", ", out);
    }

    private String userTitles(List<String> userIds)
    {
        List<String> out = new ArrayList<>();
        for (String uid : userIds)
            if (users.containsKey(uid))
                out.add(users.get(uid).title);
        return String.join(", ", out);
    }

    private String securityTitle(int id)
    {
        for (JsonElement e : arr(seed, "securities"))
            if (i(e.getAsJsonObject(), "id", 0) == id)
                return s(e.getAsJsonObject(), "title");
        return null;
    }

    private static boolean matches(String value, String keyword)
    {
        return keyword == null || keyword.trim().isEmpty() || (value != null && value.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT).trim()));
    }

    private String newId(String prefix)
    {
        return prefix + ids.incrementAndGet();
    }

    /** Dates go out as "yyyy-MM-dd'T'HH:mm:ss" (local time), as the seed writes them. */
    static String now()
    {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date());
    }

    private static Map<String, Object> m(Object... kv)
    {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2)
            m.put((String) kv[k], kv[k + 1]);
        return m;
    }

    private JsonObject jsonOf(Map<String, Object> m)
    {
        return gson.toJsonTree(m).getAsJsonObject();
    }

    private static String s(JsonObject o, String k)
    {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static int i(JsonObject o, String k, int def)
    {
        String v = s(o, k);
        return intOr(v, def);
    }

    private static int intOr(String v, int def)
    {
        try
        {
            return v == null ? def : (int) Double.parseDouble(v);
        }
        catch (NumberFormatException e)
        {
            return def;
        }
    }

    private static JsonArray arr(JsonObject o, String k)
    {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static List<String> strs(JsonObject o, String k)
    {
        List<String> out = new ArrayList<>();
        for (JsonElement e : arr(o, k))
            if (!e.isJsonNull())
                out.add(e.getAsString());
        return out;
    }

    private static String decode(String s)
    {
        try
        {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        }
        catch (Exception e)
        {
            return s;
        }
    }

    /** A file name as the app URL-encodes it in a multipart header ("+" is a space there). */
    private static String decodeName(String s)
    {
        try
        {
            return URLDecoder.decode(s, "UTF-8");
        }
        catch (Exception e)
        {
            return s;
        }
    }

    private static String encode(String s)
    {
        try
        {
            return URLEncoder.encode(s, "UTF-8");
        }
        catch (Exception e)
        {
            return s;
        }
    }

    // =====================================================================================================
    // Front socket: percent-encodes what the JDK HttpServer would refuse in a request line
    // =====================================================================================================

    private void acceptLoop()
    {
        while (!front.isClosed())
        {
            try
            {
                Socket client = front.accept();
                pool.execute(() -> relay(client));
            }
            catch (IOException e)
            {
                return;
            }
        }
    }

    private void relay(Socket client)
    {
        try (Socket c = client; Socket b = new Socket(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort()))
        {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream toBack = new BufferedOutputStream(b.getOutputStream());
            InputStream fromBack = b.getInputStream();
            OutputStream toClient = c.getOutputStream();
            Future<?> answers = pool.submit(() -> {
                try
                {
                    fromBack.transferTo(toClient);
                    c.shutdownOutput();
                }
                catch (IOException ignored)
                {
                }
            });
            String line;
            while ((line = readLine(in)) != null)
            {
                if (line.isEmpty())
                    continue;
                toBack.write((fixRequestLine(line) + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                long length = 0;
                boolean chunked = false;
                String h;
                while ((h = readLine(in)) != null && !h.isEmpty())
                {
                    String lower = h.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-length:"))
                        length = Long.parseLong(h.substring(15).trim());
                    if (lower.startsWith("transfer-encoding:") && lower.contains("chunked"))
                        chunked = true;
                    toBack.write((h + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                }
                toBack.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                if (chunked)
                    while (true)
                    {
                        String size = readLine(in);
                        if (size == null)
                            break;
                        toBack.write((size + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                        long n = Long.parseLong(size.split(";")[0].trim(), 16);
                        if (n == 0)
                        {
                            String trailer;
                            while ((trailer = readLine(in)) != null && !trailer.isEmpty())
                                toBack.write((trailer + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                            toBack.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                            break;
                        }
                        copy(in, toBack, n + 2);
                    }
                else
                    copy(in, toBack, length);
                toBack.flush();
            }
            // The client is done sending: let the server finish its answers, then close both sides.
            b.shutdownOutput();
            answers.get(120, TimeUnit.SECONDS);
        }
        catch (Exception ignored)
        {
        }
    }

    /** "GET /a?x=["1"] HTTP/1.1" -> "GET /a?x=%5B%221%22%5D HTTP/1.1"; spaces inside the target too. */
    static String fixRequestLine(String line)
    {
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(' ');
        if (first < 0 || last <= first)
            return line;
        String target = line.substring(first + 1, last);
        StringBuilder sb = new StringBuilder();
        byte[] raw = target.getBytes(StandardCharsets.ISO_8859_1);
        for (int k = 0; k < raw.length; k++)
        {
            int c = raw[k] & 0xff;
            boolean strayPercent = c == '%' && !(k + 2 < raw.length && isHex(raw[k + 1]) && isHex(raw[k + 2]));
            if (c <= 32 || c >= 127 || strayPercent || "\"<>[]{}|\\^`".indexOf(c) >= 0)
                sb.append(String.format(Locale.ROOT, "%%%02X", c));
            else
                sb.append((char) c);
        }
        return line.substring(0, first + 1) + sb + line.substring(last);
    }

    private static boolean isHex(byte b)
    {
        return (b >= '0' && b <= '9') || (b >= 'a' && b <= 'f') || (b >= 'A' && b <= 'F');
    }

    private static String readLine(InputStream in) throws IOException
    {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1)
        {
            if (c == '\n')
                break;
            buf.write(c);
        }
        if (c == -1 && buf.size() == 0)
            return null;
        String s = buf.toString(StandardCharsets.ISO_8859_1);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static void copy(InputStream in, OutputStream out, long n) throws IOException
    {
        byte[] buf = new byte[8192];
        while (n > 0)
        {
            int r = in.read(buf, 0, (int) Math.min(buf.length, n));
            if (r < 0)
                throw new IOException("early end of request body");
            out.write(buf, 0, r);
            n -= r;
        }
    }

    // ---- messages, tags and the trace tree ----

    /**
     * A server date (yyyy-MM-ddTHH:mm:ss) as the app shows dates: Jalali yyyy/MM/dd HH:mm. Written
     * into texts the app shows as they come, such as a reply's quoted header.
     */
    static String shownDate(String iso)
    {
        java.time.LocalDateTime t = java.time.LocalDateTime.parse(iso.length() > 19 ? iso.substring(0, 19) : iso);
        int[] sumDays = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy = t.getYear(), gy2 = t.getMonthValue() > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + t.getDayOfMonth() + sumDays[t.getMonthValue() - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365)
        {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = 1 + (days < 186 ? days % 31 : (days - 186) % 30);
        return String.format(Locale.US, "%04d/%02d/%02d %02d:%02d", jy, jm, jd, t.getHour(), t.getMinute());
    }

    /** Pending letters of the seed's pendingLetters: shown under their parent instance in the trace tree. */
    public static final class PendingLetter
    {
        public String id, title, parentId, viewerStaffId, viewDate, body, targetLetterId;
    }

    public final Map<String, PendingLetter> pendingLetters = new LinkedHashMap<>();

    private void loadPendingLetters()
    {
        for (JsonElement e : arr(seed, "pendingLetters"))
        {
            JsonObject o = e.getAsJsonObject();
            PendingLetter p = new PendingLetter();
            p.id = s(o, "id");
            p.title = s(o, "title");
            p.parentId = s(o, "parent");
            p.viewerStaffId = s(o, "viewer");
            p.viewDate = s(o, "viewDate");
            p.body = s(o, "body");
            p.targetLetterId = s(o, "target");
            pendingLetters.put(p.id, p);
        }
    }

    /** The trace root of a letter a staff registered: that person (bold), over the first instances. */
    private Object personRoot(String staffId, List<Object> nodes)
    {
        return m("encNodeId", staffId, "encNodeID", staffId, "title", staffFullTitle(staffId), "flag", 2 | 32, "subNodes", nodes);
    }

    /** nodes (an instance's children) with the pending letters under that instance (italic). */
    private List<Object> pendingNodes(List<Object> nodes, String parentId)
    {
        for (PendingLetter p : pendingLetters.values())
            if (parentId.equals(p.parentId))
                nodes.add(m("encNodeId", p.id, "encNodeID", p.id, "title", p.title, "flag", 4 | 128, "subNodes", new ArrayList<>()));
        return nodes;
    }

    private Map<String, Object> pendingLetterInfo(String id)
    {
        PendingLetter p = id == null ? null : pendingLetters.get(id);
        if (p == null)
            throw notFound("pending letter " + id);
        Letter target = letters.get(p.targetLetterId);
        return m("viewerUserFullName", staffFullTitle(p.viewerStaffId), "viewDate", p.viewDate, "body", p.body,
                "targetLetterNo", target == null ? null : target.letterNo, "targetLettterDate", target == null ? null : target.date);
    }

    // ---- letter detail ----

    /** Takes commands (CorrespondenceCommand ids) out of what .../Commands grants from now on. */
    public synchronized void withholdCommands(int... commandIds)
    {
        JsonArray kept = new JsonArray();
        for (JsonElement e : arr(seed, "commands"))
            if (Arrays.stream(commandIds).noneMatch(c -> c == e.getAsInt()))
                kept.add(e);
        seed.add("commands", kept);
    }

    /**
     * LetterPrecedentModel of a letter, from the seed's letterReferences (by letter id). A reference names
     * a letter instance ("letter"), or only a number and date when its content is not registered here; a
     * referenced document names a letter instance (type 1) or a draft instance (type 29), and may be
     * opened when it belongs to one of the user's staffs.
     */
    private Map<String, Object> letterPrecedents(User u, LetterInstance li)
    {
        JsonObject all = seed.has("letterReferences") ? seed.getAsJsonObject("letterReferences") : null;
        JsonObject own = all != null && all.has(li.letterId) ? all.getAsJsonObject(li.letterId) : null;
        List<Object> references = new ArrayList<>();
        for (JsonElement e : arr(own, "references"))
        {
            JsonObject o = e.getAsJsonObject();
            LetterInstance target = s(o, "letter") != null ? letterInstance(s(o, "letter")) : null;
            Letter l = target != null ? letters.get(target.letterId) : null;
            references.add(m("encReferenceId", target != null ? target.id : null,
                    "referenceNo", l != null ? l.letterNo : s(o, "referenceNo"), "date", l != null ? l.date : s(o, "date"),
                    "referenceIcon", 1, "type", referenceTypeTitle(s(o, "type")), "allowOpening", target != null));
        }
        List<Object> documents = new ArrayList<>();
        for (JsonElement e : arr(own, "referencedDocuments"))
        {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "letter") != null)
            {
                LetterInstance target = letterInstance(s(o, "letter"));
                Letter l = letters.get(target.letterId);
                documents.add(m("encReferenceId", target.id, "referencedDocumentType", 1, "referenceNo", l.letterNo,
                        "date", l.date, "subject", l.subject, "type", referenceTypeTitle(s(o, "type")),
                        "allowOpening", u.staffIds.contains(target.staffId)));
            }
            else
            {
                DraftInstance target = draftInstance(s(o, "draft"));
                Draft d = drafts.get(target.draftId);
                documents.add(m("encReferenceId", target.id, "referencedDocumentType", 29, "referenceNo", d.registeredLetterId,
                        "date", d.date, "subject", d.subject, "type", referenceTypeTitle(s(o, "type")),
                        "allowOpening", u.staffIds.contains(target.staffId)));
            }
        }
        return m("references", references, "referencedDocuments", documents);
    }

    /** Terminate by chain: the instances forwarded on from li, and theirs in turn, end with it. */
    private void terminateThread(LetterInstance li)
    {
        for (LetterInstance c : letterInstances.values())
            if (li.id.equals(c.parentId) && !c.terminated)
            {
                c.terminated = true;
                c.terminateDate = li.terminateDate;
                terminateThread(c);
            }
    }

    private String referenceTypeTitle(String id)
    {
        for (JsonElement e : arr(seed, "referenceTypes"))
            if (s(e.getAsJsonObject(), "id").equals(id))
                return s(e.getAsJsonObject(), "title");
        return null;
    }

    // ---- files ----

    /**
     * The file id of a download address. A save to Downloads (DownloadManager) asks for the id with
     * the file's extension appended ("f2.pdf", or ".pdf" for a converted body file); that
     * extension is dropped.
     */
    private String downloadId(String id)
    {
        if (id == null || files.containsKey(id.replace(" ", "+")) || id.lastIndexOf('.') < 0)
            return id;
        String base = id.substring(0, id.lastIndexOf('.')), ext = id.substring(id.lastIndexOf('.')).toLowerCase(Locale.ROOT);
        FileRec f = files.get(base.replace(" ", "+"));
        return f != null && (f.name.toLowerCase(Locale.ROOT).endsWith(ext) || ext.equals(".pdf")) ? base : id;
    }

    // ---- send draft settings ----

    /** The administrator's draft-send settings (GetDraftSendInitialData), over the defaults; empty = defaults. */
    public final Map<String, Object> draftSendSettings = new LinkedHashMap<>();

    private Map<String, Object> draftSendSettings(Map<String, Object> data)
    {
        data.putAll(draftSendSettings);
        return data;
    }

    // ---- upload progress and cancel ----

    /** While set, the answer to each chunk of a chunked upload waits until a test counts it down (an upload held midway). */
    public volatile java.util.concurrent.CountDownLatch holdChunks;

    private void holdChunk(Req r)
    {
        java.util.concurrent.CountDownLatch hold = holdChunks;
        try
        {
            if (hold != null && r.header("ChunkDetails") != null)
                hold.await();
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
    }

    // ---- draft convert and its references ----

    /** Signer (staff of the signature put) and secretariat's title of each converted draft, by draft id. */
    public final Map<String, String> draftSigners = new LinkedHashMap<>(), draftSecretarials = new LinkedHashMap<>();

    /**
     * DraftConvertModel: the signature must be one of the user's (sig-staff), the secretariat one of the seed's;
     * an internal (1) or outgoing (2) letter needs an indicator of that type and is registered, signed by the
     * signature's staff; a pending letter (3) is not registered: it waits, as a pending letter, under the instance.
     */
    private void convertDraft(User u, DraftInstance di, JsonObject o)
    {
        Draft d = drafts.get(di.draftId);
        int target = i(o, "targetType", 0);
        String sig = s(o, "encSignatureID");
        String signer = sig != null && sig.startsWith("sig-") ? sig.substring(4) : null;
        if (signer == null || !u.staffIds.contains(signer))
            throw notFound("signature " + sig + " of this user");
        String secretariat = null;
        for (JsonElement e : arr(seed, "secretarials"))
            if (s(e.getAsJsonObject(), "id").equals(s(o, "encSecretarialID")))
                secretariat = s(e.getAsJsonObject(), "title");
        if (secretariat == null)
            throw notFound("secretariat " + s(o, "encSecretarialID"));
        if (target == 3)
        {
            PendingLetter p = new PendingLetter();
            p.id = newId("pl");
            p.title = d.subject;
            p.parentId = di.id;
            p.body = d.body;
            pendingLetters.put(p.id, p);
        }
        else
        {
            boolean indicator = false;
            for (JsonElement e : arr(seed, "indicators"))
                indicator |= s(e.getAsJsonObject(), "id").equals(s(o, "encIndicatorID")) && i(e.getAsJsonObject(), "type", 1) == target;
            if (target != 1 && target != 2 || !indicator)
                throw notFound("indicator " + s(o, "encIndicatorID") + " of target type " + target);
            register(d, signer, target);
        }
        draftSigners.put(d.id, signer);
        draftSecretarials.put(d.id, secretariat);
    }

    /** nodes (a draft instance's children in its trace) with the pending letters the instance was converted to. */
    private List<Object> draftPendingNodes(List<Object> nodes, String instanceId)
    {
        for (PendingLetter p : pendingLetters.values())
            if (instanceId.equals(p.parentId))
                nodes.add(m("encNodeId", p.id, "encNodeID", p.id, "title", p.title, "flag", 2 | 0x10, "subNodes", new ArrayList<>()));
        return nodes;
    }

    /** A draft's references (LetterReferenceModel), from the seed's draftReferences (by draft id), as a letter's. */
    private List<Object> draftReferences(String draftId)
    {
        JsonObject all = seed.has("draftReferences") ? seed.getAsJsonObject("draftReferences") : null;
        List<Object> references = new ArrayList<>();
        for (JsonElement e : arr(all, draftId))
        {
            JsonObject o = e.getAsJsonObject();
            LetterInstance target = s(o, "letter") != null ? letterInstance(s(o, "letter")) : null;
            Letter l = target != null ? letters.get(target.letterId) : null;
            references.add(m("encReferenceId", target != null ? target.id : null,
                    "referenceNo", l != null ? l.letterNo : s(o, "referenceNo"), "date", l != null ? l.date : s(o, "date"),
                    "referenceIcon", 1, "type", referenceTypeTitle(s(o, "type")), "allowOpening", target != null));
        }
        return references;
    }
}
