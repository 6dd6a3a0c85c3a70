package com.rsa.authmgr.admin.radius;

import com.rsa.authmgr.radius.common.CommonUtils;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;

/**
 * Deprecated command; executing it reports that the command is not supported.
 * 
 */
@Deprecated
public class CheckRadiusServerConfigurationCommand extends TargetableCommand {
  /**
   * The serialVersionUID has to stay fixed so that serialized commands stay compatible between the
   * caller and the target.
   */
  private static final long serialVersionUID = -5543116593843461186L;
  private String realmGUID;
  private boolean status;

  /** {@inheritDoc} */
  @Override
  protected byte getCmdCategory() {
    // Category 66 is shared with the other RADIUS commands in this package.
    return 66;
  }

  /**
   * Returns the realmGUID.
   * 
   * @return the realmGUID.
   */
  public String getRealmGUID() {
    return realmGUID;
  }

  /**
   * Sets the realmGUID to the given value.
   * 
   * @param realmGUID
   *          the realmGUID to set.
   */
  public void setRealmGUID(String realmGUID) {
    this.realmGUID = realmGUID;
  }

  /**
   * Returns the status.
   * 
   * @return the status.
   */
  public boolean getStatus() {
    return status;
  }

  /**
   * Sets the status to the given value.
   * 
   * @param status
   *          the status to set.
   */
  public void setStatus(boolean status) {
    this.status = status;
  }

  /** {@inheritDoc} */
  @Override
  public void execute() throws InvalidArgumentException, DataNotFoundException,
      RadiusServerConfigurationException, CommandException, SystemException {
    super.execute();
  }

  /** {@inheritDoc} */
  @Override
  protected void performExecute() throws InvalidArgumentException,
      DataNotFoundException, RadiusServerConfigurationException,
      CommandException, SystemException {
    // Execution always ends in the not-supported exception, so status is never set by a run.
    Executive.execute(this);
  }

  /** {@inheritDoc} */
  @Override
  public void execute(CommandTarget cmdTarget) throws InvalidArgumentException,
      DataNotFoundException, RadiusServerConfigurationException,
      CommandException, SystemException {
    super.execute(cmdTarget);
  }

  /** {@inheritDoc} */
  @Override
  public void reset() {
    this.realmGUID = null;
    this.status = false;
  }

  /** {@inheritDoc} */
  @Override
  protected void copyResult(TargetableCommand tc) {
    // Only status is copied back from the executed command; realmGUID stays as the caller set it.
    final CheckRadiusServerConfigurationCommand result = (CheckRadiusServerConfigurationCommand) tc;
    status = result.getStatus();

  }

  /** {@inheritDoc} */
  @Override
  protected boolean hasReturnResult() {
    return true;
  }

  /** {@inheritDoc} */
  @Override
  protected boolean isReadyToCallExecute() {
    // A null realmGUID keeps execute from running, even though the command is unsupported.
    if (realmGUID != null) {
      return true;
    } else
      return false;
  }

  /**
   * Executive class.
   * 
   */
  private static final class Executive {

    /**
     * Default constructor.
     */
    protected Executive() {
    }

    /**
     * This method executes the operation.
     * 
     * @param cmd
     *          Command being executed.
     * @throws InvalidArgumentException
     * @throws DataNotFoundException
     * @throws RadiusServerConfigurationException
     */
    public static void execute(CheckRadiusServerConfigurationCommand cmd)
        throws InvalidArgumentException, DataNotFoundException,
        RadiusServerConfigurationException {
      // This always throws, so callers receive an InvalidArgumentException and never a result.
      CommonUtils.throwInvalidArgExpCommandNotSupported();
    }
  }

}
