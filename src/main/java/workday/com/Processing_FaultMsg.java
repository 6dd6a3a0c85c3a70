/*
 * Checked exception carrying an optional Processing_Fault payload beside its message and cause; no
 * constructor sets the payload, so it stays null until setFaultMessage is called.
 */
package workday.com;

public class Processing_FaultMsg extends java.lang.Exception{
    
        private static final long serialVersionUID =
        1675081763604L;
        
        private workday.com.Processing_Fault faultMessage;

    
        public Processing_FaultMsg() {
            // With no arguments, the class name becomes the message.
            super("Processing_FaultMsg");
        }
           
        public Processing_FaultMsg(java.lang.String s) {
           super(s);
        }
        
        public Processing_FaultMsg(java.lang.String s, java.lang.Throwable ex) {
          super(s, ex);
        }
        
        public Processing_FaultMsg(java.lang.Throwable cause) {
            super(cause);
        }
    

    public void setFaultMessage(workday.com.Processing_Fault msg){
       faultMessage = msg;
    }
    
    /**
     * Returns null if setFaultMessage was never called.
     */
    public workday.com.Processing_Fault getFaultMessage(){
       return faultMessage;
    }
}
