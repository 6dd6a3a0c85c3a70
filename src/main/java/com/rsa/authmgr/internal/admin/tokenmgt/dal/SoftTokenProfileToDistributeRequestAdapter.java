package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;

/**
 * Used to translate from DAL type to the public API
 * @see #getValidLengths()
 */
public class SoftTokenProfileToDistributeRequestAdapter {
    
    private SoftTokenProfile profile;

    private static final String[] lookupStrings;

    // Unpacks the message strings; every part is preceded by a char holding its length.
    // The first packed group is decoded with key 126, the second with key 19.
    static {
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char partLength = '\u0002';
        int pos = 0;
        while (true) {
            decoded[count++] = decode(126, toKeyChars(packed.substring(pos, pos + partLength)));
            pos += partLength;
            if (pos >= packedLength) {
                break;
            }
            partLength = packed.charAt(pos);
            pos++;
        }
        packed = "";
        packedLength = "".length();
        partLength = '\u0002';
        pos = 0;
        while (true) {
            decoded[count++] = decode(19, toKeyChars(packed.substring(pos, pos + partLength)));
            pos += partLength;
            if (pos >= packedLength) {
                break;
            }
            partLength = packed.charAt(pos);
            pos++;
        }
        lookupStrings = decoded;
    }
    
    public SoftTokenProfileToDistributeRequestAdapter(SoftTokenProfile softTokenProfile){
        profile = softTokenProfile;
    }
    
    public DistributeSoftTokenRequest.OTPInterval[] getValidIntervals() {
        String validIntervals = null;
        if(SoftTokenDeviceType.isOnline()) {
            validIntervals = profile.getTokenCodeInterval(); //could be blank, like Event tokens
        }
        else if( null == profile.getTokenCodeInterval() ) {
            return new DistributeSoftTokenRequest.OTPInterval[0];
        }
        else {
            validIntervals = profile.getTokenCodeInterval();
        }
        return new DistributeSoftTokenRequest.OTPInterval[] { toOtpInterval(validIntervals) };
    }
    
    public DistributeSoftTokenRequest.OTPLength[] getValidLengths()  {
        String validLengths = null;
        if(SoftTokenDeviceType.isOnline()) {
            validLengths = profile.getTokenCodeLength(); //could be blank, like Event tokens
        } 
        else if( null == profile.getTokenCodeLength() ) {
            return new DistributeSoftTokenRequest.OTPLength[0];
        } 
        else {
            validLengths = profile.getTokenCodeLength(); 
        }
        return new DistributeSoftTokenRequest.OTPLength[] { toOtpLength(validLengths) };        
    }
    
    public DistributeSoftTokenRequest.OTPAlgorithm[] getValidAlgorithms()  {
        String validAlgos = null;
        if(SoftTokenDeviceType.isOfflineMode()) {
            if( null == profile.getTokenCodeType() ) { 
                return new DistributeSoftTokenRequest.OTPAlgorithm[0]; 
            } 
            validAlgos = profile.getTokenCodeType(); 
        }
        else {
            validAlgos = profile.getTokenCodeType();
        }
        return new DistributeSoftTokenRequest.OTPAlgorithm[] { toOtpAlgorithm(validAlgos) };
        
    }
    
    public boolean[] getPinPadOptions() {
     
        String validPads = null;
        if(SoftTokenDeviceType.isOfflineMode()){
            if( null == profile.getTokenAuthType() ) { 
                return new boolean[0]; 
            } 
        validPads = profile.getTokenAuthType();
        }
        else {
            validPads = profile.getTokenAuthType();
        }
            
        return new boolean[] { toPinPadOption(validPads) };
        
    }
    
    private static DistributeSoftTokenRequest.OTPLength toOtpLength(final String tokenCodeLen){
        if(SoftTokenDeviceType.isOfflineMode()){
            
            if("".equals(tokenCodeLen)){ 
                return DistributeSoftTokenRequest.OTPLength.EIGHT_DIGITS; 
            }
            if("".equals(tokenCodeLen)){ 
                return DistributeSoftTokenRequest.OTPLength.SIX_DIGITS; 
            }
            throw new IllegalArgumentException(lookupStrings[2] + tokenCodeLen);
        }
        if("".equals(tokenCodeLen)){
            return DistributeSoftTokenRequest.OTPLength.SIX_DIGITS;
        }
        throw new IllegalArgumentException(lookupStrings[2] + tokenCodeLen);
    }

    private static DistributeSoftTokenRequest.OTPAlgorithm toOtpAlgorithm(final String tokenCodeType) {
        if(SoftTokenDeviceType.isOfflineMode()){
            
            if(lookupStrings[1].equals(tokenCodeType)){ 
                return DistributeSoftTokenRequest.OTPAlgorithm.EVENT; 
            }
    
            if(lookupStrings[4].equals(tokenCodeType)) { 
                return DistributeSoftTokenRequest.OTPAlgorithm.TIME; 
            }
            throw new IllegalArgumentException(lookupStrings[7] + tokenCodeType);
        }
    
        if(lookupStrings[1].equals(tokenCodeType)) {
            return DistributeSoftTokenRequest.OTPAlgorithm.TIME;
        }
        throw new IllegalArgumentException(lookupStrings[7] + tokenCodeType);
    }
    
    private static boolean toPinPadOption(final String pinPadName){
        /*PIN pad option*/
        if(SoftTokenDeviceType.isOfflineMode()){
    
            if("".equals(pinPadName)){ return true; }

            if("".equals(pinPadName)){ return false; }

            if("".equals(pinPadName)){ return false; }
            throw new IllegalArgumentException(lookupStrings[3] + pinPadName);
        }
        return "".equals(pinPadName);
    }
    
    private static DistributeSoftTokenRequest.OTPInterval toOtpInterval(final String ti){
        if(SoftTokenDeviceType.isOfflineMode()){
            if(lookupStrings[0].equals(ti)) {
                return DistributeSoftTokenRequest.OTPInterval.SIXTY_SECONDS;
            }
            if(lookupStrings[6].equals(ti)){
                return DistributeSoftTokenRequest.OTPInterval.THIRTY_SECONDS;
            }
            if("".equals(ti)){ 
                return DistributeSoftTokenRequest.OTPInterval.EVENT_TOKEN_INTERVAL; 
            }
            
            throw new IllegalArgumentException(lookupStrings[5] + ti);
        }
        if(lookupStrings[0].equals(ti)){
            return DistributeSoftTokenRequest.OTPInterval.EVENT_TOKEN_INTERVAL;
        }
        throw new IllegalArgumentException(lookupStrings[5] + ti);
    }
    
    private static char[] toKeyChars(final String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x75;
        }
        return chars;
    }

    // XORs each char with the given key and a repeating 7-value mask
    private static String decode(final int key, final char[] buffer) {
        for (int i = 0; i < buffer.length; i++) {
            int mask;
            switch (i % 7) {
                case 0: mask = 115; break;
                case 1: mask = 116; break;
                case 2: mask = 16; break;
                case 3: mask = 74; break;
                case 4: mask = 48; break;
                case 5: mask = 100; break;
                default: mask = 117; break;
            }
            buffer[i] = (char) (buffer[i] ^ (key ^ mask));
        }
        return new String(buffer).intern();
    }
}
