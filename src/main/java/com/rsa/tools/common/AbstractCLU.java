/*
 * Base for command-line tools. realMain parses arguments with the subclass's IMSCmdLineParser to
 * get a Command, runs it and prints a success message. On failure it prints the error, with usage
 * for argument and localizable errors, and exits with a return code. All text comes from the
 * subclass's resource bundle, with keys prefixed by getResourcePrefix() and a dot, falling back to
 * a default. The nested parser handles the help, version, debug and interactive switches, sets the
 * shared debug and interactive flags read later by prompting and error printing, then hands off to
 * handleExtendedOptions.
 */
package com.rsa.tools.common;

import com.rsa.command.Command;
import com.rsa.command.CommandException;
import com.rsa.common.Global;
import com.rsa.common.LocalizableException;
import com.rsa.common.SystemException;
import com.rsa.ims.logging.Level;
import com.rsa.ims.logging.trace.TraceLog;
import com.rsa.tools.common.version.Version;

import jargs.gnu.CmdLineParser;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public abstract class AbstractCLU {

    /**
     * Added before a LocalizableException's message key to look up a tool-specific message
     * pattern.
     */
    private static final String MESSAGE_KEY_PREFIX = "MessageKey.";
    
    /**
     * Resource keys, resolved through getString under the tool's prefix.
     */
    protected static final String USAGE                = "usage";
    protected static final String MY_VERSION           = "version";
    protected static final String ERROR_INTERACTIVE    = "error-interactive";
    protected static final String ERROR_MSG            = "error-msg";
    protected static final String LOG_ERROR            = "log-error";
    private static final String LOG_SUCCESS            = "log-success";
    private static final String LOG_RETCODE            = "log-retcode";
    private static final String LOG_ARGS               = "log-args";
    
    /**
     * Process exit codes handed to exit.
     */
    protected static final int SUCCESS_RETCODE         = 0;
    protected static final int UNSPECIFIED_ERROR_RETCODE = 1;
    protected static final int INVALID_ARGS_RETCODE    = 2;
    protected static final int ERR_INTERACTIVE_RETCODE = 3;
    
    private static final TraceLog TRACE_LOG = TraceLog.getTraceLogger(AbstractCLU.class);

    /**
     * Set by handleOptions: interactive when there are no arguments or -I is given, debug when -X
     * is given.
     */
    protected boolean interactive = false;
    protected boolean debug = false;

    /**
     * A null Command means help or version was already printed, so nothing runs. A CLUException
     * keeps its own return code. Other LocalizableExceptions get a message from a bundle pattern
     * and code 1. Runtime exceptions print the error without usage.
     */
    protected void realMain(String[] args) {
        try {
            Command cmd = setupArgs(args);
            if (cmd != null) {
                execute(cmd);
                printSuccessMessage(cmd);
            }
        } catch (CLUException e) {
            
            printUsageAndExit(e, e.getLocalizedMessage(), e.getReturnCode());
        } catch (LocalizableException e) {
            // The pattern is looked up as "MessageKey." plus the exception's key, falling back to
            // its localized message. MessageFormat then fills {0}, {1} and so on from the
            // exception's parameters: "Cannot find {0}" with ["admin"] gives "Cannot find admin".
            // Single quotes in a pattern are special to MessageFormat.
            String pattern = getString(MESSAGE_KEY_PREFIX + e.getMessageKey(), e.getLocalizedMessage());
            String msg = MessageFormat.format(pattern, e.getParameters());
            printUsageAndExit(e, msg, UNSPECIFIED_ERROR_RETCODE);
        } catch (RuntimeException e) {
            
            printExceptionAndExit(e);
        }
    }
    
    protected abstract String getSuccessMessageKey(Command cmd);
    
    /**
     * default implementation is just to execute the command.  Some commands
     * require user input and therefore require the CLU to gather that info
     * and then give it to the command to execute; such clu's should override
     * this method to gather the info and call the appropriate method.
     * @param cmd
     * @throws CommandException
     * @throws SystemException
     */
    protected void execute(Command cmd) throws CommandException, SystemException {
        // Default path: no extra input is gathered.
        cmd.execute();
    }
    
    protected String getVersion() {
        return String.format(getString(MY_VERSION), Version.VERSION, "");
    }
    
    private void printVersion() {
        System.out.format(getString(MY_VERSION), Version.VERSION, Global.getCopyright());
    }
    
    /**
     * Logs at ERROR. Prints the localized message, or toString() when that is null or empty. Shows
     * the full stack trace in debug mode and otherwise only the cause chain, then exits with code
     * 1.
     */
    protected void printExceptionAndExit(RuntimeException e) {
        
        TRACE_LOG.log(Level.ERROR, getString(LOG_ERROR), e);
        
        String err = e.getLocalizedMessage();
        if(err == null || err.length() == 0 )
            err = e.toString();
        
        System.out.format(getString(ERROR_MSG), err);
        if( debug )
            e.printStackTrace();
        else
            CLUException.showCauses(e.getCause());
        
        exit(UNSPECIFIED_ERROR_RETCODE);
    }

    /**
     * Parse errors from the jargs parser become CLUException with code 2, which realMain turns
     * into usage plus that code. handleOptions receives the original array, not the leftover
     * arguments.
     */
    private Command setupArgs(String[] args) throws CLUException {

        IMSCmdLineParser parser = getParser();
        
        try {
            parser.parse(args);
        } catch ( CmdLineParser.OptionException e ) {
            throw new CLUException(e.getLocalizedMessage(), INVALID_ARGS_RETCODE);
        }
        
        return parser.handleOptions(args);
    }

    protected String getString(String key) {
        return getString(key, key);
    }

    /**
     * With prefix "tool" and key "usage", this looks up "tool.usage"; a missing entry returns
     * defaultValue.
     */
    protected String getString(String key, String defaultValue) {
        String qualifier = getResourcePrefix() + ".";
        String qualifiedKey = qualifier + key;
        try {
            return getResourceBundle().getString(qualifiedKey);
        } catch (MissingResourceException e) {
            return defaultValue;
        }
    }
    
    protected abstract ResourceBundle getResourceBundle();
    
    protected abstract String getResourcePrefix();
    
    protected abstract IMSCmdLineParser getParser();
    
    protected void printUsageAndExit(Exception e, String msg, int retCode) {
    	// These errors are logged at INFO level, not ERROR.
    	TRACE_LOG.log(Level.INFO, getString(LOG_ERROR), e);
        if(debug)
            e.printStackTrace();

        // With a null message only the usage text is printed.
        if(msg != null)
            System.out.println("\n\n" + msg + "\n");
        
        printUsage();
        exit(retCode);
    }
    
    private void printUsage() {
        // The usage text is used as a format pattern with no arguments, so a literal percent sign
        // must be written as %% in the bundle.
        System.out.format(getString(USAGE));
    }
    
    private void printSuccessMessage(Command cmd) {
    	TRACE_LOG.log(Level.VERBOSE, getString(LOG_SUCCESS));
        // The subclass chooses the key from the executed command; an unknown key prints the key
        // itself, through getString's fallback.
        String key = getSuccessMessageKey(cmd);
        String msg = getString(key);
        System.out.println(msg);
    }
    
    protected void exit(int retcode) {
    	// Logs the code, then ends the JVM, so the default implementation never returns.
    	TRACE_LOG.log(Level.VERBOSE, getString(LOG_RETCODE), null, null, Integer.toString(retcode));
        System.exit(retcode);
    }
    
    protected String prompt(String prompt, String defaultValue) throws CLUException {
        try {
            return CLUPrompts.prompt(prompt, defaultValue);
        } catch ( IOException e ) {
            // A console read failure becomes CLUException with the error-interactive message and
            // code 3.
            throw new CLUException(getString(ERROR_INTERACTIVE), e, ERR_INTERACTIVE_RETCODE);
        }
    }
    
    protected String promptForPassword(String prompt) throws CLUException {
        try {
            return CLUPrompts.getPassword(prompt);
        } catch ( IOException e ) {
            throw new CLUException(getString(ERROR_INTERACTIVE), e, ERR_INTERACTIVE_RETCODE);
        }
    }
    
    /**
     * Return true if the passed String is null or zero length.
     * @param str
     * @return
     */
    protected static boolean isEmpty(String str) {
        if(str == null || str.length() < 1)
            return true;
        return false;
    }
    
    /**
     * This method assumes that msg contains Strings in the following format
     * {?} where the ?s represent sequential integers starting with 0.
     * 
     * This method will replace the {?}s with the String representations of the
     * corresponding objects in parameters.  If a particular object is null
     * then the corresponding tag is not replaced.
     * 
     * If parameters or msg is null than this method simply returns msg.
     * 
     * @param msg
     * @param parameters
     * @return
     */
    protected static String fillInParameters(String msg, Object... parameters) {
        // For example "Copy {0} to {1}" with ("a", null) gives "Copy a to {1}". Unlike
        // MessageFormat, quotes get no special treatment, and every occurrence of a tag is
        // replaced.
        if(parameters == null || msg == null)
            return msg;
        
        for(int i = 0; i < parameters.length; i++) {
            if(parameters[i] != null)
                msg = msg.replace("{" + i + "}", parameters[i].toString());
        }

        return msg;
    }
    
    protected abstract TraceLog getLogger();
    
    @SuppressWarnings("unused")
    protected abstract class IMSCmdLineParser extends CmdLineParser {
        
        /**
         * These field initialisers run at construction, so the standard switches are registered
         * before parse is called.
         */
        protected final Option hOpt = addBooleanOption('h', "help");
        protected final Option vOpt = addBooleanOption('v', "version");
        protected final Option xOpt = addBooleanOption('X', "debug");
        protected final Option iOpt = addBooleanOption('I', "interactive");
        
        protected boolean isSet(CmdLineParser.Option option) {
            // The value is null when the switch is absent, which counts as not set.
            Boolean isSet = (Boolean)getOptionValue(option);
            if(isSet != null && isSet)
                return true;
            return false;
        }

        protected String getRequiredString(Option option) throws CLUException {
            return getRequiredString(option, true, null);
        }

        protected String getRequiredString(Option option, boolean prompt, String defaultValue) throws CLUException {
            return getRequired(option, prompt, false, defaultValue);
        }
        
        protected String getRequiredPassword(Option option) throws CLUException {
            return getRequiredPassword(option, true);
        }
        
        protected String getRequiredPassword(Option option, boolean prompt) throws CLUException {
            return getRequired(option, prompt, true, null);
        }
        
        /**
         * Reads the string option. If it is empty, the tool is interactive and prompting is
         * allowed, it asks using the "<long form>-prompt" message; password mode reads hidden
         * input and takes no default. A value still empty after that raises CLUException with the
         * "<long form>-not-set" message.
         */
        protected String getRequired(Option option, boolean prompt, boolean password, String defaultValue) throws CLUException {
            String value = (String)getOptionValue(option);
            if(AbstractCLU.isEmpty(value) && interactive && prompt) {
                String promptMsg = getString(option.longForm() + "-prompt");
                if(password)
                    value = promptForPassword(promptMsg);
                else 
                    value = prompt(promptMsg, defaultValue);
            }
            if(AbstractCLU.isEmpty(value))
                throw new CLUException(getString(option.longForm() + "-not-set"));
            return value;
        }
        
        protected Command handleOptions(String[] args) throws CLUException {
            
            // Debug is handled first so that the trace level is raised and the arguments logged
            // before any other switch is acted on.
            debug = isSet(xOpt);
            if( debug ) {
            	// Always show information in debug mode
            	TRACE_LOG.setLevel(Level.VERBOSE);
            	getLogger().setLevel(Level.VERBOSE);
            	TRACE_LOG.log(Level.VERBOSE, getString(LOG_ARGS), null, null, (Object[]) args);
            }
            
            // Help wins over version: "-h -v" prints only usage. Both return null, so realMain
            // runs nothing.
            if (isSet(hOpt) ) {
                printUsage();                
                return null;
            }
            
            if(isSet(vOpt)) {
                printVersion();
                return null;
            }
                
            // Running with no arguments turns on interactive mode, so getRequired prompts for
            // required values instead of failing.
            interactive = args.length == 0 || isSet(iOpt);
            
            return handleExtendedOptions(args);
        }
        
        //Main part of CLUs should implement this method, instead of parse
        public abstract Command handleExtendedOptions(String[] args) throws CLUException;
        
    }

}
