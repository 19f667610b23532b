/*
 * Single-method callback interface that hands an EasyCardSettlementVO to its implementer.
 */
package my.com.elnefen.SSMobileThirdPartyEngine.udp.model;

public interface EasyCardGetAllTransactionCallback {
    public abstract void getAllTransactionSuccess(EasyCardSettlementVO easyCardSettlementVO);
}
