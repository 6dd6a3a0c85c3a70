/*
 * Runs an ACE migration for the given parameters, either by queuing it as a batch job or by
 * calling the migration component directly. performExecute hands the command to the nested
 * Executive, which reads the parameter DTO, chooses a path from the soft token key table and the
 * submitBatch flag, and writes an AceMigrationInfoDTO back onto the command. Parameters must be
 * set, through the six-argument constructor or setAceMigrationParamDTO, before execution.
 * Executive's names table, filled once at class load, supplies bean names and message text by
 * index.
 */
package com.rsa.authmgr.admin.acemigrate;

import com.rsa.authmgr.admin.acemigrate.data.AceMigrationInfoDTO;
import com.rsa.authmgr.admin.acemigrate.data.AceMigrationParamDTO;
import com.rsa.authmgr.internal.admin.acemigrate.AceMigration;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.SoftTokenProfile;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.command.CommandException;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.ims.batchjob.BatchJobProcessor;
import com.rsa.ims.components.ComponentUtils;

/**
 * AceMigrateCommand runs the ace migration directly or submits it as a BatchJob.
 *
 */
@Deprecated
public final class AceMigrateCommand extends TargetableCommand {
    private static final long serialVersionUID = 6010678761479906047L;

    /**
     * Input for execution, read by Executive.execute; it stays null until set.
     */
    private AceMigrationParamDTO aceMigrationParamDTO = null;
    /**
     * Filled during execution with either the batch submission details or the migration result.
     */
    private AceMigrationInfoDTO aceMigrationInfoDTO = null;
    public AceMigrateCommand() {

    }

    public AceMigrateCommand(boolean submitBatch, String dumpFileName, String licenseFileName, String outputFileName, String securityDomain, boolean overwriteExistingFile) {
        aceMigrationParamDTO = new AceMigrationParamDTO(submitBatch,
                dumpFileName, licenseFileName, outputFileName, securityDomain, overwriteExistingFile);

    }

    protected void performExecute() throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, AceMigrationException, CommandException {
        Executive.execute(this);
    }
    /**
     * The result carried by this command is the info DTO set during execution.
     */
    protected boolean hasReturnResult() {
        return true;
    }

    /**
     * Clears both input and result, so parameters must be supplied again before another run.
     */
    public void reset() {
        this.aceMigrationParamDTO = null;
        this.aceMigrationInfoDTO = null;
    }

    public AceMigrationParamDTO getAceMigrationParamDTO() {
        return aceMigrationParamDTO;
    }

    public void setAceMigrationParamDTO(AceMigrationParamDTO aceMigrationParamDTO) {
        this.aceMigrationParamDTO = aceMigrationParamDTO;
    }

    public AceMigrationInfoDTO getAceMigrationInfoDTO() {
        return aceMigrationInfoDTO;
    }

    public void setAceMigrationInfoDTO(AceMigrationInfoDTO aceMigrationInfoDTO) {
        this.aceMigrationInfoDTO = aceMigrationInfoDTO;
    }

    protected byte getTxOption() {
        return 0;
    }

 /**
  * Static-only holder for the execution logic; the private constructor prevents instances.
  */
 private static final class Executive
{
	/**
	 * Each later use reads a fixed index from this array, from 0 to 9, so the order of filling
	 * matters.
	 */
	private static final String[] names;

