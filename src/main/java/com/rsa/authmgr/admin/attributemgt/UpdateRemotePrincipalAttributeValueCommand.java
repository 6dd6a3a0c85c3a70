package com.rsa.authmgr.admin.attributemgt;

import com.rsa.authmgr.admin.attributemgt.converter.AttributeConverter;
import com.rsa.authmgr.admin.attributemgt.data.RemotePrincipalAttributeValueDTO;
import com.rsa.authmgr.internal.admin.attributemgt.RemotePrincipalAttributeValueAdministration;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * <p>
 * Updates the remote principal attribute values.
 * 
 */
public class UpdateRemotePrincipalAttributeValueCommand extends
        TargetableCommand {

    private static final long serialVersionUID = 2040360763511341250L;

    /**
     * <p>
     * Collection of RemotePrincipalAttributeValueDTO objects to be updated.
     */

    private Collection<RemotePrincipalAttributeValueDTO> attrValCollection;

    /**
     * GUID of the object whose attribute values are updated.
     */
    private String guid;

    /**
     * <p>
     * Default Constructor.
     */
    public UpdateRemotePrincipalAttributeValueCommand() {

        this.guid = null;
        this.attrValCollection = new ArrayList<RemotePrincipalAttributeValueDTO>();
    }

    /**
     * Constructor.
     */
    public UpdateRemotePrincipalAttributeValueCommand(String guid,
            Collection<RemotePrincipalAttributeValueDTO> attributeValueCollection) {

        this.guid = guid;

        if (attributeValueCollection != null) {
            this.attrValCollection = attributeValueCollection;
        } else {
            this.attrValCollection = new ArrayList<RemotePrincipalAttributeValueDTO>();
        }
    }

    /**
     * 
     * @inheritDoc
     */
    @Override
    protected boolean hasReturnResult() {

        return false;
    }

    /**
     * Checks that the attribute value collection and the GUID are set.
     * 
     * @inheritDoc
     */
    @Override
    protected boolean isReadyToCallExecute() {

        if (attrValCollection != null && guid != null) {
            return true;
        }

        return false;
    }

    /**
     * @return the attrValCollection
     */
    public Collection<RemotePrincipalAttributeValueDTO> getAttrValCollection() {
        return attrValCollection;
    }

    /**
     * @param attrValCollection
     *            the attrValCollection to set
     */
    public void setAttrValCollection(
            Collection<RemotePrincipalAttributeValueDTO> attrValCollection) {
        this.attrValCollection = attrValCollection;
    }

    /** @see Executive#execute(UpdateRemotePrincipalAttributeValueCommand) */
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    /** {@inheritDoc} */
    public void reset() {
        attrValCollection.clear();
    }

    /**
     * @return the guid
     */
    public String getGuid() {
        return guid;
    }

    /**
     * @param guid
     *            the guid to set
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    private static final class Executive {

        /**
         * <p>
         * Executes the command. This may throw a CommandException if anything
         * goes wrong.
         * 
         * @param updateAttriDefnCmd
         *            <p>
         *            Pointer to UpdateRemotePrincipalAttributeValueCommand.
         */
        public static void execute(
                UpdateRemotePrincipalAttributeValueCommand updateAttriDefnCmd)
                throws CommandException, SystemException {

            // Pointer to attribute administration for attribute update.
            RemotePrincipalAttributeValueAdministration aa = ComponentUtils.getBean(RemotePrincipalAttributeValueAdministration.class);

            try {

                // Convert the attribute value cmd objects to biz objects for
                // update.
                Collection collection = AttributeConverter.convertRemotePrincipalAttributeValueCmdtoBizObject(updateAttriDefnCmd.getAttrValCollection());

                // Calling update attribute administration method.
                aa.update(GUID.parse2(updateAttriDefnCmd.getGuid()),
                        collection);

            } catch (GUID.UnknownGUIDTypeException e) {
                throw new InvalidArgumentException(e.getMessage(),
                        decodedMessage, null);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new com.rsa.command.exception.DataNotFoundException(e);
            } catch (com.rsa.common.ConcurrentUpdateException e) {
                throw new com.rsa.command.exception.ConcurrentUpdateException(e);
            } catch (com.rsa.common.DuplicateDataException e) {
                throw new com.rsa.command.exception.DuplicateDataException(e);
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            } catch (com.rsa.common.ObjectInUseException e) {
                throw new com.rsa.command.exception.ObjectInUseException(e);
            }
        }

        private static final String decodedMessage;

        static {
            decodedMessage = decodeString(80, toCharArrayXor(""));
        }

        private static char[] toCharArrayXor(String s) {
            char ac[] = s.toCharArray();
            if (ac.length < 2)
                ac[0] ^= 0x4d;
            return ac;
        }

        /**
         * To decode an encoded string, need to give the seed and the encoded
         * string.
         * 
         * @param seed
         *            Seed of the string
         * @param input
         *            Array of the encoded characters
         * @return The decoded string.
         */
        private static String decodeString(int seed, char input[]) {
            int seedTemp = seed;
            for (int index = 0; index < input.length; index++) {
                char c = input[index];
                switch (index % 7) {
                case 0:
                    c = (char) (c ^ seedTemp ^ 0x6f);
                    break;

                case 1:
                    c = (char) (c ^ seedTemp ^ 0x6);
                    break;

                case 2:
                    c = (char) (c ^ seedTemp ^ 0x6d);
                    break;

                case 3:
                    c = (char) (c ^ seedTemp ^ 0x63);
                    break;

                case 4:
                    c = (char) (c ^ seedTemp ^ 0xa);
                    break;

                case 5:
                    c = (char) (c ^ seedTemp ^ 0x19);
                    break;

                default:
                    c = (char) (c ^ seedTemp ^ 0x4d);
                    break;
                }
                input[index] = c;
            }

            return (new String(input)).intern();
        }
    }
}
