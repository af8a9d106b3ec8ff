/*
 * Checks that DESUtil.encrypt with the key JniHelps gives for type 2 yields Base64-alphabet text
 * of at least 16 characters, and that decrypt with that key restores the JSON, Chinese text
 * included.
 */
package com.galvono.taskbear;

import com.galvono.taskbear.utils.DESUtil;
import com.galvono.taskbear.utils.JniHelps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DESUtilTest {

    @Test
    public void roundTripWithTheSettingsKey() throws Exception {
        String key = JniHelps.getinstant().getTypeKey(2);
        String text = "{\"userid\":\"100001\",\"msg\":\"任务\"}";
        String cipher = DESUtil.encrypt(text, key);
        assertTrue(cipher, cipher.matches("[A-Za-z0-9+/]{16,}=*"));
        assertEquals(text, DESUtil.decrypt(cipher, key));
    }
}
