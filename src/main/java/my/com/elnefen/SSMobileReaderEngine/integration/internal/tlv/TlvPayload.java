/*
 * Concatenates the common configuration, encoded under tag 0xE0, with each application
 * configuration encoded under 0xE1 in list order, into one byte array. Both parts arrive through
 * setters, and common must be set before serialize is called.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.tlv;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class TlvPayload {
    private CommonTlvConfig common;
    private ArrayList<AppTlvConfig> appConfigs;

    public void setAppConfigs(ArrayList<AppTlvConfig> appConfigs) {
        this.appConfigs = appConfigs;
    }

    public void setCommon(CommonTlvConfig common) {
        this.common = common;
    }

    /**
     * Any exception is caught and returned as null, including a NullPointerException from an unset
     * common or a failure inside an app config's serialize, so callers must check for null. A null
     * or empty appConfigs list yields the E0 block alone, and two configs yield E0, E1, E1.
     */
    public byte[] serialize() {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        try {
            outputStream.write(common.serialize(0xE0));
            if (appConfigs != null && appConfigs.size() > 0) {
                for (AppTlvConfig appConfig:appConfigs) {
                    outputStream.write(appConfig.serialize(0xE1));
                }
            }
            return  outputStream.toByteArray();
        } catch (Exception e) {
            return  null;
        }

    }

    public ArrayList<AppTlvConfig> getAppConfigs() {
        return appConfigs;
    }

    public CommonTlvConfig getCommon() {
        return common;
    }
}
