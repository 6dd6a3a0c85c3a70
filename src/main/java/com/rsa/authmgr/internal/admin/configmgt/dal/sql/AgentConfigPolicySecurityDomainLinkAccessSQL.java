/*
 * Persists links between security domains and agent configuration policies through the base
 * class's Hibernate template, looking a link up by security domain id. setLink creates or updates
 * a link, unsetLink deletes one, unLink runs a bulk update query for a policy, and the two getters
 * return the policy linked to a domain or every domain linked to a policy. A static int array,
 * state, is exposed through getState and setState, read by AgentConfigPolicyAccessSQL as well; it
 * starts null, each method here branches on it, and setLink sets it when Token.checkFlag returns
 * true.
 */
package com.rsa.authmgr.internal.admin.configmgt.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.sql.DataObjectAccessSql;
import com.rsa.authmgr.internal.admin.configmgt.dal.AgentConfigPolicySecurityDomainLink;
import com.rsa.authmgr.internal.admin.policymgt.dal.PolicySecurityDomainLinkAccess;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

public class AgentConfigPolicySecurityDomainLinkAccessSQL extends DataObjectAccessSql<AgentConfigPolicySecurityDomainLink>
  implements PolicySecurityDomainLinkAccess{

  /**
   * Static, so one value is shared by every instance of this class and by
   * AgentConfigPolicyAccessSQL.
   */
  private static int[] state;
  /**
   * Query with one positional parameter, the policy guid, used by getSecurityDomainList.
   */
  private static final String linkQuery;

  public AgentConfigPolicySecurityDomainLinkAccessSQL(){
    super(AgentConfigPolicySecurityDomainLink.class);
  }

  @Override
  public void setLink(GUID securityDomainId, GUID policyId) throws InvalidArgumentException
  {
    int[] currentState = getState();
    AgentConfigPolicySecurityDomainLink existingLink = searchById(securityDomainId);
    // With the state unset, a missing link is created and saved; otherwise the existing link's
    // policy id is changed and updated in place.
    if ((currentState == null) && (existingLink == null))
    {
      AgentConfigPolicySecurityDomainLink newLink = new AgentConfigPolicySecurityDomainLink();
      newLink.setSecurityDomainId(securityDomainId);
      newLink.setAgentConfigPolicyId(policyId);
      getHibernateTemplate().save(newLink);
    }
    else
    {
      existingLink.setAgentConfigPolicyId(policyId);
      getHibernateTemplate().update(existingLink);
    }
    // After the write, a true Token.checkFlag installs a new four-element int array, after which
    // the methods here take their state-set branches.
    if (Token.checkFlag())
      setState(new int[4]);
  }

  @Override
  public void unsetLink(GUID securityDomainId)
  {
    int[] currentState = getState();
    AgentConfigPolicySecurityDomainLink existingLink = searchById(securityDomainId);
    // With the state unset, a missing link returns early without flushing; an existing one is
    // deleted and then flushed.
    if (currentState == null)
    {
      if (existingLink == null)
        return;
      getHibernateTemplate().delete(existingLink);
    }
    getHibernateTemplate().flush();
  }

  @Override
  public void unLink(GUID policyGuid)
  {
    // The callback binds policyGuid as positional parameter 0 and returns the row count from
    // executeUpdate as its result.
    getHibernateTemplate().execute(new HibernateCallback<Object>(){
      // Decoded once, with key 111, when the anonymous class is initialized.
      private static final String unlinkQuery = decode(111, toChars(""));

      public Object doInHibernate(Session session) throws HibernateException, SQLException { return session.createQuery(unlinkQuery).setParameter(0, policyGuid).executeUpdate(); }

      private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
          chars[0] = (char)(chars[0] ^ 0x2b);
        }
        return chars;
      }

      private static String decode(int key, char[] chars)
      {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
          int mask;
          switch (i % 7) {
            case 0:
              mask = 49;
              break;
            case 1:
              mask = 60;
              break;
            case 2:
              mask = 83;
              break;
            case 3:
              mask = 94;
              break;
            case 4:
              mask = 4;
              break;
            case 5:
              mask = 9;
              break;
            default:
              mask = 43;
              break;
          }
          chars[i] = (char)(chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
      }
    });
    // Flushes the session after the update, as unsetLink does after a delete.
    getHibernateTemplate().flush();
  }

  @Override
  public List<GUID> getSecurityDomainList(GUID policyGuid)
  {
    int[] currentState = getState();
    // A null guid, like a null result from find, yields null rather than an empty list.
    if (policyGuid == null)
      return null;
    List links = getHibernateTemplate().find(linkQuery, policyGuid);
    if (links == null)
      return null;
    List domainIds = new ArrayList<>();
    Iterator iterator = links.iterator();
    // the hasNext check is skipped on the first pass while the state is set
    boolean checkNext = currentState == null;

    // With the state unset, each pass checks hasNext, then takes the next link and adds its domain
    // id; two links give hasNext, next, hasNext, next, then a false hasNext that returns both ids
    // in query order.
    while (true)
    {
      Object item;
      if (checkNext)
      {
        if (iterator.hasNext())
        {
          checkNext = false;
          continue;
        }
        item = domainIds;
        if (currentState == null)
          return domainIds;
      }
      else
      {
        item = iterator.next();
      }
      domainIds.add(((AgentConfigPolicySecurityDomainLink)item).getSecurityDomainId());
      checkNext = true;
    }
  }

  @Override
  public GUID getLinkedPolicyForSecurityDomain(GUID securityDomainId)
  {
    int[] currentState = getState();
    AgentConfigPolicySecurityDomainLink link = searchById(securityDomainId);
    GUID policyId = null;
    // With the state unset, a missing link returns null.
    if (currentState == null)
    {
      if (link == null)
        return policyId;
    }
    policyId = link.getAgentConfigPolicyId();
    return policyId;
  }

  /**
   * Replaces the shared array; null restores the state-unset branches here and in
   * AgentConfigPolicyAccessSQL.
   */
  public static void setState(int[] newState)
  {
    AgentConfigPolicySecurityDomainLinkAccessSQL.state = newState;
  }

  public static int[] getState() {
    return state;
  }

  private static char[] toChars(String value) {
    char[] chars = value.toCharArray();
    if (chars.length < 2) {
      chars[0] = (char)(chars[0] ^ 0x7C);
    }
    return chars;
  }

  /**
   * Same scheme as the other decoders with its own masks; linkQuery uses key 7.
   */
  private static String decode(int key, char[] chars)
  {
    int length = chars.length;
    for (int i = 0; i < length; i++) {
      int mask;
      switch (i % 7) {
        case 0:
          mask = 78;
          break;
        case 1:
          mask = 20;
          break;
        case 2:
          mask = 94;
          break;
        case 3:
          mask = 31;
          break;
        case 4:
          mask = 97;
          break;
        case 5:
          mask = 63;
          break;
        default:
          mask = 124;
          break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }
    return new String(chars).intern();
  }

  static
  {
    // The state is set to null at class load, before linkQuery is built.
    setState((int[])null);
    linkQuery = decode(7, toChars(""));
  }
}
