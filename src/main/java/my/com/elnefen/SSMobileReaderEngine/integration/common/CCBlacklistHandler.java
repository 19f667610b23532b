/*
 * Keeps a card-number blocklist in memory and checks card numbers against it. Each masked single
 * number lives in a hash set, and ranges live in sorted maps grouped by card-number length. The
 * lists are persisted as encrypted JSON in integer-named ".ser" files under an app-private
 * directory, and the highest number counts as the current version. A server update reloads the
 * newest file, applies removals and then additions, writes a new version file and keeps only the
 * two highest versions, restoring from disk if anything fails. Lookups load the file lazily and
 * treat any failure as "blocked". The maps, version number, populate status and progress counter
 * are shared state, and callers reach them only through the synchronized public methods.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.common;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.TreeMap;

import my.com.elnefen.SSMobileReaderEngine.integration.common.intf.ProgressUpdateListener;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.blacklist.CCBlackListHashMapPopulateStatus;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.ReaderDataHandler;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.security.ReaderSecurityHandler;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;
import my.com.elnefen.SSMobileUtilEngine.common.CompressionUtil;
import my.com.elnefen.SSMobileUtilEngine.security.CryptoUtil;

import static my.com.elnefen.SSMobileReaderEngine.integration.ReaderHandler.getLocalReaderApi;

/**
 * Singleton holding the blocklist state. Every public instance method is synchronized on the
 * single instance, so the private helpers that change the maps, the version number or the files
 * run one caller at a time.
 */
public class CCBlacklistHandler {

    /**
     * Directory created under Context.getFilesDir(). Every version file, including the one copied
     * from a raw resource, is written here.
     */
    private final static String BLOCKLIST_DIR_NAME = "blocklist";
    /**
     * Version files are named "<integer>.ser", for example "7.ser". The version scan and pruning
     * only consider names whose text before the last dot is all digits.
     */
    private final static String SER_EXTENSION = "ser";

    private final static String TAG_GENERIC = "CCBlackListHandlerGeneric";
    private final static String TAG_HASHMAP_ACCESS = "CCBlackListHandlerHashMapAccess";
    private final static String TAG_READ_FILE = "CCBlackListHandlerReadFile";
    private final static String TAG_PRINT_HASHMAP = "CCBlackListHandlerPrintHashmapDetail";
    private final static String TAG_PREPARE_HASH_MAP = "CCBlackListHandlerPrepareHashMap";
    private final static String TAG_WRITE_FILE = "CCBlackListHandlerWriteFile";

    /**
     * The update steps add 450 for loading, 53 for applying and 908 for writing, which totals
     * 1411. The final step adds the remainder, which is 31 on success, so the listener's
     * increments always sum to this value.
     */
    private final int maxProgress = 1442;
    /**
     * Reset to 0 at the start of each server update and returned by getCurrentTotalUpdateProgress.
     * It is the running sum of increments passed to addProgress.
     */
    private volatile int totalUpdateProgress = 0;
    /**
     * Receives each increment together with maxProgress, not the running total. A null listener
     * skips the callbacks.
     */
    private ProgressUpdateListener progressListener = null;

    private static CCBlacklistHandler instance;

    /**
     * Set to Preparing while maps are loaded or updated and back to NotDoing afterwards. Outside
     * those windows it stays NotDoing.
     */
    private CCBlackListHashMapPopulateStatus hashMapPopulateStatus = CCBlackListHashMapPopulateStatus.CCBlackListHashMapPopulateStatusNotDoing;
    /**
     * "0" means no numeric version file was found. Loading sets it from the newest file name, and
     * a server update sets it to the new version number. writeMapToFile uses it as the name of the
     * file it writes.
     */
    private String versionNo;

    /**
     * Masked card numbers: the first six characters, one asterisk per middle digit, then the last
     * four. For example "4111111111111111" becomes "411111******1111". Lookups only match entries
     * stored in exactly this form.
     */
    private HashSet<String> singularPans = new HashSet<>();
    /**
     * Keyed by card-number length as a decimal string, such as "16". Each value maps a range start
     * to its inclusive end. Both are compared as strings, which matches numeric order because all
     * keys in one map have the same length.
     */
    private HashMap<String, TreeMap<String, String>> rangePans = new HashMap<>();

    /**
     * Returns the text before the last dot: "12.ser" gives "12" and "a.b.ser" gives "a.b". A name
     * with no dot, or whose only dot is its first character such as ".ser", comes back unchanged.
     * A null or empty name throws IllegalArgumentException.
     */
    @CheckResult
    private String removeFileExtension(@NonNull String filename) {
        if (filename == null ||
                filename.isEmpty()) {
            throw new IllegalArgumentException("File name shouldn't be null");
        }

        return filename.indexOf(".") > 0 ? filename.substring(0, filename.lastIndexOf(".")) : filename;
    }

