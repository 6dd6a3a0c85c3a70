/*
 * Runs the command-line utilities the way a user would: by calling their main methods with
 * System.out captured, or by building PsqlUtil, SqlplusUtil and ConnectionManager4CLI on a
 * ServerAccessInfo. A class-wide temporary folder becomes com.rsa.installpath, with pgsql/bin/psql
 * linked to /usr/bin/psql, so the psql tests need that binary and the database the access settings
 * name. Other tests build jars, a keystore with the JDK's keytool, or a fake sqlplus script inside
 * the same folder. The logging and sqlplus tests undo their property, logger and row changes in
 * finally blocks.
 */
package com.rsa.tools.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.PrivilegedExceptionAction;
import java.security.cert.CertificateFactory;
import java.util.StringJoiner;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.DatabasePopulatorUtils;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

import com.rsa.common.UnexpectedDataStoreException;
import com.rsa.ims.common.HomeInstanceID;
import com.rsa.ims.security.keymanager.sys.ServerAccessInfo;
import com.rsa.tools.common.action.CLUExitCodes;

/**
 * The command-line tools as a user runs them: the four programs, and the PostgreSQL drivers against the
 * database of the server's access settings (ims.properties), psql found under com.rsa.installpath.
 */
public class CluToolsJobsTest {

    @ClassRule
    public static TemporaryFolder folder = new TemporaryFolder();

    /** A tool's main class with a version, as CLUVersionList expects. */
    public static class Probe {
        /**
         * Returns padded text; the version test expects 7.1 without the spaces, so it also checks
         * that the listing trims the value.
         */
        public static String version() {
            return " 7.1 ";
        }
    }

    @BeforeClass
    public static void psqlUnderTheInstallPath() throws Exception {
        // psql is looked up under the install path's pgsql/bin, so a link there points the tools
        // at /usr/bin/psql.
        File bin = folder.newFolder("pgsql", "bin");
        Files.createSymbolicLink(new File(bin, "psql").toPath(), Paths.get("/usr/bin/psql"));
        // Set for the rest of the JVM; nothing here clears it.
        System.setProperty("com.rsa.installpath", folder.getRoot().getPath());
    }

