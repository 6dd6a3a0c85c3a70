package com.rsa.authmgr.internal.admin.exportimport.impl.xstream.converters;

import com.thoughtworks.xstream.converters.SingleValueConverter;

/** A converter of one value type that the export's XML serializer registers. */
public interface CustomSingleValueConverter extends SingleValueConverter {
}
