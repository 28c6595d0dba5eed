/*
 * Robolectric tests for the device helpers: the OAID lookup order, server time sync without a
 * server address, PreferenceStore persistence, and parameter signing with RSA key handling. Each
 * test starts from AppTestSupport.reset() and a new activity in AppHolder. Tests that change
 * process-wide state, such as Build.VERSION.SDK_INT or the security provider list, restore it in
 * finally blocks so later tests see the real values.
 */
package app.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;

import app.config.GameConfig;

import callback.OaidCallback;

import com.brivania.core.base.AppHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.server.LocalServer;
import testsupport.AppTestSupport;

/** PreferenceStore, RequestSigner and RsaUtils, OaidManager and ServerTimeSync. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCoreTest {
    /**
     * Collects every OaidCallback outcome in call order, so the final assertion checks both how
     * many answers were given and their order.
     */
    private final List<String> answers = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // The holder gets a fully set-up activity before any helper runs, so helpers reaching the
        // context through AppHolder find one.
        AppHolder.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get());
    }

    @Test
    public void oaidComesFromTheIdentifierSdkThenMemoryThenStorage() throws Exception {
        OaidCallback recorder = new OaidCallback() {
            @Override
            public void onSuccess(String oaid) {
                answers.add("ok:" + oaid);
            }

            @Override
            public void onFail(String msg) {
                answers.add("fail:" + msg);
            }
        };
        int sdk = Build.VERSION.SDK_INT;
        // API level 27 takes the low-version path, which returns "" and reports failure; the real
        // level is put back in finally, even if the assertion throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 27);
        try {
            assertEquals("", OaidManager.getInstance().getOaid(recorder));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Then the device's identifier SDK gives its OAID, which is stored and becomes device id 2.
        String oaid = OaidManager.getInstance().getOaid(recorder);
        // The OAID must be non-empty and must differ from the plain device id, so the fallback
        // cannot pass for a real OAID.
        assertFalse(oaid.isEmpty() || oaid.equals(DeviceInfo.getDeviceId()));
        assertEquals(oaid, new PreferenceStore().getString(OaidManager.STORAGE_KEY));
        assertEquals(oaid, DeviceInfo.getOaidOrDeviceId());
        // Later calls answer from memory first, then from storage.
        new PreferenceStore().putStringValue(OaidManager.STORAGE_KEY, "oaid-1");
        // Storage now holds "oaid-1", but the cached value still wins, which proves memory is
        // consulted before storage.
        assertEquals(oaid, OaidManager.getInstance().getOaid(recorder));
        // Clearing the static cache forces the next lookup down to storage, so it answers
        // "oaid-1".
        AppTestSupport.setStatic(OaidManager.class, "oaid", null);
        assertEquals("oaid-1", OaidManager.getInstance().getOaid(recorder));
        // Each getOaid call reports exactly once: a failure at low API level, then the SDK value,
        // the memory value and the stored value.
        assertEquals(Arrays.asList("fail:安卓版本太低，获取不到oaid", "ok:" + oaid, "ok:" + oaid, "ok:oaid-1"), answers);
    }

    @Test
    public void syncWithoutAddressFailsAndRetriesLater() throws Exception {
        ServerTimeSync sync = ServerTimeSync.getInstance();
        // There is no server address, so each attempt fails and schedules a retry on the main
        // looper.
        sync.syncTime();
        for (int failure = 1; failure <= 10; failure++) {
            AppTestSupport.waitFor(() -> nextTaskDelay() > 0);
            // The retry delay is 5000 ms after failures 1 to 9 and 10000 ms after the tenth; the
            // loop waits for the delayed task, then idles exactly that long to run it.
            assertEquals("after failure " + failure, failure < 10 ? 5000 : 10000, nextTaskDelay());
            AppTestSupport.idle(nextTaskDelay());
        }
        // None of the ten attempts reached the local server.
        assertTrue(LocalServer.getRequests().isEmpty());
        // With no server answer, the server time and the timestamp stay within one second of the
        // local clock.
        assertTrue(Math.abs(sync.getServerTime() - System.currentTimeMillis()) < 1000);
        assertTrue(Math.abs(Long.parseLong(sync.getTimestamp()) - System.currentTimeMillis()) < 1000);
        // The startup id is 36 characters long and is the same on each getInstance() call.
        assertEquals(36, sync.getStartupId().length());
        assertEquals(sync.getStartupId(), ServerTimeSync.getInstance().getStartupId());

        // setDebugDevice passes its value through to GameConfig, whose default here is "0".
        assertEquals("0", GameConfig.getInstance().isDebugDevice());
        sync.setDebugDevice("1");
        assertEquals("1", GameConfig.getInstance().isDebugDevice());
        sync.setDebugDevice("0");
        assertEquals("0", GameConfig.getInstance().isDebugDevice());
    }

    @Test
    public void preferenceStoreKeepsValuesListsAndMaps() throws Exception {
        PreferenceStore store = new PreferenceStore();
        store.putStringValue("s", "text");
        store.putInt("i", 7);
        store.putFloat("f", 1.5f);
        store.putBoolean("b", true);
        for (String item : new String[]{"a", "b", "c"}) {
            store.addListItem("l", item);
        }
        // Removing index 0 drops "a" and removing the value "c" drops the last item, leaving
        // ["b"].
        store.removeListItem("l", 0);
        store.removeListValue("l", "c");
        store.putMapEntry("m", "k1", "v1");
        store.putMapEntry("m", "k2", "v2");
        store.removeMapEntry("m", "k1");
        store.putEncryptedString("e", "secret", "key1");
        store.putEncryptedMap("em", new TreeMap<String, Object>(Map.of("list", Arrays.asList("x", "y"))), "key1");

        // A second instance reads everything the first one wrote, so values outlive the
        // PreferenceStore object.
        PreferenceStore again = new PreferenceStore();
        // An unset string reads as "", which is why the expected text ends in a space.
        assertEquals("text 7 1.5 true ", again.getString("s") + " " + again.getInt("i") + " " + again.getFloat("f")
                + " " + again.getBoolean("b") + " " + again.getString("unset"));
        assertEquals(Arrays.asList("b"), again.getList("l"));
        // An index past the end of the list gives null, not an exception.
        assertEquals("b null", again.getListItem("l", 0) + " " + again.getListItem("l", 1));
        assertEquals("null v2", again.getMapValue("m", "k1") + " " + again.getMapValue("m", "k2"));
        // The stored text for "e" is CryptoUtil ciphertext, so CryptoUtil.decrypt with the same
        // key recovers it.
        assertEquals("secret", CryptoUtil.decrypt("key1", again.getString("e")));
        assertEquals("secret", again.getDecryptedString("e", "key1"));
        // A wrong key does not give back the plain text, and decrypting a value that was never
        // encrypted gives "".
        assertNotEquals("secret", again.getDecryptedString("e", "key2"));
        assertEquals("", again.getDecryptedString("s", "key1"));
        assertEquals(Map.of("list", Arrays.asList("x", "y")), again.getDecryptedMap("em", "key1"));
        // An encrypted map cannot be read with plain getMap; only getDecryptedMap returns it.
        assertNull(again.getMap("em"));
        // A removal through the first instance shows up in the second one.
        store.remove("s");
        assertEquals("", again.getString("s"));
    }

    @Test
    public void signersSignSortedPairsWithTheSecret() throws Exception {
        Map<String, String> params = new TreeMap<String, String>(Map.of("b", "2", "a", "1"));
        params.put("c", null);
        // Keys are sorted by the TreeMap, a null value becomes empty and the secret is added last,
        // giving "a=1&b=2&c=&s3" before MD5.
        assertEquals(Md5Utils.md5("a=1&b=2&c=&s3"), RequestSigner.signParams(params, "s3"));
        // An empty map gives "", not a hash of the secret alone.
        assertEquals("", RequestSigner.signParams(new TreeMap<String, String>(), "s3"));
        // signParamsPlain accepts non-string values and writes the integer 5 as "5".
        Map plain = new TreeMap(Map.of("n", 5, "m", "x"));
        assertEquals(Md5Utils.md5("m=x&n=5&s3"), RequestSigner.signParamsPlain(plain, "s3"));

        // From Android P the BC provider no longer serves RSA.
        Provider bouncyCastle = Security.getProvider("BC");
        // insertProviderAt counts from 1, so the list index is raised by one to put BC back
        // exactly where it was.
        int position = Arrays.asList(Security.getProviders()).indexOf(bouncyCastle) + 1;
        Security.removeProvider("BC");
        Map<String, Object> keys;
        try {
            keys = RsaUtils.generateRsaKeyMap();
        } finally {
            Security.insertProviderAt(bouncyCastle, position);
        }
        String publicKey = RsaUtils.getKeyString(keys, true);
        String privateKey = RsaUtils.getKeyString(keys, false);
        params.remove("c");
        // The signature covers the MD5 of "a=1&b=2" with no secret appended, and changing one
        // value makes verification fail.
        String sign = RequestSigner.encryptParams(params, privateKey);
        assertTrue(RsaUtils.verify(Md5Utils.md5("a=1&b=2").getBytes("UTF-8"), publicKey, sign));
        assertFalse(RsaUtils.verify(Md5Utils.md5("a=1&b=3").getBytes("UTF-8"), publicKey, sign));

        byte[] data = new byte[300];
        Arrays.fill(data, 100, 300, (byte) 7);
        // The 300 bytes come back as 384, more than one RSA block, so the data is encrypted in
        // pieces; the 100 leading zero bytes check that none are lost in the round trip.
        byte[] sealed = RsaUtils.rsaCrypt(data, publicKey, RsaUtils.PUBLIC_ENCRYPT);
        assertEquals(384, sealed.length);
        assertArrayEquals(data, RsaUtils.rsaCrypt(sealed, privateKey, RsaUtils.PRIVATE_DECRYPT));
        // The reverse direction, private-key encrypt and then public-key decrypt, must round-trip
        // as well.
        byte[] signed = RsaUtils.rsaCrypt(data, privateKey, RsaUtils.PRIVATE_ENCRYPT);
        assertArrayEquals(data, RsaUtils.rsaCrypt(signed, publicKey, RsaUtils.PUBLIC_DECRYPT));
    }

    private static long nextTaskDelay() {
        // Milliseconds until the next scheduled main-looper task, measured on the uptime clock
        // that the looper's own timing uses.
        return shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }
}
