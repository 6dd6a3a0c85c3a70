package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.internal.admin.filemgt.FileDataAdministration;
import com.rsa.authmgr.internal.admin.filemgt.dal.FileData;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenCtkipExporter;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceAdapter;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenDeviceInfo;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExportEventHandler;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExportHelper;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenSdtidExporter;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenTsfExporter;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenDeviceType;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenProfile;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.da.ResourceData;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.List;

public class SoftTokenExporterImpl implements SoftTokenExporter
{
    private SoftTokenCtkipExporter ctkipExporter;
    private SoftTokenSdtidExporterFactory sdtidExporterFactory;
    private SoftTokenTsfExporter tsfExporter;
    private TokenAdministration tokenAdministration;
    private Authorization authorization;
    private SoftTokenAdapters softTokenAdapters;
    private FileDataAdministration fileDataAdministration;
    private SoftTokenExportHelper softTokenExportHelper;
    
    private static final TraceLog traceLog = TraceLog.getTraceLogger(SoftTokenExporterImpl.class);
    private static final String[] strings;

    // string table, unpacked once when the class is loaded
    static
    {
        String[] decoded = new String[19];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u0005';
        int key = 21;
        boolean secondPart = false;
        int pos = -1;
        while(true)
        {
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            decoded[count++] = decode(key, toChars(chunk));
            pos += chunkLength;
            if(pos < packedLength)
            {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if(secondPart)
            {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0003';
            key = 109;
            pos = -1;
            secondPart = true;
        }
        strings = decoded;
    }

    @Override
    public List<SoftTokenDeviceInfo> getSupportedDevices()
    {
        return softTokenAdapters.getListOfSoftTokenDeviceInfo();
    }

    @Override
    public SoftTokenDeviceAdapter getAdapter(String deviceTypePluginModuleName)
    {
        return softTokenAdapters.getAdapter(deviceTypePluginModuleName);
    }

    @Override
    public Token [] searchForIssuableTokens(Filter filterIn, String securityDomain, String deviceTypePluginModuleName)
        throws InvalidArgumentException
    {
        
        if(securityDomain != null)
        {
            if(deviceTypePluginModuleName == null)
            {
                throw new SystemException(strings[4]);
            }

            SoftTokenDeviceAdapter adapter = getAdapter(deviceTypePluginModuleName);
            
            if(adapter == null)
            {
                throw new InvalidArgumentException(strings[1]+deviceTypePluginModuleName, strings[9]);
            }  

            // base filter for tokens the adapter can take, narrowed further by the caller's filter
            Filter disallowedGenericTokenTypeFilter = Filter.and(Filter.equal(strings[8], 4),Filter.present(strings[3]),(Filter.equal(strings[15],adapter.getDeviceInfo().getSeedLength())));
            
            if(filterIn != null)
            {
                disallowedGenericTokenTypeFilter = Filter.and(disallowedGenericTokenTypeFilter, filterIn);
            }

            Token[] unaudittedTokens = null;
            List<Token> audittedTokens = new ArrayList<Token>();

            try
            {
                unaudittedTokens = tokenAdministration.searchToken(disallowedGenericTokenTypeFilter, securityDomain, strings[17], 0);

                for(Token tempToken : unaudittedTokens)
                {
                    if(isAccessibleToken(tempToken))
                    {
                        audittedTokens.add(tempToken);
                    }
                }

                return (Token[])audittedTokens.toArray(new Token[audittedTokens.size()]);
            }
            catch(OutOfMemoryError e)
            {
                throw new InvalidArgumentException(strings[12], strings[13], e);
            }
        }
        else
        {
            throw new SystemException(strings[18]);
        }
    }

    /**
     * Checks to see whether the accessing user is allowed to access
     * a particular token based on the token's security domain
     * @param token
     * @return true if user can access token.
     */
    
    boolean isAccessibleToken(Token token)
    {
        return authorization.checkAccess(strings[10],
                new ResourceData(strings[0], token.getSecurityDomainId()));
    }

    public GUID issueBulkSdtidTokens(Token [] tokens, IssueSoftTokenRequest IssueSoftwareTokenRequest, SoftTokenExportEventHandler softTokenExportEventHandler) throws InsufficientPrivilegeException,
                                                                                                                                                                                                                                                                                                                            DataNotFoundException,
                                                                                                                                                                                                                                                                                                                            InvalidArgumentException,
                                                                                                                                                                                                                                                                                                                            UnexpectedDataStoreException,
                                                                                                                                                                                                                                                                                                                            ConcurrentUpdateException,
                                                                                                                                                                                                                                                                                                                            ObjectInUseException,
                                                                                                                                                                                                                                                                                                                            DuplicateDataException
    {
     
        SoftTokenSdtidExporter exporter = null;
        
        if(IssueSoftwareTokenRequest instanceof DistributeSoftTokenRequest)
        {
            DistributeSoftTokenRequest dist = (DistributeSoftTokenRequest)IssueSoftwareTokenRequest;           
            exporter = sdtidExporterFactory.getExporter(dist.getDeviceTypePluginModuleName());
        }
        else
        {
            exporter = sdtidExporterFactory.getExporter(IssueSoftwareTokenRequest.getDeviceType());
        }

        return exporter.issueSoftwareTokens(tokens, IssueSoftwareTokenRequest, softTokenExportEventHandler);
    }

    public GUID issueBulkCTKIPCredentials(Token [] tokens, DistributeSoftTokenRequest IssueSoftwareTokenRequest, String tempFilePassword, SoftTokenExportEventHandler softTokenExportEventHandler) throws InsufficientPrivilegeException,
                                                                                                                                                                                                                                                                                                                                                                                    DataNotFoundException,
                                                                                                                                                                                                                                                                                                                                                                                    InvalidArgumentException,
                                                                                                                                                                                                                                                                                                                                                                                    UnexpectedDataStoreException,
                                                                                                                                                                                                                                                                                                                                                                                    ConcurrentUpdateException,
                                                                                                                                                                                                                                                                                                                                                                                    ObjectInUseException,
                                                                                                                                                                                                                                                                                                                                                                                    DuplicateDataException
    {
        return ctkipExporter.issueCTKIPCredentials(tokens, IssueSoftwareTokenRequest, tempFilePassword, softTokenExportEventHandler);
    }

    public GUID issueBulkTSF(Token [] tokens, DistributeSoftTokenRequest distributeRequest, SoftTokenExportEventHandler softTokenExportEventHandler) throws InvalidArgumentException,
                                                                                                                                                                                                                                                                    DuplicateDataException,
                                                                                                                                                                                                                                                                    DataNotFoundException,
                                                                                                                                                                                                                                                                    InsufficientPrivilegeException,
                                                                                                                                                                                                                                                                    ConcurrentUpdateException,
                                                                                                                                                                                                                                                                    SystemException
    {
        return tsfExporter.issueBulkTSF(tokens, distributeRequest, softTokenExportEventHandler);
    }

    public FileData getSoftTokenFile(GUID fileGuid) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException
    {
        try
        {
            fileDataAdministration.checkAccessForFileOperation(fileGuid, strings[5]);
            return fileDataAdministration.lookup(fileGuid);
        }
        catch(InvalidArgumentException e)
        {
            if(traceLog.isEnabled(Level.ERROR))
            {
                traceLog.log(Level.ERROR, strings[2]+fileGuid.getId(), e);
            }
            throw e;
        }
        catch(InsufficientPrivilegeException e)
        {
            if(traceLog.isEnabled(Level.ERROR))
            {
                traceLog.log(Level.ERROR, strings[6]+fileGuid.getId(), e);
            }
            throw e;
        }
        catch(DataNotFoundException e)
        {
            if(traceLog.isEnabled(Level.ERROR))
            {
                traceLog.log(Level.ERROR, strings[7]);
            }
            throw e;
        }
    }

    public void deleteSoftTokenFile(GUID fileGuid) throws InsufficientPrivilegeException, DataNotFoundException
    {
        try
        {
            fileDataAdministration.checkAccessForFileOperation(fileGuid, strings[14]);
            fileDataAdministration.delete(fileGuid);
        }
        catch(DataNotFoundException e)
        {

            if(traceLog.isEnabled(Level.ERROR))
            {
                traceLog.log(Level.ERROR, strings[11]+fileGuid.getId(), e);
            }
            throw e;
        }
        catch(ObjectInUseException e)
        {
            throw new SystemException(strings[16], e);
        }
    }

    public SoftTokenDeviceType lookupAndValidateRequestedDeviceType(DistributeSoftTokenRequest distributeRequest) throws InvalidArgumentException
    {
        return softTokenExportHelper.lookupAndValidateRequestedDeviceType(distributeRequest);
    }

    public SoftTokenProfile lookupAndValidateRequestedProfile(DistributeSoftTokenRequest distributeRequest) throws InvalidArgumentException
    {
        return softTokenExportHelper.lookupAndValidateRequestedProfile(distributeRequest);
    }

    public void setCtkipExporter(SoftTokenCtkipExporter ctkipExporter)
    {
        this.ctkipExporter = ctkipExporter;
    }

    public void setSdtidExporterFactory(SoftTokenSdtidExporterFactory sdtidExporterFactory)
    {
        this.sdtidExporterFactory = sdtidExporterFactory;
    }
    
    public void setTsfExporter(SoftTokenTsfExporter tsfExporter)
    {
        this.tsfExporter = tsfExporter;
    }
    
    public void setTokenAdministration(TokenAdministration tokenAdministration)
    {
        this.tokenAdministration = tokenAdministration;
    }
    
    public void setAuthorization(Authorization authorization)
    {
        this.authorization = authorization;
    }

    public void setSoftTokenAdapters(SoftTokenAdapters softTokenAdapters)
    {
        this.softTokenAdapters = softTokenAdapters;
    }
    
    public void setFileDataAdministration(FileDataAdministration fileDataAdministration)
    {
        this.fileDataAdministration = fileDataAdministration;
    }

    public void setSoftTokenExportHelper(SoftTokenExportHelper softTokenExportHelper)
    {
        this.softTokenExportHelper = softTokenExportHelper;
    }  

    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if(chars.length < 2)
        {
            chars[0] ^= 0xb;
        }
        return chars;
    }

    // XORs each char with the key and a position-dependent mask
    private static String decode(int key, char[] chars)
    {
        for(int index = 0; index < chars.length; index++)
        {
            int mask;
            switch(index % 7)
            {
                case 0:
                    mask = 62;
                    break;
                case 1:
                    mask = 75;
                    break;
                case 2:
                    mask = 106;
                    break;
                case 3:
                    mask = 122;
                    break;
                case 4:
                    mask = 126;
                    break;
                case 5:
                    mask = 15;
                    break;
                default:
                    mask = 11;
                    break;
            }
            chars[index] ^= (key ^ mask);
        }
        return new String(chars).intern();
    }

}
