package com.rsa.authmgr.admin.tokenmgt.converter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeMetaDataDTO;
import com.rsa.authmgr.admin.tokenmgt.data.TokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.NameValuePair;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The token converters: command objects to business objects and back.
 */
public class TokenConvertersTest {

    @Test
    public void metaDataKeepsEveryAttributeInOrderBothWays() {
        TokenAttributeMetaDataDTO dto = new TokenAttributeMetaDataDTO();
        dto.setMetaData(new String[] { "Nickname", "Device", "Owner" });
        dto.setDefaultValues(new NameValuePair[] { new NameValuePair("Device", "phone") });

        TokenAttributeMetaData metaData = TokenAttributeMetaDataConverter.convertCmdDTO2BizDTO(dto);
        assertEquals(Arrays.asList("Nickname", "Device", "Owner"), metaData.getMetaData());
        assertEquals("phone", metaData.getDefaultValues().get("Device"));

        TokenAttributeMetaDataDTO back = TokenAttributeMetaDataConverter.convertBizDTO2CmdDTO(metaData);
        assertArrayEquals(new String[] { "Nickname", "Device", "Owner" }, back.getMetaData());
        assertEquals(1, back.getDefaultValues().length);
        assertEquals("Device", back.getDefaultValues()[0].getName());
    }

    @Test
    public void emptyMetaDataConvertsToEmpty() {
        TokenAttributeMetaData metaData = new TokenAttributeMetaData();
        metaData.setMetaData(Arrays.<String> asList());
        Map<String, String> none = new HashMap<String, String>();
        metaData.setDefaultValues(none);
        TokenAttributeMetaDataDTO dto = TokenAttributeMetaDataConverter.convertBizDTO2CmdDTO(metaData);
        assertEquals(0, dto.getMetaData().length);
        assertEquals(0, TokenAttributeMetaDataConverter.convertCmdDTO2BizDTO(dto).getMetaData().size());
    }

    @Test
    public void aStringThatIsNoGuidIsAnInvalidArgument() {
        try {
            Converter.convertGuid("no guid");
            fail("converted");
        } catch (InvalidArgumentException e) {
            assertEquals("INVALID_GUID", e.getMessageKey());
        }
    }

    @Test
    public void anUpdateKeepsThePinWhenTheCommandCarriesNone() throws Exception {
        Token token = new Token();
        token.setSerialNumber("000123456789");
        token.setPin("1234");
        TokenDTO dto = new TokenDTO();
        dto.setTokenEnabled(true);
        dto.setTokenSubtype("fob");
        Token updated = Converter.convertCmdDTO2BizDTO(dto, Converter.cloneForUpdate(token));
        assertEquals("1234", updated.getPin());
        assertEquals(true, updated.isTokenEnabled());
        assertEquals(false, token.isTokenEnabled());
        assertNull(token.getTokenSubtype());
    }
}
