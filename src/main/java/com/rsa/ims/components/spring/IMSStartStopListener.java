package com.rsa.ims.components.spring;

/**
 * Listens to the state of the container the program runs in.
 */
public interface IMSStartStopListener extends IMSApplicationListener {
}
