package com.rsa.ims.registry;

/**
 * Contract for keeping a policy version in sync; the initial variant is meant for startup work.
 */
public interface VersionSynchronizer 
{
  /**
   * Synchronizes a policy version
   */
  public void synchronizeVersion();
  
  /**
   * Perform vital tasks needed during the startup initialization
   */
  public void doInitialSynchronizeVersion();
}
