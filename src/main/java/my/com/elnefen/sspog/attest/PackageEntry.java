/*
 * Holds a package id, app name and entry flag as immutable fields and turns them into a JSON
 * object.
 */
package my.com.elnefen.sspog.attest;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageEntry {
    private final String packageId;
    private final String appName;
    private final boolean hasEntry;

    public PackageEntry(String packageId, String appName, boolean hasEntry) {
        this.packageId = packageId;
        this.appName = appName;
        this.hasEntry = hasEntry;
    }

    /**
     * putOpt skips a null id or name, so those keys are absent rather than null; the boolean key
     * is always written.
     */
    JSONObject toJson() {
        JSONObject obj = new JSONObject();

        try {
            obj.putOpt("packageId", packageId);
            obj.putOpt("appName", appName);
            obj.putOpt("hasEntry", hasEntry);
        }
        catch(JSONException ignored) {

        }

        return obj;
    }
}
