/*
 * Generates Java source that embeds a certificate's encoded bytes in a static byte array. main
 * takes the certificate path, an optional output directory or .java file, and an optional
 * CertificateFactory type. The defaults are X.509 and the class name AuthorizedCertificate.
 * wrapCertificateInCode writes the class around the array and calls readCertificate for its
 * contents.
 */
package com.rsa.tools.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

public class CertificateUtil {
    public static final String USAGE = "Usage: java Cert CERT_FILE_PATH [OUTPUT_FILE] [FACTORY_TYPE] [JAVA_FILE]";
    private static final String JAVA_EXT = ".java";
    private static final String DEFAULT_CLASS_NAME = "AuthorizedCertificate";
    private static final String DEFAULT_FACTORY_TYPE = "X.509";

    /**
     * Prints each encoded byte as a signed decimal followed by ", ", starting a new indented line
     * before every 16th byte. For example, 20 bytes give a line of 16 and a line of 4, and
     * negative values such as -48 are valid byte literals without casts.
     */
    public void readCertificate(File file, PrintStream out, String fType) throws IOException, CertificateException {
        FileInputStream fis = new FileInputStream(file);
        CertificateFactory cf = CertificateFactory.getInstance(fType);
        Certificate cert = cf.generateCertificate(fis);
        byte[] encoded = cert.getEncoded();
        for (int i=0; i<encoded.length; i++) {
            if (i%16==0) {
                out.println("");
                out.print("        ");
            }
            out.print(encoded[i] + ", ");
        }
    }

    public void wrapCertificateInCode(File file, PrintStream out, String fType, String className) throws IOException, CertificateException {
        out.println("//");
        out.println("// Generated code, do not modify or check in.");
        out.println("//");
        out.println("package com.rsa.admin.tools;");
        out.println("");
        out.println("public final class " + className + " {");
        out.print("    private static final byte[] cert = {");
        // A missing certificate file still yields a class with an empty array, and the trailing
        // comma after the last byte is legal in a Java array initializer.
        if(file.exists()) {
            readCertificate(file, out, fType);
        }
        out.println("");
        out.println("    };");
        out.println("");
        out.println("    public static byte[] getCertificate() {");
        out.println("        return cert;");
        out.println("    }");
        out.println("}");
    }

    public static void main(String[] args) {
        try {
            if (args.length < 1) {
                System.err.println(USAGE);
                return;
            }

            File file = new File(args[0]);

            PrintStream out = System.out;
            String className = DEFAULT_CLASS_NAME;
            if (args.length > 1) {
                File of = new File(args[1]);
                // A directory gets AuthorizedCertificate.java inside it; any other name must end
                // in .java, and its stem becomes the class name, e.g. Cert.java gives class Cert.
                if (of.isDirectory()) {
                    of = new File(of, className + JAVA_EXT);
                } else if ( of.getAbsoluteFile().getParentFile().exists() ) {
                    String name = of.getName();
                    if (name.lastIndexOf(JAVA_EXT) != (name.length() - JAVA_EXT.length()) ) {
                        throw new IllegalArgumentException("Invalid java file name: \""+ name + "\". Java file name must ends with \""+ JAVA_EXT +"\".");
                    }
                    className = name.substring(0, name.length() - JAVA_EXT.length());
                } else {
                    throw new IllegalArgumentException("Specified directory does not exist.");
                }
                
                out = new PrintStream(of);
            }
            
            String fType = DEFAULT_FACTORY_TYPE;
            if (args.length > 2) {
                fType = args[2];
            }

            CertificateUtil cert = new CertificateUtil();
            // Goes to standard output, so when no output file is given this line comes before the
            // generated source in the same stream.
            System.out.println("read from: " + file.getName());
            cert.wrapCertificateInCode(file, out, fType, className);
        } catch (Exception e) {
            System.err.println(e.getMessage());
            e.printStackTrace();
        }
    }
}
