/*
 * Checks that the third-party request handler accepts a deep-link request only when its hash
 * matches the signed fields. Each request is built as an activity started with a view intent.
 */
package my.com.elnefen.SSMobileThirdPartyEngine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import my.com.elnefen.SSMobileThirdPartyEngine.model.vo.ThirdPartyIntegrationRequestVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyIntegrationHandlerTest {

    // sha256 over the hex text of "YOUR_APP_ID_YOUR_TOKEN_SECRET" + "id=DEV01&reference_no=R1",
    // worked out with python3 hashlib.
    private static final String HASH = "48260490f9158d288fd18c70feebbf6525d4bb8c84392075a2f1c170f9474443";

    /**
     * The handler reads the request from the activity's intent, so each call builds a fresh
     * activity for its URI.
     */
    private static ThirdPartyIntegrationRequestVO request(String uri) {
        Activity activity = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).get();
        return ThirdPartyIntegrationHandler.processRequestThirdPartyIntegration(activity);
    }

    @Test
    public void uriRequestWithRightHashIsTakenAndWrongOrMissingHashIsRefused() {
        ThirdPartyIntegrationRequestVO ok = request("elnefenpay://request?amount=12.50&currency=MYR&url=done&id=DEV01&reference_no=R1&hash=" + HASH);
        assertNull(ok.getErrorCode());
        // The amount 12.50 comes back as 1250: hundredths, with the decimal point removed.
        assertEquals("1250", ok.getAmount());
        assertEquals("R1", ok.getReferenceNo());

        ThirdPartyIntegrationRequestVO tampered = request("elnefenpay://request?amount=12.50&currency=MYR&url=done&id=DEV01&reference_no=R2&hash=" + HASH);
        // Only the reference number changed, from R1 to R2, so the same hash no longer fits the
        // signed text and the request gets error 9806.
        assertEquals("9806", tampered.getErrorCode());

        // With no hash parameter, the handler returns the same error code.
        ThirdPartyIntegrationRequestVO unsigned = request("elnefenpay://request?amount=12.50&currency=MYR&url=done&id=DEV01&reference_no=R1");
        assertEquals("9806", unsigned.getErrorCode());
    }
}
