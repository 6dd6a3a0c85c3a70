/*
 * Caches integration script templates parsed from files in an agents directory under the default
 * property directory, keyed by the name each parsed template reports. The public getters call
 * `refreshIfExpired`, which rebuilds the whole cache through `refreshCache` once more than
 * `cacheLifetime` milliseconds have passed since the last rebuild. All of these methods
 * synchronize on the instance, so a rebuild and a lookup never interleave. Files that fail to load
 * are audited with their name and directory, then skipped. Until `setCacheLifetime` is called the
 * lifetime is 0, so any lookup in a later millisecond rebuilds.
 */
package com.rsa.authmgr.internal.admin.agentmgt.impl;

import com.rsa.authmgr.internal.admin.agentmgt.RBAAgentConstants;
import com.rsa.authmgr.internal.admin.agentmgt.RBAAgentHelper;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.InvalidArgumentException;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.security.keymanager.sys.FieldsManager;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class RBAAgentHelperImpl implements RBAAgentHelper {

    /**
     * Built at class load; `getIntegrationScriptTemplate` uses slots 0 to 2 for its exception
     * text.
     */
    private final static String[] messages = decodeStrings();

    private static AuditLog auditLogger = AuditLogFactory.getLog(RBAAgentHelperImpl.class);
    /**
     * TreeMap keeps agent types sorted; a later file whose template has the same name replaces the
     * earlier one, and `listFiles` gives no guaranteed order.
     */
    private Map<String, RBAAgentParser.ScriptTemplateHolder> templateCache = new TreeMap<String, RBAAgentParser.ScriptTemplateHolder>();
    /**
     * Starting at 0 makes the first lookup rebuild for any lifetime shorter than the current epoch
     * time.
     */
    private long lastRefreshTime = 0;
    private long cacheLifetime;

    private final static String agentsDirPath =
            FieldsManager.DEFAULT_PROP_DIR + File.separator + RBAAgentConstants.RBA_AGENTS_DIR_RELATIVE_PATH;
    /**
     * Accepts only regular files whose name ends with a suffix produced once per filter instance
     * by `decodeSuffix`.
     */
    private final static FileFilter scriptFileFilter = new FileFilter() {
        private final String scriptSuffix = decodeSuffix(61, toSuffixChars(""));

        public boolean accept(File file) {
            return (file.isFile() &&
                    file.getName().endsWith(scriptSuffix));
        }

        private char[] toSuffixChars(String s) {
            char[] chars = s.toCharArray();
            // Single-character input gets an extra XOR with 0x16.
            if (chars.length < 2) {
                chars[0] ^= 0x16;
            }
            return chars;
        }

        // XORs each character with `key ^ mask`, the mask cycling by position `i % 7`; e.g. key 61
        // at position 0 uses 61 ^ 41 = 20.
        private String decodeSuffix(int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
                int mask;
                switch (i % 7) {
                    case 0:
                        mask = 41;
                        break;
                    case 1:
                        mask = 121;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 116;
                        break;
                    case 4:
                        mask = 54;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    };

    public synchronized Set<String> getAgentTypes() {
        refreshIfExpired();
        // Returns the TreeMap's live key view, not a copy, so a later refresh clears and refills
        // what callers hold.
        return templateCache.keySet();
    }

    public synchronized RBAAgentParser.ScriptTemplateHolder getIntegrationScriptTemplate(String agentType)
            throws InvalidArgumentException {
        refreshIfExpired();
        RBAAgentParser.ScriptTemplateHolder scriptTemplate = templateCache.get(agentType);
        if (scriptTemplate == null) {
            // An unknown type, including one dropped because its file failed to parse, is reported
            // as an invalid argument carrying the agent type.
            throw new InvalidArgumentException(messages[0] + agentType + messages[2], messages[1], agentType);
        }
        return scriptTemplate;
    }

    public synchronized void refreshCache() {
        // Clearing first and stamping the time before parsing means the next interval counts from
        // the start of this rebuild, and an empty or unreadable directory leaves the cache empty.
        templateCache.clear();
        lastRefreshTime = System.currentTimeMillis();
        RBAAgentParser parser = new RBAAgentParser();
        File agentsDir = new File(agentsDirPath);
        // `listFiles` returns null when the directory is missing or unreadable; the cache then
        // stays empty until the next refresh.
        File[] files = agentsDir.listFiles(scriptFileFilter);
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                try {
                    FileInputStream fi = new FileInputStream(files[i]);
                    RBAAgentParser.ScriptTemplateHolder scriptTemplateHolder = parser.parse(fi);
                    templateCache.put(scriptTemplateHolder.getName(), scriptTemplateHolder);
                } catch (Exception e) {
                    String errFile = files[i].getName();
                    String errPath = canonicalDirPath(files[i]);
                    auditLogger.logSystemEvent(AMSystemActionKey.RBA_LOAD_INTEGRATION_SCRIPT_TEMPLATE,
                            Result.FAIL, null, new String[]{errFile, errPath});
                }
            }
        }
    }

    /**
     * Gives the audit the parent directory, preferring the canonical path and falling back to the
     * absolute one on IOException; returns null when there is no parent.
     */
    private String canonicalDirPath(File file) {
        File dir = file.getParentFile();
        if (dir == null) {
            return null;
        }
        try {
            return dir.getCanonicalPath();
        } catch (IOException e) {
            return dir.getAbsolutePath();
        }
    }

    private synchronized void refreshIfExpired() {
        // Rebuilds when now exceeds `lastRefreshTime + cacheLifetime`; e.g. lifetime 60000 and
        // last refresh at 1000 rebuild at 61001 or later, not at 61000.
        long timeSinceLastCheck = System.currentTimeMillis() - cacheLifetime;
        //refresh the cache after the specified interval.
        if (timeSinceLastCheck > lastRefreshTime) {
            refreshCache();
        }
    }

    /**
     * Milliseconds; read on every lookup, so a change takes effect at the next call.
     */
    public void setCacheLifetime(long milliseconds) {
        cacheLifetime = milliseconds;
    }

    /**
     * Decodes the message table stored as length-prefixed chunks.
     */
    private static String[] decodeStrings() {
        // The first chunk is 19 characters long, and each later length is the character following
        // the previous chunk; every chunk uses key 53 and fills the next of three slots.
        String[] decodedStrings = new String[3];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        int chunkLength = 19;
        int index = -1;
        while (true) {
            index++;
            decodedStrings[count++] = decode(53, toCharArray(data.substring(index, index + chunkLength)));
            if ((index += chunkLength) >= dataLength) {
                break;
            }
            chunkLength = data.charAt(index);
        }
        return decodedStrings;
    }

    private static char[] toCharArray(String s) {
        char[] chars = s.toCharArray();
        // Single-character chunks get an extra XOR with 0x3e.
        if (chars.length < 2) {
            chars[0] ^= 0x3e;
        }
        return chars;
    }

    /**
     * Same position-cycled XOR as elsewhere; key 53 at position 0 uses 53 ^ 35 = 22. Results are
     * interned.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 35;
                    break;
                case 1:
                    mask = 111;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 19;
                    break;
                case 4:
                    mask = 40;
                    break;
                case 5:
                    mask = 29;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
