/*
 * Converts values to String for Commons BeanUtils. A GUID becomes its typed GUID text, null stays
 * null, and any other value is handed to a stock StringConverter.
 */
package com.rsa.ims.authn;

import com.rsa.common.GUID;

import org.apache.commons.beanutils.Converter;
import org.apache.commons.beanutils.converters.StringConverter;

public class GUIDStringConverter
    implements Converter
{

    public Object convert(Class type, Object value)
    {
        if(value == null || (value instanceof GUID))
            return value == null ? null : ((GUID)value).getTypedGuid();
        else
            return defaultConverter.convert(type, value);
    }

    /**
     * Created once in the constructor and reused for every non-GUID value.
     */
    private StringConverter defaultConverter;

    public GUIDStringConverter()
    {
        defaultConverter = new StringConverter();
    }
}
