/*
 * Holds fixed composable lambdas for the sale-success screen: check and close icons, two text
 * labels, and a SaleSuccess call filled with sample values. Each is a val on a singleton object,
 * so every reference shares one lambda instance.
 */
package cc.dotdot.ddpay.ui.screen.trans.sale

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import cc.dotdot.ddpay.ui.screen.type.CreditCard
import cc.dotdot.ddpay.ui.screen.type.Membership

object ComposableSingletonsSaleSuccess {
    //region: Lambda

    @Suppress("ExpressionBodySyntax")
    val lambda1: @Composable RowScope.() -> Unit =
        @Composable { Icon(imageVector = Icons.Rounded.Check, contentDescription = null) }

    /**
     * The RowScope receiver lets this label fill a row-content slot, though the body uses nothing
     * from RowScope.
     */
    @Suppress("ExpressionBodySyntax")
    val lambda2: @Composable RowScope.() -> Unit =
        @Composable { Text("提款通知詳情") }

    @Suppress("ExpressionBodySyntax")
    val lambda3: @Composable RowScope.() -> Unit =
        @Composable { Icon(imageVector = Icons.Rounded.Close, contentDescription = null) }

    @Suppress("ExpressionBodySyntax")
    val lambda4: @Composable RowScope.() -> Unit =
        @Composable { Text(text = "返回") }

    /**
     * Unlike the four lambdas above, this one takes no receiver, so it fits a plain composable
     * slot.
     */
    @Suppress("ExpressionBodySyntax")
    val lambda5: @Composable () -> Unit =
        @Composable {
            // Amount is passed as an already formatted string, not a number, and the button is
            // shown.
            SaleSuccess(
                showButton = true,
                amount = "$ 9,999.00",
                membership = Membership.NonMember,
                creditCard = CreditCard.Union,
                tapEnum = TapEnum.Mobigo)
        }

    //endregion: Lambda
}
