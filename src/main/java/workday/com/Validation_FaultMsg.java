/*
 * Checked exception carrying an optional Validation_Fault payload beside its message and cause; no
 * constructor sets the payload, so it stays null until setFaultMessage is called.
 */
package workday.com;

public class Validation_FaultMsg extends java.lang.Exception{
    
        private static final long serialVersionUID =
        1675081763598L;
        
        private workday.com.Validation_Fault faultMessage;

    
        public Validation_FaultMsg() {
            // With no arguments, the class name becomes the message.
            super("Validation_FaultMsg");
        }
           
        public Validation_FaultMsg(java.lang.String s) {
           super(s);
        }
        
        public Validation_FaultMsg(java.lang.String s, java.lang.Throwable ex) {
          super(s, ex);
        }
        
        public Validation_FaultMsg(java.lang.Throwable cause) {
            super(cause);
        }
    

    public void setFaultMessage(workday.com.Validation_Fault msg){
       faultMessage = msg;
    }
    
    /**
     * Returns null if setFaultMessage was never called.
     */
    public workday.com.Validation_Fault getFaultMessage(){
       return faultMessage;
    }
}
