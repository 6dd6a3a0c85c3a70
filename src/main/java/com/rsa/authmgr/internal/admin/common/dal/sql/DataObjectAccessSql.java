package com.rsa.authmgr.internal.admin.common.dal.sql;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuidBase;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.GUID;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.logging.trace.TraceLog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.classic.ValidationFailure;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Junction;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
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
 * GUID, and search by a Filter whose attributes are the object's properties.
 */
public abstract class DataObjectAccessSql<T extends DataObject> extends HibernateDaoSupport {

    protected final TraceLog logger = TraceLog.getTraceLogger(getClass());

    private final Class<T> type;

    private JdbcTemplate jdbcTemplate;

    protected DataObjectAccessSql(Class<T> type) {
        this.type = type;
    }

    protected Class<T> getType() {
        return type;
    }

    /** @return a JDBC template over the session factory's data source */
    protected synchronized JdbcTemplate getJdbcTemplate() {
        if (jdbcTemplate == null) {
            jdbcTemplate = new JdbcTemplate(SessionFactoryUtils.getDataSource(getSessionFactory()));
        }
        return jdbcTemplate;
    }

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

    public void delete(T object) throws DataNotFoundException, ObjectInUseException {
        try {
            Object stored = getHibernateTemplate().get(type, object.getId());
            if (stored == null) {
                throw notFound(object.getId());
            }
            getHibernateTemplate().delete(stored);
            getHibernateTemplate().flush();
        } catch (DataIntegrityViolationException e) {
            throw new ObjectInUseException(object.getDataObjectType() + " " + object.getNaturalKey() + " is in use",
                    getObjectInUseMessageKey(), new Object[] { object.getNaturalKey() });
        } catch (DataAccessException e) {
            throw new UnexpectedDataStoreException(e);
        }
    }

    public void delete(GUID id) throws DataNotFoundException, ObjectInUseException {
        delete(lookup(id));
    }

    public T lookup(GUID id) throws DataNotFoundException {
        T object = searchById(id);
        if (object == null) {
            throw notFound(id);
        }
        return object;
    }

    /** @return the object of the GUID, null if there is none */
    public T searchById(GUID id) {
        try {
            return id == null ? null : type.cast(getHibernateTemplate().get(type, id));
        } catch (DataAccessException e) {
            throw new UnexpectedDataStoreException(e);
        }
    }

    protected DataNotFoundException notFound(GUID id) {
        return new DataNotFoundException("No " + type.getSimpleName() + " " + id, getDataNotFoundMessageKey(),
                new Object[] { id == null ? null : id.getId() });
    }

    public void flush() {
        getHibernateTemplate().flush();
    }

    public List<T> search(Filter filter) {
        return search(filter, 0);
    }

    /** @param limit the most objects to return, 0 for all */
    public List<T> search(Filter filter, int limit) {
        return search(filter, limit, null);
    }

    /** @param scope a further condition (e.g. of buildInCriteriaGUIDs), null for none */
    public List<T> search(Filter filter, int limit, Criterion scope) {
        return search(filter, limit, scope, null);
    }

    /** @param orderBy the property the result is sorted by, null for none */
    public List<T> search(Filter filter, int limit, Criterion scope, String orderBy) {
        return search(filter, limit, scope, orderBy, 0, false);
    }

    /** Like search, the filter's LIKE and EQUAL of texts ignoring case. */
    public List<T> searchCaseIns(Filter filter, int limit, Criterion scope, String orderBy) {
        return searchCaseIns(filter, limit, scope, orderBy, 0);
    }

    public List<T> searchCaseIns(Filter filter, int limit, Criterion scope, String orderBy, int offset) {
        return search(filter, limit, scope, orderBy, offset, true);
    }

    @SuppressWarnings("unchecked")
    protected List<T> search(final Filter filter, final int limit, final Criterion scope, final String orderBy,
            final int offset, final boolean ignoreCase) {
        try {
            return (List<T>) getHibernateTemplate().executeFind(new HibernateCallback<List<T>>() {
                @Override
                public List<T> doInHibernate(Session session) throws HibernateException {
                    Criteria criteria = criteria(session, filter, scope, ignoreCase);
                    if (limit > 0) {
                        criteria.setMaxResults(limit);
                    }
                    if (offset > 0) {
                        criteria.setFirstResult(offset);
                    }
                    if (orderBy != null) {
                        criteria.addOrder(Order.asc(orderBy));
                    }
                    return criteria.list();
                }
            });
        } catch (DataAccessException e) {
            throw new UnexpectedDataStoreException(e);
        }
    }

