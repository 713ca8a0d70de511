// Stand-in API server (stubs): everything the server keeps - accounts, sessions, folders, files, the diff
// feed, links, shares, notifications, collections, client data - held in memory and saved to its data folder
// (state.bin, plus file contents under blobs/ named by their SHA-1).
package stubs.server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class State implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Free accounts get 10 GB. */
    static final long FREE_QUOTA = 10L * 1024 * 1024 * 1024;

    long nextUserId = 1001;
    long nextFolderId = 1;
    long nextFileId = 1;
    long nextDiffId = 1;
    long nextLinkId = 1;
    long nextShareRequestId = 1;
    long nextNotificationId = 1;
    long nextCollectionId = 1;
    long nextClientDataId = 1;

    final Map<Long, Account> accounts = new TreeMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<Long, Folder> folders = new TreeMap<>();
    final Map<Long, FileEntry> files = new TreeMap<>();
    final Map<Long, PubLink> pubLinks = new TreeMap<>();
    final Map<Long, UploadLink> uploadLinks = new TreeMap<>();
    final Map<Long, ShareRequest> shareRequests = new TreeMap<>();
    final Map<Long, Share> shares = new TreeMap<>();
    final Map<Long, Collection> collections = new TreeMap<>();
    /** Download codes of getfilelink / getthumblink / getvideolinks answers: code -> fileid. */
    final Map<String, FileLinkCode> linkCodes = new HashMap<>();
    /** Codes of the verification links mailed out: code -> userid (opened through the HTTP side). */
    final Map<String, Long> verificationCodes = new HashMap<>();
    final List<Feedback> feedback = new ArrayList<>();
    final List<Mail> mails = new ArrayList<>();

    /** Uploads in progress (upload_create .. upload_save); not saved. */
    transient Map<Long, Upload> uploads;
    transient long nextUploadId;
    transient File dataDir;

    // ------------------------------------------------------------------------------------------
    // Entities
    // ------------------------------------------------------------------------------------------

    static class Account implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        String email;
        String passwordSalt;
        String passwordHash;
        String facebookIdentity;
        String language = "en";
        boolean emailVerified;
        boolean premium;
        long premiumExpires;
        long plan;
        long quota = FREE_QUOTA;
        boolean cryptoSubscription;
        long cryptoExpires;
        String cryptoPrivateKey;
        String cryptoPublicKey;
        String cryptoHint;
        long rootFolderId;
        long registered;
        String msisdn;
        long clientDataId;
        final Map<String, String> clientData = new TreeMap<>();
        final List<DiffEntry> diffs = new ArrayList<>();
        final List<Notification> notifications = new ArrayList<>();

        boolean cryptoSetup() {
            return cryptoPrivateKey != null;
        }
    }

    static class Session implements Serializable {
        private static final long serialVersionUID = 1L;
        String token;
        long userId;
        String device;
        long created;
    }

    static class Folder implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        long ownerId;
        String name;
        long parentId;
        long created;
        long modified;
        boolean encrypted;
        String key;
        boolean deleted;
        /** The folder was itself deleted (it shows at the top of the trash), not as part of a parent. */
        boolean trashTop;
    }

    static class FileEntry implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        long ownerId;
        String name;
        long parentId;
        long size;
        String sha1;
        String md5;
        long hash;
        long created;
        long modified;
        boolean encrypted;
        String key;
        boolean deleted;
        boolean trashTop;
    }

    static class DiffEntry implements Serializable {
        private static final long serialVersionUID = 1L;
        long diffId;
        long time;
        String event;
        /** The entry's payload (metadata, share or userinfo), as sent. */
        Map<String, Object> body;
    }

    static class Notification implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        String text;
        String action;
        long mtime;
        long type;
        boolean isNew = true;
        long iconId;
        long folderId = -1;
        long shareRequestId = -1;
        long parentFolderId = -1;
        long fileId = -1;
        String url;
    }

    static class PubLink implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        long ownerId;
        String code;
        long fileId = -1;
        long folderId = -1;
        long collectionId = -1;
        /** A tree link: the folder made for it holds copies of nothing; the ids below are its content. */
        List<Long> treeFileIds;
        List<Long> treeFolderIds;
        String name;
        long created;
        long modified;
        long downloads;
        long traffic;
        long views;
        final List<LinkOpen> opens = new ArrayList<>();
        /** Per day ("yyyy-MM-dd"): views, traffic, downloads. */
        final Map<String, long[]> daily = new TreeMap<>();
    }

    static class LinkOpen implements Serializable {
        private static final long serialVersionUID = 1L;
        String email;
        boolean open;
        long time;
    }

    static class UploadLink implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        long ownerId;
        String code;
        long folderId;
        String comment;
        long created;
        long modified;
        long files;
        long space;
    }

    static class ShareRequest implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        long folderId;
        long fromUserId;
        String toMail;
        int permissions;
        String name;
        String message;
        String code;
        long created;
        long expires;
    }

    static class Share implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        long folderId;
        long fromUserId;
        long toUserId;
        int permissions;
        String name;
        long created;
        /** Where the receiver mounted it (its own folder id, 0 = its root). */
        long mountParentId;
    }

    static class Collection implements Serializable {
        private static final long serialVersionUID = 1L;
        long id;
        long ownerId;
        String name;
        long type;
        long created;
        long modified;
        final List<Long> fileIds = new ArrayList<>();
    }

    static class FileLinkCode implements Serializable {
        private static final long serialVersionUID = 1L;
        long fileId;
        long expires;
        /** Non-null for a thumbnail: "WxH". */
        String thumbSize;
    }

    static class Feedback implements Serializable {
        private static final long serialVersionUID = 1L;
        long userId;
        long rate;
        String message;
        String version;
        long time;
    }

    /** A mail the real service would send (verification, lost password, hint, link): kept, never sent. */
    static class Mail implements Serializable {
        private static final long serialVersionUID = 1L;
        String to;
        String subject;
        String body;
        long time;
    }

    static class Upload {
        long id;
        long userId;
        byte[] content = new byte[0];
        int size;

        void write(long offset, byte[] data) {
            int end = (int) offset + data.length;
            if (end > content.length) {
                byte[] grown = new byte[Math.max(end, content.length * 2)];
                System.arraycopy(content, 0, grown, 0, size);
                content = grown;
            }
            System.arraycopy(data, 0, content, (int) offset, data.length);
            size = Math.max(size, end);
        }

        byte[] bytes() {
            byte[] out = new byte[size];
            System.arraycopy(content, 0, out, 0, size);
            return out;
        }
    }

    // ------------------------------------------------------------------------------------------
    // Loading and saving
    // ------------------------------------------------------------------------------------------

    static State load(File dataDir) throws IOException {
        State state = null;
        File file = new File(dataDir, "state.bin");
        if (file.isFile()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                state = (State) in.readObject();
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
        }
        if (state == null) {
            state = new State();
        }
        state.dataDir = dataDir;
        state.uploads = new HashMap<>();
        state.nextUploadId = 1;
        new File(dataDir, "blobs").mkdirs();
        return state;
    }

    synchronized void save() {
        if (dataDir == null) {
            return;
        }
        try {
            File tmp = new File(dataDir, "state.bin.tmp");
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp))) {
                out.writeObject(this);
            }
            Files.move(tmp.toPath(), new File(dataDir, "state.bin").toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            System.err.println("stub server: could not save state: " + e);
        }
    }

    File blob(String sha1) {
        return new File(new File(dataDir, "blobs"), sha1);
    }

    /** Stores content by its SHA-1 and returns {sha1, md5}. */
    String[] storeBlob(byte[] content) throws IOException {
        String sha1 = hex(digest("SHA-1", content));
        String md5 = hex(digest("MD5", content));
        File target = blob(sha1);
        if (!target.isFile()) {
            File tmp = new File(target.getPath() + ".tmp");
            Files.write(tmp.toPath(), content);
            Files.move(tmp.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return new String[]{sha1, md5};
    }

    // ------------------------------------------------------------------------------------------
    // For tests only: the stand-in answers unpaid; only code among the tests may make an account paid.
    // ------------------------------------------------------------------------------------------

    /**
     * Test hook: sets the account with this e-mail to a paid plan (premium) or back to free. Only tests call it,
     * in-process; no network method or command-line option reaches it.
     */
    public synchronized void setPaid(String email, boolean paid) {
        Account account = accountByEmail(email);
        if (account == null) {
            throw new IllegalArgumentException("no account " + email);
        }
        account.premium = paid;
        account.plan = paid ? 1 : 0;
        account.premiumExpires = paid ? now() + 365L * 24 * 3600 : 0;
        account.quota = paid ? 500L * 1024 * 1024 * 1024 : FREE_QUOTA;
        userInfoChanged(account);
        save();
        notifyAll();
    }

    /**
     * Test hook: gives the account with this e-mail the encrypted-folder subscription, or takes it away. Only
     * tests call it, in-process.
     */
    public synchronized void setCryptoSubscription(String email, boolean subscribed) {
        Account account = accountByEmail(email);
        if (account == null) {
            throw new IllegalArgumentException("no account " + email);
        }
        account.cryptoSubscription = subscribed;
        account.cryptoExpires = subscribed ? now() + 365L * 24 * 3600 : 0;
        userInfoChanged(account);
        save();
        notifyAll();
    }

    /** For tests: the mails the server would have sent, newest last, as "to|subject|body". */
    public synchronized List<String> sentMails() {
        List<String> out = new ArrayList<>();
        for (Mail mail : mails) {
            out.add(mail.to + "|" + mail.subject + "|" + mail.body);
        }
        return out;
    }

    // ------------------------------------------------------------------------------------------
    // Helpers used by the method classes (always called holding the lock)
    // ------------------------------------------------------------------------------------------

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    Account accountByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (Account account : accounts.values()) {
            if (account.email.equalsIgnoreCase(email.trim())) {
                return account;
            }
        }
        return null;
    }

    Account createAccount(String email, String password) {
        Account account = new Account();
        account.id = nextUserId++;
        account.email = email.trim().toLowerCase();
        account.registered = now();
        if (password != null) {
            setPassword(account, password);
        }
        Folder root = new Folder();
        root.id = nextFolderId++;
        root.ownerId = account.id;
        root.name = "/";
        root.parentId = -1;
        root.created = root.modified = now();
        folders.put(root.id, root);
        account.rootFolderId = root.id;
        accounts.put(account.id, account);
        account.clientDataId = nextClientDataId++;
        addDiff(account, "createfolder", "metadata", Metadata.folder(this, account, root));
        return account;
    }

    void setPassword(Account account, String password) {
        account.passwordSalt = randomCode(16);
        account.passwordHash = hex(digest("SHA-256", (account.passwordSalt + ":" + password).getBytes(
                java.nio.charset.StandardCharsets.UTF_8)));
    }

    boolean checkPassword(Account account, String password) {
        if (account.passwordHash == null || password == null) {
            return false;
        }
        String hash = hex(digest("SHA-256", (account.passwordSalt + ":" + password).getBytes(
                java.nio.charset.StandardCharsets.UTF_8)));
        return hash.equals(account.passwordHash);
    }

    Session newSession(Account account, String device) {
        Session session = new Session();
        session.token = randomCode(40);
        session.userId = account.id;
        session.device = device;
        session.created = now();
        sessions.put(session.token, session);
        return session;
    }

    void addDiff(Account account, String event, String bodyKey, Map<String, Object> body) {
        DiffEntry entry = new DiffEntry();
        entry.diffId = nextDiffId++;
        entry.time = now();
        entry.event = event;
        entry.body = new LinkedHashMap<>();
        entry.body.put(bodyKey, body);
        account.diffs.add(entry);
    }

    void userInfoChanged(Account account) {
        addDiff(account, "modifyuserinfo", "userinfo", AccountMethods.userInfo(this, account));
    }

    void mail(String to, String subject, String body) {
        Mail mail = new Mail();
        mail.to = to;
        mail.subject = subject;
        mail.body = body;
        mail.time = now();
        mails.add(mail);
    }

    Notification notify(Account account, String text, String action) {
        Notification notification = new Notification();
        notification.id = nextNotificationId++;
        notification.text = text;
        notification.action = action;
        notification.mtime = now();
        account.notifications.add(notification);
        return notification;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final char[] CODE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    static String randomCode(int length) {
        StringBuilder out = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            out.append(CODE_CHARS[RANDOM.nextInt(CODE_CHARS.length)]);
        }
        return out.toString();
    }

    static byte[] digest(String algorithm, byte[] content) {
        try {
            return MessageDigest.getInstance(algorithm).digest(content);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            out.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return out.toString();
    }
}
