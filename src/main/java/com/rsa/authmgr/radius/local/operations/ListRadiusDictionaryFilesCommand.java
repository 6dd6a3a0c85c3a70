/*
 * Both inputs are optional: when fileExtnLists or baseDirectory is null, a FileDTO default is used
 * in its place before calling getRemoteFileList. A non-empty list is copied into the fileDto
 * array, which copyResult then carries back from the result command. On an empty list, fileDto
 * keeps its previous value, which is null after reset. reset clears the inputs and the output
 * alike.
 */
package com.rsa.authmgr.radius.local.operations;

import com.rsa.authmgr.internal.radius.local.operations.RemoteFileAdministration;
import com.rsa.authmgr.radius.local.operations.dto.FileDTO;
import com.rsa.command.CommandException;
import com.rsa.command.CommandTarget;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.InvalidConfigurationException;
import com.rsa.common.SystemException;
import com.rsa.ims.components.ComponentUtils;

import java.util.List;

/**
 * Lists dictionary files through the RemoteFileAdministration bean, filtered by fileExtnLists
 * in baseDirectory.
 */
public class ListRadiusDictionaryFilesCommand extends TargetableCommand
{

    private static final long serialVersionUID = -334106789279628063L;
    /**
     * Stays null rather than becoming an empty array when no files are found.
     */
    private FileDTO[] fileDto;
    private String fileExtnLists;
    private String baseDirectory;

    @Override
    public void execute() throws InvalidConfigurationException,
            CommandException, SystemException
    {
        super.execute();
    }

    @Override
    public void execute(CommandTarget ct) throws InvalidConfigurationException,
            CommandException, SystemException
    {
        super.execute(ct);
    }

    @Override
    protected void performExecute() throws CommandException, SystemException
    {
        Executive.performExecute(this);
    }


    private static final class Executive
    {
        public static void performExecute(ListRadiusDictionaryFilesCommand cmd)
                throws InvalidConfigurationException, CommandException,
                SystemException
        {
            RemoteFileAdministration admin;
            // The lookup sits outside the try, so the catch below covers only the list call.
            admin = (RemoteFileAdministration)ComponentUtils.getBean("RemoteFileAdministration");
            try
            {
                // Filters on the command's extension list and directory, by default the
                // "dictionary." prefix in the dictionary folder.
                List<FileDTO> tmp = admin.getRemoteFileList(cmd.fileExtnLists == null ? FileDTO.DCT_FILE_PREFIX
                        : cmd.fileExtnLists, cmd.baseDirectory == null ? FileDTO.EMPTY_DIRECTORY : cmd.baseDirectory);
                // An empty list leaves fileDto untouched, so callers see null after reset rather
                // than a zero-length array.
                if (!tmp.isEmpty())
                {
                    // The array is sized to the list so toArray fills it in place; for example,
                    // three files give a length-3 array holding those three entries.
                    cmd.setFileDto(new FileDTO[tmp.size()]);
                    cmd.setFileDto(tmp.toArray(cmd.getFileDto()));
                }
            }
            catch (com.rsa.common.InvalidConfigurationException invCfgExp)
            {
                throw new InvalidConfigurationException(invCfgExp);
            }
        }
    }

    @Override
    protected void copyResult(TargetableCommand tc)
    {
        ListRadiusDictionaryFilesCommand result = (ListRadiusDictionaryFilesCommand)tc;
        // Only the output array is copied; the filter inputs stay as they were set locally.
        setFileDto(result.getFileDto());
    }

    public FileDTO[] getFileDto()
    {
        return fileDto;
    }

    public void setFileDto(FileDTO[] fileDto)
    {
        this.fileDto = fileDto;
    }

    public String getFileExtnLists()
    {
        return fileExtnLists;
    }

    public void setFileExtnLists(String fileExtnLists)
    {
        this.fileExtnLists = fileExtnLists;
    }

    public String getBaseDirectory()
    {
        return baseDirectory;
    }

    public void setBaseDirectory(String baseDirectory)
    {
        this.baseDirectory = baseDirectory;
    }

    @Override
    public void reset()
    {
        fileDto = null;
        fileExtnLists = null;
        baseDirectory = null;

    }
    @Override
    protected boolean hasReturnResult()
    {
        // Returns true, which matches the copyResult override that copies fileDto.
        return true;
    }

}
