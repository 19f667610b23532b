/*
 * Runs the JavaScript check-digit util against a Luhn script passed in as a string, under
 * Robolectric so that an application context exists. The util engine is initialised first. The
 * util is then built and loaded with the script and a listener. Two checks run straight after
 * loadJS returns, so the test relies on the script being usable as soon as loading completes.
 */
package my.com.elnefen.SSMobileAndroidUtilEngine.common.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.CheckDigitResponse;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.CheckDigitUtil;
import my.com.elnefen.SSMobileAndroidUtilEngine.common.CheckDigitUtilListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsCheckDigitUtilTest {

    /** A server-given check-digit script: the Luhn rule. */
    private static final String LUHN_SCRIPT = "var nativeCheckDigitAPI = { err: '',"
            + " check: function(type, text) { var sum = 0; for (var i = 0; i < text.length; i++) {"
            + "   var d = text.charCodeAt(text.length - 1 - i) - 48; if (i % 2 == 1) { d = d * 2; if (d > 9) d -= 9; } sum += d; }"
            + "   var ok = text.length > 1 && sum % 10 == 0; this.err = ok ? '' : 'Invalid check digit'; return ok; },"
            + " getErrorMessage: function() { return this.err; } };";

    @Test
    public void loadsTheServerScriptAndChecksTextsWithIt() {
        Context context = ApplicationProvider.getApplicationContext();
        AndroidUtilAPI.init(context, false, false, false, false, false, false, 0, 60000, 1000);
        JsCheckDigitUtil util = new JsCheckDigitUtil();
        util.loadJS(context, new CheckDigitUtilListener() {
            @Override
            public int getNativeJSResourceId() {
                // the host's bundled part is not needed by this script: a framework raw file
                // stands in, and its evaluation error stays inside the script engine
                return android.R.raw.nodomain;
            }

            // Kept empty: nothing here reacts to an update request, and the assertions run
            // directly after loading.
            @Override
            public void checkDigitUtilsRequiredUpdate(CheckDigitUtil checkDigitUtil) {
            }
        }, LUHN_SCRIPT);

        // Luhn trace for 79927398713: working from the right, every second digit is doubled, with
        // 9 subtracted when the result is above 9, giving 2+7+6+4+9 = 28. The undoubled digits add
        // 3+7+9+7+9+7 = 42, for a total of 70, which is divisible by 10.
        assertTrue(util.check("79927398713").isValid());
        // Changing the last digit from 3 to 0 lowers the total to 67, so the script returns false
        // and stores its error text for getErrorMessage.
        CheckDigitResponse wrong = util.check("79927398710");
        assertFalse(wrong.isValid());
        assertEquals("Invalid check digit", wrong.getErrorMessage());
    }
}
