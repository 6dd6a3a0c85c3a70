package com.rsa.authmgr.admin.principalmgt;

import com.rsa.authmgr.admin.principalmgt.data.AMPrincipalDTO;
import com.rsa.authmgr.internal.admin.principalmgt.AMPrincipalAdministration;
import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * <p>Checks that an AMPrincipal exists for each given GUID and adds the
 * missing ones.</p>
 */
public class CheckAndAddAMPrincipalCommand extends TargetableCommand {

  /** The default serial version UID. */
  private static final long serialVersionUID = -4194889429739927844L;

  // command parameters -- public input parameters get their own
  // setter and getter
  /** the guids */
  private String[] guids = null;

  // command output parameters
  /** the amp */
  private AMPrincipalDTO amp = null;

  /**
   * default constructor
   */
  public CheckAndAddAMPrincipalCommand() {
  }

  /**
   * constructor with bare minimum of input
   *
   * @param guids The guids of AMPrincipal
   */
  public CheckAndAddAMPrincipalCommand(String guids[]) {
    this.guids = guids;
  }

  /**
   * Method to know if a command has the minimum required parameters.
   *
   * @return <code>true</code> if at least one guid is set.
   */
  @Override
  protected boolean isReadyToCallExecute() {
    if (guids == null || guids.length == 0) {
      return false;
    }
    return true;
  }

  /**
   * Method to copy results from the result parameter to the current instance.
   *
   * @param result The command whose results are copied.
   */
  @Override
  protected void copyResult(TargetableCommand result) {
    CheckAndAddAMPrincipalCommand cmd = (CheckAndAddAMPrincipalCommand) result;
    amp = cmd.getAmp();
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
  protected void performExecute()
          throws CommandException, SystemException {
    CheckAndAddAMPrincipalCommand.Executive.execute(this);
  }

  /**
   * Method to reset the state of this command instance.
   */
  @Override
  public void reset() {
    guids = null;
    amp = null;
  }

  public AMPrincipalDTO getAmp() {
    return amp;
  }

  public void setAmp(AMPrincipalDTO amp) {
    this.amp = amp;
  }

  public String[] getGuids() {
    return guids;
  }

  public void setGuids(String[] guids) {
    this.guids = guids;
  }

  private static final class Executive {
    private static final String[] s;

    // Decodes the packed string table, which is stored in two parts.
    static {
      String[] decoded = new String[5];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int chunkLength = '\r';
      int position = -1;
      int key = 57;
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
        key = 113;
        lastPart = true;
      }
      s = decoded;
    }

    public static void execute(CheckAndAddAMPrincipalCommand command)
            throws CommandException, SystemException {
      AMPrincipalAdministration amPrincipalAdministration = null;
      try {
        amPrincipalAdministration = (AMPrincipalAdministration) ComponentUtils
                .getBean(s[3]);
        GUID[] guids;
        String[] strings = command.getGuids();
        if (strings == null || strings.length == 0)
          throw new com.rsa.command.exception.InvalidArgumentException(s[2], s[1]);
        guids = new GUID[strings.length];
        try {
          for (int i = 0; i < guids.length; i++) {
            guids[i] = GUID.parse(strings[i]);
          }
        } catch (GUID.UnknownGUIDTypeException e) {
          throw new com.rsa.command.exception.InvalidArgumentException(s[0], s[4]);
        }

        // add every principal that cannot be found
        for (int i = 0; i < guids.length; i++) {
          try {
            amPrincipalAdministration.lookup(guids[i]);
          } catch (DataNotFoundException dnfe1) {
            AMPrincipal principal = new AMPrincipal();
            principal.setId(guids[i]);
            amPrincipalAdministration.add(principal);
          }
        }
      } catch (DataNotFoundException dnfe) {
        throw new com.rsa.command.exception.DataNotFoundException(dnfe);
      } catch (InsufficientPrivilegeException ipe) {
        throw new com.rsa.command.exception.InsufficientPrivilegeException(ipe);
      } catch (InvalidArgumentException iae) {
        throw new com.rsa.command.exception.InvalidArgumentException(iae);
      } catch (DuplicateDataException dde1) {
        throw new com.rsa.command.exception.DuplicateDataException(dde1);
      }
    }

    private static char[] toChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
        chars[0] ^= 0x12;
      }
      return chars;
    }

    private static String decode(int key, char[] chars) {
      for (int i = 0; i < chars.length; i++) {
        int mask;
        switch (i % 7) {
          case 0:
            mask = 59;
            break;
          case 1:
            mask = 90;
            break;
          case 2:
            mask = 76;
            break;
          case 3:
            mask = 69;
            break;
          case 4:
            mask = 5;
            break;
          case 5:
            mask = 12;
            break;
          default:
            mask = 18;
            break;
        }
        chars[i] = (char) (chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
    }
  }
}
