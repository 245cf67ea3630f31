/*
 * Static helpers that delete and copy file trees and read and write text through FilePath.
 * Deleting and copying recurse through File.listFiles and treat a null listing as having no
 * children. Delete and mkdir results are not checked. Reading joins lines with "\n", and both
 * reading and writing use the platform default charset.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtils
{
  public static void deleteRecursive(File file)
  {
    // Children go first, because File.delete cannot remove a non-empty directory.
    if(file.isDirectory()) deleteChildren(file);
    file.delete();
  }

  public static void deleteChildren(File folder)
  {
    File[] files = folder.listFiles();
    if(files == null) return;
    for(int i = 0; i < files.length; i++) deleteRecursive(files[i]);
  }

  public static void copyFile(File srcFile, File targetFolder) throws IOException
  {
    File targetFile = new File(targetFolder, srcFile.getName());
    // An existing file or directory with the same name is removed first, so the stream replaces it
    // rather than failing on a directory.
    if(targetFile.exists()) deleteRecursive(targetFile);
    Closeables.copy(new FileInputStream(srcFile), new FileOutputStream(targetFile), true, true);
  }

  public static void copyRecursive(File srcFile, File targetFolder) throws IOException
  {
    if(srcFile.isFile())
    {
      copyFile(srcFile, targetFolder);
    }
    else
    {
      File targetSubFolder = new File(targetFolder, srcFile.getName());
      // If the folder already exists, the copy merges into it, and each copied file replaces its
      // namesake.
      targetSubFolder.mkdir();

      File[] children = srcFile.listFiles();
      if(children == null) return;
      for(int i = 0; i < children.length; i++)
      {
        copyRecursive(children[i], targetSubFolder);
      }
    }
  }

  public static void copyChildren(File srcFolder, File targetFolder) throws IOException
  {
    File[] children = srcFolder.listFiles();
    if(children == null) return;
    for(int i = 0; i < children.length; i++)
    {
      copyRecursive(children[i], targetFolder);
    }
  }

  public static void incrementCounter(FilePath path)
  {
    // This check only runs when assertions are enabled.
    assert path.isValid();
    path.setCounter(path.getCounter() + 1);
  }

  public static StringBuffer readFile(FilePath filePath) throws IOException
  {
    return readStream(new FileInputStream(filePath.getFile()));
  }

  public static StringBuffer readStream(InputStream inputStream) throws IOException
  {
    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
    String line;
    StringBuffer sb = new StringBuffer();
    // readLine strips line terminators, so "a\r\nb\n" reads back as "a\nb", losing the trailing
    // newline.
    while((line = reader.readLine()) != null)
    {
      if(sb.length() > 0) sb.append("\n");
      sb.append(line);
    }

    Closeables.closeQuietly(inputStream);
    return sb;
  }

  public static void writeFile(FilePath filePath, String contents) throws IOException
  {
    FileOutputStream fis = new FileOutputStream(filePath.getFile());
    OutputStreamWriter writer = new OutputStreamWriter(fis);
    try
    {
      writer.write(contents);
      writer.flush();
    }
    finally
    {
      Closeables.closeQuietly(writer);
    }
  }

}
