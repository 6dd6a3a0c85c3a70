/*
 * Issues a batch of software tokens. performExecute hands the command to the nested Executive,
 * which looks up each token GUID in the request, picks a device plug-in module and checks the
 * tokens' seed lengths and attribute names against it. It then asks the SoftTokenExporter to issue
 * the tokens and stores the returned typed GUID in fileId. A request must be set before execution.
 * copyResult copies fileId from another instance, and reset clears both fields.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.DistributeSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.IssueSoftTokenRequest;
import com.rsa.authmgr.admin.tokenmgt.data.TokenAttributeDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.DummySoftTokenExportEventHandler;
import com.rsa.authmgr.internal.admin.tokenmgt.SoftTokenExporter;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.ConcurrentUpdateException;
import com.rsa.common.DataNotFoundException;
import com.rsa.common.DuplicateDataException;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.ObjectInUseException;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

public class IssueSoftwareTokensCommand extends TargetableCommand {

    private static final long serialVersionUID = 1517732381780538603L;

    /**
     * The input for execution; isReadyToCallExecute reports false while this is null.
     */
    private IssueSoftTokenRequest request;

    /**
     * The output: execute fills it with the typed GUID of the issue result, and copyResult copies
     * it from another command instance.
     */
    private String fileId;

    public IssueSoftwareTokensCommand() {
        super();
    }

    public IssueSoftwareTokensCommand(IssueSoftTokenRequest request) {
        this.request = request;
    }

    /**
     * @param fileId
     *            the fileId to set
     */
    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * @return the fileId
     */
    public String getFileId() {
        return fileId;
    }

    /**
     * @param request
     *            the request to set
     */
    public void setRequest(IssueSoftTokenRequest request) {
        this.request = request;
    }

    /**
     * @return the request
     */
    public IssueSoftTokenRequest getRequest() {
        return request;
    }

    @Override
    public void reset() {
        this.request = null;
        this.fileId = null;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        if (this.request != null) {
            return true;
        }
        return false;
    }

    @Override
    protected void copyResult(TargetableCommand other) {

        // The cast assumes other is an IssueSoftwareTokensCommand; any other TargetableCommand
        // would raise ClassCastException here.
        this.fileId = ((IssueSoftwareTokensCommand) other).getFileId();

    }

    @Override
    protected void performExecute() throws CommandException, SystemException {
        Executive.execute(this);
    }

    private static final class Executive {
        /**
         * Seven texts built once at class load and then read by index for the bean name and the
         * exception arguments.
         */
        private static final String[] strings;

        static {
            String[] decoded = new String[7];
            // The second unpack call starts at the count returned by the first, so its pieces fill
            // the slots right after the first call's pieces.
            int count = unpack("", 42, 94, decoded, 0);
            unpack("", 19, 107, decoded, count);
            strings = decoded;
        }

        public static void execute(IssueSoftwareTokensCommand outer)
                throws CommandException, SystemException {

            SoftTokenExporter exporter =
                    ComponentUtils.getBean(SoftTokenExporter.class);
            // The TokenAdministration bean is looked up by the name held in strings[5], not by
            // class as the exporter is.
            TokenAdministration tokenAdminBean =
                    (TokenAdministration) ComponentUtils
                            .getBean(strings[5]);

            try {
                // Look up the stored tokens named by the request.
                String[] tokenGuids = outer.getRequest().getTokenGuids();
                // Tokens keep the order of the GUIDs, so tokens[i] matches tokenGuids[i].
                Token tokens[] =
                        new Token[tokenGuids.length];
                for (int i = 0; i < tokens.length; i++) {
                    tokens[i] = tokenAdminBean.lookupToken(
                            Converter.convertGuid(tokenGuids[i]));
                }

                // Pick the plug-in module: the request's device type, else the
                // stored device type of a single token, or the distribution
                // request's plug-in module name.
                IssueSoftTokenRequest request = outer.getRequest();
                boolean isDistribution =
                        request instanceof DistributeSoftTokenRequest;
                String pluginModuleName = null;
                if (!isDistribution) {
                    String deviceType = outer.getRequest().getDeviceType();
                    // A token's stored device type is used only when exactly one token is named.
                    // For example, an empty request device type with one token whose stored type
                    // is set picks that stored type, while two tokens and no request type leave
                    // the name null and end in the exception below.
                    String storedDeviceType =
                            tokens.length == 1 ? tokens[0].getSoftidDeviceType() : null;
                    if (deviceType != null && !deviceType.equals("")) {
                        pluginModuleName = deviceType;
                    } else if (tokens.length == 1 && storedDeviceType != null
                            && !storedDeviceType.equals("")) {
                        pluginModuleName = storedDeviceType;
                    }
                } else {
                    pluginModuleName =
                            ((DistributeSoftTokenRequest) request)
                                    .getDeviceTypePluginModuleName();
                }
                // A null or empty module name, from either branch, falls through to the
                // InvalidArgumentException in the else branch.
                if (pluginModuleName != null && pluginModuleName
                                .length() > 0) {

                    // Make sure all tokens have the seed length of the device type.
                    int deviceSeedLength =
                            exporter.getAdapter(pluginModuleName).getDeviceInfo().getSeedLength();
                    for (int i = 0; i < tokens.length; i++) {

                        // Null lookup results are skipped rather than failing the seed-length
                        // check.
                        if (tokens[i] != null) {
                            if (tokens[i].getSeedLength() != deviceSeedLength) {
                                throw new InvalidArgumentException(
                                        strings[1],
                                        strings[6]);
                            }
                        }
                    }
                    // Every token attribute needs a non-empty name.
                    TokenAttributeDTO tokenAttr[] =
                            outer.getRequest().getTokenAttributeDTOs();
                    // A null attribute array is accepted; only present entries must have a
                    // non-null, non-empty name.
                    if (tokenAttr != null) {

                        for (int j = 0; j < tokenAttr.length; j++) {
                            String name = tokenAttr[j].getName();
                            if (name == null || name.equals("")) {
                                throw new InvalidArgumentException(
                                        strings[3],
                                        strings[2]);
                            }
                        }
                    }

                    // Now call method to issue the tokens.

                    outer.setFileId(exporter.issueBulkSdtidTokens(
                            tokens,
                            outer.getRequest(),
                            DummySoftTokenExportEventHandler.INSTANCE)
                            .getTypedGuid());

                } else {
                    throw new InvalidArgumentException(
                            strings[4],
                            strings[0]);
                }
            } catch (InsufficientPrivilegeException ipex) {
                // Each checked service exception is wrapped in the command-layer exception of the
                // same simple name, so callers see command exceptions.
                throw new com.rsa.command.exception.InsufficientPrivilegeException(
                        ipex);
            } catch (DataNotFoundException dnfex) {
                throw new com.rsa.command.exception.DataNotFoundException(dnfex);
            } catch (InvalidArgumentException iaex) {
                throw new com.rsa.command.exception.InvalidArgumentException(
                        iaex);
            } catch (UnexpectedDataStoreException udsex) {
                // UnexpectedDataStoreException is rethrown unchanged instead of being wrapped.
                throw udsex;
            } catch (ConcurrentUpdateException cuex) {
                throw new com.rsa.command.exception.ConcurrentUpdateException(
                        cuex);
            } catch (ObjectInUseException oiuex) {
                throw new com.rsa.command.exception.ObjectInUseException(oiuex);

            } catch (DuplicateDataException ddex) {
                throw new com.rsa.command.exception.DuplicateDataException(
                        ddex);
            }
        }

        // Splits a packed text into length-prefixed pieces and decodes each one.
        private static int unpack(String packed, int firstLength, int key,
                String[] target, int start) {
            // With firstLength 3, the first piece is characters 0 to 2. The character at position
            // 3 gives the next length n, and the next piece runs from position 4 to 3+n. This
            // repeats until the position reaches the end of packed, and the return value is the
            // next free slot.
            int count = start;
            int pos = 0;
            int length = firstLength;
            while (true) {
                target[count++] = decode(key,
                        unmask(packed.substring(pos, pos + length)));
                pos += length;
                if (pos >= packed.length()) {
                    return count;
                }
                length = packed.charAt(pos);
                pos++;
            }
        }

        private static char[] unmask(String text) {
            char[] chars = text.toCharArray();
            // Only a one-character piece gets the extra XOR with 0x4e; longer pieces go to decode
            // unchanged.
            if (chars.length < 2) {
                chars[0] ^= 0x4e;
            }
            return chars;
        }

        private static String decode(int key, char[] chars) {
            int[] masks = {68, 11, 76, 119, 69, 51, 78};
            for (int i = 0; i < chars.length; i++) {
                // Each character is XORed with the key and the mask at i mod 7. For example, with
                // key 42 the character at i=8 uses masks[1]=11, so it is XORed with 42^11=33.
                chars[i] ^= key ^ masks[i % 7];
            }
            // Interning makes equal decoded texts share one String instance.
            return new String(chars).intern();
        }
    }

}
