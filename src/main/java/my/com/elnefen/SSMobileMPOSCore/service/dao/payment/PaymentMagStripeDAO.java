/*
 * Adds four plain properties to PaymentDAO: a flag and three strings that callers fill through
 * setters and read back through getters, with no checks, conversion or derived values. Each field
 * carries the GsonExclusionSerializer marker.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.payment;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class PaymentMagStripeDAO extends PaymentDAO {

    /**
     * Primitive flag, so a new instance reads false until setBizcardPayment is called; the getter
     * keeps the is prefix while the setter drops it.
     */
    @GsonExclusionSerializer
    private boolean isBizcardPayment;

    /**
     * Stored exactly as given; null stays null, since no setter here rejects, trims or copies its
     * input.
     */
    @GsonExclusionSerializer
    private String magstripeData;

    @GsonExclusionSerializer
    private String paymentDueDate;

    @GsonExclusionSerializer
    private String invoiceNumber;

    public PaymentMagStripeDAO() {
        // Leaves every field of this class at its default: false for the flag and null for the
        // three strings.
        super();
    }

    /// <FUNC parameters="" return="" description="invoiceNumber" />
    public String getInvoiceNumber() {

        return this.invoiceNumber;
    }

    /// <FUNC parameters="" return="" description="magstripeData" />
    public String getMagstripeData() {

        return this.magstripeData;
    }

    /// <FUNC parameters="" return="" description="paymentDueDate" />
    public String getPaymentDueDate() {

        return this.paymentDueDate;
    }

    /// <FUNC parameters="" return="" description="isBizcardPayment" />
    public boolean isBizcardPayment() {

        return this.isBizcardPayment;
    }

    /// <proc parameters="" return="" description="isBizcardPayment" />
    public void setBizcardPayment(boolean isBizcardPayment) {

        this.isBizcardPayment = isBizcardPayment;
    }

    /// <proc parameters="" return="" description="invoiceNumber" />
    public void setInvoiceNumber(String invoiceNumber) {

        this.invoiceNumber = invoiceNumber;
    }

    /// <proc parameters="" return="" description="magstripeData" />
    public void setMagstripeData(String magstripeData) {

        this.magstripeData = magstripeData;
    }

    /// <proc parameters="" return="" description="paymentDueDate" />
    public void setPaymentDueDate(String paymentDueDate) {

        this.paymentDueDate = paymentDueDate;
    }
}
