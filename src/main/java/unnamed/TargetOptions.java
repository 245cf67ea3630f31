package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import com.weldenex.build.model.target.impl.BuildPackagingInfoImpl;

/**
 * A build target as the layout walk sees it: which OS packages its layout entries ask for. A
 * target that builds no distributions, or whose entries all take every package, gets one layout;
 * otherwise it gets one layout per OS asked for (classifiers Windows, Mac, Generic, in that
 * order), and entries taking every package go into each of them.
 */
public class TargetOptions {
  private final ProjectSettings target;
  private boolean allPackages;
  private final Set packages = new HashSet();
  private boolean singleLayout = true;
  private String[] classifiers = new String[0];

  public TargetOptions(ProjectSettings target) {
    this.target = target;
  }

  /**
   * Gathered during the layout walk; it takes effect only at the next update.
   */
  public void setAllPackages(boolean allPackages) {
    this.allPackages = allPackages;
  }

  /**
   * A package that is not in PACKAGE_BEANS is kept here but never becomes a classifier.
   */
  public void addPackage(String os) {
    packages.add(os);
  }

  /**
   * Recomputes the layouts from the packages gathered so far.
   */
  public void update() {
    // This gives one layout when distributions are off or no entry asked for a particular package.
    // For example, packages {Mac} gives classifiers [Mac], and the same packages with allPackages
    // gives all of PACKAGE_BEANS.
    singleLayout = !target.isBuildDistributions() || packages.isEmpty();
    ArrayList result = new ArrayList();
    if (!singleLayout) {
      // The classifier order follows PACKAGE_BEANS, not the order in which packages were added.
      for (int i = 0; i < BuildPackagingInfoImpl.PACKAGE_BEANS.length; i++) {
        String os = BuildPackagingInfoImpl.PACKAGE_BEANS[i];
        if (allPackages || packages.contains(os))
          result.add(os);
      }
    }
    // The array is empty when a single layout is used.
    classifiers = (String[]) result.toArray(new String[result.size()]);
  }

  public String getName() {
    return target.getName();
  }

  public ProjectSettings getSettings() {
    return target;
  }

  public boolean isSingleLayout() {
    return singleLayout;
  }

  public String[] getClassifiers() {
    return classifiers;
  }
}
