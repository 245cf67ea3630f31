<?xml version="1.0" encoding="UTF-8"?>
<!DOCTYPE plist PUBLIC "-//Apple//DTD PLIST 1.0//EN" "http://www.apple.com/DTDs/PropertyList-1.0.dtd">
<plist version="1.0">
<dict>
  <key>CFBundleName</key>
  <string>#DOCK_NAME#</string>
  <key>CFBundleDisplayName</key>
  <string>#NAME#</string>
  <key>CFBundleExecutable</key>
  <string>#LAUNCHER#</string>
  <key>CFBundleIconFile</key>
  <string>launcher.icns</string>
  <key>CFBundlePackageType</key>
  <string>APPL</string>
  <key>CFBundleShortVersionString</key>
  <string>#VERSION#</string>
  <key>BDJavaVersion</key>
  <string>#JAVA_VERSION#</string>
  <key>BDWorkingDir</key>
  <string>#WORKING_DIR#</string>
  <key>BDStartJar</key>
  <string>#START_JAR#</string>
  <key>BDVMOptions</key>
  <string>#VM_OPTIONS#</string>
  <key>BDScreenMenu</key>
  <string>#SCREEN_MENU#</string>
  <key>BDBrushedMetal</key>
  <string>#BRUSHED_METAL#</string>
</dict>
</plist>