    /**
     * Runs a named query with one argument.
     *
     * @param limit the most objects to return, 0 for all
     */
    public List<T> search(String queryName, String argName, Object arg, Type argType, int limit) {
        return search(queryName, new String[] { argName }, new Object[] { arg }, new Type[] { argType }, limit);
    }

    /** Runs a named query with its arguments. */
    @SuppressWarnings("unchecked")
    public List<T> search(final String queryName, final String[] argNames, final Object[] args, final Type[] argTypes,
            final int limit) {
        try {
            return (List<T>) getHibernateTemplate().executeFind(new HibernateCallback<List<T>>() {
                @Override
                public List<T> doInHibernate(Session session) throws HibernateException {
                    Query query = session.getNamedQuery(queryName);
                    for (int i = 0; i < argNames.length; i++) {
                        query.setParameter(argNames[i], args[i], argTypes[i]);
                    }
                    if (limit > 0) {
                        query.setMaxResults(limit);
                    }
                    return query.list();
                }
            });
        } catch (DataAccessException e) {
            throw new UnexpectedDataStoreException(e);
        }
    }

    /** @return how many objects the filter (and the further condition) matches */
    public int count(final Filter filter, final Criterion scope, final String distinctProperty) {
        try {
            Number n = getHibernateTemplate().execute(new HibernateCallback<Number>() {
                @Override
                public Number doInHibernate(Session session) throws HibernateException {
                    Criteria criteria = criteria(session, filter, scope, false);
                    criteria.setProjection(distinctProperty == null ? Projections.rowCount()
                            : Projections.countDistinct(distinctProperty));
                    return (Number) criteria.uniqueResult();
                }
            });
            return n == null ? 0 : n.intValue();
        } catch (DataAccessException e) {
            throw new UnexpectedDataStoreException(e);
        }
    }

    /** @return the condition that an object lies in one of the security domains */
    protected Criterion buildInCriteriaGUIDs(Collection<GUID> securityDomains) {
        if (securityDomains == null) {
            return null;
        }
        return Restrictions.in("securityDomainId", new ArrayList<GUID>(securityDomains));
    }

    private Criteria criteria(Session session, Filter filter, Criterion scope, boolean ignoreCase) {
        Criteria criteria = session.createCriteria(type);
        if (filter != null && !filter.checkEmpty()) {
            criteria.add(toCriterion(filter, ignoreCase));
        }
        if (scope != null) {
            criteria.add(scope);
        }
        return criteria;
    }

    /** @return the filter as a Hibernate condition on the object's properties */
    protected static Criterion toCriterion(Filter f, boolean ignoreCase) {
        switch (f.getType()) {
        case AND:
        case OR:
            Junction j = f.getType() == Filter.Type.AND ? Restrictions.conjunction() : Restrictions.disjunction();
            for (Filter op : f.getOperands()) {
                j.add(toCriterion(op, ignoreCase));
            }
            return j;
        case NOT:
            return Restrictions.not(toCriterion(f.getOperands().get(0), ignoreCase));
        case EMPTY:
            return Restrictions.sqlRestriction("1=1");
        case PRESENT:
            return Restrictions.isNotNull(f.getAttribute());
        case EQUAL:
            if (f.getValue() == null) {
                return Restrictions.isNull(f.getAttribute());
            }
            return ignoreCase && f.getValue() instanceof String ? Restrictions.eq(f.getAttribute(), f.getValue()).ignoreCase()
                    : Restrictions.eq(f.getAttribute(), f.getValue());
        case LIKE:
            return ignoreCase ? Restrictions.ilike(f.getAttribute(), f.getValue()) : Restrictions.like(f.getAttribute(), f.getValue());
        case GREATER:
            return Restrictions.gt(f.getAttribute(), f.getValue());
        default:
            return Restrictions.lt(f.getAttribute(), f.getValue());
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
}
