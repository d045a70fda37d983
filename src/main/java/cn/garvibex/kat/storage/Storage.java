/*
 * Builds a file path byte by byte in a growable buffer, then reads or writes that file as
 * encrypted, Kat-encoded data. Constructors start every path with the shared static packet prefix
 * and append segments through route, packet and alias. catalog turns the bytes into text, and file
 * caches a File from it on first use. Reads go through ready, which decrypts with the shared
 * static key before KatEncoder decodes; writes go back the other way through resolve.
 * ready(String, String) should run before instances are built, since each buffer copies the prefix
 * at construction.
 */
package cn.garvibex.kat.storage;

import core.KatBuffer;
import core.KatEncoder;
import core.KatReceiver;
import json.KatType;

import cn.garvibex.kat.KatAny;
import cn.garvibex.kat.KatList;
import cn.garvibex.kat.KatMap;
import cn.garvibex.security.AES;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

public class Storage implements AutoCloseable {
    /**
     * Shared by every instance for both encryption and decryption; set only by ready(String,
     * String).
     */
    public static String key;
    public Charset charset;
    public KatReceiver receiver;
    /**
     * Path bytes; only the first count entries count, and the rest is spare capacity.
     */
    public byte[] value;
    public int count;
    public File store;
    public static final byte[] ALIA = {46, 107, 97, 116};
    public static final byte[] PACKAGE = {107, 97, 116, 115};
    public static final byte[] DATABASE = {100, 97, 116, 97, 98, 97, 115, 101};
    public static byte[] packet;

    static {
        packet = new byte[]{};
    }

    /**
     * Only instances built afterwards get the new prefix, because existing buffers already copied
     * the old one. The key change, by contrast, reaches every instance at once.
     */
    public static void ready(String initKey, String repository) {
        key = initKey;
        packet = repository.getBytes(StandardCharsets.UTF_8);
    }

    public Storage() {
        this(null);
    }

    @Override
    public void close() throws Exception {
        // Drops the cached File and the path buffer; nothing on disk is written or deleted.
        store = null;
        value = null;
        count = 0;
    }
    
    public Storage(KatReceiver receiver) {
        this(receiver, 64);
    }
    
    public Storage(KatReceiver receiver, int capacity) {
        value = new byte[capacity];
        charset = StandardCharsets.UTF_8;
        // The prefix and its trailing slash go in first, so every later segment follows them.
        add(packet).slash();
        this.receiver = receiver;
    }
    
    public Storage(KatReceiver receiver, String packet) {
        this(receiver);
        packet();
        route(packet);
    }
    
    public Storage(KatReceiver receiver, String packet, String database) {
        this(receiver, packet);
        route(DATABASE);
        route(database);
    }
    
    /**
     * With arguments (r, p, d, k) the buffer holds the prefix, slash, PACKAGE, slash, p, slash,
     * DATABASE, slash, d, slash, then k followed by ALIA.
     */
    public Storage(KatReceiver receiver, String packet, String database, String key) {
        this(receiver, packet, database);
        alias(key);
    }

    public Storage add(byte byt) {
        int length = count;
        // When the array is full, grow(count + 1) doubles it, so a run of single-byte appends
        // stays cheap.
        if (length == value.length) {
            length += 1;
            grow(length);
        }
        value[count++] = byt;
        return this;
    }

    public Storage add(String str) {
        // A null string is skipped, leaving the path unchanged.
        if (str != null) {
            add(str.getBytes(charset));
        }
        return this;
    }
    
    public Storage add(byte[] bytes) {
        int length = count + bytes.length;
        // Grows to fit the whole array before copying, so the copy never overruns.
        grow(length);
        System.arraycopy(bytes, 0, value, count, bytes.length);
        count += bytes.length;
        return this;
    }
    
    public Storage alias(Object key) {
        return add(key.toString()).add(ALIA);
    }
    
    public Storage alias(String key) {
        return add(key).add(ALIA);
    }
    
    public Storage route(Object key) {
        return add(key.toString()).slash();
    }
    
    public Storage route(String key) {
        return add(key).slash();
    }
    
    public Storage route(byte[] key) {
        return add(key).slash();
    }
    
    public Storage packet() {
        return add(PACKAGE).slash();
    }
    
    public Storage packet(String packet) {
        return add(packet).slash();
    }
    
    public Storage slash() {
        int length = count;
        // Uses the same full-buffer check as add(byte) before writing byte 47.
        if (length == value.length) {
            length += 1;
            grow(length);
        }
        value[count++] = 47;
        return this;
    }

