package unnamed;

import com.weldenex.platform.save.CannotSaveException;

import java.io.File;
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

  void save(long stamp) throws CannotSaveException;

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
      // With no output file, the project's name is shown instead.
      return output != null ? output.getPresentablePath() : project.getDisplayName();
    }

    public boolean isReadOnly() {
      // A missing file is not read-only; only an existing file that cannot be written is.
      return output != null && output.getFile().exists() && !output.getFile().canWrite();
    }

    public boolean canSave() {
      return output != null;
    }

    /**
     * The file is written when the project changed since its last save, or when it is missing.
     */
    public boolean isSaveNeeded() {
      // With no output, this is always true; canSave is false then, so perform refuses.
      return project.isModified() || output == null || !output.getFile().exists();
    }

    public boolean isModified() {
      return isSaveNeeded();
    }

    /**
     * Writes the file and stamps it with the save's time, so the files saved together carry one
     * time and none reads as older than the project file.
     */
    public void save(long stamp) throws CannotSaveException {
      // The stamp is set only on a file perform left on disk.
      perform();
      if (output.getFile().exists()) {
        output.setTimestamp(stamp);
      }
    }

    public void perform() throws CannotSaveException {
      // Checked before output is used, so a null output fails here with a named file instead of
      // further down.
      if (!canSave()) {
        throw new CannotSaveException("Cannot write to: " + getDisplayName());
      }
      FilePath dir = output.getParentFile();
      // Missing parent folders are created before save writes the file.
      if (dir != null && !dir.getFile().exists()) {
        dir.getFile().mkdirs();
      }
      save();
    }

    /**
     * Zero while the file is there and no older than the project file; otherwise a checksum of
     * its path. BuildProject.isOutOfDate takes a generated file whose digest has bits the project
     * file's lacks as out of date.
     */
    public Checksum getDigest() {
      CRC32 crc = new CRC32();
      // With no output, the checksum is zero, so it adds no bits.
      if (output == null) return crc;
      File file = output.getFile();
      File projectFile = project.getProjectFile().getFile();
      // An output with the same time as the project file counts as current; only a strictly older
      // one, or a missing one, adds bits.
      if (!file.exists() || (projectFile.exists() && file.lastModified() < projectFile.lastModified())) {
        crc.update(output.getPath().getBytes());
      }
      return crc;
    }
  }
}
