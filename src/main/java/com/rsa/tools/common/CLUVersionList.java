/*
 * Command-line tool that reports the versions of the jars in a directory. For each .jar with a
 * non-blank Main-Class manifest attribute, it loads that class through a child URLClassLoader and
 * calls its public version method. It then prints the jar name, stripped of its version suffix,
 * beside the result. Jars without a main class print nothing, and any failure for one jar is
 * printed on that jar's line.
 */
package com.rsa.tools.common;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

public class CLUVersionList {

	private static final String FORMAT = "%1$-30s %2$s%n";
	
	public static void main(String[] args) {
		
		if (args.length != 1) {
			System.out.println("Usage: java " + CLUVersionList.class.getCanonicalName() + " <lib directory>");
			System.exit(1);
		}
		
		File lib = new File(args[0]);
		
		if (!lib.isDirectory()) {
			System.out.println(lib + " is not a directory");
			System.exit(1);
		}
		
		File[] jars = lib.listFiles(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".jar");
			}
		});
	
		for (File jar: jars) {
			try {
				processJar(jar);
			} catch (Exception e) {
				System.out.printf(FORMAT, jar.getName(), "Got: " + e);
			}
		}

	}

	private static void processJar(File jar) throws Exception {
		JarFile jarFile = new JarFile(jar);
		Attributes attr = jarFile.getManifest().getMainAttributes();
		String mainClass = attr.getValue(Attributes.Name.MAIN_CLASS);
		if (mainClass == null || mainClass.trim().length() == 0) {
			return;
		}
		URL[] urls = new URL[]{jar.toURI().toURL()};
		// The context loader is swapped so that the main class's static initialization and its
		// version call can see the jar; finally restores it.
		ClassLoader original = Thread.currentThread().getContextClassLoader();
		ClassLoader loader = new URLClassLoader(urls, original);
		try {
			Thread.currentThread().setContextClassLoader(loader);
			
			Class<?> clazz = Class.forName(mainClass, true, loader);
			Method version;
			
			try {
				version = clazz.getMethod("version");
			} catch (NoSuchMethodException e) {
				System.out.printf(FORMAT, jar.getName(), "Does not have a version definition");
				return;
			}
		
			// invoke(null) works only when version is static, and its result is cast to String.
			String vers = (String)version.invoke(null);
			// Strips the version part: foo-bar-1.2.3.jar splits at "-1.2.3" and leaves foo-bar,
			// but x-1.2.jar does not match and stays whole, .jar included.
			String jarName = jar.getName().split("-\\d+\\.[\\d\\.]+\\d+-{0,1}")[0];
			
			System.out.printf(FORMAT, jarName, vers.trim());
		} finally {
			Thread.currentThread().setContextClassLoader(original);
		}
	}
}
