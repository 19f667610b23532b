/*
 * ServiceVO adding a nullable batch number, which performCreditSettlement copies into its DAO.
 */
package my.com.elnefen.ssmpossdk.internal.vo

class CreditSettlementVO() : ServiceVO() {
    var batchNo  : String? = null
}
