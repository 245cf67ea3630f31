/*
 * Builds the text of an NSIS installer script from an Options object and the relative file paths
 * registered with addFile. generate clears the shared buffer and then appends the script in a
 * fixed order: defines, the MUI include, page macros, the install section and the uninstall
 * section. All text goes through small write helpers that append to that buffer. saveTo writes the
 * result of generate to a file. Set the options and add the files first, because each call to
 * generate rebuilds the whole script from the current state.
 */
package unnamed;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Creates NSIS installation script for a Windows installer.
 */
public class NsisScriptWriter {
    /**
     * Heading rule placed above and below each heading comment by writeHeading.
     */
    private final String separatorLine = ";------------------------------------------------------------------------------";
    /**
     * Every line of the script, including blank lines, ends with CRLF.
     */
    private final String lineBreak = "\r\n";

    /**
     * Shared by all write helpers; it only holds a complete script immediately after generate
     * returns.
     */
    private StringBuffer output = new StringBuffer();
    private Options options = null;
    /**
     * Order is kept and duplicates are not removed, so each added path gets its own lines in the
     * install section.
     */
    private ArrayList includedFiles = new ArrayList(); // contains paths relative to the application root dir

    /**
     * Configuration options for the NSIS script.
     */
    public static class Options {
        private String companyName = "Your Company";
        private String productName = "Your product name";
        private String productVersion = "1.0";
        private String binariesDir = "C:\\work\\Productive\\lib";
        /**
         * A null license path means generate leaves out the license page.
         */
        private String licensePath = null;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductVersion() {
            return productVersion;
        }

        public void setProductVersion(String productVersion) {
            this.productVersion = productVersion;
        }

        public String getBinariesDir() {
            return binariesDir;
        }

        public void setBinariesDir(String path) {
            // Unlike the other setters, this one converts forward slashes to backslashes, so
            // "C:/out/lib" is stored as "C:\out\lib".
            this.binariesDir = NsisScriptWriter.toNsisPath(path);
        }

        public String getLicensePath() {
            return licensePath;
        }

        public void setLicensePath(String licensePath) {
            this.licensePath = licensePath;
        }

        /**
         * The static accessors read the fields directly and return the same values as the matching
         * getters.
         */
        public static String productNameOf(Options x) {return x.productName;}

        public static String productVersionOf(Options x) {return x.productVersion;}

        public static String companyNameOf(Options x) {return x.companyName;}

        public static String binariesDirOf(Options x) {return x.binariesDir;}

        public static String licensePathOf(Options x) {return x.licensePath;}
    }

    public NsisScriptWriter(Options options) {
        assert options != null;
        this.options = options;
    }

