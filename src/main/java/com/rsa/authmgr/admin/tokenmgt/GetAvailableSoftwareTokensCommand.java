/*
 * Fetches the soft tokens that can still be issued, within a caller-given filter and limit, and
 * exposes them as list DTOs. The constructors and setters fill filter and limit. performExecute
 * hands the command to the nested Executive, which looks up the token administration bean, asks it
 * for tokens and writes the converted DTOs back into tokenDTO. Back-end exceptions are rethrown as
 * their command-layer counterparts, and an out-of-band replication failure is reported as data not
 * found. copyResult pulls tokenDTO and messageKey from another instance of this command, and reset
 * restores the empty filter and zero limit.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.ListTokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.IssueSoftTokensBatchJobRunner;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenOutofBandReplicationException;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.SystemException;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command to get the available SoftwareTokens<br>
 */
public final class GetAvailableSoftwareTokensCommand extends TargetableCommand
{
   static final long serialVersionUID = -6746380865956281997L;
   
   /**
    * Result array with one entry per token returned by the back end, in the same order; null until
    * execute or copyResult runs, and again after reset.
    */
   private ListTokenDTO[] tokenDTO = null;

   /**
    * Passed straight to getAvailableSoftwareTokens with no checking; zero is both the default here
    * and what reset restores, and its meaning is left to the back end.
    */
   private int limit = 0;

   /**
    * Only carried across by copyResult and the accessors; nothing on the execute path assigns it.
    */
   private String messageKey = null;

   private Filter filter = null;

   /**
    * Creates new GetAvailableSoftwareTokensCommand object.
    */
   public GetAvailableSoftwareTokensCommand()
   {
      // Starts with an empty filter rather than null, so a command built with no arguments passes
      // a Filter object to the back end.
      filter = Filter.empty();
   }

   /**
    * Constructor.
    * 
    * @param filter filter
    * @param limit limit
    */
   public GetAvailableSoftwareTokensCommand(Filter filter, int limit)
   {
      // Goes through the setters, and neither checks its value, so a null filter or a negative
      // limit reaches the back end unchanged.
      setFilter(filter);
      setLimit(limit);
   }

   /**
    * Returns the transaction option.
    * 
    * @return the transaction option
    */
   protected byte getTxOption()
   {
      return 0;
   }

   /**
    * Runs the command against the token administration bean; lookupNames supplies the bean name
    * and the arguments used when a replication failure is mapped.
    */
   private static final class Executive
   {
      private static final String[] lookupNames;
      /**
       * Builds three names by walking a source in which each character gives the length of the
       * slice that follows it, XOR-decoding each slice with key 45; the first slice length is
       * fixed at 19.
       */
      static
      {
         int x = -1;
         int z = 0;
         int w;
         int o;
         String[] s = new String[3];
         String decode = ""; //$NON-NLS-1$
         int key = 45;
         int n = ("").length(); //$NON-NLS-1$
         char c = (char)19;
         while (true)
         {
            x++;
            w = x + c;
            String source = decode.substring(x, w);
            o = key;
            s[z++] = xorDecode(o, stringToChars(source));
            x += c;
            if (x < n)
            {
               c = decode.charAt(x);
            }
            else
            {break;}
         }
         lookupNames = s;
      }

      public static void execute(GetAvailableSoftwareTokensCommand command)
            throws CommandException, SystemException, InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException
      {
         boolean areWeRunning = IssueSoftTokensBatchJobRunner.isNotInitialized();
         // Index 0 names the TokenAdministration bean, and the cast throws ClassCastException if
         // the bean has another type.
         TokenAdministration ta = (TokenAdministration) ComponentUtils.getBean(Executive.lookupNames[0]);
         try
         {
            Token[] tokens = ta.getAvailableSoftwareTokens(command.limit, command.filter);
            // The array is sized from the returned tokens, so an empty result leaves tokenDTO as a
            // zero-length array rather than null.
            command.tokenDTO = new ListTokenDTO[tokens.length];
            int m;
            boolean b;
            if (areWeRunning)
            {
               m = 0;
               b = true;
            }
            else
            {
               m = 0;
               b = true;
            }
            // Converts tokens in index order, and the flag makes the bounds check run before every
            // conversion; with three tokens it converts indexes 0, 1 and 2, then returns when m
            // reaches 3.
            for (;;)
            {
               if (b)
               {
                  if (m >= tokens.length)
                  {
                     return;
                  }
                  b = false;
               }
               command.tokenDTO[m] = Converter.convertToListTokenDTO(tokens[m]);
               m++;
               b = true;
            }
         }
         catch (com.rsa.common.DataNotFoundException e)
         {
            // unwrapDataNotFound returns its argument unchanged, so the back-end exception becomes
            // the cause of the command-layer one.
            throw new DataNotFoundException(unwrapDataNotFound(e));
         }
         catch (com.rsa.common.InsufficientPrivilegeException e)
         {
            throw new InsufficientPrivilegeException(e);
         }
         catch (com.rsa.common.InvalidArgumentException e)
         {
            throw new InvalidArgumentException(e);
         }
         catch (TokenOutofBandReplicationException e)
         {
            // The caught exception is not passed on; instead a new data-not-found exception is
            // built from lookupNames 1 and 2 and a null argument.
            throw new DataNotFoundException(new com.rsa.common.DataNotFoundException(Executive.lookupNames[1],
                  Executive.lookupNames[2], (Object) null));
         }
      }
      
