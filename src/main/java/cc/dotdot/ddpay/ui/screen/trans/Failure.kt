/*
 * Picks the failure screen for a finished tap payment outcome and draws it with the shared
 * StatusContent component. Failure first branches on the numeric result code. A few codes get
 * fixed titles and messages, code 4005 goes to the device-error view, and every other code except
 * -99 falls through to TransFailure, which chooses a message by the status code. Every path that
 * draws anything ends in OtherFailure. There, whether the retry callback is still non-null decides
 * between a one-button and a two-button layout, and that callback is set to null whenever
 * outcome.isCanRetry is false.
 */
package cc.dotdot.ddpay.ui.screen.trans

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.component.StatusContent
import cc.dotdot.ddpay.util.tap.TapSDKOutcome

/**
 * Entry point for the failure screen. The amountText is shown as the subtitle unchanged, and
 * onPrimaryClick is always kept, while onSecondaryClick is the optional retry action.
 */
@Composable
fun Failure(
    outcome: TapSDKOutcome,
    amountText: String,
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: (() -> Unit)? = {}
) {
    // The result code is checked before the status code, so a result code listed here overrides
    // any message TransFailure would give for the same outcome.
    when (outcome.resultCodeValue) {
        // 不做处理
        -99 -> {}
        // 设备异常
        4005 -> DeviceFailure(outcome, amountText, onPrimaryClick)
        // takeIf returns onSecondaryClick when isCanRetry is true and null otherwise. For example,
        // a 7004 outcome with isCanRetry false reaches OtherFailure with a null callback and gets
        // the single-button layout.
        7004 -> {
            val title = stringResource(id = R.string.w4)
            OtherFailure(title, amountText, stringResource(id = R.string.p3), onPrimaryClick, onSecondaryClick.takeIf { outcome.isCanRetry })
        }
        // Code 7024 always passes null and an empty message, whatever isCanRetry says, so this
        // screen never offers a retry and shows only the title and amount.
        7024 -> {
            val title = stringResource(id = R.string.P1)
            OtherFailure(title, amountText, "", onPrimaryClick, null)
        }
        7006 -> {
            val title = stringResource(id = R.string.w4)
            OtherFailure(title, amountText, stringResource(id = R.string.r3), onPrimaryClick, onSecondaryClick.takeIf { outcome.isCanRetry })
        }
        7007 -> {
            val title = stringResource(id = R.string.w4)
            OtherFailure(title, amountText, stringResource(id = R.string.s3), onPrimaryClick, onSecondaryClick.takeIf { outcome.isCanRetry })
        }
        // Like 7024, code 7008 uses the P1 title, but it keeps the retry button when isCanRetry
        // allows it.
        7008 -> {
            val title = stringResource(id = R.string.P1)
            OtherFailure(title, amountText, stringResource(id = R.string.t3), onPrimaryClick, onSecondaryClick.takeIf { outcome.isCanRetry })
        }
        else -> {
            // The raw callback is passed here because TransFailure applies the isCanRetry check
            // itself.
            TransFailure(outcome, amountText, onPrimaryClick, onSecondaryClick)
        }
    }
}

/**
 * Reached only for result codes other than -99, 4005, 7004, 7006, 7007, 7008 and 7024. The status
 * code chooses the message text, and the title is always the w4 string.
 */