    /**
     * Generates nsis configuration for this generator.
     * @return generated configuration
     */
    public String generate() {
        // Resetting first means repeated calls return one script instead of appending a second
        // copy.
        output.setLength(0);

        writeHeading("Configuration");
        defineValueWithComment("MUI_PRODUCT", Options.productNameOf(options), "product name");
        defineValueWithComment("VERSION", Options.productVersionOf(options), "product version");
        // The Name line refers to the two defines above, so those must be written first.
        writeLine("Name \"${MUI_PRODUCT} ${VERSION}\"");
        writeNewLine();

        // default installation folder
        String productRelativePath = Options.companyNameOf(options) + "\\" + Options.productNameOf(options);
        // For company "Co" and product "App", the relative path is "Co\App", giving the registry
        // key "Software\Co\App" and the install folder "$PROGRAMFILES\Co\App".
        defineValueWithComment("REG_KEY_PATH", "Software\\" + productRelativePath, "regestry key");
        defineValueWithComment("BINARIES_LOCATION", Options.binariesDirOf(options), "here binary files should be located");

        writeLine("OutFile \"${MUI_PRODUCT} Installer - ${VERSION}.exe\"");
        writeLine("InstallDir \"$PROGRAMFILES\\" + productRelativePath + "\"");
        // Reads back the folder that the install section stores under the same key, so a reinstall
        // suggests the previous location.
        writeLine("InstallDirRegKey HKCU \"${REG_KEY_PATH}\" \"\"");

        writeLine("Var MUI_TEMP");
        writeLine("Var STARTMENU_FOLDER");
        writeNewLine();

        writeHeading("include \"Modern User Interface\"");
        writeLine("!include \"MUI.nsh\"");
        writeNewLine();

        writeHeading("Pages");

        // welcome page
        writeMacro("MUI_PAGE_WELCOME");

        // licence page
        if (Options.licensePathOf(options) != null) {
            // The license path is inserted inside quotes as given, with no slash conversion.
            writeMacro("MUI_PAGE_LICENSE \"" + Options.licensePathOf(options) + "\"");
        }

        // components pages
        writeMacro("MUI_PAGE_COMPONENTS");

        // directories page
        writeMacro("MUI_PAGE_DIRECTORY");

        // start menu page
        writeComment("Start Menu Folder Page Configuration");
        // These three defines must come before the start-menu page macro. They make the chosen
        // folder persist under REG_KEY_PATH, where the uninstaller reads it back with
        // MUI_STARTMENU_GETFOLDER.
        defineValue("MUI_STARTMENUPAGE_REGISTRY_ROOT", "HKCU");
        defineValue("MUI_STARTMENUPAGE_REGISTRY_KEY", "${REG_KEY_PATH}");
        defineValue("MUI_STARTMENUPAGE_REGISTRY_VALUENAME", "Start Menu Folder");
        writeMacro("MUI_PAGE_STARTMENU Application $STARTMENU_FOLDER");

        // installation process page
        writeMacro("MUI_PAGE_INSTFILES");

        // finishing
        writeMacro("MUI_PAGE_FINISH");

        // uninstall pages
        writeMacro("MUI_UNPAGE_WELCOME");
        // The uninstaller pages are declared separately from the installer pages and appear only
        // when uninstalling.
        writeMacro("MUI_UNPAGE_CONFIRM");
        writeMacro("MUI_UNPAGE_INSTFILES");
        writeMacro("MUI_UNPAGE_FINISH");

        // sections
        writeSourceSections();
        // The sections are written after all page and macro definitions, because they use the
        // defines and start-menu macros declared above.
        writeUninstallSection();

        return output.toString();
    }

    public void addFile(String path) {
        includedFiles.add(path);
    }

    private static String toBackslashes(String path) {
        return path.replace('/', '\\');
    }

    private void writeSourceSections() {
        writeHeading("Installer sections");

        // Common section for all product files.
        writeLine("Section \"" + Options.productNameOf(options) + " files\" BinarySection");

        // SectionIn RO makes this section required, so the user cannot deselect it on the
        // components page.
        writeLine("  SectionIn RO");
        writeLine("  SetOutPath \"$INSTDIR\"");

        for (int i = 0; i < includedFiles.size(); i++) {
            String path = (String)includedFiles.get(i);
            // For "lib/a.jar" this writes SetOutPath "$INSTDIR\lib" and then File /nonfatal /r
            // "${BINARIES_LOCATION}\lib\a.jar", so each file keeps its relative folder. A path
            // with no parent writes no SetOutPath line.
            FilePath fp = new FilePath(path);
            FilePath parent = fp.getParentFile();
            if (parent != null) {
                String parentPath = parent.getPath();
                writeLine("  SetOutPath \"$INSTDIR\\" + toBackslashes(parentPath) + "\"");
            }
            String allFilesGroup = "${BINARIES_LOCATION}\\" + toBackslashes(path);
            // With /nonfatal, a missing source file produces only a warning when the script is
            // compiled; /r also includes directories recursively.
            writeLine("  File /nonfatal /r \"" + allFilesGroup + "\"");
        }

        writeLine("  ; Create uninstaller");
        writeLine("  WriteUninstaller \"$INSTDIR\\Uninstall.exe\"");

        writeLine("  ; Store installation folder");
        // Stores the chosen install folder under the key that InstallDirRegKey reads.
        writeLine("  WriteRegStr HKCU \"${REG_KEY_PATH}\" \"\" $INSTDIR");

        writeLine("  !insertmacro MUI_STARTMENU_WRITE_BEGIN Application");
        writeLine("  ; Create shortcuts");
        writeLine("  CreateDirectory \"$SMPROGRAMS\\$STARTMENU_FOLDER\"");
        writeLine("  CreateShortCut \"$SMPROGRAMS\\$STARTMENU_FOLDER\\Uninstall.lnk\" \"$INSTDIR\\Uninstall.exe\"");
        writeLine("  !insertmacro MUI_STARTMENU_WRITE_END");
        writeLine("SectionEnd");
    }

