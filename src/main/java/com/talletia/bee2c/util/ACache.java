/*
 * Callers obtain the cache through get, which builds the ACache folder path from the context and
 * returns one shared instance per absolute path, creating the folder on first use. Both put
 * overloads go through the synchronized write, and getAsObject reads files back in the same
 * long-then-object order, so the two must stay in step.
 */
package com.talletia.bee2c.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 磁盘对象缓存：每个 key 一个文件，放在应用缓存目录的 ACache 下。文件先写到期时间（毫秒，
 * -1 为不过期），再写序列化的对象；过期的在读取时删除。
 */
public class ACache {

    /**
     * Sentinel stored in place of a timestamp; getAsObject skips the expiry check when it reads
     * this value.
     */
    private static final long NO_EXPIRE = -1;
    private static Map<String, ACache> instances = new HashMap<String, ACache>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static synchronized ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    public void put(String key, Serializable value) {
        write(key, value, NO_EXPIRE);
    }

    /**
     * @param saveTime 保存的秒数
     */
    public void put(String key, Serializable value, int saveTime) {
        // Multiplying by 1000L makes the product a long; with int arithmetic any saveTime above
        // 2,147,483 seconds would overflow. For example 3600 seconds adds 3,600,000 ms to the
        // current time.
        write(key, value, System.currentTimeMillis() + saveTime * 1000L);
    }

    /**
     * 取不到、已过期或读取失败时为 null
     */
    public Object getAsObject(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        boolean expired = false;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            long expire = in.readLong();
            // Compares wall-clock milliseconds, so an entry stays readable up to and including its
            // expiry instant and is dropped only after it.
            if (expire != NO_EXPIRE && System.currentTimeMillis() > expire) {
                expired = true;
                return null;
            }
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
            // Runs in finally after the stream is closed, so an expired file is removed even
            // though the try block has already returned null.
            if (expired) {
                file.delete();
            }
        }
    }

    private synchronized void write(String key, Serializable value, long expire) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(newFile(key)));
            out.writeLong(expire);
            out.writeObject(value);
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private File newFile(String key) {
        // The file name is the decimal hashCode of the key; for example key "a" maps to a file
        // named 97.
        return new File(cacheDir, String.valueOf(key.hashCode()));
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
