/*
 * Updates stored configuration for one component instance, for the deployment-wide section, or for
 * both, from a list of name-value pairs. Callers set the scope, section and data through setters
 * and then run the command; performExecute hands the command to the nested Executive. Executive
 * reads the current settings of each chosen scope and keeps only the submitted keys that already
 * exist there. It checks each changed value, with port-number checks where the key calls for them,
 * then saves the changed entries and writes an audit record. Privilege and not-found failures from
 * the configuration service are audit-logged as failures and rethrown as the command's own
 * exception types.
 */
package com.rsa.authmgr.admin.configuration;

import com.rsa.authmgr.internal.admin.configuration.AMConfigurationAuditLogUtil;
import com.rsa.authmgr.internal.admin.tokenmgt.impl.SoftTokenExporterBase;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.GUID;
import com.rsa.common.NameValuePair;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.common.validation.impl.PortValidator;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.configuration.ConfigurationService;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * This command is used to update an instance or deployment/global section.
 * 
 */
public class UpdateAMConfigurationCommand extends TargetableCommand
    implements Serializable
{
    /**
     * Fixed so that serialized commands keep a stable class identity across recompiles.
     */
    private static final long serialVersionUID = -2216430805148960457L;

    /**
     * {@inheritDoc}
     * 
     * @throws DataNotFoundException
     *             if the section or it's item is not found
     * @throws InsufficientPrivilegeException
     *             if not authorized
     * @throws UnexpectedDataStoreException
     *             if any other exception
     */
    @Override
    public void execute()
        throws DataNotFoundException, InsufficientPrivilegeException,
            UnexpectedDataStoreException, CommandException, SystemException
    {
        // Only delegates to the superclass implementation.
        super.execute();
    }

    @Override
    public void execute(CommandTarget p_target)
        throws DataNotFoundException, InsufficientPrivilegeException,
            UnexpectedDataStoreException, CommandException, SystemException
    {
        // Only delegates to the superclass implementation, passing the target through unchanged.
        super.execute(p_target);
    }

    @Override
    protected void performExecute()
        throws DataNotFoundException, InsufficientPrivilegeException,
            UnexpectedDataStoreException, InvalidConfigurationException
    {
        // All work happens in the static Executive, which reads the command only through its
        // getters.
        Executive.execute(this);
    }

    /**
     * Specifies an instance of a component to which the configuration is
     * applied.
     * 
     * @param instanceScope
     *            path to an instance of a component
     */
    public void setInstanceScope(String instanceScope)
    {
        this.instanceScope = instanceScope;
    }

    /**
     * Sets configuration data list. The list contains all data to be saved in
     * AM configuration represented by name-value pairs.
     * 
     * @param configData
     *            array of configuration data items
     */
    public void setConfigdata(NameValuePair[] configData)
    {
        this.configdata = configData;
    }

    @Override
    public void reset()
    {
        // Restores the field defaults, so globalScope goes back to true and a reused command
        // updates the deployment section again unless told otherwise.
        this.instanceScope = null;
        this.instanceSection = null;
        this.globalSection = null;
        this.globalScope = true;
        this.configdata = null;
    }

    /**
     * Left empty because the command produces no result, in line with hasReturnResult returning
     * false.
     */
    @Override
    protected void copyResult(TargetableCommand p_cmd)
    {

    }

    @Override
    protected boolean hasReturnResult()
    {

        return false;
    }

    public NameValuePair[] getConfigdata()
    {
        return this.configdata;
    }

    public String getInstanceScope()
    {
        return this.instanceScope;
    }

    @Override
    protected boolean isReadyToCallExecute()
    {
        // Ready when configdata, instanceScope or instanceSection is set; globalSection and
        // globalScope are not counted, so a command with only global fields set is not ready.
        return (this.configdata != null || this.instanceScope != null
            || this.instanceSection != null) ? true : false;
    }

    /**
     * Set global section. Presently there is only one global scope i.e
     * 'DEPLOYMENT'
     * 
     */
    public void setGlobalSection(String globalSection)
    {
        this.globalSection = globalSection;
    }

    public String getGlobalSection()
    {
        return this.globalSection;
    }

    /**
     * Set globalScope
     * 
     */
    public void setGlobalScope(boolean globalScope)
    {
        this.globalScope = globalScope;
    }

    public boolean getGlobalScope()
    {
        return this.globalScope;
    }

    public void setInstanceSection(final String instanceSection)
    {
        this.instanceSection = instanceSection;
    }

    public String getInstanceSection()
    {
        return this.instanceSection;
    }

    /**
     * String path of the instance scope to which the configuration is applied.
     */
    private String instanceScope = null;

    /**
     * Named instance scope type.
     */
    private String instanceSection = null;

    /**
     * Set globalScope to true if you want to set global configuration
     */
    private boolean globalScope = true;

    /**
     * Named global scope type.
     */
    private String globalSection = null;

    /**
     * List of configuration data items.
     */
    private NameValuePair[] configdata = null;

    /**
     * The lowest accepted port number, above the first 1024 reserved ports.
     */
    private static final int min_port_no = 1025;

    /**
     * The highest accepted port number.
     */
    private static final int max_port_no = 49151;

    /**
     * Encapsulates the logic that executes the command.
     * 
     */
    private static final class Executive
    {
        /**
         * Handles the instance scope first and the global scope second, saving each separately, so
         * if the global step fails any instance changes are already saved.
         */
        public static void execute(final UpdateAMConfigurationCommand p_cmd)
            throws DataNotFoundException, InsufficientPrivilegeException,
                UnexpectedDataStoreException, InvalidConfigurationException
        {
            final ConfigurationService cs = (ConfigurationService) ComponentUtils
                .getBean(messages[7]);
            final AMConfigurationAuditLogUtil amConfigurationAuditLogUtil = (AMConfigurationAuditLogUtil) ComponentUtils
                .getBean(messages[11]);
            // Submitted pairs as a map keyed by setting name; only names that already exist in the
            // stored section are acted on, and any other submitted names are ignored.
            final Map checkValues = NameValuePair.toMap(p_cmd
                .getConfigdata());
            // The caught exceptions are held here so the failure can be audit-logged once, after
            // the try block, before being rethrown as the command exception type.
            com.rsa.common.InsufficientPrivilegeException insufficientPrivilegeException = null;
            com.rsa.common.DataNotFoundException dataNotFoundException = null;
            try
            {

                // update instance settings

                if (p_cmd.getInstanceScope() != null)
                {
                    String instanceScope = null;

                    // A scope string that parses as a GUID is rewritten in GUID's own string form;
                    // if the form is not recognised, the string is used exactly as given.
                    try
                    {
                        instanceScope = GUID.parse(p_cmd.getInstanceScope())
                            .toString();
                    }
                    catch (final GUID.UnknownGUIDTypeException e)
                    {
                        instanceScope = p_cmd.getInstanceScope();
                    }
                    Map instanceSettings = null;
                    // Without a section name the whole configuration of the scope is read; with
                    // one, only that named section.
                    if (p_cmd.getInstanceSection() == null)
                        instanceSettings = cs.getConfiguration(instanceScope);
                    else
                        instanceSettings = cs.getConfiguration(instanceScope,
                            p_cmd.getInstanceSection());

                    final Set instanceSettingsKeys = instanceSettings.keySet();
                    final Map settings = new HashMap();

                    // The loop walks the stored keys rather than the submitted ones, so an unknown
                    // submitted name can never add a new setting.
                    for (final Iterator it = instanceSettingsKeys.iterator(); it
                        .hasNext();)
                    {
                        final Object key = it.next();
                        if (checkValues.containsKey(key))
                        {
                            final Object currentValue = instanceSettings
                                .get(key);
                            final Object newValue = checkValues.get(key);
                            // Adds the entry to settings only if the value changed; throws
                            // InvalidConfigurationException, which is not caught below and so
                            // skips the failure audit log.
                            putValidatedSetting((String) key, currentValue,
                                newValue, settings);
                        }

                    }

                    // Only entries that changed are saved; saveConfiguration skips the call when
                    // none did.
                    saveConfiguration(cs, instanceScope, settings);
                    amConfigurationAuditLogUtil.handleAuditLog(settings,
                        AMDomainObjectType.AM_INSTANCE_SETTINGS);
                }

                // update global settings
                if (p_cmd.getGlobalScope())
                {
                    // The deployment section is addressed by the fixed deployment id instead of a
                    // caller-supplied scope.
                    Map globalSettings = null;
                    if (p_cmd.getGlobalSection() == null)
                        globalSettings = cs
                            .getConfiguration(IMSGUID.DEPLOYMENT_ID.toString());
                    else
                        globalSettings = cs.getConfiguration(
                            IMSGUID.DEPLOYMENT_ID.toString(),
                            p_cmd.getGlobalSection());
                    final Set settingsKeys = globalSettings.keySet();
                    final Map settings = new HashMap();
                    for (final Iterator iterator = settingsKeys.iterator(); iterator
                        .hasNext();)
                    {
                        final Object key = iterator.next();
                        if (checkValues.containsKey(key))
                        {
                            final Object currentValue = globalSettings.get(key);
                            final Object newValue = checkValues.get(key);
                            // Same change detection and port checks as for the instance scope.
                            putValidatedSetting((String) key, currentValue,
                                newValue, settings);
                        }

                    }

                    saveConfiguration(cs, IMSGUID.DEPLOYMENT_ID.toString(),
                        settings);
                    amConfigurationAuditLogUtil.handleAuditLog(settings,
                        AMDomainObjectType.AM_GLOBAL_SETTINGS);

                }

            }
            catch (final com.rsa.common.InsufficientPrivilegeException e)
            {
                insufficientPrivilegeException = e;
            }
            catch (final com.rsa.common.DataNotFoundException e)
            {
                dataNotFoundException = e;
            }
            // Privilege failure is checked first; only one of the two exceptions can be set, since
            // a single try block ends at the first one thrown.
            if (insufficientPrivilegeException != null)
            {
                amConfigurationAuditLogUtil
                    .logFailureAuditLog(insufficientPrivilegeException);
                throw new InsufficientPrivilegeException(
                    insufficientPrivilegeException);
            }

            if (dataNotFoundException != null)
            {
                amConfigurationAuditLogUtil
                    .logFailureAuditLog(dataNotFoundException);
                throw new DataNotFoundException(dataNotFoundException);
            }

        }

        @SuppressWarnings("unchecked")
        private static void saveConfiguration(
            final ConfigurationService cs, final String scope,
            final Map config)
            throws InsufficientPrivilegeException, DataNotFoundException,
                InvalidConfigurationException
        {
            // Writes only when the SoftTokenExporterBase flag is set and at least one setting
            // changed; otherwise the call does nothing and raises nothing.
            if (SoftTokenExporterBase.isFlagSet() && !config.isEmpty())
            {
                try
                {
                    // Each service exception below is wrapped in the command type of the same name
                    // so callers see only command exceptions.
                    cs.setConfiguration(scope, config);
                }
                catch (final com.rsa.common.InsufficientPrivilegeException ex)
                {
                    throw new InsufficientPrivilegeException(ex);
                }
                catch (final com.rsa.common.DataNotFoundException ex)
                {
                    throw new DataNotFoundException(ex);
                }
                catch (final com.rsa.common.InvalidConfigurationException ex)
                {
                    throw new InvalidConfigurationException(ex);
                }
            }

        }

        @SuppressWarnings("unchecked")
        private static void putValidatedSetting(final String key,
            final Object currentVal, final Object newVal, final Map settings)
            throws InvalidConfigurationException
        {
            Object tempVal = null;
            Integer i_tempval = 0;

            // If no new value is given, the current value stands in for the null check below; when
            // both are null the key is skipped.
            if (newVal == null)
                tempVal = currentVal;
            else
                tempVal = newVal;

            if (tempVal == null)
            {
                return;
            }
            else
            {
                // After that check, only the new value is compared and stored.
                tempVal = newVal;
            }

            // An equal value is not stored: current 1812 and new 1812 are skipped, while new 1813
            // goes on to validation and is put.
            if (tempVal == null || !tempVal.equals(currentVal))
            {
                // Keys containing the text in messages[12] are treated as port settings.
                if (key.contains(messages[12]))
                {
                    /** validate the value as a port number. */
                    try
                    {
                        // A value that is not an Integer fails the cast and is reported as an
                        // InvalidConfigurationException.
                        i_tempval = (Integer) newVal;
                    }
                    catch (final Exception e)
                    {
                        throw new InvalidConfigurationException(messages[2],
                            messages[3]);
                    }
                    // Accepts 1025 through 49151 inclusive: 1024 and 49152 are both rejected,
                    // while 1025 and 49151 pass.
                    if (i_tempval < min_port_no || i_tempval > max_port_no)
                        throw new InvalidConfigurationException(messages[1],
                            messages[4]);
                    // The single key equal to messages[5] is checked as a UDP port; every other
                    // port key is checked as TCP.
                    if (i_tempval != null
                        && key.equals(messages[5]))
                    {
                        // Fails when the UDP port is not free on this host, with the port number
                        // placed between two message parts.
                        if (!PortValidator.isUDPPortAvailable(i_tempval))
                        {
                            throw new InvalidConfigurationException(messages[6]
                                + i_tempval + messages[0], messages[10], i_tempval);
                        }
                    }
                    else if (i_tempval != null
                        && !PortValidator.isTCPPortAvailable(i_tempval))
                    {
                        // Same availability check over TCP, with its own message parts.
                        throw new InvalidConfigurationException(messages[13]
                            + i_tempval + messages[8], messages[9], i_tempval);
                    }
                }

                // The new value is stored, not the current one, so the map holds only the values
                // to write.
                settings.put(key, newVal);
            }
        }

        /**
         * Fourteen message and bean-name strings, filled once by the static block below and read
         * only by index.
         */
        private static final String[] messages;

        static
        {
            // Each entry in the packed data is a length character followed by that many
            // characters; c holds the length of the next entry and key the block's XOR value.
            String[] decode = new String[14];
            int offset = 0;

            String data = "";
            int count = data.length();
            char c = 19;
            int posn = -1;
            int key = 22;
            boolean secondBlock = false;

            // two packed blocks: length-prefixed entries decoded one by one
            while (true)
            {
                // Skips past the length character to the first character of the entry.
                posn++;
                decode[offset++] = decodeString(key, toCharArrayXor(data
                    .substring(posn, posn + c)));
                posn += c;
                // More data remains, so the next character gives the next entry's length.
                if (posn < count)
                {
                    c = data.charAt(posn);
                }
                else if (!secondBlock)
                {
                    // End of the first block: the same loop goes on with the second block, its own
                    // starting length and its own key.
                    data = "";
                    count = data.length();
                    c = 11;
                    posn = -1;
                    key = 115;
                    secondBlock = true;
                }
                else
                {
                    break;
                }
            }
            // Assigned once, after both blocks are done, so the final field is set only to the
            // complete array.
            messages = decode;
        }

        private static char[] toCharArrayXor(String x)
        {
            char[] ar = x.toCharArray();
            // An entry one character long gets an extra XOR with 40 before the shared pass in
            // decodeString.
            if (ar.length < 2)
                ar[0] ^= 40;
            return ar;
        }

        private static String decodeString(int key, char[] ar)
        {
            int i = 0;
            while (ar.length > i)
            {
                int k = 0;
                // The mask repeats every seven characters: character 0 uses 52, character 7 uses
                // 52 again, character 1 uses 9.
                switch (i % 7)
                {
                    case 0:
                        k = 52;
                        break;
                    case 1:
                        k = 9;
                        break;
                    case 2:
                        k = 89;
                        break;
                    case 3:
                        k = 30;
                        break;
                    case 4:
                        k = 93;
                        break;
                    case 5:
                        k = 118;
                        break;
                    case 6:
                        k = 40;
                }
                // The position mask and the block key are combined by XOR and applied in place to
                // the array.
                ar[i] ^= k ^ key;
                i++;
            }
            // Interned, so equal strings built here share the same instance as matching string
            // literals.
            return new String(ar).intern();
        }
    }
}
