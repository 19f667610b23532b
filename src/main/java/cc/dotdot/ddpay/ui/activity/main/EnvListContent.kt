/*
 * Renders a scrollable list of service environments, each row showing the env's name and two host
 * values on separate lines. A tap on a row passes that env to the onSelect callback. Content must
 * be called from within a composition.
 */
package cc.dotdot.ddpay.ui.activity.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.util.firebase.DDServiceEnv

internal class EnvListContent(
    private val envs: List<DDServiceEnv>,
    private val onSelect: (DDServiceEnv) -> Unit,
) {

    @Composable
    fun Content() {
        // The background uses the small shape's corners, and the list takes 80% of the available
        // width, not all of it.
        LazyColumn(modifier = Modifier
            .background(MaterialTheme.colorScheme.background, MaterialTheme.shapes.small)
            .fillMaxWidth(0.8f)) {
            // Rows follow list order and use fillParentMaxWidth to span that 80% width; an empty
            // list shows no rows. Because clickable comes after padding, only the area inside the
            // padding responds to taps.
            items(envs) { env ->
                Text(
                    text = "${env.name}\n${env.host.ddPay}\n${env.host.app}",
                    modifier = Modifier
                        .fillParentMaxWidth()
                        .padding(horizontal = dimensionResource(R.dimen.i),
                            vertical = dimensionResource(R.dimen.h))
                        .clickable { onSelect(env) },
                    style = MaterialTheme.typography.bodySmall
                )
                // A divider follows every row, including the last, tinted with onBackground at 8%
                // alpha.
                Divider(modifier = Modifier.padding(horizontal = dimensionResource(R.dimen.i)),
                    color = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.08f))
            }
        }
    }
}
