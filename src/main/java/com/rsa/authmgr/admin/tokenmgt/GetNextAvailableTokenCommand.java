/*
 * Fetches the next available token from the token administration bean and converts it into a
 * single TokenDTO. performExecute delegates to the nested Executive, which resolves the bean by a
 * name from its static lookup table, stores the converted result in token and maps back-end
 * exceptions to their command-layer types. An out-of-band replication failure surfaces as data not
 * found, and an unknown GUID type as an invalid argument. The command takes no inputs, so
 * isReadyToCallExecute never blocks execution, and copyResult and reset deal only with token.
 */
package com.rsa.authmgr.admin.tokenmgt;

import com.rsa.authmgr.admin.tokenmgt.converter.Converter;
import com.rsa.authmgr.admin.tokenmgt.data.TokenDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenAdministration;
import com.rsa.authmgr.internal.admin.tokenmgt.TokenOutofBandReplicationException;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command to get the next available token.
 */
public final class GetNextAvailableTokenCommand extends TargetableCommand
{
   static final long serialVersionUID = -6746380865953381997L;

   /**
    * Result of the last execution or copyResult; null before that and after reset.
    */
   private TokenDTO token = null;

   /**
    * {@inheritDoc}
    */
   protected byte getTxOption()
   {
      return 0;
   }

   private static final class Executive
   {
      private static final String[] lookupNames;
      /**
       * Fills four names in two passes, each over a source in which every character gives the
       * length of the slice after it. The first pass uses key 118 and a first length of 12. When
       * that source runs out, the second source is read with key 20 and a first length of 19. The
       * labelled break ends the loop once the second source is used up, after assigning
       * lookupNames.
       */
      static
      {
         int x = -1;
         int z = 0;
         int w;
         int o;
         String[] s = new String[4];
         String decode = ""; //$NON-NLS-1$
         int n = ("").length(); //$NON-NLS-1$
         char c = (char)12;
         outer: while (true)
         {
            x++;
            w = x + c;
            int key = 118;
            String sub = decode.substring(x, w);
            int k = -1;
            while (true)
            {
               o = key;
               String d = xorDecode(o, stringToChars(sub));
               switch (k)
               {
               case 0:
                  s[z++] = d;
                  x += c;
                  if (x < n)
                  {
                     c = decode.charAt(x);
                     break;
                  }
                  lookupNames = s;
                  break outer;
               default:
                  s[z++] = d;
                  x += c;
                  if (x < n)
                  {
                     c = decode.charAt(x);
                     continue outer;
                  }
                  decode = ""; //$NON-NLS-1$
                  n = ("").length(); //$NON-NLS-1$
                  c = (char)19;
                  x = -1;
                  break;
               }
               key = 20;
               x++;
               w = x + c;
               sub = decode.substring(x, w);
               k = 0;
            }
         }
      }

      public static void execute(GetNextAvailableTokenCommand command)
            throws CommandException, SystemException, InsufficientPrivilegeException, DataNotFoundException,
            InvalidArgumentException
      {
         // Index 2 names the TokenAdministration bean.
         TokenAdministration ta = (TokenAdministration) ComponentUtils.getBean(Executive.lookupNames[2]);

         try
         {
            // The result is converted before it is assigned, so token keeps its previous value if
            // either the call or the conversion throws.
            command.token = Converter.convertBizDTO2CmdDTO(ta.getNextAvailableToken());
         }
         catch (com.rsa.common.DataNotFoundException e)
         {
            throw new DataNotFoundException(e);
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
            // Indexes 1 and 3 supply the arguments of the new data-not-found exception, and the
            // caught replication exception itself is dropped.
            throw new DataNotFoundException(new com.rsa.common.DataNotFoundException(Executive.lookupNames[1],
                  Executive.lookupNames[3], (Object) null));
         }
         catch (GUID.UnknownGUIDTypeException e)
         {
            // A GUID of unknown type becomes an invalid argument that keeps the message, uses
            // index 0 as the second argument and passes a single null parameter.
            throw new InvalidArgumentException(e.getMessage(), Executive.lookupNames[0], new Object[] {null});
         }
      }

      /**
       * Only a one-character slice gets an extra XOR on its only character before decoding.
       */
      private static char[] stringToChars(String str)
      {
         char[] ca = str.toCharArray();
         if (ca.length < 2)
         {
            ca[0] ^= 0x44;
         }
         return ca;
      }

      /**
       * XORs each character in place with the key and a value chosen by position modulo 7, then
       * interns the result.
       */
      private static String xorDecode(int key, char[] arr)
      {
         for (int i = 0; i < arr.length; i++)
         {
            arr[i] ^= key ^ ((i % 7) == 0 ? 53
                  : ((i % 7) == 1 ? 41
                        : ((i % 7) == 2 ? 50
                              : ((i % 7) == 3 ? 30
                                    : ((i % 7) == 4 ? 65 : ((i % 7) == 5 ? 0x6b : 0x44))))));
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

   /** {@inheritDoc} */
   protected void copyResult(TargetableCommand cmd)
   {
      // Only token is carried over, and the cast requires cmd to be this same command type.
      this.token = ((GetNextAvailableTokenCommand) cmd).token;
   }

   /** {@inheritDoc} */
   public void reset()
   {
      token = null;
   }

   /**
    * Getter for token attribute.
    * 
    * @return token
    */
   public TokenDTO getToken()
   {
      return token;
   }

   /**
    * Setter for token attribute.
    * 
    * @param token token
    */
   public void setToken(TokenDTO token)
   {
      this.token = token;
   }

   protected byte getCmdCategory()
   {
      return 66;
   }
}
