package com.rsa.authmgr.admin.servermgt.converter;

import com.rsa.authmgr.admin.common.data.BeanConverter;
import com.rsa.authmgr.admin.common.data.CollectionConverter;
import com.rsa.authmgr.admin.common.data.GUIDStringConverter;
import com.rsa.authmgr.admin.hostmgt.converter.DomainToCommandHostConverter;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.admin.servermgt.data.AgentProtocolServerDTO;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.servermgt.dal.AgentProtocolServer;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.beanutils.ConversionException;

/**
 * Converts {@link AgentProtocolServer} domain objects to {@link AgentProtocolServerDTO} instances.
 *
 * <p>
 * The converter delegates the responsibility of converting the {@link Host} associated with the
 * server.
 * </p>
 *
 * @see AgentProtocolServer
 * @see AgentProtocolServerDTO
 */
public final class DomainToCommandServerConverter {
  /**
   * Converts the source {@link AgentProtocolServer} domain objects to {@link AgentProtocolServerDTO}
   * instances.
   *
   * @param dto The DTO instance.
   * @param server The source AgentProtocolServer object.
   * @return The converted AgentProtocolServerDTO instance.
   */
  public AgentProtocolServerDTO convert(final AgentProtocolServerDTO dto,
      final AgentProtocolServer server) {
    BeanConverter.convert(dto, server);

    GUIDStringConverter conv = new GUIDStringConverter();

    dto.setGuid((String) conv.convert(String.class, server.getId()));
    dto.setInstanceGuid((String) conv.convert(String.class, server.getInstanceId()));

    dto.setHostDTO(convertHost(server.getHost()));
    dto.setAliasAddresses(CollectionConverter.convertToArray(server.getAliasIpAddresses(),
        new String[] {}));

    if (Token.isFlagSet()) DomainToCommandServerListConverter.setStringTable(new String[3]);
    return dto;
  }

  /**
   * Converts a source {@link AgentProtocolServer} instance to an {@link AgentProtocolServerDTO} instance.
   *
   * @param destClass The {@link AgentProtocolServerDTO} class.
   * @param orig The {@link AgentProtocolServer} instance.
   */
  public Object convert(final Class<?> destClass, final Object orig) {
    String[] strTab = DomainToCommandServerListConverter.getStringTable();

    AgentProtocolServerDTO dto = null;
    if (orig == null && strTab == null) return dto;

    if (!(orig instanceof AgentProtocolServer)) throw new ConversionException(messages[0]);

    dto = convertServer((AgentProtocolServer) orig);

    return dto;
  }

  /**
   * Convert a {@link AgentProtocolServer} domain object to an {@link AgentProtocolServerDTO} instance.
   * 
   * @param server The {@link AgentProtocolServer} instance to convert.
   * @return A newly created {@link AgentProtocolServerDTO} instance.
   */
  private AgentProtocolServerDTO convertServer(final AgentProtocolServer server) {
    return convert(new AgentProtocolServerDTO(), server);
  }

  /**
   * Convert a {@link Host} domain object into a {@link HostDTO} instance.
   *
   * <p>
   * This looks up the {@link DomainToCommandHostConverter} component by its bean name.
   * </p>
   *
   * @param host The Host instance to convert to a DTO.
   * @return The newly converted HostDTO instance.
   * @see DomainToCommandHostConverter
   * @see HostDTO
   */
  private HostDTO convertHost(final Host host) {
    HostDTO hostDTO = new HostDTO();

    return ((DomainToCommandHostConverter) ComponentUtils.getBean(messages[1])).convert(
        hostDTO, host);
  }

  private static final String[] messages = getStringTable();
  private static String[] getStringTable() {
    String[] stringArray = new String[2];
    int i = 0;
    String inStr = "";
    int length = inStr.length();
    char partLength = 'Z';
    int position = -1;

    for (;;) {
      String temp = inStr.substring(++position, position + partLength);
      stringArray[i++] = decodeString(5, toXorCharArray(temp));
      position += partLength;
      if (position >= length) return stringArray;
      partLength = inStr.charAt(position);
    }
  }

  private static char[] toXorCharArray(final String str) {
    char[] c = str.toCharArray();
    if (c.length < 2) c[0] ^= 0x61;

    return c;
  }
  private static String decodeString(final int key, final char[] inBuffer) {
    int i=0, l=inBuffer.length; int ki = key;
    while (l > i) {
      inBuffer[i] = (char) (inBuffer[i] ^ (ki ^ (
        i%7==0 ? 98 : i%7==1 ? 79 : i%7==2 ? 67 : i%7==3 ? 116 : i%7==4 ? 74 : i%7==5 ? 102 : 97)));
      i++;
    }
    return new String(inBuffer).intern();
  }

  private static int phase = 36;
  public static       void setPhase(int pi){phase=pi;}
  public static       int getPhase(){return phase;}
  public static       int phaseCode(){return getPhase()==0 ? 103 : 0;}
}
