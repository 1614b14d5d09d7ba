// Stand-in for the storage systems: an in-memory device holding the systems and their objects, loaded on first use
// from stubs/systems.json, or from the file that the system property security.systems names.
package com.tpd.inform.api;

import com.hp.tpd.share.BaseException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public final class TPDDevice {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static Map<String, Object> sessions;
    private static Map<String, Object> lists;
    private static List<TPDObject> systems;
    private static List<TPDObject> objects;
    private static Map<String, String> kinds;
    private static Map<String, String> passwords;

    private TPDDevice() {
    }

    /** Forgets every change: the next call loads the file again. */
    public static synchronized void reset() {
        systems = null;
    }

    @SuppressWarnings("unchecked")
    private static void load() {
        if (systems != null) {
            return;
        }
        String path = System.getProperty("security.systems", "stubs/systems.json");
        try {
            Map<String, Object> file = MAPPER.readValue(new File(path), new TypeReference<Map<String, Object>>() { });
            sessions = (Map<String, Object>) file.getOrDefault("sessions", new LinkedHashMap<>());
            lists = (Map<String, Object>) file.getOrDefault("lists", new LinkedHashMap<>());
            systems = new ArrayList<>();
            objects = new ArrayList<>();
            kinds = new LinkedHashMap<>();
            passwords = new LinkedHashMap<>();
            for (Map<String, Object> system : (List<Map<String, Object>>) file.get("systems")) {
                TPDObject sys = MAPPER.convertValue(system, TPDObject.class);
                sys.setUID((String) system.get("wwn"));
                systems.add(sys);
                Map<String, List<TPDObject>> byKind = MAPPER.convertValue(system.getOrDefault("objects", Map.of()),
                        new TypeReference<Map<String, List<TPDObject>>>() { });
                for (Map.Entry<String, List<TPDObject>> entry : byKind.entrySet()) {
                    for (TPDObject object : entry.getValue()) {
                        object.setParentUID(sys.getUID());
                        kinds.put(object.getUID(), entry.getKey());
                        objects.add(object);
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the systems file " + path, e);
        }
    }

    static Map<String, Object> deepCopy(Map<String, Object> attributes) {
        return MAPPER.convertValue(attributes, new TypeReference<Map<String, Object>>() { });
    }

    /** The systems, each a TPDObject whose UID is its WWN. */
    public static synchronized List<TPDObject> systems() {
        load();
        List<TPDObject> result = new ArrayList<>();
        systems.forEach(system -> result.add(system.copy()));
        return result;
    }

    /** The objects of one kind (every kind when kind is null) on a system (every system when systemWWN is null). */
    public static synchronized List<TPDObject> find(String systemWWN, String kind) {
        load();
        List<TPDObject> result = new ArrayList<>();
        for (TPDObject object : objects) {
            if ((kind == null || kind.equals(kinds.get(object.getUID())))
                    && (systemWWN == null || systemWWN.equals(object.getParentUID()))) {
                result.add(object.copy());
            }
        }
        return result;
    }

    /** Adds an object of a kind to a system under a new UID, keeping the password apart; returns the stored copy. */
    public static synchronized TPDObject add(String token, TPDOperation operation, String systemWWN, String kind,
            TPDObject object, String password) throws BaseException {
        authorize(token, operation, systemWWN);
        TPDObject stored = object.copy();
        stored.setUID(UUID.randomUUID().toString());
        stored.setParentUID(systemWWN);
        objects.add(stored);
        kinds.put(stored.getUID(), kind);
        if (password != null) {
            passwords.put(stored.getUID(), password);
        }
        return stored.copy();
    }

    /** Puts a changed object in the place of the one with its UID; a null password keeps the old one. */
    public static synchronized void replace(String token, TPDOperation operation, TPDObject object, String password)
            throws BaseException {
        authorize(token, operation, object.getParentUID());
        int index = indexOf(object.getUID());
        objects.set(index, object.copy());
        if (password != null) {
            passwords.put(object.getUID(), password);
        }
    }

    public static synchronized void remove(String token, TPDOperation operation, TPDObject object) throws BaseException {
        authorize(token, operation, object.getParentUID());
        objects.remove(indexOf(object.getUID()));
        kinds.remove(object.getUID());
        passwords.remove(object.getUID());
    }

    private static int indexOf(String uid) throws BaseException {
        for (int i = 0; i < objects.size(); i++) {
            if (objects.get(i).getUID().equals(uid)) {
                return i;
            }
        }
        throw new BaseException("No object with UID " + uid, 404);
    }

    private static void authorize(String token, TPDOperation operation, String systemWWN) throws BaseException {
        load();
        if (userName(token) == null) {
            throw new BaseException("Invalid session token", 401).setExtendedErrorMessage("Foundation.0002");
        }
        if (operation != null && !rights(token, systemWWN, null).contains(operation.name())) {
            throw new BaseException("Not authorized for " + operation + " on system " + systemWWN, 403);
        }
    }

    /** Whether the system holds the named licence: the device reports none, so never. */
    public static boolean hasLicense(String systemWWN, String licenseName) {
        return false;
    }

    /** The user name that a session token names, or null. */
    public static synchronized String userName(String token) {
        load();
        return token == null ? null : (String) sessions.get(token);
    }

    /** The members of a stored list, or null for an unknown list. */
    @SuppressWarnings("unchecked")
    public static synchronized List<String> list(String listUID) {
        load();
        Object members = lists.get(listUID);
        return members == null ? null : new ArrayList<>((List<String>) members);
    }

    /**
     * The rights that the session's local user holds on a system: the rights of the roles of its authorizations on
     * that domain or on all domains ("-all-"); with a null domain, of all its authorizations.
     */
    @SuppressWarnings("unchecked")
    public static synchronized Set<String> rights(String token, String systemWWN, String domain) {
        Set<String> rights = new TreeSet<>();
        String userName = userName(token);
        for (TPDObject user : find(systemWWN, "user")) {
            if (!user.getName().equals(userName)) {
                continue;
            }
            for (Map<String, String> auth : (List<Map<String, String>>) user.getAttributes()
                    .getOrDefault("authorizations", List.of())) {
                if (domain != null && !domain.equals(auth.get("domain")) && !"-all-".equals(auth.get("domain"))) {
                    continue;
                }
                for (TPDObject role : find(systemWWN, "role")) {
                    if (role.getName().equals(auth.get("role"))) {
                        rights.addAll((List<String>) role.getAttributes().getOrDefault("rights", List.of()));
                    }
                }
            }
        }
        return rights;
    }
}
