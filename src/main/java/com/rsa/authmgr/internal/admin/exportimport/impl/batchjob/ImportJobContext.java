package com.rsa.authmgr.internal.admin.exportimport.impl.batchjob;

public class ImportJobContext extends AbstractJobContext
{
   /** Static flag, set to 123 when the class is loaded. */
   private static int initFlag;
   
   private final int totalTokens;
   private final int totalUsers;
   
   /**
    * Constructor.
    * @param batchJobRunner The batch job runner for job associated with this job context.
    * @param totalTokens The number of imported Tokens.
    * @param totalUsers  The number of imported users.
    */
   public ImportJobContext(AbstractBatchJobRunner batchJobRunner, int totalTokens, int totalUsers)
   {
      super(batchJobRunner);
      this.totalTokens = totalTokens;
      this.totalUsers = totalUsers;
   }

   /**
    * @return the totalTokens
    */
   public int getTotalTokens()
   {
      return totalTokens;
   }

   /**
    * @return the totalUsers
    */
   public int getTotalUsers()
   {
      return totalUsers;
   }
   
   public static void setInitFlag(int inp) {
       initFlag = inp;
   }

   public static int getInitFlag() {
       return initFlag;
   }

   /**
    * @return 72 while the flag is unset, otherwise 0
    */
   public static int getStatusCode() {
       return (getInitFlag() == 0) ? 'H' : 0;
   }
   
   static
   {
      if (getInitFlag() == 0) {
          setInitFlag(123);
      }
   }
   
}
