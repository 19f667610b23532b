/*
 * Keeps one ReaderInfo per reader type, keyed by the type's integer value, in a single shared pool
 * object; addReaderInfo registers an entry and readerInfoForType looks one up, returning null for
 * a type never added.
 */
package my.com.elnefen.SSMobileReaderEngine.integration;

import java.util.HashMap;

import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;

/**
 * @hide
 */
public final class ReaderInfoPool {
    private HashMap<Integer, ReaderInfo> readerInfos = new HashMap<Integer, ReaderInfo>();
    private static volatile ReaderInfoPool instance;

    private ReaderInfoPool()
    {
    }

    /**
     * Created lazily with double-checked locking; access to the map is guarded by the class lock.
     */
    private static ReaderInfoPool getInstance()
    {
        if(instance == null)
        {
            synchronized (ReaderInfoPool.class){
                if(instance == null)
                {
                    instance = new ReaderInfoPool();
                }
            }
        }
        return instance;
    }

    private HashMap<Integer, ReaderInfo> getReaderInfos() {
        return readerInfos;
    }

    public static synchronized void addReaderInfo(ReaderInfo readerInfo)
    {
        // A second ReaderInfo with the same type value replaces the first.
        getInstance().getReaderInfos().put(readerInfo.getReaderType().getReaderTypeValue(), readerInfo);
    }

    public static synchronized ReaderInfo readerInfoForType(ReaderHandlerType readerType)
    {
         return getInstance().getReaderInfos().get(readerType.getReaderTypeValue());
    }
}
