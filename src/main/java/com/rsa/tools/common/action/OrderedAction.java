package com.rsa.tools.common.action;

import com.rsa.tools.common.CLUException;

import org.springframework.beans.factory.annotation.Required;

/**
 * Ordered class is for user operation order.</br>
 */
public abstract class OrderedAction implements Action
{
	/**
	 * The operation order.
	 */
	private int order;

	/**
	 * The default constructor.</br>
	 */
	public OrderedAction()
	{
	}
	
	@Override
	public abstract void setArguments(Arguments args);

	@Override
	public abstract void execute() throws CLUException;
	
	/**
	 * Set operation order.
	 * 
	 * @param order
	 */
	@Required
	public void setOrder(int order)
	{
		// Marked as required, so Spring fails bean creation when no order is configured; lower
		// values sort first per Ordered.
		this.order = order;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.springframework.core.Ordered#getOrder()
	 */
	@Override
	public int getOrder()
	{
		return this.order;
	}
}
