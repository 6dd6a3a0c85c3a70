package com.rsa.authmgr.internal.admin.common.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.admin.SecurityDomainAdministration;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.components.ComponentUtils;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.classic.ValidationFailure;
import org.hibernate.type.Type;
import org.springframework.dao.DataAccessException;
import org.springframework.dao.DataIntegrityViolationException;
import org.springframework.dao.OptimisticLockingFailureException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.orm.hibernate3.HibernateCallback;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * The data access of one kind of data object over Hibernate: add, update, delete, lookup by
 * GUID, named queries, and search by a Filter (its attributes the object's properties) and HQL
 * clauses.
 */
public abstract class DataObjectAccessSql<T extends DataObject> extends HibernateDaoSupport implements DataObjectAccess<T> {

    /**
     * Built from the runtime class, so trace lines name the concrete subclass rather than this
     * base class.
     */
    protected final TraceLog logger = TraceLog.getTraceLogger(getClass());

    /**
     * The mapped entity class. Every lookup, count and HQL "from" or "delete from" clause below is
     * built from its full name.
     */
    private final Class<T> type;

    private JdbcTemplate jdbcTemplate;

    protected DataObjectAccessSql(Class<T> type) {
        this.type = type;
    }

    /** @return a JDBC template over the session factory's data source */
    protected synchronized JdbcTemplate getJdbcTemplate() {
        if (jdbcTemplate == null) {
            jdbcTemplate = new JdbcTemplate(SessionFactoryUtils.getDataSource(getSessionFactory()));
        }
        return jdbcTemplate;
    }

    /**
     * Subclasses override these keys to give their own messages for the exceptions raised below.
     */
    protected String getDataNotFoundMessageKey() {
        return "DATA_NOT_FOUND";
    }

    protected String getDuplicateObjectMessageKey() {
        return "DUPLICATE_DATA";
    }

    protected String getObjectInUseMessageKey() {
        return "OBJECT_IN_USE";
    }

    protected String getConcurrentUpdateMessageKey() {
        return "CONCURRENT_UPDATE";
    }

    /**
     * Stores a new object; one with a generated GUID gets it here.
     *
     * @return the object's GUID
     */
    public GUID add(T object) throws DuplicateDataException, InvalidArgumentException {
        if (object instanceof DataObjectWithGeneratedGuidBase) {
            DataObjectWithGeneratedGuidBase o = (DataObjectWithGeneratedGuidBase) object;
            if (o.getId() == null) {
                o.setId(new IMSGUID());
            }
            o.setLastUpdatedOn(new Date());
        }
        try {
            // The flush makes a constraint violation surface here as a DuplicateDataException
            // rather than later at commit. Any integrity violation on save is reported as a
            // duplicate of the natural key.
            getHibernateTemplate().save(object);
            getHibernateTemplate().flush();
            return object.getId();
        } catch (DataIntegrityViolationException e) {
            throw new DuplicateDataException(object.getDataObjectType() + " " + object.getNaturalKey() + " exists",
                    getDuplicateObjectMessageKey(), new Object[] { object.getNaturalKey() });
        } catch (DataAccessException e) {
            throw invalidOrUnexpected(e);
        }
    }

    /** Stores the changes of an object, checking its row version. */
    public void update(T object) throws ConcurrentUpdateException, DataNotFoundException, DuplicateDataException,
            InvalidArgumentException {
        if (object instanceof DataObjectWithGeneratedGuidBase) {
            ((DataObjectWithGeneratedGuidBase) object).setLastUpdatedOn(new Date());
        }
        try {
            // Merge copies the object's state onto the session's instance; the passed object
            // itself stays detached. A stale row version shows up as the optimistic locking
            // failure caught below, and the flush makes it surface inside this try.
            getHibernateTemplate().merge(object);
            getHibernateTemplate().flush();
        } catch (OptimisticLockingFailureException e) {
            throw new ConcurrentUpdateException(object.getDataObjectType() + " " + object.getNaturalKey()
                    + " was changed by another process", getConcurrentUpdateMessageKey(), e);
        } catch (DataIntegrityViolationException e) {
            throw new DuplicateDataException(object.getDataObjectType() + " " + object.getNaturalKey() + " exists",
                    getDuplicateObjectMessageKey(), new Object[] { object.getNaturalKey() });
        } catch (DataAccessException e) {
            throw invalidOrUnexpected(e);
        }
    }

    /** Deletes the object, if it is stored. */
    public void delete(T object) throws ObjectInUseException {
        try {
            Object stored = getHibernateTemplate().get(type, object.getId());
            if (stored != null) {
                getHibernateTemplate().delete(stored);
                getHibernateTemplate().flush();
            }
        } catch (DataIntegrityViolationException e) {
            throw new ObjectInUseException(object.getDataObjectType() + " " + object.getNaturalKey() + " is in use",
                    getObjectInUseMessageKey(), new Object[] { object.getNaturalKey() });
        } catch (DataAccessException e) {
            throw new UnexpectedDataStoreException(e);
        }
    }

    /**
     * A null GUID, like an unknown one, gives DataNotFoundException.
     */
    public T lookup(GUID id) throws DataNotFoundException {
        T object = searchById(id);
        if (object == null) {
            throw notFound(id);
        }
        return object;
    }

    /**
     * A separate session bypasses the current session's cache, so the stored state is read. The
     * session is closed before returning, so the object is detached: lazy associations not loaded
     * by then cannot be read afterwards.
     */
    public T lookupInFreshSession(GUID id) throws DataNotFoundException {
        Session session = getSessionFactory().openSession();
        try {
            T object = id == null ? null : type.cast(session.get(type, id));
            if (object == null) {
                throw notFound(id);
            }
            return object;
        } catch (HibernateException e) {
            throw new UnexpectedDataStoreException(e);
        } finally {
            session.close();
        }
    }

    /** @return the object of the GUID, null if there is none */
    public T searchById(GUID id) {
        // A null GUID returns null without querying.
        try {
            return id == null ? null : type.cast(getHibernateTemplate().get(type, id));
        } catch (DataAccessException e) {
            throw new UnexpectedDataStoreException(e);
        }
    }

    /** Drops the object from the session, so that the next lookup reads it again. */
    public void evict(T object) {
        getHibernateTemplate().evict(object);
    }

    /**
     * The message arguments hold the GUID's text, or null for a null GUID.
     */
    protected DataNotFoundException notFound(GUID id) {
        return new DataNotFoundException("No " + type.getSimpleName() + " " + id, getDataNotFoundMessageKey(),
                new Object[] { id == null ? null : id.getId() });
    }

    public Collection<T> search(Filter filter) {
        return search(filter, 0);
    }

    /** @param limit the most objects to return, 0 for all */
    public Collection<T> search(Filter filter, int limit) {
        return search(filter, limit, (String) null);
    }

    /**
     * @param clause a further HQL condition on the object's properties (e.g. of
     *            buildInCriteriaGUIDs), or an "order by", null for none
     */
    public Collection<T> search(Filter filter, int limit, String clause) {
        return search(filter, limit, clause, null);
    }

    /** @param orderBy the properties the result is sorted by, null for none */
    public Collection<T> search(Filter filter, int limit, String clause, String orderBy) {
        return query(filter, false, clause, orderBy, limit, 0);
    }

    /**
     * An offset of 0 starts at the first object.
     */
    public Collection<T> search(Filter filter, String clause, int limit, int offset) {
        return query(filter, false, clause, null, limit, offset);
    }

    /** Like search, texts compared ignoring case. */
    public Collection<T> searchCaseIns(Filter filter, int limit, String clause, String orderBy) {
        return searchCaseIns(filter, limit, clause, orderBy, 0);
    }

    public Collection<T> searchCaseIns(Filter filter, int limit, String clause, String orderBy, int offset) {
        return query(filter, true, clause, orderBy, limit, offset);
    }

    /** Runs a named query with one positional argument. */
    public Collection<T> search(String queryName, Object arg, int limit) {
        // With no names given, runAny binds the argument positionally, to the query's first "?".
        return run(named(queryName), new String[0], new Object[] { arg }, null, limit, 0);
    }

    /** Runs a named query with one named argument. */
    public Collection<T> search(String queryName, String argName, Object arg, Type argType, int limit) {
        return search(queryName, new String[] { argName }, new Object[] { arg }, new Type[] { argType }, limit);
    }

    /** Runs a named query with its named arguments. */
    public Collection<T> search(String queryName, String[] argNames, Object[] args, Type[] argTypes, int limit) {
        return run(named(queryName), argNames, args, argTypes, limit, 0);
    }

    /**
     * Runs a query (a named query's, or the text itself) with the clause appended, for objects of
     * the result class.
     */
    public Collection<T> search(String query, String[] argNames, Object[] args, Type[] argTypes, String clause,
            Class<?> resultClass, int limit, int offset) {
        String hql = namedOrText(query);
        if (clause != null) {
            hql = hql + ' ' + clause;
        }
        return run(hql, argNames, args, argTypes, limit, offset);
    }

    public int count(Filter filter) {
        return count(filter, null, null);
    }

    /**
     * @param distinctProperty count the distinct values of this property instead of objects, null
     *            for objects
     */
    public int count(Filter filter, String clause, String distinctProperty) {
        // For example, a filter "name = x" gives "select count(*) from <class> where name = :p0".
        // A query that returns no row counts as 0.
        List<Object> values = new ArrayList<Object>();
        String select = "select " + (distinctProperty == null ? "count(*)" : "count(distinct " + distinctProperty + ")");
        Collection<?> result = runAny(select + " from " + type.getName() + where(filter, false, clause, values),
                values, 1, 0);
        Object n = result.isEmpty() ? null : result.iterator().next();
        return n == null ? 0 : ((Number) n).intValue();
    }

    /**
     * Deletes the objects whose properties have the values.
     *
     * @return how many were deleted
     * @throws ObjectInUseException when another object still refers to one of them
     */
    public int delete(final String[] properties, final Object[] values, final Type[] types)
            throws ObjectInUseException {
        final StringBuilder hql = new StringBuilder("delete from ").append(type.getName());
        for (int i = 0; i < properties.length; i++) {
            hql.append(i == 0 ? " where " : " and ").append(properties[i]).append(" = :").append(param(i));
        }
        try {
            return getHibernateTemplate().execute(new HibernateCallback<Integer>() {
                @Override
                public Integer doInHibernate(Session session) throws HibernateException {
                    Query q = session.createQuery(hql.toString());
                    for (int i = 0; i < values.length; i++) {
                        q.setParameter(param(i), values[i], types[i]);
                    }
                    return q.executeUpdate();
                }
            });
        } catch (DataIntegrityViolationException e) {
            throw new ObjectInUseException(hql + " deletes objects in use", getObjectInUseMessageKey(), values);
        } catch (DataAccessException e) {
            throw new UnexpectedDataStoreException(e);
        }
    }

    /** Deletes the links whose properties have the values. */
    public int unlink(String[] properties, Object[] values, Type[] types) {
        // Objects in use while unlinking are not expected, so that is reported as an unexpected
        // data store error.
        try {
            return delete(properties, values, types);
        } catch (ObjectInUseException e) {
            throw new UnexpectedDataStoreException(e);
        }
    }

    /**
     * @param scope "SUBTREE" (any case, or a text holding "SUB") for the domain and those below
     *            it, else the domain alone
     * @return the HQL condition that an object lies in those security domains
     */
    protected String buildSearchScope(GUID securityDomain, Filter filter, String scope) {
        return buildInCriteriaGUIDs(scopeDomains(securityDomain, scope));
    }

    /** @return the HQL condition that an object lies in the scope of one of the security domains */
    protected String buildSearchScopesByBaseGuids(Collection<GUID> securityDomains, Filter filter, String scope) {
        Collection<GUID> all = new ArrayList<GUID>();
        for (GUID base : securityDomains) {
            all.addAll(scopeDomains(base, scope));
        }
        return buildInCriteriaGUIDs(all);
    }

    /**
     * @param action what the caller wants to do
     * @return the security domains of the scope that the caller may see
     */
    protected GUID[] getVisibleSecurityDomains(String action, GUID base, Filter filter, String scope) {
        // The domains the caller may see.
        Collection<GUID> visible = Arrays.asList(ComponentUtils.getBean(Authorization.class).getVisibleDomains());
        Collection<GUID> result = new ArrayList<GUID>();
        // With no base, every visible domain is returned. Otherwise the scope is narrowed to the
        // visible domains, in scope order.
        for (GUID g : base == null ? visible : scopeDomains(base, scope)) {
            if (visible.contains(g)) {
                result.add(g);
            }
        }
        return result.toArray(new GUID[result.size()]);
    }

    private static Collection<GUID> scopeDomains(GUID base, String scope) {
        // The check ignores case, so "subtree", "SubTree" or anything holding "sub" selects the
        // domain's relations.
        if (scope != null && scope.toUpperCase().contains("SUB")) {
            try {
                return ((SecurityDomainAdministration) ComponentUtils.getBean("SecurityDomainAdministration"))
                        .trustedGetRelations(base);
            } catch (DataNotFoundException e) {
                // An unknown domain gives an empty scope, and so a condition that matches no GUID.
                return Collections.emptyList();
            }
        }
        return Collections.singletonList(base);
    }

    /** @return the HQL condition that an object lies in one of the security domains */
    protected String buildInCriteriaGUIDs(Collection<GUID> ids) {
        return buildInCriteriaGUIDs(ids, "securityDomainId");
    }

    /** @return the HQL condition that the property is one of the GUIDs */
    protected String buildInCriteriaGUIDs(Collection<GUID> ids, String property) {
        // The GUIDs are inlined as quoted literals with single quotes doubled, not bound as
        // parameters. For example, GUIDs a and b give "securityDomainId in ('a', 'b')".
        StringBuilder sb = new StringBuilder(property).append(" in (");
        int i = 0;
        for (GUID id : ids) {
            sb.append(i++ == 0 ? "'" : ", '").append(id.getId().replace("'", "''")).append('\'');
        }
        // An empty list still yields "in ('')", because an empty "in ()" is not valid HQL.
        if (i == 0) {
            sb.append("''");
        }
        return sb.append(')').toString();
    }

    /**
     * If the clause itself ends in an order by, orderBy is appended after that one.
     */
    private Collection<T> query(Filter filter, boolean ignoreCase, String clause, String orderBy, int limit, int offset) {
        List<Object> values = new ArrayList<Object>();
        String hql = "from " + type.getName() + where(filter, ignoreCase, clause, values);
        if (orderBy != null) {
            hql += " order by " + orderBy;
        }
        return run(hql, values, limit, offset);
    }

    /** @return " where ..." of the filter and the clause (which may be or end in an order by) */
    private static String where(Filter filter, boolean ignoreCase, String clause, List<Object> values) {
        // An empty filter adds no condition. The values list collects the filter's parameters in
        // the order of their names p0, p1 and so on.
        String condition = filter == null || filter.checkEmpty() ? null : toHQL(filter, ignoreCase, values);
        String order = null;
        if (clause != null) {
            // Only the first "order by", in any case, is split off. It must come after the
            // combined condition, or the where clause would not parse.
            int o = clause.toLowerCase().indexOf("order by");
            if (o >= 0) {
                order = clause.substring(o);
                clause = clause.substring(0, o);
            }
            if (clause.trim().length() > 0) {
                // Each side is parenthesized so that an "or" inside either one cannot bind across
                // the "and". For example, a filter "x = :p0" and the clause "a = 1 order by b"
                // give " where (x = :p0) and (a = 1) order by b".
                condition = condition == null ? clause : '(' + condition + ") and (" + clause + ')';
            }
        }
        return (condition == null ? "" : " where " + condition) + (order == null ? "" : ' ' + order);
    }

    /** @return the filter as an HQL condition on the object's properties, its values appended */
    protected static String toHQL(Filter f, boolean ignoreCase, List<Object> values) {
        switch (f.getType()) {
        case AND:
        case OR:
            StringBuilder sb = new StringBuilder("(");
            for (Filter op : f.getOperands()) {
                // A length above 1 means an operand already follows the opening parenthesis.
                if (sb.length() > 1) {
                    sb.append(f.getType() == Filter.Type.AND ? " and " : " or ");
                }
                sb.append(toHQL(op, ignoreCase, values));
            }
            return sb.append(')').toString();
        case NOT:
            // Only the first operand is negated.
            return "not " + toHQL(f.getOperands().get(0), ignoreCase, values);
        case EMPTY:
            return "1=1";
        case PRESENT:
            return f.getAttribute() + " is not null";
        default:
            // A null value becomes "is null" and binds no parameter, so the numbering stays dense.
            if (f.getValue() == null) {
                return f.getAttribute() + " is null";
            }
            String property = f.getAttribute();
            Object value = f.getValue();
            // Both sides are upper-cased, so only string values are compared ignoring case.
            if (ignoreCase && value instanceof String) {
                property = "upper(" + property + ')';
                value = ((String) value).toUpperCase();
            }
            // GUIDs are bound as their text. A LIKE value is bound as given, so the caller
            // supplies the wildcards.
            values.add(value instanceof GUID ? ((GUID) value).getId() : value);
            String op = f.getType() == Filter.Type.EQUAL ? " = " : f.getType() == Filter.Type.LIKE ? " like "
                    : f.getType() == Filter.Type.GREATER ? " > " : " < ";
            // The name is taken after the add, so pN matches the value's index N in the list.
            return property + op + ':' + param(values.size() - 1);
        }
    }

    /**
     * toHQL, delete and runAny must all use this naming, or the parameters will not bind.
     */
    private static String param(int i) {
        return "p" + i;
    }

    /**
     * Fails with a DataAccessException if there is no such named query; namedOrText relies on
     * that.
     */
    private String named(final String queryName) {
        return getHibernateTemplate().execute(new HibernateCallback<String>() {
            @Override
            public String doInHibernate(Session session) throws HibernateException {
                return session.getNamedQuery(queryName).getQueryString();
            }
        });
    }

    private String namedOrText(String query) {
        try {
            return named(query);
        } catch (DataAccessException e) {
            return query;
        }
    }

    private Collection<T> run(String hql, List<Object> values, int limit, int offset) {
        String[] names = new String[values.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = param(i);
        }
        return run(hql, names, values.toArray(), null, limit, offset);
    }

    @SuppressWarnings("unchecked")
    private Collection<T> run(String hql, String[] names, Object[] values, Type[] types, int limit, int offset) {
        return (Collection<T>) runAny(hql, names, values, types, limit, offset);
    }

    private Collection<?> runAny(String hql, List<Object> values, int limit, int offset) {
        String[] names = new String[values.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = param(i);
        }
        return runAny(hql, names, values.toArray(), null, limit, offset);
    }

    private Collection<?> runAny(final String hql, final String[] names, final Object[] values, final Type[] types,
            final int limit, final int offset) {
        try {
            return getHibernateTemplate().executeFind(new HibernateCallback<List<?>>() {
                @Override
                public List<?> doInHibernate(Session session) throws HibernateException {
                    Query q = session.createQuery(hql);
                    for (int i = 0; i < values.length; i++) {
                        Object v = values[i] instanceof GUID ? ((GUID) values[i]).getId() : values[i];
                        // Values beyond the given names are bound positionally.
                        if (i >= names.length) {
                            q.setParameter(i, v);
                        } else if (types != null && types[i] != null) {
                            q.setParameter(names[i], values[i], types[i]);
                        } else {
                            q.setParameter(names[i], v);
                        }
                    }
                    // A limit or offset of 0 or less is not applied.
                    if (limit > 0) {
                        q.setMaxResults(limit);
                    }
                    if (offset > 0) {
                        q.setFirstResult(offset);
                    }
                    return q.list();
                }
            });
        } catch (DataAccessException e) {
            throw new UnexpectedDataStoreException(e);
        }
    }

    /**
     * @return the InvalidArgumentException of the object's validation, if that is what failed
     */
    private static UnexpectedDataStoreException invalidOrUnexpected(DataAccessException e)
            throws InvalidArgumentException {
        for (Throwable t = e; t != null; t = t.getCause()) {
            if (t instanceof ValidationFailure && t.getCause() instanceof InvalidArgumentException) {
                throw (InvalidArgumentException) t.getCause();
            }
        }
        return new UnexpectedDataStoreException(e);
    }

    /** The Hibernate type of the GUID properties, for the typed forms of search and delete. */
    protected static final Type imsGuidType = Hibernate.custom(IMSGUIDType.class);
}
