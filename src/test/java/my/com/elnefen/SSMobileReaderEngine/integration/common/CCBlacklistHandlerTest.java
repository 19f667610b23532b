/*
 * Checks the card blacklist handler end to end. setUp builds a reader API, registers it and sets
 * the file key. The test then loads one masked number and one numeric range, and probes numbers
 * inside, outside and on the edge of both. Finally it checks that lookups still match after the
 * in-memory maps are cleared.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import my.com.elnefen.SSMobileAndroidUtilEngine.AndroidUtilAPI;
import my.com.elnefen.SSMobileReaderEngine.ReaderAPI;
import my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.VO.ReaderConfigVO;
import my.com.elnefen.SSMobileReaderEngine.integration.type.ReaderHandlerType;
import my.com.elnefen.SSMobileUtilEngine.logging.DiscardLogger;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;

/** J15: the card blacklist accepts and refuses card numbers, from memory and from its encrypted file. */
@RunWith(RobolectricTestRunner.class)
public class CCBlacklistHandlerTest {

    @Before
    public void setUp() {
        AndroidUtilAPI.init(ApplicationProvider.getApplicationContext(), false, false, false, false, false, false, 0, 60000, 1000);
        ReaderConfigVO cfg = new ReaderConfigVO();
        cfg.setLogger(new DiscardLogger());
        cfg.setAppContext(ApplicationProvider.getApplicationContext());
        cfg.setReaderList(new ReaderHandlerType[]{ReaderHandlerType.ReaderHandlerTypeBluepad});
        ReaderAPI api = new ReaderAPI(cfg);
        api.setCurrentContext(ApplicationProvider.getApplicationContext());
        // The same API is registered both as the ReaderHandler instance and as its local API
        // before CCBlacklistHandler is first used.
        ReaderHandler.getInstance(api);
        ReaderHandler.setLocalReaderApi(api);
        // The file key is a host setting (configuration RUNTIME_KEY); the test supplies one.
        CryptoUtil.AES.setRuntimeKeyDefault(Base64.getEncoder().encodeToString(new byte[32]));
    }

    @Test
    public void blocksListedPansAndRangesAndFailsClosed() {
        CCBlacklistHandler handler = CCBlacklistHandler.getInstance();
        // The update body maps SINGULAR_ADD to a set of masked numbers and RANGE_ADD to ranges
        // grouped under the card-number length "16"; each range is keyed by its lower bound, with
        // the upper bound as its value.
        HashMap<String, Object> body = new HashMap<>();
        HashSet<String> singular = new HashSet<>();
        singular.add("411111******1111");
        body.put("SINGULAR_ADD", singular);
        TreeMap<String, String> range = new TreeMap<>();
        range.put("5500000000000000", "5500009999999999");
        HashMap<String, Object> ranges = new HashMap<>();
        ranges.put("16", range);
        body.put("RANGE_ADD", ranges);

        assertTrue(handler.updateCCBlackListRecsFromServerRsp("7", body));

        // 4111111111111111 fits the masked entry 411111******1111, while 4111111111112222, which
        // differs only in its last four digits, does not.
        assertTrue(handler.isCardNumberBlocked("4111111111111111"));
        assertTrue(handler.isCardNumberBlocked("5500009999999999")); // upper bound is inclusive
        // 5500010000000000 is one above the range's upper bound 5500009999999999, so it passes.
        assertFalse(handler.isCardNumberBlocked("5500010000000000"));
        assertFalse(handler.isCardNumberBlocked("4111111111112222"));
        // A null number counts as blocked rather than passing.
        assertTrue(handler.isCardNumberBlocked(null));

        // Memory cleared: the lists come back from the encrypted version file.
        assertTrue(handler.clearBlacklistMaps(false));
        assertTrue(handler.isCardNumberBlocked("4111111111111111"));
        assertFalse(handler.isCardNumberBlocked("4000000000000002"));
    }
}
