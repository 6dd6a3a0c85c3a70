/*
 * Searches for the remote principals that can still be added to one trusted user group, and stores
 * them on the command as command-layer DTOs. performExecute hands the command to
 * Executive.execute. That method checks the group guid when SoftTokenAdapters reports shared
 * state, then picks the administration target. It runs the search with the command's filter,
 * search base, scope and limit, converts each result, and stores the array through setPrincipals.
 * Callers set groupGuid and any search options before executing, then read getPrincipals. reset
 * puts every field back to its starting value.
 */
package com.rsa.authmgr.admin.remoteprincipalmgt;

import com.rsa.authmgr.admin.remoteprincipalmgt.converter.Converter;
import com.rsa.authmgr.admin.remoteprincipalmgt.data.RemotePrincipalDTO;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.RemotePrincipalAdministration;
import com.rsa.authmgr.internal.admin.remoteprincipalmgt.dal.RemotePrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.impl.SoftTokenAdapters;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.command.exception.ObjectInUseException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

public final class SearchAvailableTrustedPrincipalsForTrustedUserGroupsCommand extends TargetableCommand {
   protected String groupGuid;
   /**
    * Stays null until a successful execute stores the converted results; reset clears it again.
    */
   private RemotePrincipalDTO[] principals = null;
   /**
    * Starts as Filter.empty(), and reset restores that, so the search receives a non-null filter
    * unless setFilter(null) was called.
    */
   private Filter filter = Filter.empty();
   /**
    * Passed to the search unchanged; this class gives 0 no special meaning.
    */
   private int limit = 0;
   private String searchBase;
   private String searchScope;
   private static final long serialVersionUID = 5257377769448272839L;
   /**
    * Holds the execution logic and a table of message and lookup strings, filled once by the
    * static initializer when the class is first loaded.
    */
   private static final class Executive {
      /**
       * Four entries: 0 and 3 build the empty-guid error, 1 names the bean fetched from
       * ComponentUtils, and 2 is the key for a bad GUID type.
       */
      private static final String[] decodedStrings;
      public static void execute(SearchAvailableTrustedPrincipalsForTrustedUserGroupsCommand command) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException {
         int[] sharedState = SoftTokenAdapters.getSharedState();
         // without shared state the group guid itself is used as the administration target
         Object target = command.groupGuid;

         // The empty check runs only under shared state; otherwise a null or empty guid goes
         // straight on to GUID.parse.
         if (sharedState != null) {
            if (command.groupGuid == null || command.groupGuid.length() == 0) {
               throw new InvalidArgumentException(decodedStrings[0], decodedStrings[3]);
            }
         }

         try {
            if (sharedState != null) {
               target = ComponentUtils.getBean(decodedStrings[1]);
            }

            RemotePrincipalAdministration administration = (RemotePrincipalAdministration)target;
            RemotePrincipal[] remotePrincipals = administration.searchAvailableRemotePrincipalsByTrustedUserGroupID(GUID.parse(command.getGroupGuid()), command.getFilter(), command.getSearchBase(), command.getSearchScope(), command.getLimit());
            // The output array has the same length and order as the search result, so an empty
            // result yields an empty array, not null.
            RemotePrincipalDTO[] dtos = new RemotePrincipalDTO[remotePrincipals.length];

            for(int i = 0; i < remotePrincipals.length; ++i) {
               dtos[i] = Converter.convertDalDTO2CmdDTO(remotePrincipals[i]);
            }

            command.setPrincipals(dtos);
         } catch (com.rsa.common.InsufficientPrivilegeException e) {
            throw new InsufficientPrivilegeException(e);
         } catch (com.rsa.common.DataNotFoundException e) {
            throw new DataNotFoundException(e);
         } catch (GUID.UnknownGUIDTypeException e) {
            throw new InvalidArgumentException(e.getMessage(), decodedStrings[2], null);
         } catch (com.rsa.common.InvalidArgumentException e) {
            throw new InvalidArgumentException(e.getMessage(), e.getMessageKey(), null);
         }
      }

