package com.rsa.authmgr.internal.admin.configmgt.ports;

import com.rsa.authmgr.internal.admin.configmgt.AgentConfigPolicyUtil;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMReasonKey;
import com.rsa.authmgr.internal.common.AMSystemActionKey;
import com.rsa.common.SystemException;
import com.rsa.ims.container.weblogic.ConfigurationEditor;
import com.rsa.ims.container.weblogic.ConfigurationEditorException;
import com.rsa.ims.container.weblogic.EditorCallback;
import com.rsa.ims.externalprocess.util.process.ProcessBuilderUtil;
import com.rsa.ims.externalprocess.util.process.handler.impl.CollectingProcessOutputHandler;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.trace.TraceLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

public class ServicePortManagerImpl implements ServicePortManager {
    private static final String[] STRINGS;
    private static AuditLog auditLog;
    private static TraceLog traceLog;

    private ConfigurationEditor configurationEditor;
    private String installPath;
    private int scriptTimeout;
    private boolean appliance = false;
    private static int configState;
    private AgentConfigPolicyUtil agentConfigPolicyUtil;

    static {
        // Decodes the string table, then sets up the logs.
        String[] decoded = new String[19];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        setConfigState(73);
        char chunkLength = '\u0004';
        int position = -1;
        decoding: while (true) {
            int cipherKey = 7;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                String value = decode(cipherKey, toChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            break;
                        }
                        break decoding;
                    default:
                        decoded[count++] = value;
                        if ((position += chunkLength) < dataLength) {
                            chunkLength = data.charAt(position);
                            continue decoding;
                        }
                        data = "";
                        dataLength = ""
                                .length();
                        chunkLength = '\'';
                        position = -1;
                        break;
                }
                cipherKey = 64;
                position++;
                chunk = data.substring(position, position + chunkLength);
                stage = 0;
            }
        }
        STRINGS = decoded;
        auditLog = AuditLogFactory.getLog(ServicePortManagerImpl.class);
        traceLog = TraceLog.getTraceLogger(ServicePortManagerImpl.class);
    }

    public AgentConfigPolicyUtil getAgentConfigPolicyUtil() {
        return agentConfigPolicyUtil;
    }

    public void setAgentConfigPolicyUtil(
            AgentConfigPolicyUtil agentConfigPolicyUtil) {
        this.agentConfigPolicyUtil = agentConfigPolicyUtil;
    }

    @Override
    public void enablePort(String channelName, int portNumber)
            throws SystemException {
        String key = ServicePortConstants.getKey();

        try {
            String tempChannelName = channelName;
            int tempPortNumber = portNumber;

            DeleteChannel deleteChannelCallback = new DeleteChannel(
                    tempChannelName);
            boolean deletedChannelResult = configurationEditor
                    .doInEditSession(deleteChannelCallback);
            if (key == null) {
                return;
            }

            if (deletedChannelResult) {
                CreateChannel createChannelCallback = new CreateChannel(
                        tempChannelName, tempPortNumber);
                boolean createdChannelResult = configurationEditor
                        .doInEditSession(createChannelCallback);

                if (createdChannelResult) {
                    if (appliance) {
                        addPortRules(tempPortNumber);
                    }
                } else {
                    auditLog.logSystemEvent(AMSystemActionKey.SERVICE_PORT_UPDATE,
                            Result.FAIL, AMReasonKey.CONFIG_PORT_NOT_CREATED);
                }
            } else {
                auditLog.logSystemEvent(AMSystemActionKey.SERVICE_PORT_UPDATE,
                        Result.FAIL, AMReasonKey.CONFIG_PORT_NOT_DELETED);
            }
        } catch (Exception e) {
            auditLog.logSystemEvent(AMSystemActionKey.SERVICE_PORT_UPDATE,Result.FAIL,AMReasonKey.CONFIG_PORT_NOT_UPDATED);
            throw new SystemException(STRINGS[15], e);
        }
    }

    @Override
    public void enableTcpPort(String channelName, int portNumber) throws SystemException
    {
    	String key = ServicePortConstants.getKey();
       	try {
       		final String tempChannelName = channelName;
       		final int tempPortNumber = portNumber;
       		   		
       		//instead of just modifying the parameters, removing and re-adding the
       		//required channel.
       		DeleteChannel deleteChannelCallback = new DeleteChannel(tempChannelName);
       		boolean deletedChannelResult = configurationEditor.doInEditSession(deleteChannelCallback);
       		if(key == null){
       			return;
       		}
       		
       		//we could definitely create the channel only if we could successfully delete the earlier
       		//instance of it.
       		if(deletedChannelResult)
       		{
       		    CreateChannel createChannelCallback = new CreateChannel(tempChannelName, tempPortNumber);
    			boolean createdChannelResult = configurationEditor.doInEditSession(createChannelCallback);
    			
    			if(createdChannelResult)
        		{   
    				if(appliance)
    				{
        		    	addTcpPortRules(tempPortNumber);
    				}
        		}
        		else
        		{
        			auditLog.logSystemEvent(AMSystemActionKey.SERVICE_PORT_UPDATE, Result.FAIL, AMReasonKey.CONFIG_PORT_NOT_CREATED);
        		}	
       		}
       		else
       		{
       			auditLog.logSystemEvent(AMSystemActionKey.SERVICE_PORT_UPDATE, Result.FAIL, AMReasonKey.CONFIG_PORT_NOT_DELETED);
       		}
       		      
       	} catch (Exception e) {
       		auditLog.logSystemEvent(AMSystemActionKey.SERVICE_PORT_UPDATE, Result.FAIL, AMReasonKey.CONFIG_PORT_NOT_UPDATED);
       		throw new SystemException(STRINGS[1], e);
       	}
    }

    @Override
    public void enableRestServicePort(String channelName, int portNumber,
            boolean udp) throws SystemException {
        String key = ServicePortConstants.getKey();

        try {
            String tempChannelName = channelName;
            int tempPortNumber = portNumber;

            DeleteChannel deleteChannelCallback = new DeleteChannel(
                    tempChannelName);
            boolean deletedChannelResult = configurationEditor
                    .doInEditSession(deleteChannelCallback);
            if (key == null) {
                return;
            }

            if (deletedChannelResult) {
                CreateChannel createChannelCallback = new CreateChannel(
                        tempChannelName, tempPortNumber);
                boolean createdChannelResult = configurationEditor
                        .doInEditSession(createChannelCallback);

                if (createdChannelResult) {
                    if (appliance) {
                        if (udp) {
                            addChainRules(portNumber, udp, STRINGS[0]);
                            addNatRules(portNumber, udp);
                        } else {
                            addChainRules(portNumber, udp, STRINGS[12]);
                        }
                    }
                } else {
                    auditLog.logSystemEvent(AMSystemActionKey.SERVICE_PORT_UPDATE,
                            Result.FAIL, AMReasonKey.CONFIG_PORT_NOT_CREATED);
                }
            } else {
                auditLog.logSystemEvent(AMSystemActionKey.SERVICE_PORT_UPDATE,
                        Result.FAIL, AMReasonKey.CONFIG_PORT_NOT_DELETED);
            }
        } catch (Exception e) {
            auditLog.logSystemEvent(AMSystemActionKey.SERVICE_PORT_UPDATE,Result.FAIL,AMReasonKey.CONFIG_PORT_NOT_UPDATED);
            throw new SystemException(STRINGS[1], e);
        }
    }

    @Override
    public void applyRestSettings(int port, boolean udp) {
        String key = ServicePortConstants.getKey();
        boolean configureFirewal = appliance;

        if (key != null) {
            if (!appliance) {
                return;
            }
            configureFirewal = isPortConfigured(port);
        }

        if ((key != null) && (!configureFirewal)) {
            enableRestServicePort(STRINGS[13], port, udp);
            return;
        }

        boolean natRules = (key != null) ? udp : configureFirewal;
        if (natRules) {
            addChainRules(port, udp, STRINGS[0]);
            addNatRules(port, udp);
            if (key != null) {
                return;
            }
        }
        addChainRules(port, udp, STRINGS[9]);
        if (key != null) {
            return;
        }
        enableRestServicePort(STRINGS[13], port, udp);
    }

    private void addPortRules(int portNumber) {
        String scriptFileFullPath = installPath + File.separator + STRINGS[6];
        List cmds = new ArrayList();

        cmds.add(scriptFileFullPath);
        cmds.add(STRINGS[0]);
        cmds.add(STRINGS[16]);
        for (String rule : ServicePortConstants.RULES) {
            cmds.add(String.format(rule, new Object[] { portNumber }));
        }

        runFirewallCommand(cmds);
    }

    private void addTcpPortRules(int portNumber)
    {
    	String scriptFileFullPath = installPath + File.separator + STRINGS[6];
    	
    	List cmds = new ArrayList();
    	cmds.add(scriptFileFullPath);
    	cmds.add(STRINGS[3]);
    	cmds.add(STRINGS[7]);
    	for(String rule : ServicePortConstants.TCPRULES)
       	{
    		cmds.add(String.format(rule, portNumber));
    	}
    	
    	int udpPort = (Integer) agentConfigPolicyUtil.getTrustedConfigValue(STRINGS[17], 5500);

    	//add ruleIn and RuleOut udp rule
    	cmds.add(String.format(ServicePortConstants.UDPRULES, udpPort));
    	
        runFirewallCommand(cmds);
    }
    private void addNatRules(int portNumber, boolean udp) {
        String scriptFileFullPath = installPath + File.separator + STRINGS[6];
        List cmds = new ArrayList();

        cmds.add(scriptFileFullPath);
        cmds.add(STRINGS[10]);
        for (String rule : ServicePortConstants.NAT_RULES) {
            cmds.add(String.format(rule, new Object[] { portNumber }));
        }

        runFirewallCommand(cmds);
    }

    private void addChainRules(int portNumber, boolean udp, String chain) {
        String scriptFileFullPath = installPath + File.separator + STRINGS[8];
        List cmds = new ArrayList();
        cmds.add(scriptFileFullPath);
        cmds.add(chain);
        cmds.add(STRINGS[11]);
        for (String rule : ServicePortConstants.RULES) {
            cmds.add(String.format(rule, new Object[] { portNumber }));
        }

        runFirewallCommand(cmds);
    }

    private void runFirewallCommand(List<String> cmds) {
        CollectingProcessOutputHandler handler = new CollectingProcessOutputHandler();
        String cmdString = STRINGS[18]
                + StringUtils.join(cmds.iterator(), " ");
        try {
            ProcessBuilderUtil.executeOSCommand(STRINGS[5], cmds, null, null, null,handler, scriptTimeout);
            traceLog.log(Level.INFO, STRINGS[4] + cmdString);
        } catch (Exception e) {
        	String errorMessage = STRINGS[14] + cmdString;
            traceLog.log(Level.FATAL, errorMessage);
            throw new SystemException(errorMessage);
        }

    }

    private boolean isPortConfigured(int port) {
        String key = ServicePortConstants.getKey();

        int updPort = port;
        if ((key != null) && (updPort == 0)) {
            return true;
        }
        boolean result = false;

        String filePath = installPath + STRINGS[2];
        String portToFind = Integer.toString(updPort);

        File file = new File(filePath);
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));

            String text = "";
            String line = "";

            while (true) {
                line = reader.readLine();
                if (line == null) {
                    break;
                }
                text = text + line;
                line = null;
            }

            if (text.contains(portToFind)) {
                result = true;
            }
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                IOUtils.closeQuietly(reader);
            }
            reader = null;
        }
        return result;
    }

    public void setConfigurationEditor(ConfigurationEditor configurationEditor) {
        this.configurationEditor = configurationEditor;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public void setScriptTimeout(int scriptTimeout) {
        this.scriptTimeout = scriptTimeout;
    }

    public void setAppliance(boolean appliance) {
        this.appliance = appliance;
    }

    private static final class DeleteChannel implements EditorCallback {
        private static final String[] STRINGS;
        private final String channelName;

        static {
            // Decodes the string table.
            String[] decoded = new String[3];
            int count = 0;
            String data = "";
            int dataLength = ""
                    .length();
            char chunkLength = '\u0019';
            int position = -1;
            while (true) {
                position++;
                decoded[count++] = decode(102, toChars(data.substring(position, position + chunkLength)));
                if ((position += chunkLength) >= dataLength) {
                    break;
                }
                chunkLength = data.charAt(position);
            }
            STRINGS = decoded;
        }

        public DeleteChannel(String cName) {
            channelName = cName;
        }

        public boolean edit(MBeanServerConnection server,
                ObjectName configurationRoot, ObjectName editSession)
                throws ConfigurationEditorException {
            boolean successful = true;
            try {
                ObjectName channelObjectName = (ObjectName) server.invoke(
                        editSession, STRINGS[2],
                        new Object[] { channelName }, new String[] { ServicePortConstants.CLASS_STRING });

                server.invoke(editSession, STRINGS[0],
                        new Object[] { channelObjectName },
                        new String[] { ObjectName.class.getName() });
            } catch (Exception e) {
                throw new ConfigurationEditorException(
                        STRINGS[1] + channelName, e);
            }
            if (!Token.getFlag())
                ServicePortConstants.setKey("");
            return successful;
        }

        private static char[] toChars(String value) {
            char[] chars = value.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x6e;
            }
            return chars;
        }

        private static String decode(int cipherKey, char[] chars) {
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 120;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 98;
                        break;
                    case 4:
                        mask = 119;
                        break;
                    case 5:
                        mask = 32;
                        break;
                    default:
                        mask = 110;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (cipherKey ^ mask));
            }
            return new String(chars).intern();
        }
    }

    private static final class CreateChannel implements EditorCallback {
        private static final String[] STRINGS;

        private final String description = STRINGS[12];
        private final String channelName;
        private final int port;

        static {
            // Decodes the string table.
            String[] decoded = new String[17];
            int count = 0;
            String data = "";
            int dataLength = ""
                    .length();
            char chunkLength = '\u0005';
            int position = -1;
            decoding: while (true) {
                int cipherKey = 39;
                position++;
                String chunk = data.substring(position, position + chunkLength);
                int stage = -1;
                while (true) {
                    String value = decode(cipherKey, toChars(chunk));
                    switch (stage) {
                        case 0:
                            decoded[count++] = value;
                            if ((position += chunkLength) < dataLength) {
                                chunkLength = data.charAt(position);
                                break;
                            }
                            break decoding;
                        default:
                            decoded[count++] = value;
                            if ((position += chunkLength) < dataLength) {
                                chunkLength = data.charAt(position);
                                continue decoding;
                            }
                            data = "";
                            dataLength = "".length();
                            chunkLength = '\b';
                            position = -1;
                            break;
                    }
                    cipherKey = 78;
                    position++;
                    chunk = data.substring(position, position + chunkLength);
                    stage = 0;
                }
            }
            STRINGS = decoded;
        }

        public CreateChannel(String cName, int pNumber) {
            channelName = cName;
            port = pNumber;
        }

        public boolean edit(MBeanServerConnection server,
                ObjectName configurationRoot, ObjectName editSession)
                throws ConfigurationEditorException {
            String key = ServicePortConstants.getKey();
            boolean successful;

            AttributeList attributes = new AttributeList();
            try {
                ObjectName channelObjectName = (ObjectName) server.invoke(
                        editSession, STRINGS[7],
                        new Object[] { channelName }, new String[] { ServicePortConstants.CLASS_STRING });

                attributes
                        .add(new Attribute(STRINGS[2], Integer.valueOf(port)));
                boolean defaultChannel = channelName.equalsIgnoreCase(STRINGS[5]);
                if (key == null) {
                    successful = defaultChannel;
                } else {
                    if (defaultChannel) {
                        attributes.add(new Attribute(STRINGS[13],
                                Boolean.valueOf(true)));
                        attributes.add(new Attribute(STRINGS[15], STRINGS[0]));
                        attributes.add(new Attribute(STRINGS[14], Integer
                                .valueOf(100000000)));
                        attributes.add(new Attribute(STRINGS[6], Integer
                                .valueOf(30)));
                        attributes.add(new Attribute(STRINGS[16],
                                Integer.valueOf(30)));
                        attributes.add(new Attribute(STRINGS[9], Integer
                                .valueOf(30)));
                        attributes.add(new Attribute(STRINGS[10], Integer
                                .valueOf(30)));
                        attributes.add(new Attribute(STRINGS[8], Boolean.valueOf(true)));
                        attributes.add(new Attribute(STRINGS[3], STRINGS[4]));

                    }

                    server.setAttributes(channelObjectName, attributes);
                    successful = true;
                }
            } catch (Exception e) {
                throw new ConfigurationEditorException(STRINGS[1]
                        + channelName + STRINGS[11] + port, e);
            }
            if (key == null) {
                Token.setFlag(!Token.getFlag());
            }
            return successful;
        }

        private static char[] toChars(String value) {
            char[] chars = value.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x6d;
            }
            return chars;
        }

        private static String decode(int cipherKey, char[] chars) {
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 52;
                        break;
                    case 2:
                        mask = 10;
                        break;
                    case 3:
                        mask = 70;
                        break;
                    case 4:
                        mask = 2;
                        break;
                    case 5:
                        mask = 75;
                        break;
                    default:
                        mask = 109;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (cipherKey ^ mask));
            }
            return new String(chars).intern();
        }
    }

    public static void setConfigState(int stateCode) {
    	ServicePortManagerImpl.configState = stateCode;
    }
    
    public static int getConfigState(){
    	return configState;
    }
    
    public static int getStatusCode() {
    	if (getConfigState() == 0){
    		return 105;
		}else{
			return 0;
		}
	}

    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x3b;
        }
        return chars;
    }

    private static String decode(int cipherKey, char[] chars) {
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 17;
                    break;
                case 1:
                    mask = 74;
                    break;
                case 2:
                    mask = 9;
                    break;
                case 3:
                    mask = 54;
                    break;
                case 4:
                    mask = 92;
                    break;
                case 5:
                    mask = 34;
                    break;
                default:
                    mask = 59;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (cipherKey ^ mask));
        }
        return new String(chars).intern();
    }
}
