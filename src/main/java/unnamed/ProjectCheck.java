package unnamed;

import com.weldenex.platform.save.CannotSaveException;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.Checksum;

/**
 * One file a project writes when it is saved: the project file itself, the generated build
 * script, the workspace file or the redist jar.
 */
public interface ProjectCheck {
  BuildProject getProject();

  FilePath getOutput();

  String getDisplayName();

  boolean isModified();

  boolean canSave();

  void save() throws CannotSaveException;

  void save(long sessionStart) throws CannotSaveException;

  void perform() throws CannotSaveException;

  Checksum getDigest();

  /** The dialog's names: a check is its own source and lists no sub-entries. */
  default ProjectCheck getSource() {
    return this;
  }

  default List getContents() {
    return Collections.EMPTY_LIST;
  }

  abstract class Impl implements ProjectCheck {
    private final BuildProject project;
    private final FilePath output;

    public Impl(BuildProject project, FilePath output) {
      this.project = project;
      this.output = output;
    }

    public final BuildProject getProject() {
      return project;
    }

    public final FilePath getOutput() {
      return output;
    }

    public String getDisplayName() {
      return output != null ? output.getPresentablePath() : project.getDisplayName();
    }

    public boolean isReadOnly() {
      return output != null && output.getFile().exists() && !output.getFile().canWrite();
    }

    public boolean canSave() {
      return output != null;
    }

    /**
     * The file is written when the project changed since its last save, or when it is missing.
     */
    public boolean isSaveNeeded() {
      return project.isModified() || output == null || !output.getFile().exists();
    }

    public boolean isModified() {
      return isSaveNeeded();
    }

    /**
     * Writes the file once per save session: a file already written since the session started is
     * left alone.
     */
    public void save(long sessionStart) throws CannotSaveException {
      if (output != null && output.getFile().exists() && output.getFile().lastModified() >= sessionStart) return;
      perform();
    }

    public void perform() throws CannotSaveException {
      if (!canSave()) {
        throw new CannotSaveException("Cannot write to: " + getDisplayName());
      }
      FilePath dir = output.getParentFile2();
      if (dir != null && !dir.getFile().exists()) {
        dir.getFile().mkdirs();
      }
      save();
    }

    /**
     * Checksum of the file as it is on disk; 0 when it does not exist.
     */
    public Checksum getDigest() {
      CRC32 crc = new CRC32();
      if (output == null || !output.getFile().isFile()) return crc;
      try {
        InputStream in = new FileInputStream(output.getFile());
        try {
          byte[] buffer = new byte[8192];
          for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            crc.update(buffer, 0, n);
          }
        } finally {
          in.close();
        }
      } catch (IOException e) {
        crc.reset();
      }
      return crc;
    }
  }
}
