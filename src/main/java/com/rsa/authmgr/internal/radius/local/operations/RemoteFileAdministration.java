package com.rsa.authmgr.internal.radius.local.operations;

import com.rsa.authmgr.radius.local.operations.dto.FileDTO;
import com.rsa.common.InvalidConfigurationException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Lists the files of the local RADIUS server's configuration, such as its dictionaries.
 */
public class RemoteFileAdministration {

    /** The folder that relative folder names are taken from: the RADIUS server's dictionaries. */
    private String baseDirectory = "/usr/share/freeradius";

    /**
     * @param fileExtnList comma-separated file name prefixes (such as "dictionary.") or
     *            extensions (such as ".dct"); empty for every file
     * @param directory a folder under the base folder; empty for the base folder itself
     * @return the matching files of that folder, by name
     */
    public List<FileDTO> getRemoteFileList(String fileExtnList, String directory) throws InvalidConfigurationException {
        // An empty or null directory means the base folder itself; otherwise the name is joined
        // under it.
        File dir = StringUtils.isEmpty(directory) ? new File(baseDirectory) : new File(baseDirectory, directory);
        File[] files = dir.listFiles();
        // listFiles() returns null when the path is not a folder or cannot be read.
        if (files == null) {
            throw new InvalidConfigurationException("Cannot list the folder " + dir, "RADIUS_DIRECTORY_NOT_FOUND");
        }
        // File sorts by path name, which is case-sensitive on Unix.
        Arrays.sort(files);
        // split() drops empty tokens, so ",," gives no patterns and every file matches.
        // "dictionary., .dct" gives "dictionary." and " .dct", which matches() trims.
        String[] patterns = StringUtils.isEmpty(fileExtnList) ? new String[0] : StringUtils.split(fileExtnList, ',');
        List<FileDTO> result = new ArrayList<FileDTO>();
        for (File file : files) {
            if (file.isFile() && matches(file.getName(), patterns)) {
                FileDTO dto = new FileDTO();
                // fileName holds the absolute path of the file, and filePath holds its folder.
                dto.setFileName(file.getAbsolutePath());
                dto.setFilePath(dir.getAbsolutePath());
                result.add(dto);
            }
        }
        return result;
    }

    private static boolean matches(String name, String[] patterns) {
        if (patterns.length == 0) {
            return true;
        }
        for (String pattern : patterns) {
            pattern = pattern.trim();
            // A pattern is tested as both prefix and suffix, so ".dct" matches "x.dct" and
            // "dictionary." matches "dictionary.foo". Blank patterns match nothing, so " , " lists
            // no files.
            if (pattern.length() > 0 && (name.startsWith(pattern) || name.endsWith(pattern))) {
                return true;
            }
        }
        return false;
    }

    public void setBaseDirectory(String baseDirectory) {
        this.baseDirectory = baseDirectory;
    }
}
