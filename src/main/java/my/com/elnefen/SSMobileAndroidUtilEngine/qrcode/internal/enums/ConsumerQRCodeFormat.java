package my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.internal.enums;

/**
 * The data objects of the consumer-presented QR code (BER-TLV, one-byte tags, carried as Base64).
 * Format "H": the value travels as bytes, written as hex with a one-byte length. Length is the
 * longest value in hex characters (two per byte); presence tells whether the object is mandatory.
 * PAYLOAD_FORMAT_INDICATOR, APPLICATION_TEMPLATE, ADF_NAME and APPLICATION_PAN use the EMV tags;
 * the two reserved templates use the transparent template tags '63' and '64', and POINT_OF_INIT
 * and QR_ENV are the IDs inside the reserved static template.
 */
public enum ConsumerQRCodeFormat
{
    PAYLOAD_FORMAT_INDICATOR("85", "Payload Format Indicator", "H", 10, true),
    APPLICATION_TEMPLATE("61", "Application Template", "H", 510, true),
    ADF_NAME("4F", "ADF Name", "H", 32, true),
    APPLICATION_PAN("5A", "Application PAN", "H", 38, false),
    SS_RESERVED_STATIC_TEMPLATE("63", "Reserved Static Template", "H", 510, false),
    POINT_OF_INIT("01", "Point of Initiation", "H", 4, false),
    QR_ENV("02", "QR Environment Indicator", "H", 4, false),
    SS_RESERVED_DYNAMIC_TEMPLATE("64", "Reserved Dynamic Template", "H", 510, false);

    private final String id;
    private final String name;
    private final String format;
    private final int length;
    private final boolean presence;

    ConsumerQRCodeFormat(String id, String name, String format, int length, boolean presence)
    {
        this.id = id;
        this.name = name;
        this.format = format;
        this.length = length;
        this.presence = presence;
    }

    public String getId()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public String getFormat()
    {
        return format;
    }

    public int getLength()
    {
        return length;
    }

    public boolean getPresence()
    {
        return presence;
    }
}
