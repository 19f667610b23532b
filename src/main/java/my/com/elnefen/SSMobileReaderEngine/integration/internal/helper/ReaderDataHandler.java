/*
 * A process-wide store of reader string settings, built as a lazily created singleton. Reads try
 * an in-memory map first, then the shared-preferences group SHARED_PREFERENCES_READER_INFO through
 * StorageUtil, and copy any value found into the map. put updates both layers together, and a null
 * value removes the key from both. state and lastUpdated live only in memory.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper;

import java.util.HashMap;
import java.util.Map;

import my.com.elnefen.SSMobileAndroidUtilEngine.common.StorageUtil;

public class ReaderDataHandler {

    private static ReaderDataHandler instance;
    private Map<String, String> cache = new HashMap<String, String>();

    private int state;
    private long lastUpdated;

    /**
     * Refuses to run once an instance exists, so getInstance is the only path to the object.
     */
    private ReaderDataHandler() {
        if (instance != null) {
            throw new AssertionError("Duplication of singleton instance");
        }
    }

    public final static ReaderDataHandler getInstance() {
        if (instance == null) {
            instance = new ReaderDataHandler();
        }

        return instance;
    }

    public long getLastUpdated() {
        return lastUpdated;
    }

    public int getState() {
        return state;
    }

    public String getString(String key) {
        String value = null;
    
        // A null key returns null without touching storage; absent values are looked up again on
        // every call because null results are not cached.
        if (key != null) {
            value = cache.get(key);
    
            if (value == null) {
                value = StorageUtil.SharedPreferences.getString("SHARED_PREFERENCES_READER_INFO", key);
    
                if (value != null)
                    cache.put(key, value);
            }
        }
    
        return value;
    }

    public void setLastUpdated(long lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Arguments come value first, then key; a null key does nothing.
     */
    public void put(String value, String key) {
    	if(key == null)return;
        if(value != null) {
            cache.put(key, value);

            StorageUtil.SharedPreferences.setString("SHARED_PREFERENCES_READER_INFO", key, value);
        } else {
            cache.remove(key);

            StorageUtil.SharedPreferences.remove("SHARED_PREFERENCES_READER_INFO", key);
        }
    }
}
