/*
 * Keeps cached values in a JSON object in memory and mirrors it to several storage slots, with
 * each key paired with a timestamp key ending in UT_SUFFIX. The constructor builds the slots, then
 * reads the private copy and one shared-folder copy, decodes them when encryption is on, and
 * merges them by timestamp. put, remove and clear change the in-memory object first and then queue
 * a task on TaskRunner, while saveAll writes one encoded text to every slot. Serializable values
 * other than strings and numbers are stored as prefixed, compressed Base64 text, and get turns
 * them back into objects.
 */
package com.sm.multiplecache.storage;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.sm.multiplecache.config.CacheKeys;
import com.sm.multiplecache.util.CodecUtils;
import com.sm.multiplecache.util.FileUtils;
import com.sm.multiplecache.util.TaskRunner;

public class JsonCache {

    /**
     * Marks a timestamp key: the time of the last put or remove of "name" is kept under "name-ut".
     */
    public static final String UT_SUFFIX = "-ut";

    // The only classes deserialize() reads back: JDK values and collections of them. The files
    // lie in shared folders, so any other class in the stored bytes is refused, and a value of
    // another class comes back as its stored text.
    private static final Set<String> STORED_TYPES = new HashSet<>(Arrays.asList("java.lang.Boolean",
            "java.lang.Character", "java.lang.Number", "java.lang.Byte", "java.lang.Short",
            "java.lang.Integer", "java.lang.Long", "java.lang.Float", "java.lang.Double",
            "java.lang.String", "[Ljava.lang.String;", "java.util.Date", "java.util.ArrayList",
            "java.util.LinkedList", "java.util.HashMap", "java.util.LinkedHashMap",
            "java.util.HashSet", "java.util.LinkedHashSet"));

    private Context context;

    /**
     * Slot name to CacheSlot, in a sorted concurrent map, so saveAll and clear visit slots in name
     * order.
     */
    private Map slots;

    /**
     * Current contents with their timestamp keys; null until loadData has run.
     */
    JSONObject jsonData;

    /**
     * When set, clear() does nothing and buildSuffix gives a fixed file name.
     */
    private boolean persistent; //If current is permanent cache.

    /**
     * When set, stored text passes through CodecUtils.encodeString on write and decodeString on
     * read.
     */
    private boolean encrypt; //Encrypt or decrypt cache

    private String cacheName;


    /**
     * Picture and file slots on, no encryption, not persistent and no name, so the file name is
     * derived from the package name.
     */
    @VisibleForTesting
    JsonCache(Context context) {
        this(context, true, true, false, false, null, null);
    }

    /**
     * diySlots maps extra slot names to paths; a name equal to a built-in slot replaces that slot.
     */
    public JsonCache(
            Context context,
            boolean enablePictureSlot,
            boolean enableFileSlot,
            boolean encrypt,
            boolean persistent,
            String cacheName,
            HashMap diySlots) {
        this.context = context;
        this.encrypt = encrypt;
        this.persistent = persistent;
        this.slots = new ConcurrentSkipListMap();
        // cacheName must be set before initSlots because every slot is built with it, and the
        // slots must exist before loadData reads them.
        this.cacheName = FileUtils.buildSuffix(persistent, cacheName, context);
        initSlots(enablePictureSlot, enableFileSlot, diySlots);
        loadData();
    }

