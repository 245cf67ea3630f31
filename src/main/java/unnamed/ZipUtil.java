/*
 * Zip helpers. One lists entry names by streaming through the archive; the other extracts every
 * entry under a target directory and refuses any whose canonical destination falls outside it.
 * Both close the archive in a finally block, including when an IOException is thrown part way.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class ZipUtil
{
    public static String[] listEntries(String zipFile) throws IOException
    {
        // Opened before the try, so if opening fails there is nothing left to close.
        ZipInputStream zin = new ZipInputStream(new FileInputStream(new File(zipFile)));

        ZipEntry entry;
        List entries = new ArrayList();

        try
        {
            while ((entry = zin.getNextEntry()) != null)
                entries.add(entry.getName());
        }
        finally
        {
            zin.close();
        }

        // Names keep archive order and include directory entries.
        return (String[])entries.toArray(new String[entries.size()]); 
    }

    public static void unzip(String zipFile, String targetDir) throws IOException
    {
        ZipFile zf = null;

        try
        {
            zf = new ZipFile(zipFile);
            Enumeration entries = zf.entries();
            // The root plus a trailing separator is used for the containment test, so a sibling
            // such as /out2 does not pass as being inside /out.
            String rootPath = new File(targetDir).getCanonicalPath();
            String rootPrefix = rootPath.endsWith(File.separator) ? rootPath : rootPath + File.separator;

            while (entries.hasMoreElements())
            {
                ZipEntry entry = (ZipEntry)entries.nextElement();
                String path = targetDir + "/" + entry.getName();

                // refuse entries that would land outside the target directory
                String canonicalPath = new File(path).getCanonicalPath();
                // Example: entry ../x under /out canonicalizes to /x, which is neither /out nor
                // starts with /out/, so extraction stops with an IOException. Entries written
                // before it stay on disk.
                if (!canonicalPath.equals(rootPath) && !canonicalPath.startsWith(rootPrefix))
                    throw new IOException("Zip entry is outside of the target directory: " + entry.getName());

                if (entry.isDirectory())
                {
                    // Assume directories are stored parents first then children.
                    new File(path).mkdir();
                }
                else
                {
                    // Parent directories are not created here, so they must come from earlier
                    // directory entries.
                    Closeables.copy(zf.getInputStream(entry), new BufferedOutputStream(
                        new FileOutputStream(path)), true, true);
                }
            }
        }
        finally
        {
            if (zf != null)
                zf.close();
        }
    }
}
