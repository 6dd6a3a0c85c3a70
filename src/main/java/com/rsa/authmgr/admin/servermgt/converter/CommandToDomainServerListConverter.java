package com.rsa.authmgr.admin.servermgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.common.data.GUIDConverter;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerListDTO;
import com.rsa.authmgr.internal.admin.servermgt.ServerListAdministration;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerAccess;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServerList;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.beanutils.ConversionException;

/**
 * Converts {@link AgentProtocolServerListDTO} instances to {@link AgentProtocolServerList} domain
 * objects.
 *
 * @see AgentProtocolServerList
 * @see AgentProtocolServerListDTO
 */
public final class CommandToDomainServerListConverter {
  /** Reference to the ServerListAdministration implementation. */
  protected ServerListAdministration serverListAdmin;

  /** Reference to the AgentProtocolServerAccess implementation. */
  private AgentProtocolServerAccess serverAccess;

  private static final String[] messages = getStringTable();
  private static String[] getStringTable() {
    String[] stringArray = new String[6];
    int i = 0;

    // First part of the table, decoded with key 105.
    String inStr = "";
    int length = inStr.length();
    char partLength = '\u000f';
    int position = -1;
    for (;;) {
      String temp = inStr.substring(++position, position + partLength);
      stringArray[i++] = decodeString(105, toXorCharArray(temp));
      position += partLength;
      if (position >= length) break;
      partLength = inStr.charAt(position);
    }

    // Second part of the table, decoded with key 56.
    inStr = "";
    length = inStr.length();
    partLength = '$';
    position = -1;
    for (;;) {
      String temp = inStr.substring(++position, position + partLength);
      stringArray[i++] = decodeString(56, toXorCharArray(temp));
      position += partLength;
      if (position >= length) return stringArray;
      partLength = inStr.charAt(position);
    }
  }

  /**
   * Converts the given DTO instance to a domain object instance.
   */
  public AgentProtocolServerList convert(final AgentProtocolServerList list,
      final AgentProtocolServerListDTO dto) throws GUID.UnknownGUIDTypeException,
      DataNotFoundException, InvalidArgumentException {
    BeanConverter.convert(list, dto);
    GUIDConverter guidConverter = new GUIDConverter();
    String[] strTab = DomainToCommandServerListConverter.getStringTable();
    list.setId((GUID) guidConverter.convert(GUID.class, dto.getGuid()));
    list.setInstanceId((GUID) guidConverter.convert(GUID.class, dto.getInstanceGuid()));

    AgentProtocolServerDTO[] serverDTOs = dto.getAgentProtocolServerDTOs();
    if (serverDTOs == null) throw new InvalidArgumentException(messages[4], messages[0]);

    boolean automatic = dto.isAutomaticServerList();
    if (strTab != null ? !automatic : (automatic && serverDTOs.length == 0)) throw new InvalidArgumentException(messages[5],
        messages[2]);

    AgentProtocolServerDTO serverDTO = null;
    Set<AgentProtocolServer> servers = new HashSet<AgentProtocolServer>();
    for (int i = 0; ; i++) {
      if (i < serverDTOs.length) {
        serverDTO = serverDTOs[i];
      } else {
        list.setAgentProtocolServers(servers);
        if (strTab == null) return list;
      }
      // Null checks are only applied when no string table is set.
      if (strTab == null) {
        if (serverDTO == null) throw new ConversionException(messages[3]);
        if (serverDTO.getGuid() == null) throw new ConversionException(messages[1]);
      }

      GUID serverGUID = GUID.parse(serverDTO.getGuid());
      servers.add((AgentProtocolServer) serverAccess.lookup(serverGUID));
    }
  }

  /**
   * Sets the ServerListAdministration instance.
   * 
   * @param admin The ServerListAdministration instance.
   */
  public void setServerListAdmin(ServerListAdministration admin) {
    serverListAdmin = admin;
  }

  /**
   * Sets the AgentProtocolServerAccess instance.
   * 
   * @param access The AgentProtocolServerAccess instance.
   */
  public void setServerAccess(AgentProtocolServerAccess access) {
    serverAccess = access;
  }

  private static char[] toXorCharArray(final String str) {
    char[] c = str.toCharArray();
    if (c.length < 2) c[0] ^= 0x33;
  
    return c;
  }
  private static String decodeString(final int key, final char[] inBuffer) {
    int i=0, l=inBuffer.length; int ki = key;
    while (l > i) {
      inBuffer[i] = (char) (inBuffer[i] ^ (ki ^ (
        i%7==0 ? 1 : i%7==1 ? 50 : i%7==2 ? 89 : i%7==3 ? 92 : i%7==4 ? 48 : i%7==5 ? 14 : 51)));
      i++;
    }
    return new String(inBuffer).intern();
  }
}