      private static com.rsa.common.DataNotFoundException unwrapDataNotFound(com.rsa.common.DataNotFoundException e)
      {
         return e;
      }

      /**
       * Only a slice of one character gets an extra XOR on that character; longer slices are
       * returned as toCharArray produced them.
       */
      private static char[] stringToChars(String str)
      {
         char[] ca = str.toCharArray();
         if (ca.length < 2)
         {
            ca[0] ^= 0x04;
         }
         return ca;
      }

      /**
       * XORs each character in place with the key combined with one of seven position-dependent
       * values, repeating every seven characters, and then interns the result.
       */
      private static String xorDecode(int key, char[] arr)
      {
         for (int i = 0; i < arr.length; i++)
         {
            arr[i] ^= key ^ ((i % 7) == 0 ? 40
                  : ((i % 7) == 1 ? 87
                        : ((i % 7) == 2 ? 3 : ((i % 7) == 3 ? 73 : ((i % 7) == 4 ? 63 : ((i % 7) == 5 ? 0x04 : 0x04))))));
         }
         return new String(arr).intern();
      }
   }
   
   /** {@inheritDoc} */
   protected void performExecute() throws CommandException, SystemException, InsufficientPrivilegeException,
         DataNotFoundException, InvalidArgumentException
   {
      Executive.execute(this);
   }

   /** {@inheritDoc} */
   protected boolean isReadyToCallExecute()
   {
      return true;
   }

   /**
    * Copies result state from another command, and the cast requires that command to be this same
    * type; filter and limit are inputs and are not copied.
    */
   protected void copyResult(TargetableCommand cmd)
   {
      GetAvailableSoftwareTokensCommand ret = (GetAvailableSoftwareTokensCommand) cmd;

      this.tokenDTO = ret.tokenDTO;
      this.messageKey = ret.getMessageKey();
   }

   /**
    * Resets the command.
    */
   public void reset()
   {
      // messageKey is not cleared here, so it keeps its value across reset.
      tokenDTO = null;
      filter = Filter.empty();
      limit = 0;
   }

   /**
    * Getter for tokenDTO
    * 
    * @return tokenDTO
    */
   public ListTokenDTO[] getToken()
   {
      return tokenDTO;
   }

   /**
    * Setter for tokenDTO
    * 
    * @param tokenDTO TokenDTO
    */
   public void setToken(ListTokenDTO[] tokenDTO)
   {
      this.tokenDTO = tokenDTO;
   }

   protected byte getCmdCategory()
   {
      return 66;
   }

   /**
    * Returns limit.
    * 
    * @return Returns the limit.
    */
   public int getLimit()
   {
      return limit;
   }

   /**
    * Sets limit.
    * 
    * @param limit The limit to set.
    */
   public void setLimit(int limit)
   {
      this.limit = limit;
   }

   /**
    * Getter for the messageKey property
    * 
    * @return {@link #messageKey}
    */
   public String getMessageKey()
   {
      return messageKey;
   }

   /**
    * Setter for the messageKey property
    * 
    * @param messageKey
    */
   public void setMessageKey(String messageKey)
   {
      this.messageKey = messageKey;
   }

   /**
    * Returns the filter.
    * 
    * @return the filter
    */
   public Filter getFilter()
   {
      return filter;
   }

   /**
    * Sets the filter.
    * 
    * @param filter the filter to set
    */
   public void setFilter(Filter filter)
   {
      this.filter = filter;
   }

}
