package com.rsa.authmgr.internal.admin.tokenmgt.impl;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.internal.admin.tokenmgt.RemoteTokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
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
import com.rsa.ims.admin.Principal;
import com.rsa.ims.admin.PrincipalAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.security.SecurityContext;

import java.security.PrivilegedExceptionAction;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.codec.binary.Hex;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

public class RemoteTokenAdministrationImpl implements RemoteTokenAdministration {
    protected static final TraceLog TRACE_LOG;
    private TokenAdministration tokenAdministration;
    private TransactionTemplate transactionTemplate;
    private TransactionTemplate cloudTransactionTemplate;
    private SecureRandom random;
    private static final String[] strings;

    static {
        String[] decoded = new String[17];
        int index = 0;
        String encoded = "";
        int encodedLength = "".length();
        char chunkSize = '!';
        int position = -1;
        setTraceEnabled(true);
        outer:
        while (true) {
            int key = 18;
            position++;
            String chunk = encoded.substring(position, position + chunkSize);
            int stage = -1;
            while (true) {
                String value = unscrambleString(key, unscrambleChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[index++] = value;
                        if ((position += chunkSize) < encodedLength) {
                            chunkSize = encoded.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((position += chunkSize) < encodedLength) {
                            chunkSize = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        chunkSize = '\u0003';
                        position = -1;
                        break;
                }
                key = 17;
                position++;
                chunk = encoded.substring(position, position + chunkSize);
                stage = 0;
            }
        }
        strings = decoded;
        TRACE_LOG = TraceLog.getTraceLogger(RemoteTokenAdministration.class);
    }
    
    public void setTokenAdministration(TokenAdministration a) {
        this.tokenAdministration = a;
    }
    
    public void setRandom(SecureRandom d) {
        this.random = d;
    }    
    
    public void setTransactionManager(PlatformTransactionManager manager) {
        this.transactionTemplate = new TransactionTemplate(manager);
        this.transactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRES_NEW);
        this.transactionTemplate.setName(strings[0]);
        this.cloudTransactionTemplate = new TransactionTemplate(manager);
        this.cloudTransactionTemplate.setPropagationBehavior(TransactionTemplate.PROPAGATION_REQUIRED);
        this.cloudTransactionTemplate.setName(strings[8]);		
        
    }   
    
    /**
     * 
     * {@inheritDoc}
     */
    @Override
    public GUID createRemoteToken(GUID securityDomainId, GUID principalId, boolean recordLogin) throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, DuplicateDataException, UnexpectedDataStoreException, ConcurrentUpdateException {
        
        return this.transactionTemplate.execute(new CreateRemoteTokenInTransaction(
                securityDomainId, principalId, recordLogin));
    }

    private class CreateRemoteTokenInTransaction implements TransactionCallback<GUID> {
        private GUID securityDomainId;
        private GUID principalId;
        private boolean recordLogin;
        private String pin;
        private String seedHex;
        private int codeLength;
        private int codeInterval;
        private String recordTime;
        
        public CreateRemoteTokenInTransaction(GUID securityDomainId, GUID principalId, boolean recordLogin) {
            this.securityDomainId = securityDomainId;
            this.principalId = principalId;
            this.recordLogin = recordLogin;
        }
        
        @Override
        public GUID doInTransaction(TransactionStatus transactionStatus) {           
            try {
                return RemoteTokenAdministrationImpl.this.createTokenAndLink(
                        this.securityDomainId, this.principalId, this.recordLogin, pin, seedHex, 
                        codeLength, codeInterval, recordTime);
            } catch (Exception e) {
                // re-throw an un-checked exception which allows the transaction to roll-back.
                throw new SystemException(e);
            }
        }
    } 
    
    /**
     * Main workflow to create a remote token and link it to the principal.
     */
    private GUID createTokenAndLink(GUID securityDomainId, GUID principalId, boolean recordLogin,
            String pin, String hexSeed, int codeLength, int codeInterval, String recordTime) throws Exception {
        GUID tokenId = null;
        
        Token[] toks = this.tokenAdministration.lookupPrincipal(principalId);
        
        // don't allow more than one remote token to be associated to a principal
        for (int i = 0 ; i < toks.length ; i++) {
            if (toks[i].getTokenType() == 12) {
                throw new DuplicateDataException(strings[9], strings[14]);
            }
        }
        
        PrincipalAdministration pAdmin = (PrincipalAdministration)ComponentUtils
            .getBean(strings[10]);
        Principal p = pAdmin.lookup(principalId);
        
        try {
            // register the principal 
            if (!p.isRegistrationFlag()) {
                pAdmin.register(p.getSecurityDomain(), 
                        p.getIdentitySource(), p.getGuid());
            }
        } catch (Exception e) {         
            throw e;
        }

        Token tok = null;
        if (( pin == null ) || ( pin.isEmpty() )) {
            tok = this.newTokenDefaults(securityDomainId, this.getSerialNumber(), recordLogin, 
                    null, codeLength, codeInterval, null);
        } else {
            tok = this.newTokenDefaults(securityDomainId, hexSeed, recordLogin, 
                    pin, codeLength, codeInterval, recordTime);
        }
        tokenId = this.tokenAdministration.add(tok);       
        this.tokenAdministration.linkPrincipal(tokenId, principalId);
        return tok.getId();
    }

    private Token newTokenDefaults(GUID securityDomainId, String serialNumber, boolean recordLogin, 
            String hexSeed, int codeLength, int codeInterval, String recordTime) throws InvalidArgumentException {
        
        return this.newTokenRecord(securityDomainId, serialNumber, recordLogin, hexSeed, 
                codeLength, codeInterval, recordTime, null, null, 
                false, false, 1, null, 1, 0, 1, 
                12, false, false, -1610612735L, 1, 600, 120, 60,
                false, false, true );
    }
    
    private Token newTokenRecord(GUID securityDomainId, String serialNumber, boolean recordLogin, 
            String hexSeed, int codeLength, int codeInterval, String recordTime,
            Date tokenStartDate, Date tokenShutdownDate,
            boolean localPin, boolean pinAdded, int pinType, String pin,
            int algorithm, int seedProtection, int mode, int tokenType, boolean ctkipCapable, boolean keypad,
            long formFactor, int currentTime, int largeWindow, int mediumWindow, int smallWindow,
            boolean appDefinedSeed, boolean siteDerivedSeed, boolean timeDerivedSeed) throws InvalidArgumentException {
        
        Token tok = new Token();

        byte[] seed;
        Calendar calendar = Calendar.getInstance();
        Date sd = tokenStartDate;
        Date ed = tokenShutdownDate;

        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (sd == null)
            sd = calendar.getTime();
        if (ed == null) {
            calendar.add(Calendar.YEAR, 100);
            ed = calendar.getTime();
        }

        tok.setRowVersion(-1L);
        tok.setSecurityDomainId(securityDomainId);
        tok.setSerialNumber(serialNumber);
        tok.setLocalPin(localPin);
        tok.setPinAdded(pinAdded);

        tok.setPinEntryFormat(null);
        tok.setNewPinMode(this.isCasRuntimeAuthnFeatureEnabled());
        tok.setPinType(pinType);
        tok.setPin(pin);
        tok.setPinModifiedDate(null);
        tok.setLastPolicyPinCheckDate(null);
        tok.setLastPolicyPinCheckId(null);
        tok.setAlgorithm(algorithm);
        tok.setMode(mode);
        tok.setSeedProtection(seedProtection);
        
        if ((hexSeed == null) || (hexSeed.isEmpty())) {
            seed = this.generateSeed();
            tok.setSeed(seed);
            tok.setSeedLength(seed.length);
        } else { 
            seed = decodeSeed(hexSeed);
            tok.setSeed(seed);
            tok.setSeedLength(seed.length);
        }
        
        tok.setTokenRecordTime(recordTime);                 
        tok.setTemporaryTokenCode(null);
                
        tok.setTokenType(tokenType);
        if (codeInterval > 0) {
            tok.setTokenCodeInterval(codeInterval);
        } else {
            tok.setTokenCodeInterval(60);
        }        

        tok.setChallenge(strings[16]);

        tok.setAppDefinedSeed(false);
        tok.setOffset(0);
        tok.setTokenEnabled(true);
        tok.setHexDisplay(false);

        if (recordLogin) {
            tok.setLastLoginDate(new Date());
        }

        tok.setTokenShutdownDate(ed);
        tok.setTokenStartDate(sd);
        tok.setNextTokenCodeMode(false);
        tok.setBadTokenCodeCount(0);
        tok.setEnabledDate(null);
       
        tok.setSoftidCopyProtected(ctkipCapable);
        tok.setSoftidDeployed(false);
        tok.setSoftidCount(0);
        tok.setSoftidDeviceType(null);
        tok.setSoftTokenDeviceTypeId(null);
        tok.setSoftidProtectMethod(0);
        tok.setTokenVersion(0);
        tok.setFirstLogin(true);
        tok.setTokenAssignedDate(null);
        tok.setReplacementMode(0);
        tok.setTokenLost(false);

        tok.setTokenTempStatusExpiryDate(null);

        tok.setLastEaAuth(null);

        tok.setTemporaryTokenCode(null);
        tok.setLostMode(0);

        String user = SecurityContext.getCurrentPrincipal().getName();

        tok.setImportedOn(new Date());
        tok.setImportedBy(user);
        tok.setLastUpdatedBy(user);
        tok.setLastUpdatedOn(new Date());
                    
        tok.setKeypad(keypad);
        tok.setPinAdded(pinAdded);
        tok.setFormFactor(formFactor);

        if (codeLength > 0) {
            tok.setTokenCodeLength(codeLength);
        } else {
            tok.setTokenCodeLength(8);
        }

        tok.setTokenSubtype(null);
        tok.setCtkipCapable(false);

        tok.setEventTokenCurrentCounter(0);
        tok.setEventTokenMaximumCounter(0);
        tok.setEventTokenRemainingCounter(0);

        tok.setLargeWindow(largeWindow);

        tok.setClockPrecision(currentTime);
            
        tok.setMediumWindow(mediumWindow);
        tok.setSmallWindow(smallWindow);
        
        tok.setAppDefinedSeed(appDefinedSeed);
        tok.setSiteDerivedSeed(siteDerivedSeed);
        tok.setTimeDerivedSeed(timeDerivedSeed);
                
        return tok;
    }

    private String getSerialNumber() {
        long number = (long) (Math.random() * (999999999L - 100000000L)) + 100000000L;
        return strings[4] + String.format(strings[6], number);          
    }
    
    private byte[] generateSeed() {

        byte[] seed = new byte[16];
        if (random == null)
            random = new SecureRandom();

        this.random.nextBytes(seed);
        return seed;
    }
    
    private byte[] decodeSeed(String hexSeedValue) {       
        
        char chars[] = null;
        byte[] seedBytes = null;

        chars = hexSeedValue.toCharArray();

        try {            
            
            seedBytes = Hex.decodeHex(chars);
        } catch (Exception e) {              
            TRACE_LOG.log(Level.FATAL, strings[1], e);
        } finally {
            Arrays.fill(chars, '\0');
        }
        return seedBytes;
    }  
    
    private boolean isCasRuntimeAuthnFeatureEnabled() {       
        Boolean defaultValue = new Boolean(false);
        boolean isEnabled = (Boolean) trustedLookupConfigValue(strings[11], 
                strings[7], defaultValue);
      
        return isEnabled;
    }
    
    public Object trustedLookupConfigValue(final String configKeyName, 
            final String section, final Object defaultValue) {
        try {
            return SecurityContext.doAsSystem(new PrivilegedExceptionAction<Object>() {
                @Override
                public Object run() throws Exception {
                    return lookupConfigValue(configKeyName, section, defaultValue);
                }
            });
        } catch (Exception e) { 
            TRACE_LOG.log(Level.ERROR, strings[12], e);
            return defaultValue;
        }
    }

    public Object lookupConfigValue(String configKeyName, String section, Object defaultValue)
    throws DataNotFoundException, InsufficientPrivilegeException {
       
        Object configValue;
        Map<String, Object> config = null;
        if (configKeyName == null || section == null)
            return defaultValue;
        ConfigurationService cfgs = (ConfigurationService)ComponentUtils
                .getBean(strings[3]);
        config = new HashMap<String, Object>();           
        
        try {
            config = cfgs.getConfiguration(IMSGUID.DEPLOYMENT_ID.getId(), section);
        } catch (Exception e) {
            return defaultValue;
        }       
       
        configValue = config.get(configKeyName);
        if ( configValue != null )
            return configValue;
        else
            return defaultValue;        
    }  
    
    public Date convertStringToDate(String dateString) {
        Date resultDate = null;
       
        try { 
            SimpleDateFormat format = new SimpleDateFormat(strings[13]);
            format.setTimeZone(TimeZone.getTimeZone(strings[15]));
            dateString = dateString.replaceAll(strings[5], strings[2]);
            resultDate = format.parse(dateString);
        } catch (ParseException pe) {
            resultDate = null;           
        }
        return resultDate;    
    }   
    
    /**
     * 
     * @param message
     * @param e
     */
    private void logError(String message, Exception e) {
        if ((TRACE_LOG.isEnabled(Level.ERROR)))
            TRACE_LOG.log(Level.ERROR, message, e);        
    }  
    
    public static void setTraceEnabled(boolean traceEnabled) {
        RemoteTokenAdministrationImpl.traceEnabled = traceEnabled;
    }
    
    private static boolean traceEnabled;

    public static boolean isTraceEnabled() {
        return RemoteTokenAdministrationImpl.traceEnabled;
    }
    
    public static boolean isTraceDisabled() {
        return !isTraceEnabled();
    }
    
    @Override
    public String updateRemoteTokenWithSeed (
            GUID securityDomainId, GUID principalId, boolean recordLogin, String pin,
            String hexSeed, int codeLength, int codeInterval, String recordTime, Token token)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, 
            DuplicateDataException, UnexpectedDataStoreException, ConcurrentUpdateException {
        
        return this.cloudTransactionTemplate.execute(new UpdateRemoteTokenInTransaction(
                securityDomainId, principalId, recordLogin, pin, hexSeed,
                codeLength, codeInterval, recordTime, token));               
    }
    
    @Override
    public String createRemoteTokenWithSeed( GUID securityDomainId, GUID principalId,
            boolean recordLogin, String pin, String hexSeed,
            int codeLength, int codeInterval, String recordTime)
            throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, 
            DuplicateDataException, UnexpectedDataStoreException, ConcurrentUpdateException {
        
        return this.transactionTemplate.execute(new CreateRemoteTokenWithSeedInTransaction(
                securityDomainId, principalId, recordLogin, pin, hexSeed, codeLength, codeInterval, recordTime));
    }
    
   
    // Inner Class for CreateRemoteTokenWithSeedInTransaction
    private class CreateRemoteTokenWithSeedInTransaction implements TransactionCallback<String> {
        private GUID securityDomainId;
        private GUID principalId;
        private boolean recordLogin;
        private String pin;
        private String seedHex;
        private int codeLength;
        private int codeInterval;
        private String recordTime;
       
        public CreateRemoteTokenWithSeedInTransaction(
                GUID securityDomainId, 
                GUID principalId, 
                boolean recordLogin, 
                String pin,
                String hexSeed,
                int codeLength,
                int codeInerval,
                String recordTime) {
            
            this.securityDomainId = securityDomainId;
            this.principalId = principalId;
            this.recordLogin = recordLogin;
            this.pin = pin;
            this.seedHex = hexSeed;
            this.codeLength = codeLength;
            this.codeInterval = codeInerval;
            this.recordTime = recordTime;
        }
        
        @Override
        public String doInTransaction(TransactionStatus transactionStatus) {           
            try {
                RemoteTokenAdministrationImpl.this.createTokenAndLink(
                        this.securityDomainId, 
                        this.principalId, 
                        this.recordLogin, 
                        this.pin,
                        this.seedHex,
                        this.codeLength,
                        this.codeInterval,
                        this.recordTime);
                return null;
            } catch (Exception e) {
                // Do not throw the exception here; the error message is returned instead.
                transactionStatus.setRollbackOnly();
                return e.getMessage();
            }
        }
    } 
    
    // Inner Class for UpdateRemoteTokenInTransaction
     private class UpdateRemoteTokenInTransaction implements TransactionCallback<String> {
        private GUID securityDomainId;
        private GUID principalId;
        private boolean recordLogin;
        private String pin;
        private String seedHex;
        private int codeLength;
        private int codeInterval;
        private String recordTime;
        Token token;
        private static final String[] strings;

        static {
            String[] decoded = new String[3];
            int index = 0;
            String encoded = "";
            int encodedLength = "".length();
            char chunkSize = '0';
            int position = -1;
            while (true) {
                position++;
                String value = unscrambleString(18, unscrambleChars(encoded.substring(position, position + chunkSize)));
                decoded[index++] = value;
                if ((position += chunkSize) >= encodedLength) {
                    break;
                }
                chunkSize = encoded.charAt(position);
            }
            strings = decoded;
        }
        
        public UpdateRemoteTokenInTransaction(
                GUID securityDomainId, 
                GUID principalId, 
                boolean recordLogin, 
                String pin,
                String hexSeed,
                int codeLength,
                int codeInerval,
                String recordTime,
                Token token) {
            
            this.securityDomainId = securityDomainId;
            this.principalId = principalId;
            this.recordLogin = recordLogin;
            this.token = token;
            this.pin = pin;
            this.seedHex = hexSeed;
            this.codeLength = codeLength;
            this.codeInterval = codeInerval;
            this.recordTime = recordTime;
        }
        
        @Override
        public String doInTransaction(TransactionStatus transactionStatus) {           
            try {
                updateTokenRecord(token, pin, this.seedHex, this.codeLength, this.codeInterval, this.recordTime);
                return null;
                
            } catch (Exception e) {
                logError(strings[0], e);
                return e.getMessage();
            }
        }
        
        /**
         * Reseeds the given token and updates its serial number, code settings and record time.
         */
       private GUID updateTokenRecord(Token token, String hexSeed, String serialNumber, int codeLength, int codeInterval, String recordTime)
               throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException, 
               DuplicateDataException, UnexpectedDataStoreException, ConcurrentUpdateException {
        
           TokenAdministration tadmin = (TokenAdministration)ComponentUtils.getBean(strings[2]);
        
            try {
                Token timestamp = Converter.cloneForUpdate(token);
                byte[] seed = RemoteTokenAdministrationImpl.this.decodeSeed(hexSeed);
                int mode = timestamp.getMode();
                token.setMode(mode + 1);
                token.setMode(mode);
                token.setSeed(seed);
                token.setSeedLength(seed.length);
                token.setSerialNumber(serialNumber);
                token.setTokenCodeLength(codeLength);
                token.setTokenCodeInterval(codeInterval);
                token.setTokenRecordTime(recordTime);
            
                // update the token
                tadmin.update(token, timestamp);
            } catch (ObjectInUseException oie) {           
                RemoteTokenAdministrationImpl.TRACE_LOG.log(Level.FATAL, strings[1], oie);
                throw new UnexpectedDataStoreException(oie);
            }   
        
            return null;
        }     

        // Decodes the packed string table.
        private static char[] unscrambleChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2)
                chars[0] ^= 9;
            return chars;
        }

