package cc.dotdot.ddpay.model.ddpay

/**
 * True for every vendor except exactly "ddpay"; the comparison is case-sensitive, so "DDPay" also
 * returns true.
 */
fun DDPayTrans.isRequestSigningVisible(): Boolean{
    return this.vendor != "ddpay"
}
