package com.rsa.ims.components.spring;

/**
 * Listens to the start and the end of the program.
 */
public interface IMSApplicationLifeCycleListener extends IMSApplicationListener {
}
