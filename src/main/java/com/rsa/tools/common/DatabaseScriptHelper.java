/*
 * Runs an SQL script kept on the classpath through SqlplusUtil. The script is first copied to a
 * temporary file, optionally with one token rewritten, then executed from that file's directory
 * with a ProcessOutput handler, and the temporary file is deleted afterwards. The token setters
 * and setHandler must be called before executeSqlScript to take effect.
 */
package com.rsa.tools.common;

import com.rsa.common.InvalidArgumentException;
import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.process.IgnoreOutput;
import com.rsa.ims.common.process.ProcessOutput;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.springframework.core.io.ClassPathResource;

public class DatabaseScriptHelper {
    private static final String BUNDLE_NAME = "resources.DatabaseScriptHelper";

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
    
    private SqlplusUtil sqlExec;
    
    private ProcessOutput handler = null;
    
    private String originalToken = null;
    private String replacedToken = null;
    
    public DatabaseScriptHelper(SqlplusUtil sqlplusUtil) {
		this.sqlExec = sqlplusUtil;
	}
    
    /**
     * Returns the path of the temporary copy. Rewriting happens only when both tokens are set and
     * differ ignoring case; the whole line is then lower-cased and the lower-cased original is
     * used as a regular expression, e.g. "SELECT Abc" with tokens "ABC" and "xyz" becomes "select
     * xyz". Every line is written with "\n" endings.
     */
    private String extractFileInClassPathResource(String fileName) throws IOException{
    	File newTempFile = File.createTempFile("tmprsaimp", ".sql");

		ClassPathResource configuration = new ClassPathResource(fileName);

		BufferedReader in = new BufferedReader(new InputStreamReader(configuration.getInputStream()));
		BufferedWriter out  = new BufferedWriter(new FileWriter(newTempFile));
		try{
			String line;
			while( (line = in.readLine()) != null) {
		         if( originalToken != null && replacedToken != null && !originalToken.equalsIgnoreCase(replacedToken) ){
		        	 String newStr = line.toLowerCase().replaceAll(originalToken.toLowerCase(), replacedToken);
		        	 out.write(new StringBuilder().append(newStr).append( "\n").toString());
		         }else{
		        	 out.write(new StringBuilder().append(line).append( "\n").toString());
		         }
			}
		}finally{
			in.close();
			out.close();
		}	    	
    	
    	return newTempFile.getPath();
    }
    
	/**
	 * Common method for executing sql file
	 * 
	 * @param sqlScriptFile
	 * @param argument
	 * @param isVerbose
	 * @throws CommandNotFoundException
	 * @throws InterruptedException
	 * @throws InvalidArgumentException
	 */
    public void executeSqlScript(String sqlScriptFile, String argument, boolean isVerbose) throws CommandNotFoundException, InterruptedException, InvalidArgumentException{
        // The handler is chosen only on the first call, so isVerbose on later calls has no effect
        // unless setHandler resets it.
        if( handler == null ) {
            if( isVerbose )
                handler = new RedirectProcessOutput(new CmdConsoleOutputHandler());
            else 
                handler = new IgnoreOutput();
        }
    
        String sqlFile = null;
        try {
        	sqlFile = extractFileInClassPathResource(sqlScriptFile);
        } catch( Exception e) {
            // Any failure while copying, including a resource not found on the classpath, is
            // reported as an invalid argument naming the script.
            throw new InvalidArgumentException(getString("DatabaseScriptHelper.2"), "INVALID_DIRECTORY", new Object[] {sqlScriptFile});
        }
        
        File fileTemp = new File(sqlFile);
        
        try {
            sqlExec.setScriptDirectory(fileTemp.getParent());
            sqlExec.execute(fileTemp.getName(), argument, handler);
        } catch( ScriptExecutionException se ) {
            throw new UnexpectedDataStoreException(se);
        } finally {          
        	// Runs whether or not the script succeeded, so the temporary copy does not outlive the
        	// call.
        	fileTemp.delete();
        }
    }
    
    /**
     * A missing key yields the key followed by "!", e.g. "DatabaseScriptHelper.2!", after printing
     * the stack trace.
     */
    private static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        } catch( MissingResourceException e ) {
            e.printStackTrace();
            return new StringBuilder().append(key).append('!').toString();
        }
    }
    
    public void setOriginalToken(String originalToken){
    	this.originalToken = originalToken;
    }
    
    public void setReplacedToken(String replacedToken){
    	this.replacedToken = replacedToken;
    }

	public ProcessOutput getHandler() {
		return handler;
	}

	public void setHandler(ProcessOutput handler) {
		this.handler = handler;
	}    
}