        private static String unscrambleString(int key, char[] chars) {
            for (int i = 0, n = chars.length; i < n; i++)
                chars[i] ^= key ^ switch (i % 7) {
                case 0 -> 37;
                case 1 -> 44;
                case 2 -> 61;
                case 3 -> 26;
                case 4 -> 106;
                case 5 -> 23;
                default -> 9;
                };
            return new String(chars).intern();
        }
    } 
     
    private class CreateAndLinkCloudTokenInTransaction implements TransactionCallback<GUID> {
        private Token token;
        private Principal principal;
        
        private final static String principalBeanName = unscrambleString(39, unscrambleChars(""));
        
        public CreateAndLinkCloudTokenInTransaction(Token token, Principal principal) {
            this.token = token;
            this.principal = principal;
        }
        
        @Override
        public GUID doInTransaction(TransactionStatus transactionStatus) {
            try {
                PrincipalAdministration pAdmin = null;
                    
                if (null != this.principal) {

                    pAdmin = (PrincipalAdministration) ComponentUtils
                        .getBean(principalBeanName);
                    GUID tokenId = RemoteTokenAdministrationImpl.this.tokenAdministration.add(token);
                    
                    RemoteTokenAdministrationImpl.this.tokenAdministration.linkPrincipalAsSystem(tokenId, principal.getGuid());
                    return tokenId;
                } else {
                    return RemoteTokenAdministrationImpl.this.tokenAdministration.add(token);
                }
            } catch (Exception e) {
                throw new SystemException(e);
            }
        }

        // Decodes the packed string table.
        private static char[] unscrambleChars(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2)
                chars[0] ^= 42;
            return chars;
        }

        private static String unscrambleString(int key, char[] chars) {
            for (int i = 0, n = chars.length; i < n; i++)
                chars[i] ^= key ^ switch (i % 7) {
                case 0 -> 46;
                case 1 -> 32;
                case 2 -> 5;
                case 3 -> 38;
                case 4 -> 54;
                case 5 -> 64;
                default -> 42;
                };
            return new String(chars).intern();
        }
    }    

    @Override
    public GUID createAndLinkCloudToken(Token token, Principal principal) throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException, ConcurrentUpdateException
    {
        return this.cloudTransactionTemplate.execute(new CreateAndLinkCloudTokenInTransaction(
                token, principal));               
    }
    
    private class UpdateCloudTokenInTransaction implements TransactionCallback<GUID> {
        private Token oldToken;
        private Token newToken;
        
        public UpdateCloudTokenInTransaction(Token oldToken, Token newToken) {
            this.oldToken = oldToken;
            this.newToken = newToken;
        }
        
        @Override
        public GUID doInTransaction(TransactionStatus transactionStatus) {
            try {
                RemoteTokenAdministrationImpl.this.tokenAdministration.updateAsSystem(oldToken, newToken);
                if (oldToken.getPrincipalId() == null) {
                    newToken.getPrincipalId();
                }
                return oldToken.getId();
            } catch (Exception e) {
                throw new SystemException(e);
            }
        }
    }    
    
    @Override
    public GUID updateCloudToken(Token oldToken, Token newToken) throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException, ConcurrentUpdateException {
        return this.cloudTransactionTemplate.execute(new UpdateCloudTokenInTransaction(
                oldToken, newToken)); 
    }
    
    private class DeleteCloudTokenInTransaction implements TransactionCallback<GUID> {
        private GUID tokenId;
        
        public DeleteCloudTokenInTransaction(GUID tokenId) {
            this.tokenId = tokenId;
        }
        
        @Override
        public GUID doInTransaction(TransactionStatus transactionStatus) {
            try {
                RemoteTokenAdministrationImpl.this.tokenAdministration.deleteAsSystem(tokenId);
                return null;
            } catch (Exception e) {
                throw new SystemException(e);
            }
        }
    }      
    
    @Override
    public GUID deleteCloudToken(GUID tokenId) throws DataNotFoundException, InsufficientPrivilegeException, InvalidArgumentException, DuplicateDataException, ConcurrentUpdateException {
        return this.cloudTransactionTemplate.execute(new DeleteCloudTokenInTransaction(
                tokenId));
    }

    // Decodes the packed string table.
    private static char[] unscrambleChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 10;
        return chars;
    }

    private static String unscrambleString(int key, char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++)
            chars[i] ^= key ^ switch (i % 7) {
            case 0 -> 19;
            case 1 -> 82;
            case 2 -> 28;
            case 3 -> 64;
            case 4 -> 5;
            case 5 -> 34;
            default -> 10;
            };
        return new String(chars).intern();
    }
    
}
