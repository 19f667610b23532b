/*
 * Holds a consumer QR code's fields. Each setter stores its argument as given and each getter
 * returns it as stored, with no checks. The template map is therefore shared with whoever set it.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.dto;

import java.util.List;
import java.util.Map;

/**
 * The fields of a consumer-presented QR code, as text; the dynamic template map is keyed by the
 * template's ID.
 */
public class ConsumerQRDTO
{

    /**
     * Every field stays null until its setter is called.
     */
    private String payloadFormatIndicator;
    private String applicationLabel;
    private String applicationPan;
    private String ssReservedPointOfInit;
    private String ssReservedQREnvIndicator;
    /**
     * Each key is a template ID and each value is that template's list of sub-fields. The getter
     * returns this same map instance, not a copy, so changes made through it show here.
     */
    private Map<String, List<TemplateItem>> ssReservedDynamicTemplateMap;

    public String getPayloadFormatIndicator()
    {
        return payloadFormatIndicator;
    }

    public void setPayloadFormatIndicator(String payloadFormatIndicator)
    {
        this.payloadFormatIndicator = payloadFormatIndicator;
    }

    public String getApplicationLabel()
    {
        return applicationLabel;
    }

    public void setApplicationLabel(String applicationLabel)
    {
        this.applicationLabel = applicationLabel;
    }

    public String getApplicationPan()
    {
        return applicationPan;
    }

    public void setApplicationPan(String applicationPan)
    {
        this.applicationPan = applicationPan;
    }

    public String getSsReservedPointOfInit()
    {
        return ssReservedPointOfInit;
    }

    public void setSsReservedPointOfInit(String ssReservedPointOfInit)
    {
        this.ssReservedPointOfInit = ssReservedPointOfInit;
    }

    public String getSsReservedQREnvIndicator()
    {
        return ssReservedQREnvIndicator;
    }

    public void setSsReservedQREnvIndicator(String ssReservedQREnvIndicator)
    {
        this.ssReservedQREnvIndicator = ssReservedQREnvIndicator;
    }

    public Map<String, List<TemplateItem>> getSsReservedDynamicTemplateMap()
    {
        return ssReservedDynamicTemplateMap;
    }

    /**
     * Stores the reference only; a later change to the caller's map or lists also changes this
     * object.
     */
    public void setSsReservedDynamicTemplateMap(Map<String, List<TemplateItem>> ssReservedDynamicTemplateMap)
    {
        this.ssReservedDynamicTemplateMap = ssReservedDynamicTemplateMap;
    }
}
