// Stand-in for the EMV helper library's data object list (common.emv.configuration.DataObjectList), which is
// not served: tag (hex) to value (hex), in insertion order.
package common.emv.configuration;

import java.util.LinkedHashMap;

public class DataObjectList extends LinkedHashMap<String, String> {
}
