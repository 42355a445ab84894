// Stand-in for the framework's file helpers.
package com.lanbelor.generalpurpose.utils.filesystem;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FileSystemUtil {

	public static void writeBytesToFile(String strDir, String strName, byte[] byteContent) throws IOException {
		Files.createDirectories(Paths.get(strDir));
		Files.write(Paths.get(strDir, strName), byteContent);
	}

	public static byte[] readFromFile(File objFile) throws IOException {
		return Files.readAllBytes(objFile.toPath());
	}
}
