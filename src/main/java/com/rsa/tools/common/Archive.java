package com.rsa.tools.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

/**
 * Builds a JAR from a directory tree using paths relative to the root.
 */
public class Archive {

    /*
     * Generic methods to read a directory and report all the subdirectories and corresponding files contained in
     * the directory.
     * The method returns the files and directories contained in the particular directory baseDirectory
     */
    public static List<File> getFileList(String baseDirectory) throws FileNotFoundException {

        File currentDir = new File(baseDirectory);
        checkDirectory(currentDir);

        List<File> fileList = new ArrayList<File>();
        // listFiles returns null when the directory cannot be listed, which makes Arrays.asList
        // fail.
        File[] startingFileList = currentDir.listFiles();
        List<File> fileDirs = Arrays.asList(startingFileList);

        Iterator<File> fileIter = fileDirs.iterator();
        File file = null;

        while (fileIter.hasNext()) { /* get the file path if not a directory else recursively traverse */
            file = fileIter.next();
            file = file.getAbsoluteFile();
            fileList.add(file);
            // Anything that is not a regular file is recursed into, so a directory's entry is
            // listed just before its contents; the final sort orders the whole result by path.
            if (!(file.isFile())) {
                List<File> dList = getFileList(file.getPath()); // recursive traverse the directory
                fileList.addAll(dList);
            }
        }
        Collections.sort(fileList);
        return fileList;
    }

    /*
     * This method checks if the given for a existence of a inputDirectory.
     * @param inputDirectory the inputDirectory which needs to be verified.
     * @throws FileNotFoundException when the file inputDirectory does not exists
     */
    static void checkDirectory(File inputDirectory) throws FileNotFoundException {

        if (inputDirectory == null) {
            throw new IllegalArgumentException("Directory "+inputDirectory+" must not be null.");
        }

        if (!inputDirectory.exists()) {
            throw new FileNotFoundException("Directory "+inputDirectory+" does not exist.");
        }

        if (!inputDirectory.isDirectory()) {
            throw new IllegalArgumentException (inputDirectory+" is not a directory.");
        }

        if (!inputDirectory.canRead()) {
            throw new IllegalArgumentException ("Cannot access directory "+inputDirectory);
        }
    }
    
    /*
     * This method separates out the canonical path of a file into a component (directory names)
     * list.
     */
    static List<String> getPathComponents(File inputFile) throws
    FileNotFoundException, IOException {

        // Components are gathered leaf first, e.g. /a/b/c gives [c, b, a, ""], the root giving an
        // empty name.
        List<String> pathComp = new ArrayList<String>();
        File temp = inputFile.getCanonicalFile();

        while (temp != null) {
            pathComp.add(temp.getName());
            temp = temp.getParentFile();
        }
        return pathComp;
    }

    /*
     * This method creates a relative path for the inputFile wrt rootFile
     */
    private static String mergePathLists(List<String> rootDir,
            List<String> absDir) {

        // Both lists are leaf first, so comparing from the ends strips the shared root-side
        // prefix. Example: root /a/b, file /a/b/x/y.txt gives "x/y.txt"; root /a/b, file /a/c
        // gives "../c".
        String relativePath = "";
        int i = rootDir.size()-1;
        int j = absDir.size()-1;
        while ((i >= 0) && (j >= 0) && rootDir.get(i).equals(absDir.get(j))) {
            i--;j--;
        }
        
        while (i >= 0) {
        	// Upward steps use File.separator while downward steps always use "/".
        	relativePath = relativePath + ".." + File.separator;
            i--;
        }
        while (j >= 1) {
        	relativePath = relativePath + absDir.get(j) + "/";
            j--;
        }
        // When the file equals the root, j ends at -1 and get(-1) throws.
        relativePath = relativePath + absDir.get(j);
        return relativePath;
    }

    public static String createRelativePath(File rootFile, File absFile) throws
    FileNotFoundException, IOException {

        List<String> rootList = getPathComponents(rootFile);
        List<String> absList = getPathComponents(absFile);

        String relativePath = mergePathLists(rootList,absList);

       return relativePath;
    }
    
    /*
     * This method creates a archive containing the bundle contents starting from the 
     * absolute contents starting from the archivePath, 
     * @param archivePath the inputDirectory path which is to be archived.
     * @param archiveFile file name of the archived file created.
     * @throws FileNotFoundException when the file inputDirectory does not exists
     */
    public void create(String archivePath, String archiveFile) throws FileNotFoundException, IOException {
     
        create(archivePath, new File(archiveFile));
    }
    
    public void create(String archivePath, File archiveFile) throws FileNotFoundException, IOException {
      
        List<File> dirList;

        dirList = getFileList(archivePath);
        Iterator<File> dirIterator = dirList.iterator();

        JarOutputStream jos = new JarOutputStream(
                new FileOutputStream(archiveFile));

        byte[] writeBuffer = new byte[1024];

        while (dirIterator.hasNext()) {
            File listElement = dirIterator.next();
            // Relative to archivePath, so entries never carry the absolute prefix. Directories get
            // no entry of their own; empty directories are therefore absent from the archive.
            String relPath = createRelativePath(new File(archivePath),listElement);
            if (!(listElement.isDirectory())) {
                JarEntry entry = new JarEntry(relPath);
                jos.putNextEntry(entry);
                FileInputStream fStream = new FileInputStream(listElement);
                try {
                    int bytesRead;
                    while((bytesRead = fStream.read(writeBuffer)) != -1) {
                        jos.write(writeBuffer,0,bytesRead);
                    }
                } finally {
                    fStream.close();
                }
                jos.closeEntry();
            }
        }
        jos.close();
    }
}
