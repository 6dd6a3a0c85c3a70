package com.rsa.authmgr.internal.admin.tokenmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceTypeAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;

import org.hibernate.Hibernate;
import org.hibernate.type.Type;

public final class SoftTokenDeviceTypeAccessSQL extends DataObjectAccessSql<SoftTokenDeviceType> implements SoftTokenDeviceTypeAccess
{
    private   String  orderBySortFields = sqlStrings[11];

    private final String sqlFragment = sqlStrings[8];

    private TraceLog logger = TraceLog.getTraceLogger(SoftTokenDeviceTypeAccessSQL.class);

    
    public SoftTokenDeviceTypeAccessSQL()
    {
        super(SoftTokenDeviceType.class);
    }

    
    public GUID add(SoftTokenDeviceType deviceType) throws InvalidArgumentException, DuplicateDataException
    {
        GUID id;
        
        try
        {
            id = super.add(deviceType);
        }
        catch (DuplicateDataException e)
        {
            getHibernateTemplate().clear();
            throw e;
        }
        return id;
    }
    
    
    /**
     * Returns a SoftTokenDeviceType whose label key and version
     * match a supplied label key and version.
     * 
     * @param labelKey the label key to search on; not null
     * @param version the version to search on; not null
     * @return the retrieved SoftTokenDeviceType
     * @throws DataNotFoundException if no matching device type exists
     */
    @SuppressWarnings("unchecked")
    public SoftTokenDeviceType lookupByLabelKeyAndVersion(final String labelKey,
                                                          final String version) throws DataNotFoundException
    {
        Collection<SoftTokenDeviceType> deviceTypes;
        
        deviceTypes = search(sqlStrings[15],
                new String[] { sqlStrings[2], sqlStrings[4] },
                new Object[] { labelKey,      version },
                new Type[] { Hibernate.STRING, Hibernate.STRING }, 0);
        
        if (deviceTypes.size() <= 0)
        {
            logger.log(Level.INFO,  new StringBuilder(sqlStrings[1]).append(labelKey).append(sqlStrings[14]).append(version).toString());
            throw new DataNotFoundException(new StringBuilder(sqlStrings[7]).append(labelKey).append(sqlStrings[10]).append(version).toString(),
                    sqlStrings[5], new Object[] { SoftTokenDeviceType.class.getName(), 
                                                  new String(labelKey), 
                                                  new String(version) });
        }
        
        return deviceTypes.iterator().next();
    } // end 'lookupByLabelKeyAndVersion'        
    
    
    
    /**
     * Returns a SoftTokenDeviceType whose family key and version
     * match a supplied family key and version.
     * 
     * @param familyKey the family key to search on; not null
     * @param version the version to search on; not null
     * @return the retrieved SoftTokenDeviceType
     * @throws DataNotFoundException if no matching device type exists
     */
    @SuppressWarnings("unchecked")
    public SoftTokenDeviceType lookupByFamilyKeyAndVersion(final String familyKey,
                                                           final String version)
        throws DataNotFoundException
    {
        Collection<SoftTokenDeviceType> deviceTypes;
        
        deviceTypes = search(sqlStrings[6],
                new String[] { sqlStrings[13], sqlStrings[0] },
                new Object[] { familyKey,      version },
                new Type[] { Hibernate.STRING, Hibernate.STRING }, 0);
        
        if (deviceTypes.size() <= 0)
        {
            logger.log(Level.INFO,  new StringBuilder(sqlStrings[12]).append(familyKey).append(sqlStrings[10]).append(version).toString());
            throw new DataNotFoundException(new StringBuilder(sqlStrings[9]).append(familyKey).append(sqlStrings[10]).append(version).toString(),
                    sqlStrings[3], new Object[] { SoftTokenDeviceType.class.getName(), 
                                                  new String(familyKey), 
                                                  new String(version) });
        }
        
        return deviceTypes.iterator().next();
    } // end 'lookupByFamilyKeyAndVersion'
    
    
    
    /**
     * Retrieves all Soft Token Device Types, ordered by the
     * configured sort fields.
     * 
     * @return a collection of all Soft Token Device Types.
     */
    @SuppressWarnings("unchecked")
    public Collection<SoftTokenDeviceType> getAllSoftTokenDeviceTypes ()
    {
        // get all the objects
        return search (Filter.empty(), 0,
                       new StringBuilder(sqlStrings[16]).append(getOrderBySortFields()).toString());
    }
    
    public String getOrderBySortFields()
    {
        return orderBySortFields;
    }

    public void setOrderBySortFields(String sortFields)
    {
        this.orderBySortFields = sortFields;
    }
    
    private static final String[] sqlStrings;

    // Decodes the encoded string table: two encoded blocks, each a sequence of length-prefixed chunks.
    static {
        String[] strings = new String[17];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        char chunkLength = 7;
        int pos = -1;
        int key = 82;
        boolean secondBlock = false;
        while (true) {
            pos++;
            strings[count++] = decodeString(key, prepareKey(encoded.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < length) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            encoded = "";
            length = encoded.length();
            chunkLength = 23;
            pos = -1;
            key = 16;
            secondBlock = true;
        }
        sqlStrings = strings;
    }
    

    private static char[] prepareKey(String s)
    {
        char[] chars = s.toCharArray();

        if (chars.length < 2)
            chars[0] ^= 0x40;
        return chars;
    }

    private static String decodeString(int key, char[] chars)
    {
        for (int i = 0, length = chars.length; i < length; ++i) {
            switch (i % 7) {
            case 0:
                chars[i] ^= 0x12 ^ key;
                break;

            case 1:
                chars[i] ^= 0x52 ^ key;
                break;

            case 2:
                chars[i] ^= 0x21 ^ key;
                break;

            case 3:
                chars[i] ^= 0x6c ^ key;
                break;

            case 4:
                chars[i] ^= 0xa ^ key;
                break;

            case 5:
                chars[i] ^= 0x37 ^ key;
                break;

            default:
                chars[i] ^= 0x40 ^ key;
                break;
            }
        }

        return new String(chars).intern();
    }
}