	// encoded strings are decoded chunk by chunk at class load
	static {
		// Each pass takes chunkLength characters starting at pos and decodes them with the current
		// key. It stores the result at the next index, and the character right after the chunk
		// gives the length of the next one.
		String[] decoded = new String[10];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\f';
		int pos = -1;
		outer: while (true) {
			int key = 113;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String value = decode(key, toCharArray(chunk));
				switch (stage) {
					case 0:
						decoded[count++] = value;
						if ((pos += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(pos);
							break;
						}
						names = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((pos += chunkLength) < encodedLength) {
							chunkLength = encoded.charAt(pos);
							continue outer;
						}
						// When the first source runs out, the loop switches to a second source
						// with a starting length of 17 and key 75. Its chunks then take the stage
						// 0 branch, which publishes the table once that source is used up.
						encoded = "";
						encodedLength = ""
								.length();
						chunkLength = '\u0011';
						pos = -1;
						break;
				}
				key = 75;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}

	public static void execute(AceMigrateCommand aceMigrateCommand) throws InvalidArgumentException, InsufficientPrivilegeException, DataNotFoundException, AceMigrationException, CommandException {
		try {
			// A null key table skips both the batch submission and the bean lookup and goes
			// straight to the final migration section.
			final int keyTable[] = SoftTokenProfile.getKeyTable();

			AceMigrationParamDTO params = aceMigrateCommand.getAceMigrationParamDTO();

			Object target;
			selectMigration: {
				runDirectly: {
					try {
						target = params;
						if (keyTable == null) {
							break selectMigration;
						}
						// When submitBatch is false, the code skips to the direct path and the
						// component lookup.
						if (!((AceMigrationParamDTO) target).isSubmitBatch()) {
							break runDirectly;
						}
					} catch (Exception e) {
						// passThrough returns its argument, so the exception is rethrown
						// unchanged.
						throw passThrough(e);
					}

					String names[] = Executive.names;
					// The batch processor is a bean looked up by a name from the table.
					BatchJobProcessor batchJobProcessor = (BatchJobProcessor)ComponentUtils.getBean(names[8]);

					AceMigrationBatchJob aceMigrationBatchJob = new AceMigrationBatchJob(params);
					// The job name is a fixed prefix plus the dump file name. The description
					// joins the dump, license and output file names with fixed separators.
					aceMigrationBatchJob.setName(names[4] + params.getDumpFileName());

					String description = names[2] + params.getDumpFileName() + names[6] + params.getLicenseFileName() + names[1] + params.getOutputFileName() + "";
					aceMigrationBatchJob.setDescription(description);

					GUID batchJobID;
					try {
						// Any failure to queue is wrapped in AceMigrationException, with a
						// prefixed e.toString() as the message and a code taken from the table.
						batchJobID = batchJobProcessor.addBatchJob(aceMigrationBatchJob);
					} catch (Exception e) {
						String failureNames[] = Executive.names;
						throw new AceMigrationException(failureNames[7] + e.toString(), failureNames[3]);
					}

					AceMigrationInfoDTO aceMigrationInfoDTO = new AceMigrationInfoDTO();
					boolean flag;
					toggleFlag: {
						Exception failure;
						try {
							// Records the queued job's ID on the command. Because the key table is
							// non-null on this path, the method returns here and no migration runs
							// in this call.
							aceMigrationInfoDTO.setSubmittedBatch(true);
							aceMigrationInfoDTO.setBatchJobID(batchJobID.toString());
							aceMigrateCommand.setAceMigrationInfoDTO(aceMigrationInfoDTO);
							if (keyTable != null) {
								return;
							}
							try {
								flag = !Token.getFlag();
								break toggleFlag;
							} catch (Exception e1) {
								failure = e1;
							}
						} catch (Exception e1) {
							try {
								throw passThrough(e1);
							} catch (Exception e2) {
								failure = e2;
							}
						}
						throw passThrough(failure);
					}
					Token.setFlag(flag);
				}
				// Direct path: the migration component is fetched as a bean by name.
				target = ComponentUtils.getBean(Executive.names[0]);
			}
			AceMigration aceMigration = (AceMigration) target;
			try {
				// The returned info DTO becomes the command's result. Any exception is wrapped
				// with a message prefix and code from the table.
				aceMigrateCommand.aceMigrationInfoDTO = aceMigration.performMigration(params);
				return;
			} catch (Exception e) {
				String names[] = Executive.names;
				throw new AceMigrationException(names[5] + e.toString(), names[9]);
			}
		} catch (Throwable undeclared$) {
			// The generic cast is erased, so any Throwable, including undeclared checked ones,
			// propagates unchanged instead of being wrapped.
			throw rethrow$(undeclared$);
		}
	}

	private static Exception passThrough(Exception e) {
		return e;
	}

	private static char[] toCharArray(String s)
	{
		// A one-character chunk has its character XORed with 101 before decode applies its own
		// steps.
		char ac[] = s.toCharArray();
		if(ac.length < 2)
			ac[0] ^= 101;
		return ac;
	}

	private static String decode(int i, char ac[])
	{
		// Each character is XORed with one of seven values chosen by its position modulo 7, then
		// with the key i. The result is interned, so equal decoded strings share one instance.
		for(int j = 0; j < ac.length; j++)
		{
			char c = ac[j];
			switch(j % 7)
			{
			case 0: // '\0'
				c ^= 24;
				break;

			case 1: // '\001'
				c ^= 120;
				break;

			case 2: // '\002'
				c ^= 15;
				break;

			case 3: // '\003'
				c ^= 96;
				break;

			case 4: // '\004'
				c ^= 87;
				break;

			case 5: // '\005'
				c ^= 127;
				break;

			case 6: // '\006'
				c ^= 101;
				break;
			}
			c = (char)(c ^ i);
			ac[j] = c;
		}

		return (new String(ac)).intern();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
		throw (T) thrown;
	}

 private Executive()
{
}

}
}
