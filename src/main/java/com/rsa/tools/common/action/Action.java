package com.rsa.tools.common.action;

import com.rsa.tools.common.CLUException;

import org.springframework.core.Ordered;

/**
 * Action
 */
public interface Action extends Ordered
{
	/**
	 * Set the arguments passed in by the user.
	 * 
	 * @param args User's arguments
	 */
	public void setArguments(Arguments args);

	/**
	 * Execute this action's operate logic.
	 * 
	 * @throws CLUException
	 */
	public void execute() throws CLUException;
}