@Composable
private fun TransFailure(
    outcome: TapSDKOutcome,
    amount: String,
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: (() -> Unit)? = {}
) {
        // The prefix opens with a bracket and the result code followed by a separator. The message
        // text is appended right after it at the end, with no line break.
        val code = "[" + outcome.resultCodeValue + " - "
        // Matching is exact string equality on statusCodeValue, so keys such as "-1", "dd4001" and
        // "520106" must arrive in exactly that form. A null status matches no key and goes to the
        // else branch. Only the matched branch calls stringResource.
        val message = when (outcome.statusCodeValue) {
            "0" -> stringResource(id = R.string.R1)
            "1" -> stringResource(id = R.string.S1)
            "2" -> stringResource(id = R.string.r2)
            "4" -> stringResource(id = R.string.J2)
            "-1" -> stringResource(id = R.string.i4)
            "-2" -> stringResource(id = R.string.n4)
            "256" -> stringResource(id = R.string.z2)
            "257" -> stringResource(id = R.string.A2)
            "258" -> stringResource(id = R.string.B2)
            "259" -> stringResource(id = R.string.C2)
            "1000" -> stringResource(id = R.string.U1)
            "1001" -> stringResource(id = R.string.W1)
            "1002" -> stringResource(id = R.string.X1)
            "520001" -> stringResource(id = R.string.e3)
            "520002" -> stringResource(id = R.string.f3)
            "520003" -> stringResource(id = R.string.g3)
            "520004" -> stringResource(id = R.string.h3)
            "520106" -> stringResource(id = R.string.n3)
            "520101" -> stringResource(id = R.string.i3)
            "520103" -> stringResource(id = R.string.k3)
            "520104" -> stringResource(id = R.string.l3)
            "520105" -> stringResource(id = R.string.m3)
            "-1001" -> stringResource(id = R.string.j4)
            "2001" -> stringResource(id = R.string.s2)
            "2012" -> stringResource(id = R.string.u2)
            "3011" -> stringResource(id = R.string.D2)
            "3032" -> stringResource(id = R.string.H2)
            "3040" -> stringResource(id = R.string.I2)
            "5010" -> stringResource(id = R.string.K2)
            "5011" -> stringResource(id = R.string.L2)
            "5555" -> stringResource(id = R.string.o3)
            "7004" -> stringResource(id = R.string.p3)
            "7005" -> stringResource(id = R.string.q3)
            "7006" -> stringResource(id = R.string.r3)
            "7020" -> stringResource(id = R.string.u3)
            "7024" -> stringResource(id = R.string.v3)
            "7028" -> stringResource(id = R.string.w3)
            "7054" -> stringResource(id = R.string.y3)
            "7059" -> stringResource(id = R.string.A3)
            "7030" -> stringResource(id = R.string.x3)
            "8119" -> stringResource(id = R.string.R3)
            "8095" -> stringResource(id = R.string.I3)
            "8117" -> stringResource(id = R.string.P3)
            "8090" -> stringResource(id = R.string.E3)
            "8108" -> stringResource(id = R.string.J3)
            "8116" -> stringResource(id = R.string.O3)
            "8200" -> stringResource(id = R.string.S3)
            "8112" -> stringResource(id = R.string.L3)
            "8113" -> stringResource(id = R.string.M3)
            "8093" -> stringResource(id = R.string.H3)
            "8114" -> stringResource(id = R.string.N3)
            "8118" -> stringResource(id = R.string.Q3)
            "8109" -> stringResource(id = R.string.K3)
            "8091" -> stringResource(id = R.string.F3)
            "5022" -> stringResource(id = R.string.R2)
            "5024" -> stringResource(id = R.string.S2)
            "5115" -> stringResource(id = R.string.X2)
            "14002" -> stringResource(id = R.string.b2)
            "17003" -> stringResource(id = R.string.n2)
            "19000" -> stringResource(id = R.string.p2)
            "11" -> stringResource(id = R.string.Y1)
            "3022" -> stringResource(id = R.string.F2)
            "5025" -> stringResource(id = R.string.T2)
            "3012" -> stringResource(id = R.string.E2)
            "5013" -> stringResource(id = R.string.N2)
            "5021" -> stringResource(id = R.string.Q2)
            "5110" -> stringResource(id = R.string.U2)
            "9010" -> stringResource(id = R.string.X3)
            "9022" -> stringResource(id = R.string.a4)
            "-1004" -> stringResource(id = R.string.k4)
            "7060" -> stringResource(id = R.string.B3)
            "7501" -> stringResource(id = R.string.C3)
            "7502" -> stringResource(id = R.string.D3)
            "-1005" -> stringResource(id = R.string.l4)
            "12" -> stringResource(id = R.string.Z1)
            "10001" -> stringResource(id = R.string.V1)
            "520102" -> stringResource(id = R.string.j3)
            "2002" -> stringResource(id = R.string.t2)
            "14003" -> stringResource(id = R.string.c2)
            "14004" -> stringResource(id = R.string.d2)
            "17002" -> stringResource(id = R.string.m2)
            "5012" -> stringResource(id = R.string.M2)
            "7056" -> stringResource(id = R.string.z3)
            "8206" -> stringResource(id = R.string.T3)
            "9001" -> stringResource(id = R.string.U3)
            "9004" -> stringResource(id = R.string.W3)
            "518" -> stringResource(id = R.string.c3)
            "14015" -> stringResource(id = R.string.i2)
            "17005" -> stringResource(id = R.string.o2)
            "3023" -> stringResource(id = R.string.G2)
            "9011" -> stringResource(id = R.string.Y3)
            "9994" -> stringResource(id = R.string.e4)
            "14012" -> stringResource(id = R.string.g2)
            "8092" -> stringResource(id = R.string.G3)
            "5120" -> stringResource(id = R.string.Z2)
            "9002" -> stringResource(id = R.string.V3)
            "14013" -> stringResource(id = R.string.h2)
            "21001" -> stringResource(id = R.string.w2)
            "9012" -> stringResource(id = R.string.Z3)
            "17001" -> stringResource(id = R.string.l2)
            "9996" -> stringResource(id = R.string.f4)
            "21000" -> stringResource(id = R.string.v2)
            "9984" -> stringResource(id = R.string.c4)
            "14010" -> stringResource(id = R.string.e2)
            "520" -> stringResource(id = R.string.d3)
            "14017" -> stringResource(id = R.string.j2)
            "5139" -> stringResource(id = R.string.a3)
            "9997" -> stringResource(id = R.string.g4)
            "5020" -> stringResource(id = R.string.P2)
            "517" -> stringResource(id = R.string.b3)
            "21002" -> stringResource(id = R.string.x2)
            "10" -> stringResource(id = R.string.T1)
            "22000" -> stringResource(id = R.string.y2)
            "7007" -> stringResource(id = R.string.s3)
            "14011" -> stringResource(id = R.string.f2)
            "19001" -> stringResource(id = R.string.q2)
            "9804" -> stringResource(id = R.string.b4)
            "9998" -> stringResource(id = R.string.h4)
            "14001" -> stringResource(id = R.string.a2)
            "-1006" -> stringResource(id = R.string.m4)
            "5014" -> stringResource(id = R.string.O2)
            "5111" -> stringResource(id = R.string.V2)
            "5112" -> stringResource(id = R.string.W2)
            "5116" -> stringResource(id = R.string.Y2)
            "7008" -> stringResource(id = R.string.t3)
            "9993" -> stringResource(id = R.string.d4)
            "16001" -> stringResource(id = R.string.k2)
            "dd4001" -> stringResource(id = R.string.o4)
            "dd4002" -> stringResource(id = R.string.p4)
            "dd4003" -> stringResource(id = R.string.q4)
            "dd4004" -> stringResource(id = R.string.r4)
            "dd4006" -> stringResource(id = R.string.s4)
            "dd4007" -> stringResource(id = R.string.t4)
            "dd4009" -> stringResource(id = R.string.u4)
            "dd4010" -> stringResource(id = R.string.v4)
            else -> stringResource(id = R.string.Q1, outcome.resultCodeValue, outcome.statusCodeValue ?: "", outcome.terminalVerificationResults ?: "")
        }
        // For example, result code 1234 with status "2001" shows the w4 title and a message that
        // begins with "[1234 - " followed by the s2 text. Retry survives only when isCanRetry is
        // true.
        OtherFailure(stringResource(R.string.w4), amount, "${code}${message}", onPrimaryClick, onSecondaryClick.takeIf { outcome.isCanRetry })
}