    /**
     * Returns false instead of throwing when encryption or writing fails; a null str also lands in
     * the catch.
     */
    public boolean resolve(String str) {
        try {
            resolve(str.getBytes(charset));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
    
    public String catalog() {
        return new String(value, 0, count, charset);
    }

    /**
     * Returns 1 when the deletion succeeds, 0 when it fails, and -1 when nothing exists at the
     * path.
     */
    public int destroy() {
        File file = file();
        if (file.exists()) {
            return file.delete() ? 1 : 0;
        }
        return -1;
    }

    public int destroyAll() {
        File file = file();
        if (file.exists()) {
            // Only direct children are deleted and counted. The directory itself stays, and a
            // child directory that is not empty fails to delete and is not counted.
            if (file.isDirectory()) {
                File[] subFiles = file.listFiles();
                int successCount = 0;
                for (File subFile : subFiles) {
                    if (subFile.delete()) {
                        successCount += 1;
                    }
                }
                return successCount;
            } else if (file.isFile()) {
                return file.delete() ? 1 : 0;
            }
        }
        // -1 also covers a path that exists but is neither a file nor a directory.
        return -1;
    }
    
    public <T> List<T> collect(Function<Object, T> function) {
        return collect(new ArrayList<>(), function);
    }
    
    /**
     * A path that is not a directory returns the list unchanged. Each child is decrypted and
     * decoded on its own; a child that throws IOException or is empty is skipped, while other
     * exceptions end the whole call.
     */
    public <T> List<T> collect(List<T> list, Function<Object, T> function) {
        File file = file();
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            for (File subFile : fileList) {
                if (subFile == null) {
                    continue;
                }
                try {
                    byte[] bytes = ready(subFile);
                    if (bytes.length != 0) {
                        list.add(function.apply(KatEncoder.decode(receiver, bytes)));
                    }
                } catch (IOException ignored) {
                }
            }
        }
        return list;
    }
    
    public KatBuffer read() throws IOException {
        return read(file());
    }
    
    public static KatBuffer read(File file) throws IOException {
        KatBuffer product = new KatBuffer();
        // try-with-resources closes the stream even when a read fails; 1024-byte chunks are
        // appended until read returns -1.
        try (InputStream in = new FileInputStream(file)) {
            byte[] temp = new byte[1024];
            int size;
            while ((size = in.read(temp)) != -1) {
                product.append(temp, 0, size);
            }
        }
        return product;
    }
    
    /**
     * Maps an IOException to null; exceptions from decryption still propagate.
     */
    public byte[] reading() {
        try {
            return ready(file());
        } catch (IOException e) {
            return null;
        }
    }
    
    public byte[] ready() throws IOException {
        return ready(file());
    }
    
    public static byte[] ready(File file) throws IOException {
        byte[] bytes = read(file).toBytes();
        // An empty file skips decryption and returns the empty array, which callers treat as no
        // data.
        if (bytes.length == 0) {
            return bytes;
        }
        return AES.decrypt(bytes, key);
    }
    
    public Object solve() throws IOException {
        return KatEncoder.decode(receiver, ready());
    }
    
    /**
     * Returns null both for an empty file and for an IOException, so callers cannot tell the two
     * apart.
     */
    public <T> T explore(Function<Object, T> function) {
        try {
            byte[] bytes = ready();
            if (bytes.length != 0) {
                return function.apply(KatEncoder.decode(receiver, bytes));
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    public void explore(KatList<?> list) {
        try {
            byte[] bytes = ready();
            if (bytes.length != 0) {
                list.addAll(KatType.toList(KatEncoder.decode(receiver, bytes)));
            }
        } catch (IOException ignored) {
        }
    }

    public void grow(int capacity) {
        byte[] oldValue = value;
        if (capacity > oldValue.length) {
            // Capacity doubles unless the request is larger. For example, 64 bytes with a request
            // of 65 grows to 128, while a request of 200 grows to exactly 200. A request within
            // the current length leaves the array alone.
            int newSize = oldValue.length << 1;
            int least = newSize >= capacity ? newSize : capacity;
            byte[] temp = new byte[least];
            System.arraycopy(oldValue, 0, temp, 0, oldValue.length);
            value = temp;
        }
    }
    
    public Storage receiver(KatReceiver receiver) {
        this.receiver = receiver;
        return this;
    }
    
    /**
     * The File is fixed on the first call, so segments added afterwards no longer change which
     * file later reads, writes and deletes use.
     */
    public File file() {
        if (store == null) {
            store = new File(catalog());
        }
        return store;
    }

    /**
     * Unlike explore(KatMap), this decodes even an empty file and swallows every exception, not
     * only IOException.
     */
    public void merge(KatAny map) {
        try {
            map.putAll(KatType.toMap(KatEncoder.decode(receiver, ready())));
        } catch (Exception ignored) {
        }
    }

    public void explore(KatMap map) {
        try {
            byte[] bytes = ready();
            if (bytes.length != 0) {
                map.putAll(KatType.toMap(KatEncoder.decode(receiver, bytes)));
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * Encodes the object with a null key and writes it. Returns the encoder's text form on
     * success, or an empty string if encoding or writing fails.
     */
    public String resolve(Object object) {
        try {
            KatEncoder encoder = new KatEncoder(receiver);
            encoder.put(null, object);
            String desc = encoder.toString();
            resolve(encoder.result());
            return desc;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Creates missing parent directories and the file first, then replaces the whole file with the
     * encrypted bytes.
     */
    public void resolve(byte[] data) throws IOException {
        File file = file();
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(AES.encrypt(data, key));
        }
    }

    /**
     * Same steps as resolve(Object), but it reports success as a boolean instead of returning the
     * text form.
     */
    public boolean update(Object object) {
        try {
            KatEncoder encoder = new KatEncoder(receiver);
            encoder.put(null, object);
            resolve(encoder.result());
            return true;
        } catch (Exception e) {
            return false;
        }
    }


}
