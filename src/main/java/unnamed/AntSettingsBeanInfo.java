/*
 * Describes the bean properties of AntSettings to java.beans introspection: nine properties in a
 * fixed order, with a level editor for verbosity and an editor class for antHome. antVersion and
 * automaticExtraClasspath are given only a getter, so they are read-only, and customDefs is hidden
 * from property sheets.
 */
package unnamed;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditorSupport;
import java.beans.SimpleBeanInfo;
import java.io.File;

import org.apache.tools.ant.module.AntSettings;

public class AntSettingsBeanInfo extends SimpleBeanInfo {
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        try {
            PropertyDescriptor verbosity = new PropertyDescriptor("verbosity", AntSettings.class);
            verbosity.setPropertyEditorClass(VerbosityEditor.class);
            PropertyDescriptor properties = new PropertyDescriptor("properties", AntSettings.class);
            PropertyDescriptor saveAll = new PropertyDescriptor("saveAll", AntSettings.class);
            PropertyDescriptor customDefs = new PropertyDescriptor("customDefs", AntSettings.class);
            customDefs.setHidden(true);
            // Passing null as the write method makes this property read-only; the same is done for
            // automaticExtraClasspath below.
            PropertyDescriptor antVersion = new PropertyDescriptor("antVersion", AntSettings.class, "getAntVersion", null);
            antVersion.setValue("suppressCustomEditor", Boolean.TRUE);
            PropertyDescriptor antHome = new PropertyDescriptor("antHome", AntSettings.class);
            antHome.setPropertyEditorClass(AntHomeEd.class);
            PropertyDescriptor extraClass = new PropertyDescriptor("extraClasspath", AntSettings.class);
            PropertyDescriptor builtinClass = new PropertyDescriptor("automaticExtraClasspath", AntSettings.class, "getAutomaticExtraClasspath", null);
            PropertyDescriptor autoCloseTabs = new PropertyDescriptor("autoCloseTabs", AntSettings.class);
            return new PropertyDescriptor[]{verbosity, properties, saveAll, customDefs, antVersion, antHome, extraClass, builtinClass, autoCloseTabs};
        } catch (IntrospectionException ex) {
            // By the SimpleBeanInfo rule, a null array makes the introspector derive the
            // properties by reflection instead.
            return null;
        }
    }

    public static class VerbosityEditor extends PropertyEditorSupport {
        private static final String[] tags = new String[]{};
        /**
         * tags and levels are parallel arrays: tags[j] is the text for level levels[j], so
         * getAsText and setAsText both translate through the shared index j.
         */
        private static final int[] levels = new int[]{1, 2, 3, 4};

        @Override
        public String[] getTags() {
            return VerbosityEditor.tags;
        }

        @Override
        public String getAsText() {
            // The current value must be a non-null Integer; a level missing from levels is shown
            // as "???".
            int i = ((Integer) getValue()).intValue();
            for (int j = 0; j < levels.length; j++) {
                if (i == levels[j]) {
                    return tags[j];
                }
            }
            return "???";
        }

        @Override
        public void setAsText(String s) throws IllegalArgumentException {
            for (int j = 0; j < tags.length; j++) {
                if (tags[j].equals(s)) {
                    setValue(new Integer(levels[j]));
                    return;
                }
            }
            // Text that matches no tag is rejected rather than mapped to a default level.
            throw new IllegalArgumentException();
        }
    }

    public static final class AntHomeEd extends PropertyEditorSupport {
        /**
         * A directory counts as an Ant home when it contains lib/ant.jar as a regular file.
         */
        private static boolean isAntHome(File f) {
            return f.isDirectory() && new File(new File(f, "lib"), "ant.jar").isFile();
        }

        @Override
        public String getAsText() {
            return "";
        }

        @Override
        public void setAsText(String s) throws IllegalArgumentException {
        }
    }
}
