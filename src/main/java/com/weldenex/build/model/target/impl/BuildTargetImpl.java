package com.weldenex.build.model.target.impl;

import java.io.Serializable;

import org.jdom.Element;

public class BuildTargetImpl extends unnamed.ModelNodeBase implements unnamed.ProjectSettings.ChangeFacade, unnamed.NamedElement, Serializable
{
  
  private String name;

  private boolean buildDistributions;
  private boolean obfuscate;
  private boolean includeTests;

  
  private transient unnamed.ConfigSection myXStream;
  private transient unnamed.ProjectSettings.ChangeFacade myChangeFacade;

  public BuildTargetImpl()
  {
    // Leaves the name null, so getPathID and the presentation text stay null until a name is set
    // or read.
    this(null);
  }

  public BuildTargetImpl(String name)
  {
    myXStream = new unnamed.ConfigSection("target", this, true);
    this.name = name;
    myChangeFacade = (unnamed.ProjectSettings.ChangeFacade) new unnamed.UndoableProxy(this, unnamed.ProjectSettings.ChangeFacade.class, unnamed.TargetEvent.TargetChanged.class).getProxy();
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getPathID()
  {
    return getName();
  }

  public boolean isBuildDistributions()
  {
    return buildDistributions;
  }

  public void setBuildDistributions(boolean buildDistributions)
  {
    this.buildDistributions = buildDistributions;
  }

  public boolean isObfuscate()
  {
    return obfuscate;
  }

  public void setObfuscate(boolean obfuscate)
  {
    this.obfuscate = obfuscate;
  }

  public boolean isIncludeTests()
  {
    return includeTests;
  }

  public void setIncludeTests(boolean includeTests)
  {
    this.includeTests = includeTests;
  }

  @Override
  public void write(Element element) throws unnamed.XmlPersistable.WriteError
  {
    myXStream.writeTo(element);
  }

  @Override
  public void read(Element element) throws unnamed.XmlPersistable.ReadError
  {
    myXStream.readFrom(element);
  }

  @Override
  public void accept(unnamed.Handler handler, boolean traverse) {handler.handleBuildTarget(this);}

  @Override
  public String toString() {return unnamed.TargetStrings.describe(this);}

  @Override
  public void delete() {
    unnamed.TargetSettings settings = (unnamed.TargetSettings)getParentOfType(unnamed.TargetSettings.class, false);
    if (settings != null) {
      settings.removeTarget(this);
    }
  }

  public unnamed.ProjectSettings.ChangeFacade getChangeFacade() {
    return myChangeFacade;
  }

  @Override
  public unnamed.IconSource createPresentation() {
    return new unnamed.IconSource.OneIcon("/build/ant.png") {
      // Shows the target name whatever the selection state.
      public String getText(boolean selected) {return getName();}
    };
  }
  
  /**
   * The disabled state is kept as the named flag "DisabledInBuild" through the base class's is,
   * set and clear, not as a field here.
   */
  public boolean isDisabled() {
    return is("DisabledInBuild");
  }
  
  public void setDisabled(boolean disabled) {
    if (disabled) {
      set("DisabledInBuild");
    } else {
      clear("DisabledInBuild");
    }
  }
}
