package com.rsa.authmgr.admin.principalmgt;

import com.rsa.authmgr.admin.principalmgt.converter.Converter;
import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalAliasDTO;
import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalDTO;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;

/**
 * <p>Lookup the AMPrincipal by GUID and return AMPrincipalDTO</p>
 */
public class LookupAMPrincipalCommand extends TargetableCommand {
  /**
   * The default serial version UID.
   */
  private static final long serialVersionUID = -4194889429739927844L;

  // command parameters -- public input parameters get their own
  // setter and getter
  /**
   * the guid
   */
  private String guid;

  // command output parameters
  /**
   * the Completed AMPrincipalDTO.
   */
  private AMPrincipalDTO amp;
  /**
   * the AMPrincipalAliasDTO
   */
  private AMPrincipalAliasDTO[] principalAliasDTOs;

  /**
   * default constructor
   */
  public LookupAMPrincipalCommand() {
  }

  /**
   * constructor with bare minimum of input
   *
   * @param guid the object guid
   */
  public LookupAMPrincipalCommand(String guid) {
    this.guid = guid;
  }

  /**
   * Method to determine the category of the command.
   *
   * @return the command category.
   */
  @Override
  protected byte getCmdCategory() {
    return 66;
  }

  /**
   * Method to determine if the command must be executed with a transaction.
   *
   * @return The value to indicate transaction usage for the command
   * instance.
   */
  @Override
  protected byte getTxOption() {
    return 0;
  }

  /**
   * Method to know if a command has the minimum required parameters.
   *
   * @return <code>true</code> if the command has the minimum required
   * parameters.
   */
  @Override
  protected boolean isReadyToCallExecute() {
    return guid != null;
  }

  /**
   * Method to copy results from the result parameter to the current
   * instance.
   *
   * @param result The command whose results are copied.
   */
  @Override
  protected void copyResult(TargetableCommand result) {
    LookupAMPrincipalCommand cmd = (LookupAMPrincipalCommand) result;
    this.amp = cmd.getAmp();
    this.principalAliasDTOs = cmd.getPrincipalAliasDTOs();
  }

  /**
   * Method for actually running the command.
   *
   * @throws CommandException A problem occurred while performing the action
   *                          requested by the command.
   * @throws SystemException  A system problem occurred while performing the
   *                          action requested by the command.
   */
  @Override
  protected void performExecute() throws
          CommandException,
          SystemException {
    Executive.execute(this);
  }

  /**
   * Method to reset the state of this command instance.
   */
  @Override
  public void reset() {
    guid = null;
    amp = null;
  }

  /**
   * Returns the AMPrincipalDTO
   * for the AMPrincipal found.
   *
   * @return The AMPrincipalDTO for the
   * AMPrincipal that was found in the domain.
   */
  public AMPrincipalDTO getAmp() {
    return amp;
  }

  /**
   * Sets the AMPrincipal found in the domain.
   *
   * @param amp The AMPrincipal found in the domain.
   */
  public void setAmp(AMPrincipalDTO amp) {
    this.amp = amp;
  }

  /**
   * Returns the guid of the AMPrincipal
   *
   * @return The guid GUID of AMPrincipal to load in the domain.
   */
  public String getGuid() {
    return guid;
  }

  /**
   * Sets the guid of the AMPrincipal
   *
   * @param guid The guid of the AMPrincipal to load in the domain.
   */
  public void setGuid(String guid) {
    this.guid = guid;
  }

  /**
   * Sets the AMPrincipalAliasDTOs
   *
   * @param principalAliasDTOs The array of AMPrincipalAlias
   */
  public void setPrincipalAliasDTOs(AMPrincipalAliasDTO[] principalAliasDTOs) {
    this.principalAliasDTOs = principalAliasDTOs;
  }

  /**
   * Returns the AMPrincipalAliasDTOs
   * for the AMPrincipalAlias found.
   *
   * @return The AMPrincipalAliasDTO[] for the
   * AMPrincipalAlias that was found in the domain.
   */
  public AMPrincipalAliasDTO[] getPrincipalAliasDTOs() {
    return principalAliasDTOs;
  }

  private static final class Executive {
    private static final String[] s;

    // Decodes the packed string table, which is stored in two parts.
    static {
      String[] decoded = new String[5];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int chunkLength = '\u000e';
      int position = -1;
      int key = 83;
      boolean lastPart = false;
      while (true) {
        position++;
        decoded[count++] = decode(key, toChars(packed.substring(position, position + chunkLength)));
        if ((position += chunkLength) < packedLength) {
          chunkLength = packed.charAt(position);
          continue;
        }
        if (lastPart) {
          break;
        }
        packed = "";
        packedLength = "".length();
        chunkLength = '\u0019';
        position = -1;
        key = 24;
        lastPart = true;
      }
      s = decoded;
    }

    public static void execute(LookupAMPrincipalCommand command)
            throws CommandException,
            SystemException {
      AMPrincipalAdministration amPrincipalAdministration = null;
      try {
        amPrincipalAdministration = (AMPrincipalAdministration) ComponentUtils
                .getBean(s[3]);
        GUID guid = GUID.parse2(command.getGuid());
        if (!(guid instanceof IMSGUID)) {
          throw new GUID.UnknownGUIDTypeException(s[1] + command.getGuid() + s[2]);
        }
        AMPrincipal principal = amPrincipalAdministration.lookupProxy(guid);
        AMPrincipalDTO amprincipalDTO = Converter.convertDalDTO2CmdDTO(principal);
        amprincipalDTO.setBadPasscodes(amPrincipalAdministration.calculateBadPasscodes(GUID.parse(command.getGuid())));

        command.setAmp(amprincipalDTO);
        AMPrincipalAliasDTO[] amPrincipalAliasDTOs = Converter.convertPrincipalDomainDTOToCommandAliasesDTO(principal);
        command.setPrincipalAliasDTOs(amPrincipalAliasDTOs);
      } catch (DataNotFoundException e1) {
        throw new com.rsa.command.exception.DataNotFoundException(e1);
      } catch (InsufficientPrivilegeException e2) {
        throw new com.rsa.command.exception.InsufficientPrivilegeException(e2);
      } catch (GUID.UnknownGUIDTypeException e3) {
        throw new InvalidArgumentException(s[0] + e3.getLocalizedMessage(), s[4], new Object[]{null});
      } catch (com.rsa.common.InvalidArgumentException iae) {
        throw new InvalidArgumentException(iae);
      }
    }

    private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
        chars[0] ^= 0x7b;
      }
      return chars;
    }

    private static String decode(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 70;
            break;
          case 1:
            mask = 15;
            break;
          case 2:
            mask = 72;
            break;
          case 3:
            mask = 114;
            break;
          case 4:
            mask = 17;
            break;
          case 5:
            mask = 122;
            break;
          default:
            mask = 123;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
    }
  }
}
