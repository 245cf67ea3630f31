package unnamed;

public class WinLauncherTask extends AbstractHandler {
    public WinLauncherTask(AntScriptBuilder context) {
        super(context);
    }

    /**
     * Builds the Ant target that generates the Windows launcher executable from launcher settings.
     */
    @Override
    public void execute() {
        AntTarget buildTarget = resolveName("create.win.launcher", true);
        getContext().setTargetDisabledIf(buildTarget, "buildphase-layout");

        // add launcher generator task definition
        getContext().addExtension("launchergeneratortask",
                       "com.weldenex.LauncherGeneratorTask");

        AntElement launchGenTask = new AntElement(
                "launchergeneratortask");
        launchGenTask.putAttribute("templatepath",
                                   "${build.redist.dir}/templates/WinLauncher.exe");

        LauncherSettings settings = getSettings().getWaspModel();

        launchGenTask.putAttribute("launcherpath", getLauncherLocation());

        // put java version
        String javaVersion = settings.getJavaVersion().getValue();

        if (!ClassNames.isEmpty(javaVersion)) {
            javaVersion = PathUtil.normalize(javaVersion);
            launchGenTask.putAttribute("javaversion", javaVersion);
        }

        // put splash screen
        String splashPath = getContext()
                                .resolveMacroedPath(settings.getSplash().getResolvedPath());

        if (!ClassNames.isEmpty(splashPath)) {
            splashPath = PathUtil.normalize(splashPath);
            launchGenTask.putAttribute("splashpath", splashPath);

            // put spashTimeout
            String splashTimeout = ""
                + (settings.getSpashTime().getTypedValue() / 1000);
            launchGenTask.putAttribute("splashtimeout", splashTimeout);
        }

        // put icon file
        FilePath custIcon = settings.getWindows().getIcoFile().getResolvedPath();
        String iconPath = getContext().resolveMacroedPath(custIcon);
        
        if (ClassNames.isEmpty(iconPath)) {
            // if we don't use custom icon path then use the default one
            iconPath = "${build.redist.dir}/templates/launcher.ico";
        }
        
        iconPath = PathUtil.normalize(iconPath);
        launchGenTask.putAttribute("iconpath", iconPath);

        // put start jar file
        ProjectModel startJar = settings.getStartJarFile();

        if (startJar != null) {
            // Working dir "/" when unset, joined with the jar path to find the directory the
            // launcher starts in.
            String startWorkDir = PathUtil.joinPath(
                        settings
                        .getWorkingDir().isEmpty() ? "/"
                                             : settings.getWorkingDir().getValue(),
                        AntScriptBuilder.getTargetPath(startJar));
            
            launchGenTask.putAttribute("startjar", new FilePath(AntScriptBuilder.getTargetPath(startJar)).getFileName());

            FilePath workDir = new FilePath(startWorkDir);
            workDir = workDir.getParentFile();

            if (workDir != null) {
                launchGenTask.putAttribute("WorkDir", workDir.getPath());
            }
        }

        // put vm parameters
        launchGenTask.putAttribute("VmParameters",
                                   settings.getTotalVmOptionsLine());

        if (settings.isRunUnderJdk().getTypedValue()) {
            launchGenTask.putAttribute("searchJdkOnly", "true");
        }
        
        // file version should not include any letters
        StringBuffer fileVersion = buildFileVersion(
           settings.getVersion().getValue());
        
        // set version info data
        launchGenTask.putAttribute("VI_PROP_COMPANY_NAME",
                                    settings.getManufacturer().getValue());
        launchGenTask.putAttribute("VI_PROP_PRODUCT_NAME",
                                    settings.getProductName().getValue());
        launchGenTask.putAttribute("VI_PROP_PRODUCT_VERSION",
                                    settings.getVersion().getValue());
        launchGenTask.putAttribute("VI_PROP_LEGAL_COPYRIGHT",
                                    settings.getCopyright().getValue());
        launchGenTask.putAttribute("VI_PROP_FILE_VERSION",
                                    settings.getVersion().getValue());
        launchGenTask.putAttribute("VI_PROP_ORIGINAL_FILE_NAME",
                                    settings.getLauncherName().getValue() + ".exe");
        launchGenTask.putAttribute("FileVersion", fileVersion.toString());

        if (settings.getWindows().isJreBundled().getTypedValue()) {
        	String launcherPath = settings.getWorkingDir().getValue();
            launcherPath = "/".equals(launcherPath) ? "" : launcherPath;

            String base = "";
            if (!ClassNames.isEmpty(launcherPath)) {
                base = launcherPath;
            }

            // add launcher name to the full path
            launcherPath = base.length() != 0 ? base + "/" : "/";
            
            launcherPath += getLauncherFileName();
            
            // create relative path with using "..\" (should be taken into consideration when bundle jre
            // mode is enabled)
            StringBuffer relativePath;
            String[] splitedPath = launcherPath.split("/");
            
            // we don't use last element (cause this is the launcher name) and the first one "" (we split
            // path by "/" and we have the first empty element in the array)
            relativePath = new StringBuffer();
            
            // Splitting "/bin/app.exe" gives "", "bin", "app.exe"; the leading empty part and the
            // launcher name are skipped, so one "..\" per folder.
            for (int i = 0; i < (splitedPath.length - 2); i++)
            {
                relativePath.append("..\\");
            }

            launchGenTask.putAttribute(
                "jrebundlepath", relativePath.toString() + "jre\\bin\\javaw.exe"
            );
        }

        buildTarget.addChild(launchGenTask);

        wrapItem(buildTarget);
    }