    /**
     * Swaps System.out for a buffer while program runs, restores it even if program throws, and
     * returns the captured text.
     */
    private static String output(Runnable program) {
        PrintStream original = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            program.run();
        } finally {
            System.setOut(original);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void jar(File file, String mainClass) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, mainClass);
        // The jar holds no entries besides the manifest naming mainClass.
        new JarOutputStream(new FileOutputStream(file), manifest).close();
    }

    @Test
    public void versionListPrintsTheVersionOfEachToolJar() throws Exception {
        File lib = folder.newFolder("lib");
        // A jar whose main class has version(): listed as probe, without the file's version
        // suffix, followed by the trimmed version.
        jar(new File(lib, "probe-2.1.0.jar"), Probe.class.getName());
        // Object has no version(), so this jar is listed by its full file name with the no-version
        // text.
        jar(new File(lib, "plain-1.0.1.jar"), Object.class.getName());
        String printed = output(() -> CLUVersionList.main(new String[] { lib.getPath() }));
        assertTrue(printed, printed.contains(String.format("%-30s %s%n", "probe", "7.1")));
        assertTrue(printed, printed.contains(String.format("%-30s %s%n", "plain-1.0.1.jar", "Does not have a version definition")));
    }

    @Test
    public void certificateUtilWritesTheCertificateAsJavaSource() throws Exception {
        File keystore = new File(folder.getRoot(), "ks.p12");
        File cert = new File(folder.getRoot(), "server.cer");
        String keytool = System.getProperty("java.home") + "/bin/keytool";
        // keytool makes a two-day RSA key pair in the keystore file and then exports its
        // certificate; each step must exit 0.
        assertEquals(0, new ProcessBuilder(keytool, "-genkeypair", "-keystore", keystore.getPath(), "-storepass", "secret1",
                "-alias", "s", "-keyalg", "RSA", "-dname", "CN=server", "-validity", "2").inheritIO().start().waitFor());
        assertEquals(0, new ProcessBuilder(keytool, "-exportcert", "-keystore", keystore.getPath(), "-storepass", "secret1",
                "-alias", "s", "-file", cert.getPath()).inheritIO().start().waitFor());
        File out = folder.newFolder("generated");
        // Takes the certificate file and an output folder, and writes AuthorizedCertificate.java
        // there.
        CertificateUtil.main(new String[] { cert.getPath(), out.getPath() });
        String source = new String(Files.readAllBytes(new File(out, "AuthorizedCertificate.java").toPath()), StandardCharsets.UTF_8);
        assertTrue(source, source.contains("public final class AuthorizedCertificate {"));
        // Expected array body: the certificate's encoded bytes as signed decimals joined by a
        // comma and a space.
        StringJoiner bytes = new StringJoiner(", ");
        try (FileInputStream in = new FileInputStream(cert)) {
            for (byte b : CertificateFactory.getInstance("X.509").generateCertificate(in).getEncoded()) {
                bytes.add(String.valueOf(b));
            }
        }
        // Cuts the text between the first brace after cert = and the closing };, folds whitespace
        // to single spaces and trims; e.g. a body 1,(newline) -2, becomes 1, -2, which must equal
        // the joined bytes plus the trailing comma the generator writes.
        assertEquals(bytes.toString() + ",", source.substring(source.indexOf('{', source.indexOf("cert =")) + 1,
                source.indexOf("};")).replaceAll("\\s+", " ").trim());
    }

    @Test
    public void exitCodesArePrintedWithTheirNumbers() {
        // Called with an empty argument array; the listing must start with the success code and
        // include DATA_NOT_FOUND with its number.
        String printed = output(() -> CLUExitCodes.main(new String[0]));
        assertTrue(printed, printed.startsWith("SUCCESSFUL_OPERATION = 0"));
        assertTrue(printed, printed.contains("DATA_NOT_FOUND = 12"));
    }

    @Test
    public void aPostgresSiteIsThePrimary() {
        // trim drops the line ending after the printed true.
        assertEquals("true", output(() -> ReplicationUtil.main(new String[0])).trim());
    }

    @Test
    public void psqlRunsAStatementOnTheDatabaseOfTheAccessSettings() throws Exception {
        // Runs through psql as the user named by com.rsa.db.user; CREATE IF NOT EXISTS and DELETE
        // let the statement repeat across runs and leave exactly one row.
        new PsqlUtil(new ServerAccessInfo(), "com.rsa.db.user").executePostgresCommand(
                "CREATE TABLE IF NOT EXISTS clu_probe (id INT); DELETE FROM clu_probe; INSERT INTO clu_probe VALUES (7);");
        ConnectionManager4CLI manager = new ConnectionManager4CLI(new ServerAccessInfo());
        // Read back over JDBC, a second path to the same database, so 7 shows psql wrote where the
        // JDBC connection reads.
        assertEquals(7, manager.getJdbcTemplate().queryForInt("SELECT id FROM clu_probe"));
        assertTrue(PostgresCommonUtil.isLocalConnection(new ServerAccessInfo()));
    }

    @Test
    public void psqlWithoutTheAccessSettingsTakesItsDefaultPortAndDatabase() throws Exception {
        // the database of the user's name on psql's default port: the settings' ims on 5432
        ServerAccessInfo info = new ServerAccessInfo();
        // Only user and password go to this constructor; the test passes if SELECT 1 runs without
        // an exception.
        new PsqlUtil(info.getStringValue("com.rsa.db.user"), info.getStringValue("com.rsa.db.user.password"))
                .executePostgresCommand("SELECT 1;");
    }

    @Test
    public void psqlRunsAScriptOfItsScriptDirectoryAfterAStatement() throws Exception {
        File scripts = folder.newFolder("scripts");
        Files.write(new File(scripts, "probe.sql").toPath(), "SELECT 1;\n".getBytes(StandardCharsets.UTF_8));
        PsqlUtil psql = new PsqlUtil(new ServerAccessInfo(), "com.rsa.db.user");
        // Scripts named to execute are taken from this folder; a statement runs first, so the same
        // PsqlUtil is shown doing both in turn.
        psql.setScriptDirectory(scripts.getPath());
        psql.executePostgresCommand("SELECT 1;");
        psql.execute("probe.sql", "");
    }

    @Test
    public void sqlplusGetsThePasswordOnItsInputNotItsCommandLine() throws Exception {
        // a sqlplus under the Oracle home of the settings that prints its arguments and the line it reads
        File bin = folder.newFolder("oracle", "bin");
        File sqlplus = new File(bin, "sqlplus");
        // The fake prints its arguments, then waits up to five seconds for one input line and
        // prints that, so a password sent on input shows after input: and one on the command line
        // would show after args:.
        Files.write(sqlplus.toPath(), "#!/bin/bash\necho \"args: $*\"\nread -t 5 p; echo \"input: $p\"\n"
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(sqlplus.setExecutable(true));
        // sqlplus is expected in this home's bin folder; the property is cleared in finally so
        // later tests see no home.
        System.setProperty("com.rsa.db.oracle.home", bin.getParent());
        try {
            StringBuilderOutput output = new StringBuilderOutput();
            assertEquals(0, new SqlplusUtil("ims", "s3cret", "orcl").executeSQLFile("probe.sql", "1", output));
            // user@connect string, the script prefixed with @, then its argument; the password
            // appears only as the line read.
            assertEquals("args: ims@orcl @probe.sql 1\ninput: s3cret\n", output.getOutputs().toString());
        } finally {
            System.clearProperty("com.rsa.db.oracle.home");
        }
    }

    @Test
    public void cluLoggingAppliesTheLevelsStoredForTheInstance() throws Exception {
        JdbcTemplate db = new ConnectionManager4CLI(new ServerAccessInfo()).getJdbcTemplate();
        ResourceDatabasePopulator schema = new ResourceDatabasePopulator();   // the server's tables: a fresh database lacks them
        schema.addScript(new ClassPathResource("ims/core-schema.sql"));
        DatabasePopulatorUtils.execute(schema, db.getDataSource());
        // Levels are stored per instance, so the rows go in under this installation's home
        // instance id.
        String instance = HomeInstanceID.get().getId();
        // Stored level 1 for audit.admin and 2 for system, which the asserts below expect init to
        // turn into SEVERE and WARNING.
        db.update("INSERT INTO ims_config_value (instance_id, name, value) VALUES (?, ?, ?), (?, ?, ?)",
                instance, "ims.logging.level.audit.admin", "1", instance, "ims.logging.level.system", "2");
        // The root level is saved so the finally block can restore it after init changes it.
        Level rootLevel = Logger.getLogger("").getLevel();
        try {
            CLUAuditLogFactory.init(true);
            assertEquals(Level.SEVERE, Logger.getLogger("audit.admin").getLevel());
            assertEquals(Level.WARNING, Logger.getLogger("").getLevel());
        } finally {
            db.update("DELETE FROM ims_config_value WHERE instance_id = ? AND name IN (?, ?)", instance,
                    "ims.logging.level.audit.admin", "ims.logging.level.system");
            CLUAuditLogFactory.destroy();
            Logger.getLogger("").setLevel(rootLevel);
            // A null level makes audit.admin inherit its parent's level again.
            Logger.getLogger("audit.admin").setLevel(null);
            new File("logs").delete();   // the folder init makes, when it is empty
        }
    }

    @Test
    public void aFailingStatementIsADataStoreError() throws Exception {
        try {
            // A query on a missing table makes psql fail; the caller gets
            // UnexpectedDataStoreException wrapping ScriptExecutionException.
            new PsqlUtil(new ServerAccessInfo(), "com.rsa.db.user").executePostgresCommand("SELECT * FROM no_such_table;");
            fail("psql succeeded");
        } catch (UnexpectedDataStoreException e) {
            assertTrue(e.getCause() instanceof ScriptExecutionException);
        }
    }

    @Test
    public void aFailedTransactionIsRolledBackAndItsExceptionRethrown() throws Exception {
        ConnectionManager4CLI manager = new ConnectionManager4CLI(new ServerAccessInfo());
        // Created and emptied outside the transaction, so the count after the rollback starts from
        // zero.
        manager.getJdbcTemplate().execute("CREATE TABLE IF NOT EXISTS clu_tx_probe (id INT)");
        manager.getJdbcTemplate().update("DELETE FROM clu_tx_probe");
        Exception refused = new Exception("refused");
        try {
            // The insert inside the action is expected to be undone when the action throws.
            manager.doInTransaction(new PrivilegedExceptionAction<Object>() {
                @Override
                public Object run() throws Exception {
                    manager.getJdbcTemplate().update("INSERT INTO clu_tx_probe VALUES (1)");
                    throw refused;
                }
            });
            fail("the transaction ended well");
        } catch (Exception e) {
            // The same exception object must come back, not a wrapper around it.
            assertEquals(refused, e);
        }
        // Zero rows: the insert of 1 did not outlast the failed transaction.
        assertEquals(0, manager.getJdbcTemplate().queryForInt("SELECT count(*) FROM clu_tx_probe"));
    }
}