    /**
     * Applies range removals first and then range additions. If the same start appears in both,
     * the added range is what remains. A missing section, or one that is not a HashMap, is skipped
     * without error.
     */
    private void applyRangeUpdates(@NonNull HashMap<String, Object> bodyMap) {
        //Process remove list
        Object rangeRemoveObj = bodyMap.get("RANGE_REMOVE");
        if (rangeRemoveObj != null &&
                rangeRemoveObj instanceof HashMap) {

            HashMap rangeRemoveMap = (HashMap) rangeRemoveObj;

            for (Object binObj : rangeRemoveMap.keySet()) {
                String bin = (String) binObj;
                Object fromToMap = rangeRemoveMap.get(binObj);
                TreeMap fromToTreeMap;
                // Nested values may be any Map and are copied into a TreeMap when needed. Any
                // other type throws RuntimeException, which applyServerUpdate catches and answers
                // by reloading the last file.
                if (fromToMap instanceof TreeMap) {
                    fromToTreeMap = (TreeMap) fromToMap;
                } else if (fromToMap instanceof Map) {
                    fromToTreeMap = new TreeMap((Map) fromToMap);
                } else {
                    throw new RuntimeException("Corrupted map data.");
                }

                // Creates an empty bucket for the length even when only removing, so later
                // additions for that length have a map to go into.
                if (rangePans.get(bin) == null) {
                    rangePans.put(bin, new TreeMap<String, String>());
                }
                //remove off from the TreeMap according to from to
                for (Object fromObj : fromToTreeMap.keySet()) {
                    //In the nested TreeMap, key => from value: to
                    String from = (String) fromObj;
                    // A range is removed by its start key alone; the end value in the remove
                    // payload is never compared with the stored end.
                    rangePans.get(bin).remove(from);
                }
            }

        }
        //Process add list
        Object rangeAddObj = bodyMap.get("RANGE_ADD");
        if (rangeAddObj != null &&
                rangeAddObj instanceof HashMap) {

            HashMap rangeAddMap = (HashMap) rangeAddObj;

            for (Object binObj : rangeAddMap.keySet()) {

                String bin = (String) binObj;

                if (rangePans.get(bin) == null) {
                    rangePans.put(bin, new TreeMap<String, String>());
                }
                //just add to the TreeMap
                if (rangeAddMap.get(binObj) instanceof Map) {
                    // putAll replaces any stored range with the same start, so sending an existing
                    // start with a new end changes that range's end. Entry types are cast
                    // unchecked and are not validated here.
                    rangePans.get(bin).putAll((Map<String, String>) rangeAddMap.get(binObj));
                } else {
                    throw new RuntimeException("Corrupted map data.");
                }
            }

        }
    }

    /**
     * Empties both structures but leaves the version files and version number alone. Returns true
     * when hasLoadedMaps reports nothing held, which after clear() is expected.
     */
    private boolean clearInMemoryMaps() {

        rangePans.clear();
        singularPans.clear();

        boolean result = !hasLoadedMaps();

        if (getLocalReaderApi().getLogger().isInfoEnabled()) {
            getLocalReaderApi().getLogger().info(TAG_PREPARE_HASH_MAP, "Is map cleared from memory: " + result);
        }

        return result;
    }

    /**
     * Copies the raw resource bytes unchanged into the blocklist directory as "1.ser". It neither
     * decrypts nor loads them into memory, and it does not update versionNo. The copy takes part
     * in version selection like any other file, so a higher-numbered file on disk is still read
     * instead of it.
     */
    private boolean copyRawResourceToFile(@RawRes int rawResourceId) {
        ByteArrayOutputStream baos = null;
        FileOutputStream fos = null;

        File blacklistDir = getBlacklistDir();
        if (blacklistDir == null) {
            if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                getLocalReaderApi().getLogger().error(TAG_READ_FILE, "Unable to open block list directory");
            }
            return false;
        }
        // The resource stream is opened only after the directory check, so the early return leaves
        // nothing to close.
        InputStream is = getLocalReaderApi().getCurrentContext().getResources().openRawResource(rawResourceId);

        // The version is fixed at 1, so each call overwrites any existing "1.ser".
        int rawResourceVersion = 1;
        String versionFileName = rawResourceVersion + "." + SER_EXTENSION;

