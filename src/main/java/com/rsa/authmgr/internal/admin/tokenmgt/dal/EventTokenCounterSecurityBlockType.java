/*
 * Hibernate custom type for event token counter security blocks. It reports the mapped class and
 * copies values by building a new block from the given one; everything else comes from the shared
 * base type.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlockTypeBase;

import org.hibernate.HibernateException;

public class EventTokenCounterSecurityBlockType
  extends SecurityBlockTypeBase
{
  @Override
  public Class<EventTokenCounterSecurityBlock> returnedClass()
  {
    return EventTokenCounterSecurityBlock.class;
  }
  
  /**
   * Null passes straight through as null. Any other value is cast to the block class, so a value
   * of another class fails with ClassCastException, and the copy constructor builds the new
   * instance.
   */
  @Override
  public Object deepCopy(Object value)
    throws HibernateException
  {
    try
    {
      if (value == null) {
        return null;
      }
    }
    catch (HibernateException e)
    {
      throw e;
    }
    return new EventTokenCounterSecurityBlock((EventTokenCounterSecurityBlock)value);
  }
}
