package com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfo;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfoAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.Collection;

/**
 * Data access object for SelfServiceTokenInfo objects.
 */
public final class SelfServiceTokenInfoAccessSQL extends DataObjectAccessSql<SelfServiceTokenInfo> implements SelfServiceTokenInfoAccess
{
    private static TraceLog logger;
    private static final String[] strings;

    /* decodes the packed string table in two blocks, each with its own key */
    static
    {
        String[] decoded = new String[14];
        int count = 0;
        setFlag(false);

        String packed = "";
        int packedLength = packed.length();
        int chunkLength = '\'';
        int pos = -1;
        while (true)
        {
            String chunk = packed.substring(++pos, pos + chunkLength);
            decoded[count++] = decode(62, toChars(chunk));
            if ((pos += chunkLength) >= packedLength)
            {
                break;
            }
            chunkLength = packed.charAt(pos);
        }

        packed = "";
        packedLength = packed.length();
        chunkLength = '\u000b';
        pos = -1;
        while (true)
        {
            String chunk = packed.substring(++pos, pos + chunkLength);
            decoded[count++] = decode(36, toChars(chunk));
            if ((pos += chunkLength) >= packedLength)
            {
                break;
            }
            chunkLength = packed.charAt(pos);
        }

        strings = decoded;
        logger = TraceLog.getTraceLogger(SelfServiceTokenInfoAccessSQL.class);
    }
    
    /**
     * Default ctor.
     */
    public SelfServiceTokenInfoAccessSQL()
    {
        super(SelfServiceTokenInfo.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public GUID add(SelfServiceTokenInfo instance) throws InvalidArgumentException, DuplicateDataException
    {
        try
        {
            return super.add(instance);
        }
        catch(DuplicateDataException dde)
        {
            getHibernateTemplate().clear();
            throw dde;
        }
    }
    
    @Override
    public SelfServiceTokenInfo lookupBySoftTokenProfile(GUID softTokenProfileGUID) throws DataNotFoundException
    {
        boolean flagSet = getFlag();
        
        if(softTokenProfileGUID == null)
        {
            throw new IllegalArgumentException(strings[0]);
        }

        Collection<SelfServiceTokenInfo> controls =
                super.search(Filter.equal(strings[10], softTokenProfileGUID.getId()));

        int size = controls.size();
        if (flagSet || size <= 0)
        {
            if (!flagSet)
            {
                logger.log(Level.INFO, strings[8] + softTokenProfileGUID.getTypedGuid());
            }

            throw new DataNotFoundException(
                strings[9] + softTokenProfileGUID.getTypedGuid(),
                strings[2],
                new Object[]
                {
                    SelfServiceTokenInfo.class.getName(),
                    softTokenProfileGUID.getTypedGuid()
                }
            );
        }

        SelfServiceTokenInfo info = controls.iterator().next();
        if (!flagSet)
        {
            return info;
        }

        Token.setFlag(!Token.isFlagClear());
        return info;
    }
    
    @Override
    public SelfServiceTokenInfo lookupBySoftTokenDeviceType(GUID deviceTypeGUID) throws DataNotFoundException
    {
        boolean flagSet = getFlag();
        
        if(deviceTypeGUID == null)
        {
            throw new IllegalArgumentException(strings[5]);
        }
        
        Collection<SelfServiceTokenInfo> controls =
            super.search(Filter.equal(strings[7], deviceTypeGUID.getId()));

        int size = controls.size();
        if (flagSet || size <= 0)
        {
            if (!flagSet)
            {
                logger.log(Level.INFO, strings[3] + deviceTypeGUID.getTypedGuid());
            }

            throw new DataNotFoundException(
                strings[6] + deviceTypeGUID.getTypedGuid(),
                strings[1],
                new Object[]
                {
                    SelfServiceTokenInfo.class.getName(),
                    deviceTypeGUID.getTypedGuid()
                }
            );
        }

        SelfServiceTokenInfo info = controls.iterator().next();
        if (!Token.getFlag())
        {
            return info;
        }

        setFlag(!flagSet);
        return info;
    }

    @Override
    public SelfServiceTokenInfo lookupByTokenType(GUID tokenTypeGUID) throws DataNotFoundException
    {
        boolean flagClear = isFlagClear();
        if(tokenTypeGUID == null)
        {
            throw new IllegalArgumentException(strings[11]);
        }
        
        Collection<SelfServiceTokenInfo> controls =
                super.search(Filter.equal(strings[12], tokenTypeGUID.getId()));

        int size = controls.size();
        if (!flagClear || size <= 0)
        {
            if (flagClear)
            {
                logger.log(Level.INFO, strings[13] + tokenTypeGUID.getTypedGuid());
            }

            throw new DataNotFoundException(
                strings[4] + tokenTypeGUID.getTypedGuid(),
                strings[1],
                new Object[]
                {
                    SelfServiceTokenInfo.class.getName(),
                    tokenTypeGUID.getTypedGuid()
                }
            );
        }

        return  controls.iterator().next();
    }
    
    public static void setFlag(boolean flag)
    {
        SelfServiceTokenInfoAccessSQL.flag = flag;
    }
    
    public static boolean getFlag()
    {
        return flag;
    }
    
    public static boolean isFlagClear()
    {
        return !getFlag();
    }

    private static char[] toChars(String chunk)
    {
        char[] chars = chunk.toCharArray();
        if (chars.length < 2)
        {
            chars[0] ^= 0x14;
        }
        return chars;
    }

    private static String decode(int key, char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 7)
            {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 30;
                    break;
                case 2:
                    mask = 60;
                    break;
                case 3:
                    mask = 7;
                    break;
                case 4:
                    mask = 41;
                    break;
                case 5:
                    mask = 22;
                    break;
                default:
                    mask = 20;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
    
    private static boolean flag = false;
}
