/*
 * Replaces the token named by a GUID with the next available token through a token administration
 * bean that is looked up by name, then stores the converted new token on the command. The public
 * command methods check the input, hand the work to the nested Executive, and expose the result
 * fields, while copyResult and reset copy or clear the same four fields. Executive.execute turns
 * the business layer's checked exceptions into command-layer exceptions. It sets a message key
 * only when the soft token batch runner is initialized and the returned PIN status is 1.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenPINStatus;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.components.ComponentUtils;

import org.apache.commons.lang.StringUtils;

/**
 * replaces with next token
 */
public class ReplaceWithNextAvailableTokenCommand
   extends TargetableCommand {

   private static final long serialVersionUID = -520060409L;

   /**
    * GUID of the token to replace; execution is refused while it is null or empty.
    */
   private String tknGuid;
   private boolean setNewPin;
   /**
    * Set by execute to the converted new token; it is null before execution and after reset.
    */
   private TokenDTO replacementTkn;
   /**
    * Stays null unless execute meets the soft token, status 1 case.
    */
   private String messageKey = null;

   private static final class Executive {
      /**
       * Three strings built once when the class loads: index 1 names the bean to look up, index 2
       * is the message key, and index 0 is passed into the InvalidArgumentException for an unknown
       * GUID type.
       */
      private static final String [] messages;

      // Decodes the packed, encoded string table
      static {
         String[] decoded = new String[3];
         int index = 0;
         String packed = "";
         int length = "".length();
         char chunkLength = '\f';
         int pos = -1;
         while (true) {
            pos++;
            decoded[index++] = decode(49, toChars(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= length) {
               break;
            }
            chunkLength = packed.charAt(pos);
         }
         messages = decoded;
      }

      //command method
      public static void execute (final ReplaceWithNextAvailableTokenCommand command)
      throws CommandException, SystemException {
         final TokenAdministration tknAdministrationEJB = (TokenAdministration)ComponentUtils.getBean(messages[1]);// Get a reference to the EJB
         Token newToken;

         // True only when the soft token batch runner reports it is initialized; it gates the
         // message key below.
         boolean isSoftToken = false;
         if (IssueSoftTokensBatchJobRunner.isInitialized()) {
            isSoftToken = true;
         }
         // The same status object is handed to the bean call, and its value is checked after the
         // call returns.
         TokenPINStatus status = new TokenPINStatus();
         try {
            newToken = tknAdministrationEJB.replaceWithNextAvailableToken(command.getTknGuid(), command.setNewPin, status);

            try {
               command.replacementTkn = Converter.convertBizDTO2CmdDTO(newToken);
               if(isSoftToken && status.getStatus() == 1){
                // Set the message key reported for this PIN status
                command.messageKey = messages[2];
               }

            }
            catch (UnexpectedDataStoreException e) {
               // The inner try sits inside the outer try, so this rethrow is caught by the outer
               // UnexpectedDataStoreException handler, and a conversion failure also ends up as a
               // SystemException.
               throw unwrapException(e);
            }
         }
         catch (UnexpectedDataStoreException e) {
            // Data store failures from either the replacement call or the conversion are wrapped
            // in a SystemException.
            throw new SystemException(e);
         }
         catch (com.rsa.common.DataNotFoundException e) {
            // Each business-layer exception from here down is rethrown as the command-layer
            // exception of the same name, wrapping the original.
            throw new com.rsa.command.exception.DataNotFoundException(e);
         }
         catch (com.rsa.common.DuplicateDataException e) {
            throw new com.rsa.command.exception.DuplicateDataException(e);
         }
         catch (com.rsa.common.InsufficientPrivilegeException e) {
            throw new com.rsa.command.exception.InsufficientPrivilegeException(e);
         }
         catch (com.rsa.common.InvalidArgumentException e) {
            throw new com.rsa.command.exception.InvalidArgumentException(e);
         }
         catch (com.rsa.common.ConcurrentUpdateException e) {
            throw new com.rsa.command.exception.ConcurrentUpdateException(e);
         }
         catch (GUID.UnknownGUIDTypeException e) {
            // An unrecognized GUID type becomes an InvalidArgumentException that carries the
            // original message, messages[0] and a one-element argument array holding null.
            throw new com.rsa.command.exception.InvalidArgumentException(e.getMessage(), messages[0], new Object[] {null});
         }
      }

         /**
          * Returns its argument unchanged, so the caller rethrows the original exception object.
          */
         private static UnexpectedDataStoreException unwrapException (UnexpectedDataStoreException e) {
            return e;
         }

         /**
          * Converts the string to a char array; a one-character array has its only char XORed with
          * 0x24 before decoding.
          */
         private static char[] toChars (String s) {
            char[] chars = s.toCharArray();
            if (chars.length < 2) {
               chars[0] ^= 0x24;
            }
            return chars;
         }

         /**
          * XORs each char with key ^ mask, where the mask cycles through seven fixed values by i %
          * 7. For example, with key 49 position 0 uses 49 ^ 91 = 106, and position 7 reuses that
          * mask. The resulting string is interned.
          */
         private static String decode (int key, char[] chars) {
            for (int i = 0; i < chars.length; i++) {
               int mask;
               switch (i % 7) {
                  case 0:
                     mask = 91;
                     break;
                  case 1:
                     mask = 54;
                     break;
                  case 2:
                     mask = 37;
                     break;
                  case 3:
                     mask = 9;
                     break;
                  case 4:
                     mask = 68;
                     break;
                  case 5:
                     mask = 81;
                     break;
                  default:
                     mask = 36;
                     break;
               }
               chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
            return new String(chars).intern();
         }
    }

        /**
         * default constructor
         */
        public ReplaceWithNextAvailableTokenCommand() {
                // Leaves the command not ready to execute until a GUID is set.
                this.tknGuid = null;
                this.setNewPin = false;
        }

        public ReplaceWithNextAvailableTokenCommand(String tokenGuid, boolean setNewPin) {
                this.tknGuid = tokenGuid;
                this.setNewPin = setNewPin;
        }

        @Override
        public void copyResult (TargetableCommand c)
         throws SystemException {
            // The cast assumes c is the same command type; any other TargetableCommand throws
            // ClassCastException. The inputs are copied as well as the results.
            ReplaceWithNextAvailableTokenCommand order = (ReplaceWithNextAvailableTokenCommand) c;
            this.messageKey = order.getMessageKey();
            this.replacementTkn = order.getReplacementTkn();
            this.setNewPin = order.isSetNewPin();
            this.tknGuid = order.getTknGuid();
        }

        @Override
        protected boolean isReadyToCallExecute () {
            // isNotEmpty rejects both null and empty GUIDs; setNewPin has no effect on readiness.
            return StringUtils.isNotEmpty(this.tknGuid);
        }

        /**
         * Resets the command to initialized state.
         */
        @Override
        public void reset () {
             // Clears the same four fields that copyResult copies, so the GUID must be set again
             // before the next execution.
             this.messageKey = null;
             this.replacementTkn = null;
             this.setNewPin = false;
             this.tknGuid = null;
        }

        @Override
        protected void performExecute ()
         throws CommandException, SystemException {
            Executive.execute(this);
        }

        @Override
        public boolean hasReturnResult () {
            // Reports that this command produces a result, namely replacementTkn and possibly
            // messageKey.
            return true;
        }
        /**
         * @return The replacementTkn.
         */
        public TokenDTO getReplacementTkn () {
           return this.replacementTkn;
        }
        /**
         * @param replacementTkn The replacementTkn to set.
         */
        public void setReplacementTkn (TokenDTO replacementTkn) {
           this.replacementTkn = replacementTkn;
        }
        /**
         * @return The setNewPin.
         */
        public boolean isSetNewPin () {
           return this.setNewPin;
        }
        /**
         * @param setNewPin The setNewPin to set.
         */
        public void setSetNewPin (boolean setNewPin) {
           this.setNewPin = setNewPin;
        }

        public String getTknGuid() {
                return this.tknGuid;
        }

        public void setTknGuid(String string) {
                this.tknGuid = string;
        }

       public String getMessageKey() {
          return this.messageKey;
       }
       public void setMessageKey(String messageKey) {
          this.messageKey = messageKey;
       }
    }
