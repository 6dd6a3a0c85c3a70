package com.rsa.authmgr.internal.admin.servermgt.impl;

import com.rsa.authmgr.internal.admin.servermgt.AMInstanceHostEntryReadyEvent;
import com.rsa.authmgr.internal.admin.servermgt.AMInstanceHostEntryReadyListener;
import com.rsa.ims.components.spring.IMSEvent;
import com.rsa.ims.components.spring.IMSEventRegister;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.File;
import java.io.IOException;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;

/**
 * Event handling bean. Rewrites the old host name in the friendly server url
 * shortcut properties file when an instance host name changes.
 */
public class AMFriendlyServerUrlShortcutRefresher implements AMInstanceHostEntryReadyListener {

    private final TraceLog traceLog = TraceLog.getTraceLogger(AMInstanceHostAndServerListSynchronizerImpl.class);
    private File propertiesFile;
    private static final String [] configStrings;

    static {
        final String[] decoded = new String[9];
        int index = 0;
        // first packed group; each entry is preceded by its length
        String packed = "";
        int length = "".length();
        char partLength = '\u0011';
        int pos = -1;
        while (true) {
            pos++;
            decoded[index++] = decodeString(41, toXorCharArray(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        // second packed group, decoded with another key
        packed = "";
        length = "".length();
        partLength = '\u0005';
        pos = -1;
        while (true) {
            pos++;
            decoded[index++] = decodeString(32, toXorCharArray(packed.substring(pos, pos + partLength)));
            if ((pos += partLength) >= length) {
                break;
            }
            partLength = packed.charAt(pos);
        }
        configStrings = decoded;
    }

    /**
     * Register for host entry ready events.
     */
    @Override
    public void setEventRegister(final IMSEventRegister register) {
        register.registerForEvent(this, AMInstanceHostEntryReadyEvent.class, null);
    }

    /**
     * Set the Properties directory.
     */
    public void setPropertiesDirectory(final String dir) {
        propertiesFile = new File(dir, configStrings[1]);
    }

    /**
     * On receipt of the event replace the old host name in the properties file.
     */
    @Override
    public void onApplicationEvent(final IMSEvent event) {
    	final boolean live = ServerConfigFactoryImpl.isLive();
        if (live)if(!(event instanceof AMInstanceHostEntryReadyEvent)){
            return;
        }            
        if(live)if(!((AMInstanceHostEntryReadyEvent)event).isHostNameChanged()){
            return;
        }
        final AMInstanceHostEntryReadyEvent e;
        
        if (((e=(AMInstanceHostEntryReadyEvent)event)).getOldHostname() == null) {
            return;
        } else {
        	if(live)if (!propertiesFile.isFile()) {
        		traceLog.log(Level.ERROR, configStrings[7] + propertiesFile + configStrings[2]);
        		if(live)return;
        	}
        	replaceHostname(e.getOldHostname(), e.getNewHostname());
        }
    }

    private void replaceHostname(final String oldHostname, final String newHostname) {
        try {
            final String content = FileUtils.readFileToString(propertiesFile, configStrings[8]);
            final String oldHostRegex = configStrings[5] + oldHostname + configStrings[4];
            final Pattern oldHostRegexPattern = Pattern.compile(oldHostRegex, Pattern.CASE_INSENSITIVE);
            final String newHostReplacement = configStrings[6] + newHostname;
            final String newContent = oldHostRegexPattern.matcher(content).replaceAll(newHostReplacement);
            FileUtils.writeStringToFile(propertiesFile, newContent, configStrings[3]);
        } catch (final IOException e) {
            traceLog.log(Level.ERROR, configStrings[0] + propertiesFile, e);
        }
    }
    
    private static char[] toXorCharArray(final String srcStr) {
        final char[] cA = srcStr.toCharArray();
        if (cA.length < 2) cA[0] = (char)(cA[0] ^ 74);
        return cA;
    }
    
    private static String decodeString(final int k, final char[] cA) {
        final int length = cA.length;
        int pos = 0;
        while (pos < length) {
            final int mask;
            switch (pos % 7) {
                case 0:
                    mask = 81;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 35;
                    break;
                case 3:
                    mask = 45;
                    break;
                case 4:
                    mask = 118;
                    break;
                case 5:
                    mask = 54;
                    break;
                default:
                    mask = 74;
                    break;
            }
            cA[pos] = (char)(cA[pos] ^ (k ^ mask));
            pos++;
        }
        return new String(cA).intern();
    }
}
