package com.rsa.ims.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest
{
    @Test
    public void arrayToCSVQuotesOnlyValuesThatNeedIt()
    {
        assertEquals("a,\"x\"\"y,z\",,b", StringUtils.arrayToCSV(new String[] {"a", "x\"y,z", null, "b"}));
        assertEquals("x\"y,z", StringUtils.arrayToCSV(new String[] {"x\"y,z"}, false));
        assertEquals("b,c", StringUtils.arrayToCSV(new String[] {"a", "b", "c"}, 1, 2));
    }
}
