package com.rsa.authmgr.admin.hostmgt;

import com.rsa.authmgr.admin.hostmgt.converter.DomainToCommandHostConverter;
import com.rsa.authmgr.admin.hostmgt.data.HostDTO;
import com.rsa.authmgr.internal.admin.hostmgt.HostAdministration;
import com.rsa.authmgr.internal.admin.hostmgt.dal.Host;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAttributeMetaData;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

public final class SearchHostsCommand extends TargetableCommand {
    /**
     * Use serialVersionUID for interoperability.
     */
    static final long serialVersionUID=6986208846650324527L;

    /**
     * Inner class containing non-public code.
     */
    private static final class Executive {
        /**
         * The array used to store the service names to look up using the component
         * implementation factory.
         */
        private static final String[] beanNames;

        static {
            String[] names=new String[2];
            int count=0;
            String encoded="";
            int length=encoded.length();
            char chunkLength='\u0012';
            int pos=-1;
            // Each encoded entry is followed by the length of the next one.
            while(true) {
                pos++;
                names[count++]=decryptChars(82, prepareChars(encoded.substring(pos, pos + chunkLength)));
                if((pos += chunkLength) >= length) {
                    break;
                }
                chunkLength=encoded.charAt(pos);
            }
            beanNames=names;
        }

        protected Executive() {
        }

        /**
         * This method handles the command execution.
         *
         * @param cmd SearchHostsCommand. Command to handle execution on.
         *
         * @exception InsufficientPrivilegeException Thrown by applications.
         * @exception InvalidArgumentException Thrown by applications.
         */
        public static void execute(SearchHostsCommand cmd)
                throws InsufficientPrivilegeException, InvalidArgumentException {

            boolean needsInit=TokenAttributeMetaData.needsInitialization();

            try {
                HostAdministration ha =
                        (HostAdministration) ComponentUtils.getBean(beanNames[0]);
                DomainToCommandHostConverter domainToCmd =
                        (DomainToCommandHostConverter) ComponentUtils.getBean(beanNames[1]);
                Host[] hs = ha.search(cmd.getFilter(), cmd.getLimit());

                HostDTO[] hd = new HostDTO[hs.length];

                int i=0;
                // When set, the host at index i is converted before the bounds check.
                boolean convertCurrent=false;
                if(!needsInit) {
                    Token.setControlFlag(!Token.getControlFlag());
                    convertCurrent=hs.length > 0;
                }
                while(true) {
                    if(convertCurrent) {
                        hd[i]=domainToCmd.convert(new HostDTO(), hs[i]);
                    } else if(i >= hs.length) {
                        cmd.setHosts(hd);
                        return;
                    } else {
                        convertCurrent=true;
                        continue;
                    }
                    i++;
                    convertCurrent=false;
                }
            } catch (com.rsa.common.InvalidArgumentException cause) {
                throw new InvalidArgumentException(cause);
            }
        }

        /**
         * Convert an encoded string to an array of encoded characters for
         * later decryption. A single character is masked here directly.
         *
         * @param encodedString string to convert.
         *
         * @return encoded character array.
         */
        private static char[] prepareChars(String encodedString) {
            char[] retVal = encodedString.toCharArray();

            if (retVal.length < 2)
            {
                retVal[0] ^= '\u0008';
            }

            return retVal;
        }

        /**
         * Take an array of characters, usually a string cast to an array,
         * and un-encode the data cast as an array of characters.
         *
         * @param encode_key key used to encrypt the data that is being
         * unencrypted
         * @param enc_array encoded characters, decoded in place
         *
         * @return the unencrypted string representation of the array.
         */
        private static String decryptChars(int encode_key, char[] enc_array) {
            char[] temp=enc_array;

            for(int idx=0; idx < temp.length; idx++) {
                temp[idx] ^=
                        encode_key ^
                                ((idx % 7 == 0) ? 67 : (idx % 7 == 1) ? 75 : (idx % 7 == 2) ? 106 :
                                        (idx % 7 == 3) ? '\u0075' : (idx % 7 == 4) ? 108 :
                                                (idx % 7 == 5) ? 29 :
                                                        '\u0008');
            }
            return(new String(temp).intern());
        }

    }


    /**
     * Hosts found by the search.
     */
    private HostDTO[] hosts=null;
    private Filter filter=Filter.empty();
    private int limit=0;

    /**
     * @return byte matching agreed value of command category.
     */
    protected byte getCmdCategory() {
        return(66);
    }

    /**
     * @return byte matching agreed value of command transaction option.
     */
    protected byte getTxOption() {
        return(0);
    }

    /**
     * Runtime implementation of the method declared in the superclass that
     * performs the execution of the command.
     *
     * @exception InsufficientPrivilegeException Thrown by applications.
     * @exception InvalidArgumentException Thrown by applications.
     */
    protected void performExecute()
            throws InsufficientPrivilegeException,
            InvalidArgumentException {

        Executive.execute(this);

    }

    /**
     * Copies target command's attributes that are set to OUT parameters during
     * execution of command to this command's attributes. This method does not
     * synchronize the referenced command in any way.
     *
     * @param command TargetableCommand
     */
    protected void copyResult(TargetableCommand command) {
        hosts=((SearchHostsCommand)command).hosts;
    }

    /**
     * Checks whether the command has the input it needs to execute.
     *
     * @return true if the command is ready to call the perform execute method.
     */
    protected boolean isReadyToCallExecute() {
        return(((filter != null) && (limit >= 0)));
    }

    public void reset() {
        filter=Filter.empty();
        limit=0;
        hosts=null;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit=limit;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter=filter;
    }

    public HostDTO[] getHosts() {
        return hosts;
    }

    public void setHosts(HostDTO[] hosts) {
        this.hosts=hosts;
    }

}
