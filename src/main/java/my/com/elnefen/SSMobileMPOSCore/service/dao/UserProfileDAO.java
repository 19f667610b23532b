/*
 * Holds a user's profile: contact fields, merchant and shop identity, and two flags for settlement
 * and void. Contact fields carry the serializer exclusion marker, while the merchant, shop, ID and
 * flag fields carry the deserializer marker, and shopLogo carries neither. Accessors read and
 * write the fields directly, with no checks or conversion.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class UserProfileDAO {
    @GsonExclusionSerializer
    private String    email;
    /**
     * Both enable flags default to false until set.
     */
    @GsonExclusionDeserializer
    private boolean   enableSettlement;
    @GsonExclusionDeserializer
    private boolean   enableVoid;
    @GsonExclusionDeserializer
    private String    merchantName;
    /**
     * mid and tid are held as strings, so any leading zeros are kept as given.
     */
    @GsonExclusionDeserializer
    private String    mid;
    /**
     * The country code is stored apart from mobileNo; nothing here joins the two.
     */
    @GsonExclusionSerializer
    private String    mobileNo;
    @GsonExclusionSerializer
    private String    mobileNoCountryCode;
    private String    shopLogo;
    @GsonExclusionDeserializer
    private String    shopName;
    @GsonExclusionDeserializer
    private String    tid;

    public String getEmail() {
        return email;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMid() {
        return mid;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getMobileNoCountryCode() {
        return mobileNoCountryCode;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTid() {
        return tid;
    }

    public boolean isEnableSettlement() {
        return enableSettlement;
    }

    public boolean isEnableVoid() {
        return enableVoid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEnableSettlement(boolean enableSettlement) {
        this.enableSettlement = enableSettlement;
    }

    public void setEnableVoid(boolean enableVoid) {
        this.enableVoid = enableVoid;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setMobileNoCountryCode(String mobileNoCountryCode) {
        this.mobileNoCountryCode = mobileNoCountryCode;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }
}
