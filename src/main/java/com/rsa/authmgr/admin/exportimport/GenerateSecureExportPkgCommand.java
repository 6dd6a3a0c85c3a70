package com.rsa.authmgr.admin.exportimport;

import com.rsa.authmgr.internal.admin.exportimport.ExportImportManager;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * <p/>
 * This command generates the export security package,
 * that should be included in the export package.
 * <p/>
 */
public class GenerateSecureExportPkgCommand extends TargetableCommand {

    private static final long serialVersionUID = -5546016874808857258L;

    private byte[] pkgContent;

    /**
     * This is for all command call to the server method(execute method).
     */
    private static final class Executive {

        private static final String beanName = decode(104, unmask(""));

        /**
         * This is used for all command call to the server method(execute method).
         *
         * @param cmd command which receives the package content.
         * @throws com.rsa.command.exception.InsufficientPrivilegeException
         *          Thrown when caller does not have
         *          sufficient permissions to perform
         *          the selected function.
         */
        public static void execute(final GenerateSecureExportPkgCommand cmd)
                throws InsufficientPrivilegeException {
            //get bean
            final ExportImportManager impl = (ExportImportManager) ComponentUtils.getBean(beanName);
            //call related method, and set returned values in the command.
            try {
                cmd.pkgContent = impl.generateExportSecurityPackage();
            } catch (com.rsa.common.InsufficientPrivilegeException e) {
                throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
            }
        }

        // first step of decoding a stored string
        private static char[] unmask(String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
                chars[0] ^= 0x2d;
            }
            return chars;
        }

        // xors each char with the key and a position dependent mask
        private static String decode(int key, char[] chars) {
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 96;
                        break;
                    case 1:
                        mask = 21;
                        break;
                    case 2:
                        mask = 23;
                        break;
                    case 3:
                        mask = 41;
                        break;
                    case 4:
                        mask = 88;
                        break;
                    case 5:
                        mask = 81;
                        break;
                    default:
                        mask = 45;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
            }
            return new String(chars).intern();
        }
    }

    public byte[] getPkgContent() {
        return pkgContent;
    }

    public void setPkgContent(byte[] pkgContent) {
        this.pkgContent = pkgContent;
    }

    @Override
    protected boolean isReadyToCallExecute() {
        return true;
    }

    @Override
    protected void copyResult(TargetableCommand cmd) {
        final GenerateSecureExportPkgCommand castedCmd = (GenerateSecureExportPkgCommand) cmd;
        this.pkgContent = castedCmd.pkgContent;
    }

    @Override
    protected boolean hasReturnResult() {
        return true;
    }

    @Override
    public void reset() {
        this.pkgContent = null;
    }

    @Override
    public void execute() throws CommandException, SystemException {
        super.execute();
    }

    @Override
    public void execute(CommandTarget target) throws CommandException,
            SystemException {
        super.execute(target);
    }

    @Override
    protected void performExecute() throws InsufficientPrivilegeException {
        Executive.execute(this);
    }
}
