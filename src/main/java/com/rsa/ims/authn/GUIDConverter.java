/*
 * Converts any non-null value to a GUID by parsing its toString text, for Commons BeanUtils. Null
 * passes through, and the requested type is ignored.
 */
package com.rsa.ims.authn;

import com.rsa.common.GUID;

import org.apache.commons.beanutils.ConversionException;
import org.apache.commons.beanutils.Converter;

public class GUIDConverter
    implements Converter
{

    public GUIDConverter()
    {
    }

    public Object convert(Class type, Object value)
    {
        try
        {
            return value != null ? GUID.parse(value.toString()) : null;
        }
        catch(com.rsa.common.GUID.UnknownGUIDTypeException e)
        {
            // Wraps the checked parse failure in BeanUtils' unchecked ConversionException.
            throw new ConversionException(e);
        }
    }
}
