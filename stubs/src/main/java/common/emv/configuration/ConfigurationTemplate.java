// Stand-in for the EMV helper library's configuration template (common.emv.configuration.ConfigurationTemplate),
// which is not served. A template is JSON text:
//   {"terminal": {"<tag hex>": "<value hex>", ...},
//    "applications": {"<AID hex>": {"<transaction type code, e.g. 00>": {"<tag>": "<value>", ...},
//                                   "ca": {"<key index hex>": "<modulus and exponent hex>"}}}}
// Several streams merge in order: later terminal objects and later per-AID objects override earlier ones.
package common.emv.configuration;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigurationTemplate {
    private final DataObjectList terminal = new DataObjectList();
    private final Map<String, Map<String, DataObjectList>> applications = new LinkedHashMap<>();

    private ConfigurationTemplate() {}

    public static ConfigurationTemplate from(InputStream[] streams) {
        ConfigurationTemplate template = new ConfigurationTemplate();
        for (InputStream stream : streams) {
            try (InputStream in = stream) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
                putAll(template.terminal, json.optJSONObject("terminal"));
                JSONObject apps = json.optJSONObject("applications");
                if (apps != null) {
                    for (Iterator<String> aids = apps.keys(); aids.hasNext(); ) {
                        String aid = aids.next().toUpperCase();
                        Map<String, DataObjectList> lists = template.applications.computeIfAbsent(aid, k -> new LinkedHashMap<>());
                        JSONObject app = apps.getJSONObject(aid);
                        for (Iterator<String> keys = app.keys(); keys.hasNext(); ) {
                            String key = keys.next();
                            putAll(lists.computeIfAbsent(key, k -> new DataObjectList()), app.getJSONObject(key));
                        }
                    }
                }
            } catch (IOException | JSONException e) {
                throw new IllegalArgumentException("unreadable configuration template", e);
            }
        }
        return template;
    }

    private static void putAll(DataObjectList list, JSONObject json) throws JSONException {
        if (json == null) {
            return;
        }
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            list.put(key.toUpperCase(), json.getString(key).toUpperCase());
        }
    }

    public Collection<String> supportedAIDSet() {
        return applications.keySet();
    }

    /** The AID's configuration; an AID the template does not list has no objects. */
    public ApplicationConfiguration createConfiguration(String aid) {
        Map<String, DataObjectList> lists = applications.getOrDefault(aid.toUpperCase(), new LinkedHashMap<>());
        DataObjectList ca = lists.getOrDefault("ca", new DataObjectList());
        return new ApplicationConfiguration(lists, ca);
    }

    public AbstractMap<String, ?> getTerminalConfiguration() {
        return terminal;
    }
}