    /**
     * Keeps leading numeric dot parts, stopping at the first non-number, e.g. "2.1b.3" gives
     * "2.0", "2.5" gives "2.5", "beta" gives "1.0".
     */
    private static StringBuffer buildFileVersion(String version)
    {
        StringBuffer fileVersion = new StringBuffer();
        
        // file version number should not contain any letters or special symbols
        if (version != null)
        {
            String[] verNumbers = version.trim().split("\\.");
            
            for (int i = 0; i < verNumbers.length; i++)
            {
                String number = verNumbers[i];
                
                try {
                    Integer intNumber = new Integer(number);
                    fileVersion.append(
                        intNumber + (i < verNumbers.length - 1 ? "." : "")
                    );
                }
                catch (NumberFormatException e)
                {
                    // we catch an exception while parsing version string - this mean that this number contains
                    // a letter or a special symbol
                    break;
                }
            }
            
            // if we concat just a part of a string and the last char is "." (dot) then we should add zero
            // as a last numeric component
            if (fileVersion.toString().endsWith("."))
            {
                // Trailing dot after a stop is closed with zero, e.g. "2." becomes "2.0".
                fileVersion.append("0");
            }
        }
        
        // if we not building any version - this mean that the version number begins with a letter
        // or a special symbol - so we fall back to "1.0"
        if (fileVersion.length() == 0)
        {
            fileVersion.append("1.0");
        }

        return fileVersion;
    }

    public String getLauncherLocation() {
        String result = "${build.work.dir}/";
        return result + getLauncherFileName();
    }

    public String getLauncherFileName() {
        String name = getSettings().getWaspModel().getLauncherName().getValue();
        if (name == null)
            name = "WinLauncher";
        return name + ".exe";
    }

    /**
     * Passing false strips the leading slash, e.g. "/app.exe" becomes "app.exe"; true keeps it.
     */
    public String getRelativeLauncherPath(boolean withOutHeadSlash) {
        String launcherPath = context.getProject().getWaspModel().getWorkingDir().getValue();
        launcherPath = "/".equals(launcherPath)? "": launcherPath;

        String base = "";
        if (!ClassNames.isEmpty(launcherPath)) {
            base = launcherPath;
        }
        String relativePath = base.length() != 0? base + "/": "/";

        relativePath += getLauncherFileName();
        if (!withOutHeadSlash && relativePath.startsWith("/")) {
            relativePath = relativePath.substring(1, relativePath.length());
        }
        return relativePath;
    }
}
