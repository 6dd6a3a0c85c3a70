package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObjectAccess;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;

import java.util.Collection;

/**
 * Data access objects for AttributeDefinition objects declare at least the
 * following query functions. These query functions help to fetch AttributeDefinition
 * objects.
 */
public interface AttributeDefinitionAccess extends DataObjectAccess<AttributeDefinition>
{
    /**
     * The lookup function retrieves an AttributeDefinition known under the
     * given Id.
     * 
     * @param attributeDefinitionId the ID of the attribute definition.
     * @return the attribute definition requested.
     * @throws DataNotFoundException if the object cannot be found.
     */
    @Override
    public AttributeDefinition lookup(GUID attributeDefinitionId)
    throws DataNotFoundException;

    /**
     * The search function provides a standardized way to provide complex data
     * search operations against the database.
     * Search criteria and mapping are performed using filter expressions.
     *
     * @param filter defines the attributes to filter on.
     * @param maxMatches defines the maximum number to return.
     * @param scopes defines the domain to search against.
     * @return a Collection of AttributeDefinition objects which fullfill the criteria given in filter.
     */
    public Collection<AttributeDefinition> search(Filter filter, int maxMatches, Collection<GUID> scopes);

    public Collection<AttributeDefinition> lookupByCategoryId(GUID categoryId)
        throws DataNotFoundException;
    
    /* --- constants --- */
    public static final String BEAN_NAME = "AMAttributeDefinitionAccess";
}
