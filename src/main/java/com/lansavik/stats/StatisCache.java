/*
 * Keeps pending statistics events in memory, keyed by sequence id, and persists the whole object
 * to one file with Java serialization. load reads that file or starts an empty cache. saveItem
 * adds an event without writing, while removeEvent and markSynced write through flush. flush
 * writes only when it is enabled and the cache is dirty, and markSynced pauses it so that a batch
 * of removals is saved once. nextId is serialized too, so ids keep rising across restarts.
 */
package com.lansavik.stats;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 统计日志内存缓存实现类
 */
public class StatisCache implements SyncStore, Serializable {

    private AtomicLong nextId = new AtomicLong(0);
    private boolean flushEnabled = true;
    private boolean dirty = false;
    private Hashtable<Long, StatisEvent> events = new Hashtable<Long, StatisEvent>();
    private String filePath;

    private StatisCache(Context appContext, String fPath) {
        this.filePath = fPath;
    }

    /**
     * The default file sits in the app's private files directory, resolved by getFileStreamPath.
     */
    public static StatisCache load(Context context) {
        return load(context, ".st.dat");
    }

    public static StatisCache load(Context context, String fileName) {
        String fPath = context.getFileStreamPath(fileName).getAbsolutePath();
        StatisCache cache = readFile(fPath);
        if (cache == null) {
            cache = new StatisCache(context.getApplicationContext(), fPath);
        }
        return cache;
    }

    /**
     * A cache read from disk keeps the filePath that was serialized with it.
     */
    public static StatisCache readFile(String fPath) {
        File f = new File(fPath);
        FileInputStream fileStream = null;
        StatisCache cache = null;
        try {
            fileStream = new FileInputStream(f);
            ObjectInputStream inputStream = new ObjectInputStream(fileStream);
            cache = (StatisCache)inputStream.readObject();
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (StreamCorruptedException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ClassNotFoundException ex) {
            ex.printStackTrace();
        } finally {
            if (fileStream != null) {
                try {
                    fileStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // If reading failed with any caught exception, the existing file is deleted, so the next
        // load starts empty instead of failing again.
        if (f.exists() && cache == null) {
            f.delete();
        }
        return cache;
    }

    /**
     * Rewrites the whole file, creating missing parent directories first. It returns true once
     * writeObject completes, and the finally block still flushes and closes the stream.
     */
    public static boolean saveFile(StatisCache cache, String fPath) {
        File file = new File(fPath);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        ObjectOutputStream outputStream = null;
        try {
            outputStream = new ObjectOutputStream(new FileOutputStream(file));
            outputStream.writeObject(cache);
            return true;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                    outputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }

    private void markDirty() {
        this.dirty = true;
    }

    /**
     * Returns a new list of the values in Hashtable iteration order, which need not follow seqId
     * order. An empty cache gives an empty list, not null.
     */
    @Override
    public List<StatisEvent> loadPending() {
        List<StatisEvent> eventList = new LinkedList<StatisEvent>();
        if (!this.events.isEmpty()) {
            for (Map.Entry<Long, StatisEvent> entry:this.events.entrySet()) {
                eventList.add(entry.getValue());
            }
        }
        return eventList;
    }

    public void removeEvent(long seqId) {
        events.remove(seqId);
        markDirty();
        flush();
    }

    @Override
    public void saveItem(StatisEvent event) {
        // The id is read before the increment, so the first event gets 0 and the next gets 1.
        event.seqId = nextId.get();
        events.put(event.seqId, event);
        nextId.incrementAndGet();
        markDirty();
    }

    @Override
    public void markSynced(List<Long> ids) {
        // Without the pause, each removeEvent would rewrite the file. With it, removing ids 3, 4
        // and 5 writes the file once, in the flush below.
        pauseFlush();
        for (Long id:ids) {
            removeEvent(id);
        }
        resumeFlush();
        flush();
    }

    public void pauseFlush() {
        this.flushEnabled = false;
    }

    public void resumeFlush() {
        this.flushEnabled = true;
    }

    /**
     * While paused, nothing is written and the dirty flag stays set for the next enabled flush.
     */
    public void flush() {
        if (flushEnabled) {
            if (dirty) {
                saveFile(this, this.filePath);
            } else {
                dirty = false;
            }
        }
    }
}
