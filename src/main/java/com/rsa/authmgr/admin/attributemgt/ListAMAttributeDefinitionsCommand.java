package com.rsa.authmgr.admin.attributemgt;

import com.rsa.authmgr.admin.attributemgt.converter.AttributeConverter;
import com.rsa.authmgr.admin.attributemgt.data.AMAttributeDefinitionDTO;
import com.rsa.authmgr.internal.admin.attributemgt.AttributeDefinitionAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.Collection;
import java.util.Vector;

/**
 * <p/>
 * <code>ListAMAttributeDefinitionsCommand</code>: The ListAMAttributeDefinitionsCommand comand class is to retrieve a
 * list of attribute definition objects based on the selection of filters.
 */
public class ListAMAttributeDefinitionsCommand extends TargetableCommand {

    /**
     * Constant used to serialize and deserialize this class.
     */
    private static final long serialVersionUID = -5468940461196617163L;

    /**
     * A list with populated attribute definition dto
     */
    private Collection<AMAttributeDefinitionDTO> attributeList;

    /**
     * A list with categories guid inputs
     */
    private Collection<String> categoryList;

    /**
     * retrieve the list of matching attribute definitions based on the selection of filters.
     * @throws CommandException when there are problems executing the cmd
     * @throws SystemException when there are problems executing the cmd
     */
    @Override
    protected void performExecute() throws CommandException, SystemException {
        ListAMAttributeDefinitionsCommand.Executive.execute(this);
    }

    /**
     * reset the comand
     */
    @Override
    public void reset() {
        categoryList = null;
        attributeList = null;
    }

    /**
     * static executive class.
     */
    private static final class Executive {

        /**
         * execute the query command
         * @param cmd the command
         * @throws InsufficientPrivilegeException when the current principal does not have sufficient privilege to
         * execute the command
         * @throws DataNotFoundException when the requested data could not be found
         * @throws InvalidArgumentException if any of the arguments with which this command is being executed are
         * invalid
         */
        public static void execute(final ListAMAttributeDefinitionsCommand cmd)
                throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {

            Collection<AttributeDefinition> allList = new Vector<AttributeDefinition>();
            AttributeDefinitionAdministration attrDefAdmin = ComponentUtils
                    .getBean(AttributeDefinitionAdministration.class);
            Collection<AttributeDefinition> temp;
            Collection<AMAttributeDefinitionDTO> attrDefDTOTemp;
            try {

                // assume valid inputs
                for (String category : cmd.getCategoryList()) {
                    temp = attrDefAdmin.listAllByCategory(category);
                    allList.addAll(temp);
                }

                attrDefDTOTemp = AttributeConverter.convertBizToCmdObject(allList);

            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }
            cmd.setAttributeList(attrDefDTOTemp);
        }
    }

    /**
     * check if required parameters are set
     * @return boolean indicate if all required parameters are set true if all required parameters are set, false
     * otherwise
     */
    @Override
    protected boolean isReadyToCallExecute() {
        return (categoryList != null && !categoryList.isEmpty());
    }

    /**
     * get all the matched attribute definion objects
     * @return a list of AMAttributeDefinitionDTO objects
     */
    public Collection<AMAttributeDefinitionDTO> getAttributeList() {
        return attributeList;
    }

    /**
     * Sets the list of found AMAttributeDefinitionDTO objects
     * @param attributeList a collection of AMAttributeDefinitionDTO objects
     */
    public void setAttributeList(Collection<AMAttributeDefinitionDTO> attributeList) {
        this.attributeList = attributeList;
    }

    /**
     * get the categories to search for
     * @return categoryList A list of categories
     */
    public Collection<String> getCategoryList() {
        return categoryList;
    }

    /**
     * Sets the category list
     * @param categoryList a collection of category guid
     */
    public void setCategoryList(Collection<String> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * @see TargetableCommand#getTxOption
     */
    @Override
    protected byte getTxOption() {
        return 0;

    }

    @Override
    protected byte getCmdCategory() {
        return 66;
    }

}
