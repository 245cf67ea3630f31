/*
 * Shared base for the platform targets. Each subclass passes its XML tag to the constructor, then
 * calls init once its own fields exist; init builds the config section named by getPathID and the
 * field collector. Persistence wraps that section in a child element named by the tag. Visiting
 * covers the target and, when deep, its collected fields.
 */
package com.weldenex.build.model.wasp.impl;

import java.io.Serializable;

import org.jdom.Element;

import unnamed.ChildrenInfo;
import unnamed.ConfigSection;
import unnamed.ElementFieldCollector;
import unnamed.LauncherSettings;
import unnamed.ModelBase;
import unnamed.ModelVisitor;
import unnamed.PlatformTarget;
import unnamed.XmlPersistable;

public abstract class WaspTargetImpl extends ModelBase implements PlatformTarget, Serializable
{
  public ConfigSection myXStream;
  private String myTag;

  private ElementFieldCollector myPrimitives;

  public WaspTargetImpl(LauncherSettings model, String tag)
  {
    myTag = tag;
    this.attachTo(model);
  }

  /**
   * Every subclass constructor shown calls this; until it runs, myXStream and myPrimitives are
   * null, so write, read and accept would throw.
   */
  public void init()
  {
    myXStream = new ConfigSection(getPathID(), this, false);
    myPrimitives = new ElementFieldCollector(this);
  }

  @Override
  public void fillChildrenInfo(ChildrenInfo childrenInfo) {}

  @Override
  public final void write(final Element element) throws XmlPersistable.WriteError
  {
    final Element child = new Element(myTag);

    myXStream.writeTo(child);

    element.addContent(child);
  }

  @Override
  public final void read(final Element element) throws XmlPersistable.ReadError
  {
    // If the tag's child element is missing, this target's settings are left unchanged.
    final Element child = element.getChild(myTag);

    if(child != null)
      myXStream.readFrom(child);
  }

  @Override
  public void accept(ModelVisitor visitor, boolean deep)
  {
    visitor.visit(this);

    if(deep)
      myPrimitives.applyAll(visitor, deep);
  }

  public ElementFieldCollector getPrimitives()
  {
    return myPrimitives;
  }
}