        try {
            baos = new ByteArrayOutputStream();

            if (getLocalReaderApi().getLogger().isInfoEnabled()) {
                getLocalReaderApi().getLogger().info(TAG_READ_FILE, "Start reading default blacklist.");
            }

            // The whole resource is read into memory before the output file is opened. A read
            // failure therefore returns false without creating or truncating "1.ser".
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, len);
            }

            if (getLocalReaderApi().getLogger().isInfoEnabled()) {
                getLocalReaderApi().getLogger().info(TAG_READ_FILE, "Finished default blacklist.");

                getLocalReaderApi().getLogger().info(TAG_READ_FILE, "Start writing default blacklist.");
            }

            // A FileOutputStream opened without append truncates any existing file of the same
            // name.
            fos = new FileOutputStream(new File(blacklistDir, versionFileName));
            fos.write(baos.toByteArray());

            if (getLocalReaderApi().getLogger().isInfoEnabled()) {
                getLocalReaderApi().getLogger().info(TAG_READ_FILE, "Finished writing default blacklist.");
            }

        } catch (IOException e) {
            if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                getLocalReaderApi().getLogger().error(TAG_READ_FILE, "Exception: " + e.getMessage());
            }
            return false;
        } finally {
            // A failure while closing returns false even when the copy itself succeeded, because a
            // return inside finally replaces the pending return of true.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
                if (baos != null) {
                    baos.close();
                }
            } catch (Exception e) {
                if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                    getLocalReaderApi().getLogger().error(TAG_READ_FILE, "Exception: " + e.getMessage());
                }
                return false;
            }
        }

        return true;
    }

    /**
     * Rebuilds the maps from the newest file, applies the update body on top, stores the result
     * under the new version and prunes older files. Returns true only when the write and the
     * pruning both succeed. On any failure it reloads the newest file so memory matches disk
     * again.
     */
    private boolean applyServerUpdate(
            @NonNull String newVersionNo,
            @NonNull HashMap<String, Object> updatesBody) {
        long startTime = System.currentTimeMillis();

        // Reset before validation, so a rejected call leaves getCurrentTotalUpdateProgress at 0.
        totalUpdateProgress = 0;

        // Invalid arguments return false before the status changes and before any progress is
        // reported.
        if (newVersionNo == null ||
                newVersionNo.isEmpty() ||
                updatesBody == null ||
                updatesBody.isEmpty()) {
            if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                getLocalReaderApi().getLogger().error(TAG_GENERIC, "Invalid parameter. Aborting Black List Updates");
            }
            return false;
        }

        // From here the finally block restores NotDoing on every exit path, including exceptions.
        hashMapPopulateStatus = CCBlackListHashMapPopulateStatus.CCBlackListHashMapPopulateStatusPreparing;
        if (getLocalReaderApi().getLogger().isInfoEnabled()) {
            getLocalReaderApi().getLogger().info(TAG_GENERIC, "Start updating process.");
        }

        // The result of the first load is not checked. When no file exists, the update is applied
        // to whatever the maps already hold. versionNo is then overwritten before writing, because
        // writeMapToFile names the file after it: "8" writes "8.ser".
        try {
            //1. load maps from file
            loadMapsFromFile();
            addProgress(450);

            //2. Version no
            versionNo = newVersionNo;
            //3. do update
            applyPanUpdates(updatesBody);
            addProgress(53);
            //4. write version file.
            boolean writeResult = writeMapToFile();
            // pruneOldVersionFiles(2) keeps the two highest numeric names. With 6, 7 and a new 8
            // on disk, it deletes "6.ser". The new file survives only if its number ranks among
            // the two highest, so newVersionNo must be a decimal integer above older versions to
            // become the one loaded next.
            addProgress(908);
            //5. purge old files
            if (!writeResult ||
                    pruneOldVersionFiles(2) < 0) {

                if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                    getLocalReaderApi().getLogger().error(TAG_GENERIC, "Write file from map failed, doing fallback.");
                }

                //reload file to restore map
                loadMapsFromFile();
                // The failure path also tops progress up to maxProgress, so the listener always
                // sees the full total.
                addProgress(maxProgress - totalUpdateProgress);
                return false;
            }

            //6. set up-to-date time to ReaderDataHandler
            if (getLocalReaderApi().getLogger().isInfoEnabled()) {
                getLocalReaderApi().getLogger().info(TAG_GENERIC, "Updating process carried out successfully with elapsed time(ms): "
                        + String.valueOf(System.currentTimeMillis() - startTime));
            }

            // At this point 1411 has been reported, so this adds 1442 - 1411 = 31.
            addProgress(maxProgress - totalUpdateProgress);

            // The last-updated time is stored only after a successful write and prune.
            ReaderDataHandler.getInstance().setLastUpdated(System.currentTimeMillis());

            return true;
        } catch (Exception e) {
            // Catches anything thrown while applying the body, such as the RuntimeException for
            // malformed range data, and then restores the maps from disk in the same way as the
            // write-failure path.
            if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                getLocalReaderApi().getLogger().error(TAG_GENERIC, e.getMessage(), e);
                getLocalReaderApi().getLogger().error(TAG_GENERIC, "Write file from map failed, doing fallback.");
            }

            //reload file to restore map
            loadMapsFromFile();
            addProgress(maxProgress - totalUpdateProgress);
            return false;
        } finally {
            // Runs after whichever return is taken, so the status is NotDoing once the call
            // returns.
            hashMapPopulateStatus = CCBlackListHashMapPopulateStatus.CCBlackListHashMapPopulateStatusNotDoing;
        }
    }

    /**
     * The in-memory maps are always cleared. Only a forced clear also deletes every version file
     * and sets the last-updated time to -1. Both results are computed before being combined, so
     * deletion happens even if clearing memory reported false.
     */
    private boolean clearMapsAndFile(boolean forceClear) {

        boolean result = clearInMemoryMaps();
        if (forceClear) {
            boolean result2 = clearFileBlacklist();
            ReaderDataHandler.getInstance().setLastUpdated(-1);
            return result && result2;
        }
        return result;
    }

    /**
     * Lazily creates the single instance. Synchronizing on the class keeps two threads from both
     * creating one.
     */
    public static synchronized CCBlacklistHandler getInstance() {
        if (instance == null) {
            instance = new CCBlacklistHandler();
        }
        return instance;
    }

    /**
     * Rejects a second construction, for example through reflection, once the instance exists. The
     * version starts at "0" until a file is loaded or an update runs.
     */
    private CCBlacklistHandler() {
        if (instance != null) {
            throw new AssertionError("Duplication of singleton instance");
        }
        hashMapPopulateStatus = CCBlackListHashMapPopulateStatus.CCBlackListHashMapPopulateStatusNotDoing;

        versionNo = "0";
    }

    /**
     * Delete oldest files to keep versions as given.
     *
     * @param numVersionsToKeep number of versions to keep.
     * @return number of versions deleted or -1 if failed
     */
    private int pruneOldVersionFiles(int numVersionsToKeep) {

        // 0 is allowed and means every numeric version file is deleted.
        if (numVersionsToKeep < 0) {
            throw new IllegalArgumentException("Number of files to be kept shouldn't be less than 0");
        }

        File blacklistDir = getBlacklistDir();

        // Only files whose name before the last dot is all digits are listed, so other files in
        // the directory are never deleted.
        File[] files = blacklistDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return removeFileExtension(name).matches("\\d+");
            }
        });

        if (files != null) {
            // Sorts by numeric value in descending order, so "10.ser" comes before "9.ser" even
            // though plain string order would put it after.
            Arrays.sort(files, Collections.reverseOrder(new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Integer.parseInt(removeFileExtension(f1.getName())) -
                            Integer.parseInt(removeFileExtension(f2.getName()));
                }
            }));

            int deletedNum = 0;

            // Everything from index numVersionsToKeep onward is older than the kept files. A
            // delete that fails is not counted, so the returned count can be smaller than the
            // number of surplus files.
            for (int i = numVersionsToKeep; i < files.length; i++) {
                if (files[i] != null && files[i].exists()) {
                    boolean result = files[i].delete();
                    if (result) {
                        deletedNum++;
                    }
                }
            }

            return deletedNum;

        }
        // -1 is returned only when listing the directory yields null.
        return -1;
    }

    /**
     * Removes first and then adds, so a masked number in both lists ends up present. A section
     * that is missing or not a HashSet is skipped. Entries must already be in the masked form that
     * matchesSinglePan builds.
     */
    private void applySingularUpdates(@NonNull HashMap<String, Object> bodyMap) {
        //Process remove list
        Object singularAddObj = bodyMap.get("SINGULAR_REMOVE");
        if (singularAddObj != null &&
                singularAddObj instanceof HashSet) {

            HashSet singularRemoveSet = (HashSet) singularAddObj;
            singularPans.removeAll(singularRemoveSet);
        }
        //Process add list
        Object singularRemoveObj = bodyMap.get("SINGULAR_ADD");
        if (singularRemoveObj != null &&
                singularRemoveObj instanceof HashSet) {

            HashSet singularAddSet = (HashSet) singularRemoveObj;
            singularPans.addAll(singularAddSet);
        }
    }

    /**
     * The result of pruneOldVersionFiles(0) is not checked. Success is instead judged by
     * rescanning: versionNo becomes "0" only when no numeric file remains, and
     * isBlacklistFileEmpty then reports true.
     */
    private boolean clearFileBlacklist() {

        //delete all version files in the block list folder

        pruneOldVersionFiles(0);
        versionNo = findLatestVersion();

        boolean result = isBlacklistFileEmpty();

        if (getLocalReaderApi().getLogger().isInfoEnabled()) {
            getLocalReaderApi().getLogger().info(TAG_WRITE_FILE, "Is map cleared from file: " + result);
        }

        return result;
    }

    /**
     * DOES NOT GARANTEE MAPS ARE UP TO DATE OR EVEN LOADED WITH DATA
     * UPDATES SHOULD BE DONE THROUGH PUBLIC METHODS
     *
     * @param CC_BIN card number to be checked against black list maps.
     * @return true if the card number is blocked
     * false otherwise
     */
    @CheckResult
    private boolean isBinBlocked(@NonNull String CC_BIN) {

        // A null or empty number throws. Callers going through isCardNumberBlocked have already
        // rejected those and answered "blocked".
        if (CC_BIN == null ||
                CC_BIN.isEmpty()) {
            throw new IllegalArgumentException("BIN passed in is null or empty");
        }

        // The loader assigns these fields from Gson results, so they are checked before use. The
        // singular set is consulted first, and the range maps only when it misses, because ||
        // short-circuits.
        if (rangePans == null ||
                singularPans == null) {
            throw new RuntimeException("Internal error.");
        }

        if (getLocalReaderApi().getLogger().isDebugEnabled()) {
            getLocalReaderApi().getLogger().debug(TAG_GENERIC, "Start checking if bin is blocked");
        }

        //1. Check the singular PAN first
        //2. Check the PAN range if single PAN check doesn't find matched

        boolean matched = matchesSinglePan(CC_BIN) ||
                matchesRangePan(CC_BIN);

        if (getLocalReaderApi().getLogger().isInfoEnabled()) {
            getLocalReaderApi().getLogger().info(TAG_GENERIC, "bin is blocked?: " + matched);
        }

        return matched;
    }

    /**
     * Reads the stored time, which is -1 after a forced clear.
     */
    private long readLastUpdatedTime() {
        return ReaderDataHandler.getInstance().getLastUpdated();
    }

    /**
     * Called on the updating thread while the instance lock is held, so the listener runs inside
     * the synchronized update.
     */
    private void addProgress(int progress) {
        totalUpdateProgress += progress;

        if (progressListener != null) {
            progressListener.progressHasStatusUpdate(progress, maxProgress);
        }
    }

    /**
     * Only the top-level map is cloned, so nested sets and maps are still the caller's objects.
     * The two helpers only read from them. Singular updates run before range updates; the order
     * does not affect the result because they change separate structures.
     */
    private void applyPanUpdates(@NonNull HashMap<String, Object> bodyMap) {

        long startTime = System.currentTimeMillis();

        if (getLocalReaderApi().getLogger().isInfoEnabled()) {
            getLocalReaderApi().getLogger().info(TAG_PREPARE_HASH_MAP, "Start updating block PAN Maps");
        }

        @SuppressWarnings("unchecked")
        HashMap<String, Object> shallowCopiedBodyMap = (HashMap<String, Object>) bodyMap.clone();

        long singlePANUpdStartTime = System.currentTimeMillis();
        if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
            getLocalReaderApi().getLogger().verbose(TAG_PREPARE_HASH_MAP, "Start updating single PAN");
        }

        applySingularUpdates(shallowCopiedBodyMap);

        if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
            getLocalReaderApi().getLogger().verbose(TAG_PREPARE_HASH_MAP, "Updating single PAN Done with time(ms): "
                    + String.valueOf(System.currentTimeMillis() - singlePANUpdStartTime));
        }

        long rangePANUpdStartTime = System.currentTimeMillis();
        if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
            getLocalReaderApi().getLogger().verbose(TAG_PREPARE_HASH_MAP, "Start updating Range PAN");
        }

        applyRangeUpdates(shallowCopiedBodyMap);

        if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
            getLocalReaderApi().getLogger().verbose(TAG_PREPARE_HASH_MAP, "Updating range PAN Done with time(ms): "
                    + String.valueOf(System.currentTimeMillis() - rangePANUpdStartTime));
        }

        if (getLocalReaderApi().getLogger().isDebugEnabled()) {
            getLocalReaderApi().getLogger().debug(TAG_PREPARE_HASH_MAP, "Updating all PANs Done with time(ms): "
                    + String.valueOf(System.currentTimeMillis() - startTime));
        }
    }

    /**
     * checks if the bin matches any of the range map record
     *
     * @param CC_BIN : card number to check.
     * @return matches with any range map bin record
     */
    @CheckResult
    private boolean matchesRangePan(@NonNull String CC_BIN) {

        // Worked example with a stored range "4000000000000000" to "4000009999999999". The card
        // "4000001234567890" is matched because it lies between the floor start and its end. The
        // card "4000010000000000" gets the same floor start, but it is greater than the end and so
        // is not matched.
        long startTime = System.currentTimeMillis();
        if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
            getLocalReaderApi().getLogger().verbose(TAG_HASHMAP_ACCESS, "Start Checking on Range PAN Map");
        }

        if (CC_BIN == null ||
                CC_BIN.isEmpty()) {
            throw new IllegalArgumentException("BIN passed in is null or empty");
        }

        boolean matchesRange = false;
        // gets the map with the same length as the key
        TreeMap<String, String> currentRangeMap = rangePans.get(String.valueOf(CC_BIN.length()));

        // No map for this card length means no range can match.
        if (currentRangeMap != null) {
            //FloorKey: closest one is smaller than the target(inclusive)
            String floorKey = currentRangeMap.floorKey(CC_BIN);

            // Only the single range with the greatest start not above the card is examined, so a
            // card is matched against that one range alone.
            if (floorKey != null &&
                    !floorKey.isEmpty()) {
                String floorTo = currentRangeMap.get(floorKey);

                if (floorTo != null &&
                        !floorTo.isEmpty()) {

                    if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
                        getLocalReaderApi().getLogger().verbose(TAG_HASHMAP_ACCESS, "Floor result found >>> From: " + floorKey + ", to: " + floorTo);
                    }

                    // String comparison is valid here because the start, the end and the card all
                    // have the same length and consist of digits.
                    if (CC_BIN.compareTo(floorTo) <= 0) {
                        // can only accept if smaller or equals to the bin range
                        matchesRange = true;
                    }
                }
            }
        }

        if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
            getLocalReaderApi().getLogger().verbose(TAG_HASHMAP_ACCESS, "is bin match with range map?: " + matchesRange);

            getLocalReaderApi().getLogger().verbose(TAG_HASHMAP_ACCESS, "Matching Range PAN Map Done with time(ms): "
                    + String.valueOf(System.currentTimeMillis() - startTime));
        }

        return matchesRange;
    }

    /**
     * gets the block list directory, creating it if needed.
     *
     * @return On Success: dir of Version Files
     * On Error: {@code null}
     */
    @CheckResult
    private File getBlacklistDir() {
        // Uses mkdir rather than mkdirs, so the parent files directory must already exist. Returns
        // null when creation fails or when a non-directory entry already takes the name.
        Context context = getLocalReaderApi().getCurrentContext();
        File blacklistDir = new File(context.getFilesDir(), BLOCKLIST_DIR_NAME);
        if (!blacklistDir.isDirectory()) {
            if (!blacklistDir.mkdir()) {
                return null;
            }
        }
        return blacklistDir;
    }

    /**
     * Check the masked card number against the singular PAN set
     *
     * @param CC_BIN : card number to be checked, masked before lookup
     * @return passed: PAN is already exists in the BlackList
     * failed: PAN doesn't match with any black list record
     */
    @CheckResult
    private boolean matchesSinglePan(@NonNull String CC_BIN) {
        // Worked example: a 16-digit number "4111111111111111" gives "411111", six asterisks (from
        // i = 6 to 11) and "1111". The lookup is an exact string match against the set.
        long startTime = System.currentTimeMillis();
        if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
            getLocalReaderApi().getLogger().verbose(TAG_HASHMAP_ACCESS, "Start Checking on Single PAN Map");
        }

        if (CC_BIN == null ||
                CC_BIN.isEmpty()) {
            throw new IllegalArgumentException("BIN passed in is null or empty");
        }


        // The number must have at least six characters, otherwise substring throws and the
        // exception propagates out of isCardNumberBlocked.
        StringBuilder key = new StringBuilder(CC_BIN.substring(0, 6));

        //mask the digits between the first 6 and the last 4
        for (int i = 6; i < CC_BIN.length() - 4; i++) {
            key.append("*");
        }

        // Appends the last four characters. With sixteen characters these are indexes 12 to 15.
        key.append(CC_BIN.substring(CC_BIN.length() - 4));

        if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
            getLocalReaderApi().getLogger().verbose(TAG_HASHMAP_ACCESS, "Masked BIN to check: " + key);
        }

        boolean containsPANinSingular = singularPans.contains(key.toString());

        if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
            getLocalReaderApi().getLogger().verbose(TAG_HASHMAP_ACCESS, "PAN matched in singular map comparison?: " + containsPANinSingular);

            getLocalReaderApi().getLogger().verbose(TAG_HASHMAP_ACCESS, "Matching Single PAN Map Done with time(ms): "
                    + String.valueOf(System.currentTimeMillis() - startTime));
        }

        return containsPANinSingular;
    }

    /**
     * The name comes from a fresh directory scan, not from the cached versionNo.
     */
    private String getVersionFileName() {
        return new StringBuilder(findLatestVersion()).append(".").append(SER_EXTENSION).toString();
    }

    /**
     * Returns false instead of throwing when the directory cannot be opened or created.
     */
    @CheckResult
    private boolean hasVersionFile(@NonNull String versionFileName) {
        if (versionFileName == null ||
                versionFileName.isEmpty()) {
            throw new IllegalArgumentException("Filename(Version no) passed in should not be null");
        }

        File blacklistDir = getBlacklistDir();

        if (blacklistDir == null) {
            return false;
        }

        File versionFile = new File(blacklistDir, versionFileName);
        return versionFile.exists();
    }

    /**
     * find the latest version
     *
     * @return "0" if versiion files does not exist or invalid file name
     */
    @CheckResult
    private String findLatestVersion() {
        // Worked example: with "9.ser", "10.ser" and "notes.txt" present, the numeric names 9 and
        // 10 are collected, sorted in descending order, and "10" is returned. Returns "0" when no
        // name qualifies or the directory is unavailable.
        File blacklistDir = getBlacklistDir();

        if (blacklistDir != null) {

            ArrayList<Integer> versions = new ArrayList<>();
            File[] files = blacklistDir.listFiles();

            for (File f : files) {
                String filenameStr = removeFileExtension(f.getName());
                if (filenameStr.matches("\\d+")) {
                    versions.add(Integer.parseInt(filenameStr));
                }
            }

            if (versions.isEmpty()) {
                return "0";
            } else {

                Collections.sort(versions, Collections.<Integer>reverseOrder());
                return Integer.toString(versions.get(0));
            }
        }
        return "0";
    }

    /**
     * server does gzip of the updates body then send
     *
     * @param str gzip-compressed json string.
     * @return parsed map, or {@code null} on error
     */
    @CheckResult
    private HashMap<String, Object> parseCompressedJson(@NonNull String str) {
        // Null or empty input returns null before any decompression is attempted.
        if (str == null ||
                str.isEmpty()) {
            if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                getLocalReaderApi().getLogger().error(TAG_PREPARE_HASH_MAP, "arg passed in is null or empty string.");
            }
            return null;
        }
        long startTime = System.currentTimeMillis();
        if (getLocalReaderApi().getLogger().isInfoEnabled()) {
            getLocalReaderApi().getLogger().info(TAG_PREPARE_HASH_MAP, "----- Start processing server returned compressed json ------");
        }

        // Returns null when the decompressed text is null or empty, so callers must check for null
        // rather than expect an exception.
        String json = CompressionUtil.Gzip.decompress(str);

        if (json == null ||
                json.isEmpty()) {
            if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                getLocalReaderApi().getLogger().error(TAG_PREPARE_HASH_MAP, "decompress error occurs.");
            }
            return null;
        }

        Gson gson = new Gson();

        // Malformed JSON makes Gson throw JsonSyntaxException, which is not caught here. The null
        // branch below covers input that parses to a JSON null.
        HashMap<String, Object> hashMap = gson.fromJson(json, new TypeToken<HashMap<String, Object>>() {
        }.getType());

        if (hashMap != null) {
            if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
                getLocalReaderApi().getLogger().verbose(TAG_PREPARE_HASH_MAP, "parsed object: " + hashMap);
            }
            if (getLocalReaderApi().getLogger().isInfoEnabled()) {
                getLocalReaderApi().getLogger().info(TAG_PREPARE_HASH_MAP, "json parsed successfully. With time elapsed(ms): "
                        + String.valueOf(System.currentTimeMillis() - startTime));
            }
        } else {
            if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                getLocalReaderApi().getLogger().error(TAG_PREPARE_HASH_MAP, "json parsing error.");
            }
        }

        return hashMap;
    }

    /**
     *DOES NOT GARANTEE MAPS ARE UP TO DATE OR EVEN LOADED WITH DATA
     * UPDATES SHOULD BE DONE THROUGH PUBLIC METHODS
     *
     * @return true if any of the maps holds data
     * false otherwise
     */
    @CheckResult
    private boolean hasLoadedMaps() {
        // True when either structure holds at least one entry. Both must be empty or null for it
        // to report nothing loaded.
        return !((rangePans == null || rangePans.isEmpty()) &&
                (singularPans == null || singularPans.isEmpty()));
    }

    /**
     * loads the maps from file if either of them is missing or empty
     *
     * @return {@code false} When read file was unsuccessful
     * {@code true} When read file was successful or maps were already loaded
     */
    private boolean ensureMapsLoaded() {

        // Reloads from disk when either structure is empty, not only when both are. A blocklist
        // holding only single numbers, or only ranges, therefore triggers a file read on every
        // call. When both are non-empty it returns true without touching disk.
        boolean isNull = false;

        if (singularPans == null) {
            singularPans = new HashSet<>();
            isNull = true;
        }

        if (rangePans == null) {
            rangePans = new HashMap<>();
            isNull = true;
        }

        if (singularPans.isEmpty() ||
                rangePans.isEmpty() ||
                isNull) {

            // Status is Preparing only for the duration of the load, which catches its own
            // exceptions, so it returns to NotDoing afterwards.
            hashMapPopulateStatus = CCBlackListHashMapPopulateStatus.CCBlackListHashMapPopulateStatusPreparing;
            boolean readSuccess = loadMapsFromFile();
            hashMapPopulateStatus = CCBlackListHashMapPopulateStatus.CCBlackListHashMapPopulateStatusNotDoing;

            return readSuccess;
        }

        return true;
    }

    /**
     * Reads the newest version file, decrypts it with the runtime default AES key, and parses an
     * outer JSON object whose "SINGULAR" and "RANGE" values are themselves JSON strings, mirroring
     * writeMapToFile. Early failures return false. A caught exception falls through to
     * hasLoadedMaps, so data already in memory still counts as loaded.
     */
    private boolean loadMapsFromFile() {
        //1. load from file to map
        //2. set version no
        if (getLocalReaderApi().getLogger().isInfoEnabled()) {
            getLocalReaderApi().getLogger().info(TAG_READ_FILE, "------ Start reading file to map ------");
        }
        FileInputStream fis = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            long startTime = System.currentTimeMillis();

            if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
                getLocalReaderApi().getLogger().verbose(TAG_READ_FILE, "Start reading from file");
            }

            File blacklistDir = getBlacklistDir();
            if (blacklistDir == null) {
                if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                    getLocalReaderApi().getLogger().error(TAG_READ_FILE, "Unable to open block list directory");
                }
                return false;
            }

            // versionNo is updated before the file is checked, so it reflects the directory scan
            // even when loading fails later.
            versionNo = findLatestVersion();

            File dirOpen = new File(blacklistDir, getVersionFileName());

            if (!dirOpen.exists()) {
                if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                    getLocalReaderApi().getLogger().error(TAG_READ_FILE, "block list file is not found: " + dirOpen.getName());
                }
                return false;
            }

            long dirOpenLength = dirOpen.length();

            // A zero-length file is rejected before any decryption is attempted.
            if (dirOpenLength <= 0) {
                if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                    getLocalReaderApi().getLogger().error(TAG_READ_FILE, "block list file is empty");
                }
                return false;
            }

            fis = new FileInputStream(dirOpen);

            if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
                getLocalReaderApi().getLogger().verbose(TAG_READ_FILE, "Block list found, start processing");
            }

            byteArrayOutputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer, 0, buffer.length)) != -1) {
                byteArrayOutputStream.write(buffer, 0, len);
            }

            // Closed early and again in finally. Closing a FileInputStream a second time has no
            // effect.
            fis.close();

            if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
                getLocalReaderApi().getLogger().verbose(TAG_READ_FILE, "Start decrypting file content");
            }

            byte[] fileData = byteArrayOutputStream.toByteArray();
            fileData = ReaderSecurityHandler.decryptBytes(fileData, CryptoUtil.AES.getRuntimeKeyDefault());

            // An empty decryption result is treated as a failed decryption.
            int decryptedDataSize = fileData.length;
            if (decryptedDataSize <= 0) {
                if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                    getLocalReaderApi().getLogger().error(TAG_READ_FILE, "block list file decryption error");
                }
                return false;
            }

            if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
                getLocalReaderApi().getLogger().verbose(TAG_READ_FILE, "Start parsing decrypted json content to map");
            }

            Gson gson = new Gson();
            // Decoded with the platform default charset. writeMapToFile encodes with
            // String.getBytes(), which uses the same default, so both sides agree on one device.
            String blacklistBodyJson = new String(fileData, Charset.defaultCharset());

            if (blacklistBodyJson.isEmpty()) {
                if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                    getLocalReaderApi().getLogger().error(TAG_READ_FILE, "block list file decryption error");
                }
                return false;
            }

            // The outer map holds strings only. Each value is a separate JSON document that is
            // parsed in a second step.
            HashMap<String, String> blacklistBodyMapObj = gson.fromJson(blacklistBodyJson, new TypeToken<HashMap<String, String>>() {
            }.getType());

            if (blacklistBodyMapObj == null ||
                    blacklistBodyMapObj.isEmpty()) {
                if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                    getLocalReaderApi().getLogger().error(TAG_READ_FILE, "file data corrupted");
                }
                return false;
            }

            String singularJsonObj = blacklistBodyMapObj.get("SINGULAR");
            String rangeJsonObj = blacklistBodyMapObj.get("RANGE");

            // Each structure is replaced only when its section is present and non-empty. Otherwise
            // the earlier in-memory content is kept.
            if (singularJsonObj != null &&
                    !singularJsonObj.isEmpty()) {
                singularPans = gson.fromJson(singularJsonObj, new TypeToken<HashSet<String>>() {
                }.getType());
            }
            if (rangeJsonObj != null &&
                    !rangeJsonObj.isEmpty()) {
                rangePans = gson.fromJson(rangeJsonObj, new TypeToken<HashMap<String, TreeMap<String, String>>>() {
                }.getType());
            }

            // A file whose sections are both absent or empty is reported as a failure even though
            // it was read and decrypted.
            if ((singularPans == null || singularPans.isEmpty()) &&
                    (rangePans == null || rangePans.isEmpty())) {
                if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                    getLocalReaderApi().getLogger().error(TAG_READ_FILE, "File read successful, but all maps are empty");
                }
                return false;
            }

            if (getLocalReaderApi().getLogger().isInfoEnabled()) {
                getLocalReaderApi().getLogger().info(TAG_READ_FILE, "Read and map successfully with elapsed time(ms): "
                        + String.valueOf(System.currentTimeMillis() - startTime));
            }

        } catch (Exception e) {
            if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                getLocalReaderApi().getLogger().error(TAG_PREPARE_HASH_MAP, "Error processing read from map file with error msg: "
                        + e.getMessage());
            }
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (byteArrayOutputStream != null) {
                    byteArrayOutputStream.close();
                }
            } catch (Exception e) {
                // A failure while closing the streams returns false, overriding the result of a
                // successful read.
                return false;
            }

        }

        // The result reflects the in-memory state, not only this read.
        return hasLoadedMaps();
    }

    /**
     * @return {@code true}write Map To File is sucessful.
     * {@code false} otherwise
     */
    private boolean writeMapToFile() {
        // Serializes each structure to its own JSON string, wraps both in a string-to-string map,
        // encrypts the outer JSON, and overwrites "<versionNo>.ser". Success is confirmed by the
        // file existing afterwards.
        if (getLocalReaderApi().getLogger().isInfoEnabled()) {
            getLocalReaderApi().getLogger().info(TAG_WRITE_FILE, "------ Start writing map to file ------");
        }

        FileOutputStream fos = null;
        try {
            // Throws inside the try, so the catch below turns a missing version into a false
            // return.
            if (versionNo == null ||
                    versionNo.isEmpty()) {
                throw new RuntimeException("Invalid version number");
            }

            long startTime = System.currentTimeMillis();

            if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
                getLocalReaderApi().getLogger().verbose(TAG_WRITE_FILE, "Start parsing maps to json");
            }

            Gson gson = new Gson();

            Type singularToJsonType = new TypeToken<HashSet<String>>() {
            }.getType();
            Type rangeToJsonType = new TypeToken<HashMap<String, TreeMap<String, String>>>() {
            }.getType();
            Type wholeBodyMapToJsonType = new TypeToken<HashMap<String, String>>() {
            }.getType();

            // The typed TokenTypes produce the same shapes that loadMapsFromFile parses back: a
            // string set and a map from length to a sorted start-to-end map.
            String singularJson = gson.toJson(singularPans, singularToJsonType);
            String rangeJson = gson.toJson(rangePans, rangeToJsonType);

            HashMap<String, String> wholeBodyMapping = new HashMap<>();
            wholeBodyMapping.put("SINGULAR", singularJson);
            wholeBodyMapping.put("RANGE", rangeJson);

            String json = gson.toJson(wholeBodyMapping, wholeBodyMapToJsonType);

            if (getLocalReaderApi().getLogger().isVerboseEnabled()) {
                getLocalReaderApi().getLogger().verbose(TAG_WRITE_FILE, "Parsing to json done with time(ms): "
                        + String.valueOf(System.currentTimeMillis() - startTime));
            }

            long startTimeEncrypt = System.currentTimeMillis();
            byte[] encryptedData = ReaderSecurityHandler.encryptBytes(json.getBytes(), CryptoUtil.AES.getRuntimeKeyDefault());

            File blacklistDir = getBlacklistDir();

            if (blacklistDir == null) {
                if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                    getLocalReaderApi().getLogger().error(TAG_WRITE_FILE, "Writing map to file has failed with error getting file directory");
                }
                return false;
            }

            if (getLocalReaderApi().getLogger().isInfoEnabled()) {
                getLocalReaderApi().getLogger().info(TAG_WRITE_FILE, "File To Write: " + versionNo + "." + SER_EXTENSION + "\n"
                        + "Data to write: " + HexUtil.encodeToString(encryptedData));
            }

            File writeToFilePath = new File(blacklistDir, versionNo + "." + SER_EXTENSION);
            // append is false, so an existing file for the same version is replaced rather than
            // extended.
            fos = new FileOutputStream(writeToFilePath, false);
            fos.write(encryptedData);

            // Closed here and again in finally. A second close of a FileOutputStream has no
            // effect.
            fos.close();
            if (getLocalReaderApi().getLogger().isInfoEnabled()) {
                getLocalReaderApi().getLogger().info(TAG_WRITE_FILE, "Map wrote to file successfully with time(ms): "
                        + String.valueOf(System.currentTimeMillis() - startTimeEncrypt));
            }

        } catch (Exception e) {
            if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                getLocalReaderApi().getLogger().error(TAG_WRITE_FILE, "Writing map to file has failed with exception: " + e.getMessage());
            }
            return false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {

                // A failure while closing returns false even after a successful write.
                return false;
            }

        }
        // Checks that the written file exists under the same name it was written to.
        boolean hasFileWrite = hasVersionFile(versionNo + "." + SER_EXTENSION);

        return hasFileWrite;
    }

    /**
     * Public entry for clearing. With forcedClear true it also deletes every version file and sets
     * the last-updated time to -1.
     */
    public synchronized boolean clearBlacklistMaps(boolean forcedClear) {
        return clearMapsAndFile(forcedClear);
    }

    /**
     * Copies the bundled resource to "1.ser" without loading it. A later lookup or update reads it
     * when it is the highest-numbered file.
     */
    public synchronized boolean getBlacklistFromRawResource(@RawRes int rawResourceId) {
        return copyRawResourceToFile(rawResourceId);
    }

    /**
     * Returns the stored time, or -1 after a forced clear.
     */
    public synchronized long getBlacklistLastUpdatedTime() {
        return readLastUpdatedTime();
    }

    /**
     * Sum of increments reported since the current or last server update began, from 0 up to
     * maxProgress.
     */
    public synchronized int getCurrentTotalUpdateProgress() {
        return totalUpdateProgress;
    }

    /*Method to get current Black List Hashmap Populate Status*/
    public synchronized CCBlackListHashMapPopulateStatus getHashMapPopulateStatus() {
        // Returned under the instance lock, like every other public accessor.
        return hashMapPopulateStatus;
    }

    public synchronized String getLocalCurrentVersionNo() {
        //If versionNo is invalid, search it again
        if (versionNo == null ||
                versionNo.isEmpty()) {
            // Fallback that rescans the directory without caching the result.
            return findLatestVersion();
        }

        return versionNo;
    }

    /**
     * Based on the cached version rather than a fresh scan. For example, copying a raw resource
     * leaves versionNo unchanged, so this keeps reporting the earlier value until a load or update
     * rescans.
     */
    public synchronized boolean isBlacklistFileEmpty() {
        //find latest version
        String localVN = getLocalCurrentVersionNo();
        //check if version is zero

        return localVN.equalsIgnoreCase("0");
    }

    /**
     * True only when both the singular set and the range maps are empty or null.
     */
    public synchronized boolean isBlacklistMemoryMapEmpty() {
        return !hasLoadedMaps();
    }

    /**
     * Fails closed: a null or empty number, or a failure to load the maps, returns true. A number
     * shorter than six characters makes the singular lookup throw, and the exception propagates to
     * the caller.
     */
    public synchronized boolean isCardNumberBlocked(String cardNumber) {

        if (cardNumber != null &&
                !cardNumber.isEmpty()) {
            // Loads from disk only when both structures are empty; otherwise the maps already in
            // memory are used even if one of them is empty.
            if (hasLoadedMaps() ||
                    prepareAndLoadBlacklistPANToMemory()) {

                if (isBinBlocked(cardNumber)) {
                    if (getLocalReaderApi().getLogger().isDebugEnabled()) {
                        // Only the last four digits of the card number appear in the log.
                        getLocalReaderApi().getLogger().debug(TAG_HASHMAP_ACCESS, "PAN BLOCKED !!! <<<<< "
                                + "****" + cardNumber.substring(cardNumber.length() - 4) + " >>>>>\n"
                                + "=======================================");
                    }
                    return true;
                }
            } else {

                if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                    getLocalReaderApi().getLogger().error(TAG_HASHMAP_ACCESS, "Map preparation failed.");
                }
                //take it as blocked
                return true;
            }

        } else {
            if (getLocalReaderApi().getLogger().isErrorEnabled()) {
                getLocalReaderApi().getLogger().error(TAG_HASHMAP_ACCESS, "cardNumber passed in is invalid, taking this as blocked. ");
            }
            //if pan is null, simply return as blocked
            return true;
        }
        // Reached only when the maps were available and no list matched.
        return false;
    }

    /**
     * Lets callers load the file ahead of the first lookup. It returns false when reading fails or
     * leaves both structures empty.
     */
    public synchronized boolean prepareAndLoadBlacklistPANToMemory() {

        return ensureMapsLoaded();
    }

    public synchronized void printBlacklistMemoryMapString() {

        // Concatenates the set and then the range map with no separator. The string is built even
        // when debug logging is disabled.
        StringBuilder stringBuilder = new StringBuilder();

        if (singularPans != null && !singularPans.isEmpty()) {
            stringBuilder.append(singularPans.toString());
        }

        if (rangePans != null && !rangePans.isEmpty()) {
            stringBuilder.append(rangePans.toString());
        }

        if (getLocalReaderApi().getLogger().isDebugEnabled()) {
            getLocalReaderApi().getLogger().debug(TAG_PRINT_HASHMAP, stringBuilder.toString());
        }

    }

    /**
     * Replaces any earlier listener. Passing null stops progress callbacks.
     */
    public synchronized void setUpdateProgressStatusDelegate(ProgressUpdateListener delegateCallback) {
        progressListener = delegateCallback;
    }

    /*Public Method to carry out black-list updates*/
    public synchronized boolean updateCCBlackListRecsFromServerRsp(@NonNull String newVersionNo,
                                                                   @NonNull HashMap<String, Object> updatesBody) {
        // Public entry for server updates. The return value follows applyServerUpdate: true only
        // when the new version file was written and pruning succeeded.
        return applyServerUpdate(newVersionNo, updatesBody);
    }
}