/**
 * Shown only for result code 4005. It never offers a retry, because OtherFailure gets no secondary
 * callback and so uses its single-button branch.
 */
@Composable
private fun DeviceFailure(outcome: TapSDKOutcome, amount: String, onPrimaryClick: () -> Unit = {}) {
    val title = stringResource(R.string.J4)
    // Unlike TransFailure, this prefix is closed. String concatenation writes a null status as the
    // text "null", so that case shows "[4005 - null]".
    val code = "[" + outcome.resultCodeValue + " - " + outcome.statusCodeValue + "]"
    // The when picks a resource id, not text, so stringResource is called once below. "dd4005" has
    // a message here that TransFailure's table lacks, and any other status, null included, falls
    // back to L4.
    val message = when (outcome.statusCodeValue) {
        "dd4010" -> R.string.K4
        "dd4001" -> R.string.Q4
        "dd4002" -> R.string.H4
        "dd4006" -> R.string.N4
        "dd4003" -> R.string.P4
        "dd4007" -> R.string.M4
        "dd4004" -> R.string.I4
        "dd4005" -> R.string.O4
        else -> R.string.L4
    }
    // Resolving the string after choosing the id means one stringResource call happens on every
    // recomposition, whichever branch matched.
    val m = stringResource(message)
    // The newline puts the bracketed code on its own line above the message. For example, status
    // "dd4003" gives "[4005 - dd4003]" and then the P4 text.
    OtherFailure(title, amount, "$code\n$m", onPrimaryClick)
}

/**
 * Every visible failure view draws through this function. A null onSecondaryClick is the only
 * signal that picks the single-button layout, so callers hide retry by passing null, not by
 * passing an empty lambda.
 */
@Composable
private fun OtherFailure(
    title: String,
    amount: String,
    message: String,
    onPrimaryClick: () -> Unit = {},
    onSecondaryClick: (() -> Unit)? = null
) {
    // Null arrives here when isCanRetry is false, for code 7024, from DeviceFailure, or when the
    // caller of Failure passed null itself.
    if (onSecondaryClick == null) {
        // Without a second action only one button is shown, bound to the primary callback
        StatusContent(
            title = title,
            subtitle = amount,
            message = message,
            onSecondaryClick = onPrimaryClick
        )
    } else {
        // The R.string.h5 label is only needed in the two-button layout. The single-button branch
        // leaves the primary button label to StatusContent's default.
        val primaryButton = stringResource(R.string.h5)
        // In this layout the primary button carries the h5 label and calls onPrimaryClick, while
        // the second button runs the retry callback.
        StatusContent(
            title = title,
            subtitle = amount,
            message = message,
            primaryButtonText = primaryButton,
            onPrimaryClick = onPrimaryClick,
            onSecondaryClick = onSecondaryClick
        )
    }
}
