package com.rsa.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;

import java.util.Date;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.Test;

/**
 * A token stored through the started server's data access and read back: its administered values
 * in columns, its secret values in encrypted security blocks bound to its serial number.
 */
public class TokenStoreTest {

    @Test
    public void tokenReadBackWithItsSecretValues() throws Exception {
        ServerFixture.port();
        SessionFactory factory = (SessionFactory) ComponentUtils.getBean("sessionFactory");
        String serial = "T" + (System.nanoTime() % 1000000000L);
        byte[] seed = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16 };

        Token token = new Token();
        token.setId(new IMSGUID());
        token.setSerialNumber(serial);
        token.setSeed(seed);
        token.setSeedLength(seed.length);
        token.setPin("1234");
        token.setAlgorithm(1);
        token.setTokenShutdownDate(new Date(4102444800000L));
        token.setEventTokenRemainingCounter(-500000);
        token.setTokenEnabled(true);
        Session s = factory.openSession();
        s.beginTransaction();
        s.save(token);
        s.getTransaction().commit();
        s.close();

        String stored = ServerFixture.database().queryForObject(
                "SELECT seed_sb FROM am_token WHERE serial_number = ?", String.class, serial);
        assertFalse(stored.contains("AQIDBAUGBwgJCgsMDQ4PEA"));

        s = factory.openSession();
        Token read = (Token) s.get(Token.class, token.getId());
        assertEquals(serial, read.getSerialNumber());
        assertArrayEquals(seed, read.getSeed());
        assertEquals("1234", read.getPin());
        assertEquals(1, read.getAlgorithm());
        assertEquals(new Date(4102444800000L), read.getTerminateDate());
        assertEquals(-500000, read.getEventTokenRemainingCounter());
        assertEquals(true, read.isTokenEnabled());
        assertNull(read.getTemporaryTokenCode());
        s.close();
    }
}
