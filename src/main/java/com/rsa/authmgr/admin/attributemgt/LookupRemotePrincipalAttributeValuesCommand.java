/*
 * Carries a GUID string in and a collection of remote principal attribute value DTOs out. A caller
 * sets the GUID through the constructor or setGuid, and isReadyToCallExecute gates execution on
 * it. performExecute then hands the command to the nested Executive. Executive parses the GUID,
 * searches the remote principal attribute value administration bean with an equality filter on the
 * parsed id, converts the results and stores them through setAttributeValueCollection. The results
 * field keeps one collection instance for its whole life: setters and reset change its contents,
 * and copyResult moves results between instances of this command.
 */
package com.rsa.authmgr.admin.attributemgt;

import com.rsa.authmgr.admin.attributemgt.converter.AttributeConverter;
import com.rsa.authmgr.admin.attributemgt.data.RemotePrincipalAttributeValueDTO;
import com.rsa.authmgr.internal.admin.attributemgt.RemotePrincipalAttributeValueAdministration;
import com.rsa.authmgr.internal.admin.attributemgt.dal.AttributeDefinition;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

import java.util.Collection;
import java.util.Vector;

/**
 * <p>
 * Retrieves the remote principal attribute values for a given GUID.
 *
 */
public class LookupRemotePrincipalAttributeValuesCommand extends
        TargetableCommand {

    private static final long serialVersionUID = -4194889429739927844L;

    /**
     * <p>
     * The GUID of the object being looked up.
     */
    private String guid;

    /**
     * <p>
     * Collection to hold the result.
     */
    private Collection<RemotePrincipalAttributeValueDTO> attributeValueCollection;

    /**
     * Default Constructor.
     */
    public LookupRemotePrincipalAttributeValuesCommand() {
        // Starting with an empty Vector rather than null lets reset and
        // setAttributeValueCollection call clear without a null check.
        this.guid = null;
        this.attributeValueCollection = new Vector<RemotePrincipalAttributeValueDTO>();
    }

    /**
     * Constructor. params: guid: The GUID of the object being looked up.
     */
    public LookupRemotePrincipalAttributeValuesCommand(String guid,
            Collection<RemotePrincipalAttributeValueDTO> result) {

        this.guid = guid;
        // A non-null argument is kept as the same instance, so results later written by
        // setAttributeValueCollection land in the caller's collection; a null argument gets a
        // fresh empty Vector.
        if (result != null) {
            this.attributeValueCollection = result;
        } else {
            this.attributeValueCollection = new Vector<RemotePrincipalAttributeValueDTO>();
        }
    }

    /**
     * @see TargetableCommand#getCmdCategory()
     * @inheritDoc
     */
    protected byte getCmdCategory() {
        return 66;
    }

    /**
     * @see TargetableCommand#getTxOption()
     * @inheritDoc
     */
    protected byte getTxOption() {
        return 0;
    }

    /**
     * @see TargetableCommand#isReadyToCallExecute()
     * @inheritDoc
     */
    protected boolean isReadyToCallExecute() {
        // Only the GUID is checked, because every constructor leaves the results collection
        // non-null.
        if (guid != null) {
            return true;
        }
        return false;
    }

    /**
     * @see TargetableCommand#copyResult(TargetableCommand)
     * @inheritDoc
     */
    protected void copyResult(TargetableCommand other) {
        // The cast throws ClassCastException unless other is this same command type; the getter
        // returns a copy, which the setter then copies into this command's own collection.
        LookupRemotePrincipalAttributeValuesCommand otherCmd = (LookupRemotePrincipalAttributeValuesCommand) other;
        this.setAttributeValueCollection(otherCmd.getAttributeValueCollection());
    }

    /**
     * @see TargetableCommand#performExecute()
     * @inheritDoc
     */
    protected void performExecute() throws CommandException, SystemException,
            DataNotFoundException, InsufficientPrivilegeException,
            InvalidArgumentException {
        LookupRemotePrincipalAttributeValuesCommand.Executive.execute(this);
    }

    /** {@inheritDoc} */
    public void reset() {
        // Clearing in place rather than reassigning also empties a collection that was handed to
        // the constructor.
        guid = null;
        attributeValueCollection.clear();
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

    /**
     * @return the attributeValueCollection
     */
    public Collection<RemotePrincipalAttributeValueDTO> getAttributeValueCollection() {
        // Returns a new Vector holding the current entries, so changes to the returned collection
        // do not reach the command.
        Collection<RemotePrincipalAttributeValueDTO> attrValCol = new Vector<RemotePrincipalAttributeValueDTO>();
        attrValCol.addAll(attributeValueCollection);
        return attrValCol;
    }

    /**
     * @param attributeValueCollection
     *            the attributeValueCollection to set
     */
    public void setAttributeValueCollection(
            Collection<RemotePrincipalAttributeValueDTO> attributeValueCollection) {
        // Contents are replaced while the field instance is kept, preserving any collection
        // supplied to the constructor.
        this.attributeValueCollection.clear();
        this.attributeValueCollection.addAll(attributeValueCollection);
    }

    /**
     * Holds the lookup logic and a three-entry string table built once when the class is
     * initialised.
     */
    private static final class Executive {
        private static final String[] lookupStrings;

        public static void execute(
                LookupRemotePrincipalAttributeValuesCommand command) throws CommandException,
                SystemException {
            AttributeDefinition.getGuardKeys();
            // Look up the object
            try {
                // Gets the administration bean, turns the GUID string into an id with GUID.parse2,
                // filters on the attribute named by table entry 1 equal to that id, searches with
                // 0 as the second argument, converts the matches to DTOs and stores them on the
                // command.
                command.setAttributeValueCollection(AttributeConverter.convertRemotePrincipalAttributeValueBizToCmdObject(ComponentUtils.getBean(RemotePrincipalAttributeValueAdministration.class)
                        .search(Filter.equal(lookupStrings[1], GUID.parse2(command.getGuid()).getId()), 0)));
            } catch (com.rsa.common.DataNotFoundException e) {
                throw new DataNotFoundException(e);
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new InsufficientPrivilegeException(e);
            } catch (GUID.UnknownGUIDTypeException e) {
                // An unrecognised GUID type becomes an InvalidArgumentException built from table
                // entries 2 and 0 with a single null argument; the caught exception is not
                // attached.
                throw new InvalidArgumentException(lookupStrings[2],
                        lookupStrings[0], new Object[] { null });
            } catch (com.rsa.common.InvalidArgumentException e) {
                throw new InvalidArgumentException(e);
            }
            // Runs only after a successful lookup, and only when Token reports that the check is
            // required; the array passed in is freshly zero-filled.
            if (Token.isGuardCheckRequired()) {
                AttributeDefinition.runGuardCheck(new int[3]);
            }
        }

        static {
            // Reads packed segments from s1: the first is 12 chars long, and each later one is
            // preceded by a char giving its length. For example, after the first segment k is 12,
            // charAt(12) gives the next length, and the next segment starts at 13. The loop stops
            // once k reaches the end, and the array allows at most three segments.
            String[] s = new String[3];
            int i = 0;
            String s1 = "";
            int j = s1.length();
            char c = '\f';
            int k = -1;
            while (true) {
                k++;
                String s2 = decodeString(33, toCharArrayXor(s1.substring(k,
                        k + c)));
                s[i++] = s2;
                if ((k += c) >= j)
                    break;
                c = s1.charAt(k);
            }
            lookupStrings = s;
        }

        /**
         * Arrays shorter than 2 chars have their first char XORed with 0x18; longer arrays come
         * back unchanged.
         */
        private static char[] toCharArrayXor(String s) {
            char ac[] = s.toCharArray();
            if (ac.length < 2)
                ac[0] ^= 0x18;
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
            // Each char is XORed with the seed and a key chosen by index % 7. For example, index 9
            // gives 9 % 7 = 2, key 0x7d, and with seed 33 (0x21) the char is XORed with 0x5c. The
            // input array is modified in place.
            int seedTemp = seed;
            for (int index = 0; index < input.length; index++) {
                char c = input[index];
                switch (index % 7) {
                case 0:
                    c = (char) (c ^ seedTemp ^ 0x51);
                    break;

                case 1:
                    c = (char) (c ^ seedTemp ^ 0x26);
                    break;

                case 2:
                    c = (char) (c ^ seedTemp ^ 0x7d);
                    break;

                case 3:
                    c = (char) (c ^ seedTemp ^ 0x47);
                    break;

                case 4:
                    c = (char) (c ^ seedTemp ^ 0x40);
                    break;

                case 5:
                    c = (char) (c ^ seedTemp ^ 0x2d);
                    break;

                default:
                    c = (char) (c ^ seedTemp ^ 0x18);
                    break;
                }
                input[index] = c;
            }

            // Interning makes equal decoded strings share one instance.
            return (new String(input)).intern();
        }
    }
}