      /**
       * Works in place: each char is XORed with a seed picked by its position modulo 7 and with
       * the block key, so index 8 gives 8 % 7 = 1 and uses seed 77. The result is interned.
       */
      private static String decodeString(int key, char[] encodedStr) {
         for(int ix = 0; ix < encodedStr.length; ++ix) {
            int seed = 27;
            switch(ix % 7) {
            case 0:
               seed = 121;
               break;
            case 1:
               seed = 77;
               break;
            case 2:
               seed = 19;
               break;
            case 3:
               seed = 41;
               break;
            case 4:
               seed = 96;
               break;
            case 5:
               seed = 41;
               break;
            case 6:
               seed = 54;
            }

            encodedStr[ix] = (char)(encodedStr[ix] ^ seed ^ key);
         }

         return (new String(encodedStr)).intern();
      }

      /**
       * Only one-char inputs get an extra XOR with 0x36 before decodeString; longer inputs pass
       * through untouched.
       */
      private static char[] toXoredChars(String str) {
         char[] chars = str.toCharArray();
         if (chars.length < 2) {
            char c = (char)(chars[0] ^ 0x36);
            chars[0] = c;
         }

         return chars;
      }

      static {
         String[] strings = new String[4];
         int index = 0;
         String val = "";
         int numChars = ""
            .length();
         char numBuf = '\u0014';
         int k = -1;

         // each chunk is preceded by its length; the first block is keyed with 52
         while(true) {
            ++k;
            strings[index++] = decodeString(52, toXoredChars(val.substring(k, k + numBuf)));
            k += numBuf;
            if (k >= numChars) {
               break;
            }

            numBuf = val.charAt(k);
         }

         // the second block is keyed with 66
         val = "";
         // index is not reset, so this block fills the slots after those of the first block; its
         // first chunk is 27 chars long.
         numChars = ""
            .length();
         numBuf = '\u001b';
         k = -1;

         while(true) {
            ++k;
            strings[index++] = decodeString(66, toXoredChars(val.substring(k, k + numBuf)));
            k += numBuf;
            if (k >= numChars) {
               break;
            }

            numBuf = val.charAt(k);
         }

         // The table is published only after both blocks have decoded.
         decodedStrings = strings;
      }
   }

   public SearchAvailableTrustedPrincipalsForTrustedUserGroupsCommand() {
   }

   /**
    * Same as calling setGroupGuid after the no-argument constructor.
    */
   public SearchAvailableTrustedPrincipalsForTrustedUserGroupsCommand(String groupGuid) {
      setGroupGuid(groupGuid);
   }

   @Override
   protected void performExecute() throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, ObjectInUseException {
      Executive.execute(this);
   }

   @Override
   protected byte getCmdCategory() {
      return 66;
   }

   @Override
   protected byte getTxOption() {
      return 0;
   }

   @Override
   protected boolean isReadyToCallExecute() {
      // Only null is rejected here; an empty guid passes and is caught in execute only when shared
      // state is present.
      return groupGuid != null;
   }

   @Override
   public void reset() {
      groupGuid = null;
      principals = null;
      searchBase = null;
      searchScope = null;
      filter = Filter.empty();
      limit = 0;
   }

   public void setFilter(Filter filter) {
      this.filter = filter;
   }

   public Filter getFilter() {
      return filter;
   }

   public void setLimit(int limit) {
      this.limit = limit;
   }

   public int getLimit() {
      return limit;
   }

   public void setSearchScope(String searchScope) {
      this.searchScope = searchScope;
   }

   public String getSearchScope() {
      return searchScope;
   }

   public void setSearchBase(String searchBase) {
      this.searchBase = searchBase;
   }

   public String getSearchBase() {
      return searchBase;
   }

   public String getGroupGuid() {
      return groupGuid;
   }

   public void setGroupGuid(String groupGuid) {
      this.groupGuid = groupGuid;
   }

   public RemotePrincipalDTO[] getPrincipals() {
      return principals;
   }

   /**
    * Public so that Executive can store the results; callers can also overwrite them.
    */
   public void setPrincipals(RemotePrincipalDTO[] principals) {
      this.principals = principals;
   }
}