    // Merges both copies; a value whose update time is more than 3 seconds newer wins.
    private String mergeJson(String jsonPrivate, String jsonFile) {
        JSONObject result = new JSONObject();
        JSONObject objPrivate = null;
        try {
            objPrivate = new JSONObject(jsonPrivate);
            JSONObject objFile = new JSONObject(jsonFile);

            for (Iterator<String> iterator = objPrivate.keys(); iterator.hasNext();) {
                String key = iterator.next();
                long privateTime = objPrivate.optLong(timeKey(key));
                result.put(key, objPrivate.opt(key));
                result.put(timeKey(key), privateTime);
                // Timestamp keys are copied as they are and are never compared.
                if (key.endsWith(UT_SUFFIX)) {
                    continue;
                }
                // Keys that the file copy also holds are settled in the second pass.
                if (objFile.has(key)) {
                    continue;
                }
                // The key is absent from the file copy. If the file's timestamp is more than 3000
                // ms newer, the key was removed there later, so the removal wins. Example: private
                // a-ut 10000 and file with only a-ut 14000 give no a and a-ut 14000.
                long fileTime = objFile.optLong(timeKey(key));
                if (fileTime > privateTime + 3000) {
                    result.remove(key);
                    result.put(timeKey(key), fileTime);
                }
            }
            // Example: private a=1, a-ut=10000 and file a=2, a-ut=14000 give a=2, a-ut=14000. If
            // the file's a-ut were 12000, private a=1 would stay.
            for (Iterator<String> iterator = objFile.keys(); iterator.hasNext();) {
                String key = iterator.next();
                if (key.endsWith(UT_SUFFIX)) {
                    continue;
                }
                // Read from result, so a key that the private copy removed keeps its removal time,
                // and an older file value cannot bring it back.
                long privateTime = result.optLong(timeKey(key));
                long fileTime = objFile.optLong(timeKey(key));
                // Neither side has a timestamp, so the file value is taken and stamped with the
                // current time.
                if (privateTime == 0 && fileTime == 0) {
                    result.put(key, objFile.opt(key));
                    result.put(timeKey(key), System.currentTimeMillis());
                    continue;
                }
                if (fileTime > privateTime + 3000) {
                    result.put(key, objFile.opt(key));
                    result.put(timeKey(key), fileTime);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // a copy that doesn't parse (e.g. an interrupted write) gives way to the other one
            return objPrivate == null ? jsonFile : jsonPrivate;
        }
        return result.toString();
    }


    private void addSlot(String name, CacheSlot slot) {
        if (this.slots != null) {
            this.slots.put(name, slot);
        }
    }

    private void addSlots(HashMap mapSlots) {
        if (mapSlots == null) {
            return;
        }
        for (Iterator iterator = mapSlots.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry entry = (Map.Entry) iterator.next();
            this.addSlot((String) entry.getKey(), this.createSlot((String) entry.getValue()));
        }
    }

    /**
     * Built-in slots are added first, so a custom slot with the same name replaces one of them.
     */
    private void initSlots(boolean enablePictureSlot, boolean enableFileSlot, HashMap diySlots) {
        if (enablePictureSlot) {
            addSlot(CacheKeys.PICTURE, new PictureCacheStorage(this.cacheName));
        }
        if (enableFileSlot) {
            addSlot(CacheKeys.FILE, new FileCache(this.cacheName));
        }
        addSlot(CacheKeys.PRIVATE, new PrivateCacheStorage(this.cacheName));
        addSlot(CacheKeys.EXTERNAL, new ExternalCacheStorage(this.cacheName));

        if (diySlots != null) {
            this.addSlots(diySlots);
        }
    }

    /**
     * A null from readData means nothing is stored yet, which gives an empty object.
     */
    private void loadData() {
        try {
            String json = readData();
            if (json != null) {
                this.jsonData = new JSONObject(json);
            } else {
                this.jsonData = new JSONObject();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // unreadable stored data: start empty, so later puts are kept and written over it
            this.jsonData = new JSONObject();
        }
    }

    /**
     * Stamps the key's timestamp with the current time and queues a WriteTask. The task is queued
     * even when the JSON put threw.
     */
    private void putValue(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        if (this.jsonData == null) {
            return;
        }
        try {
            this.jsonData.put(key, value);
            this.jsonData.put(timeKey(key), System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // start write task
        TaskRunner.getInstance().execute(new WriteTask(this));
    }

    private CacheSlot createSlot(String path) {
        return new PathCacheStorage(path, this.cacheName);
    }

    /**
     * Reads only the private slot and the first non-null copy of the FILE and PICTURE slots. A
     * disabled slot is absent from the map, and the external and custom slots are written by
     * saveAll but not read here.
     */
    private String readData() {
        if (this.slots == null) {
            return null;
        }
        if (this.context == null) {
            return null;
        }

        CacheSlot slot = (CacheSlot) this.slots.get(CacheKeys.PRIVATE);
        String result = slot.read(this.context);

        CacheSlot fileBasedSlot = (CacheSlot) this.slots.get(CacheKeys.FILE);
        String fileJson = fileBasedSlot != null ? fileBasedSlot.read(this.context) : null;
        if (fileJson == null) {
            fileBasedSlot = (CacheSlot) this.slots.get(CacheKeys.PICTURE);
            fileJson = fileBasedSlot != null ? fileBasedSlot.read(this.context) : null;
        }

        if (result == null && fileJson == null) {
            return null;
        }
        // Each copy is decoded on its own. A copy that fails to decode becomes null, and the other
        // copy is then used alone.
        if (this.encrypt) {
            if (result != null) {
                result = CodecUtils.decodeString(result);
            }
            if (fileJson != null) {
                fileJson = CodecUtils.decodeString(fileJson);
            }
        }

        if (fileJson != null) {
            if (result != null) {
                if (!result.equals(fileJson)) {
                    result = mergeJson(result, fileJson);
                } else {
                    result = fileJson;
                }
            } else {
                result = fileJson;
            }
        }

        // start read task
        TaskRunner.getInstance().execute(new ReadTask(this, result));
        return result;
    }

    private void removeSlot(String key) {
        if (slots != null) {
            slots.remove(key);
        }
    }

    /**
     * Encodes once and writes the same text to every slot. It is synchronized so that two calls
     * don't interleave their slot writes.
     */
    final void saveAll(String json) {
        if (json == null) {
            return;
        }
        if (this.slots == null) {
            return;
        }
        synchronized (this) {
            String storedJson = json;
            if (encrypt) {
                storedJson = CodecUtils.encodeString(json);
            }
            for (Iterator iterator = this.slots.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry entry = (Map.Entry) iterator.next();
                CacheSlot slot = (CacheSlot) entry.getValue();
                if (slot == null) {
                    continue;
                }
                slot.write(storedJson, this.context);
            }
        }
    }

    /**
     * Maps "name" to "name-ut" and leaves a key already ending in UT_SUFFIX unchanged.
     */
    private String timeKey(String key) {
        if (key == null) {
            return null;
        }
        if (key.endsWith(UT_SUFFIX)) {
            return key;
        } else {
            return key + UT_SUFFIX;
        }
    }

    @VisibleForTesting
    Object deserialize(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            String strValue = (String) value;
            if (strValue.startsWith(CacheKeys.SERIAL_PREFIX)) {
                strValue = strValue.substring(CacheKeys.SERIAL_PREFIX.length());
                Object object;
                ObjectInputStream objectInputStream = null;
                try {
                    byte[] bytes = CodecUtils.inflate(Base64.decode(strValue, Base64.NO_WRAP));
                    objectInputStream = new ObjectInputStream(new ByteArrayInputStream(bytes)) {
                        @Override
                        protected Class<?> resolveClass(ObjectStreamClass desc)
                                throws IOException, ClassNotFoundException {
                            // resolveClass runs for each class descriptor in the stream, including
                            // superclasses, which is why java.lang.Number is listed beside Integer
                            // and Long.
                            if (!STORED_TYPES.contains(desc.getName())) {
                                throw new InvalidClassException(desc.getName(), "not a stored type");
                            }
                            return super.resolveClass(desc);
                        }
                    };
                    object = objectInputStream.readObject();
                } catch (Exception e) {
                    e.printStackTrace();
                    return value;
                } finally {
                    if (objectInputStream != null) {
                        try {
                            objectInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return object;
            }
            return value;
        }
        return value;
    }

    @VisibleForTesting
    String serialize(Object object) {
        ObjectOutputStream out = null;
        ByteArrayOutputStream bytes = null;
        try {
            bytes = new ByteArrayOutputStream();
            out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            // Compress serialized data an re-encode.
            byte[] bytesArray = CodecUtils.deflate(bytes.toByteArray());
            return CacheKeys.SERIAL_PREFIX + new String(Base64.encode(bytesArray, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (bytes != null) {
                    bytes.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Otherwise empties the in-memory data and deletes each slot's stored copy.
     */
    public void clear() {
        if (this.persistent) {
            return;
        }
        if (this.jsonData != null) {
            this.jsonData = new JSONObject();
            // after any read/write task still queued, so none of them puts the old data back
            TaskRunner.getInstance().execute(new RemoveTask(this));
        }
        if (this.slots != null) {
            try {
                for (Iterator iterator = this.slots.entrySet().iterator(); iterator.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    CacheSlot slot = (CacheSlot) entry.getValue();
                    if (slot == null) {
                        continue;
                    }
                    slot.delete(this.context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Strings and Numbers go into the JSON as they are, and other Serializable values such as a
     * Boolean or a list go through serialize. Anything else is ignored. A String whose text equals
     * the stored one is not saved again.
     */
    public void put(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        if (this.jsonData == null) {
            return;
        }
        try {
            Object old = this.jsonData.opt(key);
            if (value instanceof String) {
                if (String.valueOf(value).equals(String.valueOf(old))) {
                    return;
                }//No change, so no save!!
            } else if (value instanceof Number) {
                if (old == value) {
                    return;
                }
            } else if (value instanceof Serializable) {
                // If serialize fails it returns null, and putValue then stores nothing.
                value = serialize(value);
            } else {
                return;
            }
            putValue(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stamps the key's timestamp with the removal time, so mergeJson treats the key as removed
     * later than an older copy. Returns true only when the key was present.
     */
    public boolean remove(String key) {
        if (key == null) {
            return false;
        }
        boolean ret = false;
        try {
            if (this.jsonData.remove(key) != null) {
                this.jsonData.put(timeKey(key), System.currentTimeMillis());
                ret = true;
                // start remove task
                TaskRunner.getInstance().execute(new RemoveTask(this));
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return ret;
    }

    /**
     * Returns null for a null, empty or absent key. Prefixed strings come back as the objects that
     * put stored.
     */
    public Object get(String key) {
        if (key == null || key.length() == 0) {
            return null;
        }
        try {
            return deserialize(this.jsonData.opt(key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