    private void writeUninstallSection() {
        writeHeading("Uninstaller Section");

        writeLine("Section \"Uninstall\"");
        writeLine("  Delete \"$INSTDIR\\Uninstall.exe\"");
        // Removes the whole install folder recursively, including files that were not installed by
        // this script.
        writeLine("  RMDir /r \"$INSTDIR\"");

        writeLine("  !insertmacro MUI_STARTMENU_GETFOLDER Application $MUI_TEMP");
        writeLine("  Delete \"$SMPROGRAMS\\$MUI_TEMP\\Uninstall.lnk\"");
        writeLine("  ;Delete empty start menu parent diretories");
        writeLine("  StrCpy $MUI_TEMP \"$SMPROGRAMS\\$MUI_TEMP\"");

        // The loop deletes the start-menu folder and then moves to its parent each time. It stops
        // on an error, such as a non-empty folder, or on reaching $SMPROGRAMS itself.
        writeLine("  startMenuDeleteLoop:");
        writeLine("  ClearErrors");
        writeLine("  RMDir $MUI_TEMP");
        writeLine("  GetFullPathName $MUI_TEMP \"$MUI_TEMP\\..\"");

        writeLine("  IfErrors startMenuDeleteLoopDone");
        writeLine("  StrCmp $MUI_TEMP $SMPROGRAMS startMenuDeleteLoopDone startMenuDeleteLoop");
        writeLine("  startMenuDeleteLoopDone:");

        // Deletes the registry key only if it is empty.
        writeLine("  DeleteRegKey /ifempty HKCU \"${REG_KEY_PATH}\"");
        writeLine("SectionEnd");
    }

    private void writeMacro(String macro) {
        write("!insertmacro ");
        writeLine(macro);
    }

    private void defineValue(String key, String value) {
        defineValueWithComment(key, value, null);
    }

    /**
     * Writes an optional "; comment" line, then a line such as !define VERSION "1.0", then a blank
     * line. The value is not escaped, so a quote inside it would end the string early.
     */
    private void defineValueWithComment(String key, String value, String comment) {
        if (comment != null) {writeComment(comment);}
        write("!define ");
        write(key);
        write(" \"");
        write(value);
        writeLine("\"");
        writeNewLine();
    }

    private void writeComment(String comment) {
        write("; ");
        writeLine(comment);
    }

    /**
     * A heading is a rule line, "; title", another rule line and a blank line.
     */
    private void writeHeading(String title) {
        writeLine(separatorLine);
        writeComment(title);
        writeLine(separatorLine);
        writeLine("");
    }

    private void write(String str) {
        output.append(str);
    }

    private void writeNewLine() {
        write(lineBreak);
    }

    private void writeLine(String str) {
        write(str);
        writeNewLine();
    }

    public void saveTo(FilePath file) throws IOException {
        // FileWriter uses the platform default character encoding.
        FileWriter writer = new FileWriter(file.getFile());
        writer.write(generate());
        writer.close();
    }

    /**
     * Public entry point for the private slash conversion; only forward slashes are changed.
     */
    public static String toNsisPath(String path) {
        return toBackslashes(path);
    }
}
