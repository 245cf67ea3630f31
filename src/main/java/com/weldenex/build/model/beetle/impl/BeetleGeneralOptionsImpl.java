/*
 * Holds five boolean options and three string lists, which can be read as arrays and edited
 * through StringListEditor objects. Each edit builds a new list and hands it to commit, which
 * replaces the list field. Reading and writing XML goes through a ConfigSection bound to this
 * object. getChangeFacade returns a proxy built by UndoableProxy over the same facade interface
 * instead of this object.
 */
package com.weldenex.build.model.beetle.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jdom.Element;

import unnamed.ConfigSection;
import unnamed.EmptyNode;
import unnamed.KeepOptions;
import unnamed.StringListEditor;
import unnamed.UndoableProxy;
import unnamed.XmlPersistable;

public class BeetleGeneralOptionsImpl extends EmptyNode implements KeepOptions.ChangeFacade, Serializable {
  private boolean keepAllPublic;
  private boolean keepAllProtected;
  private boolean repackageObfuscated;
  private boolean shrink;
  private boolean optimize;
  ArrayList keepByExtends=new ArrayList();
  ArrayList keepByImplements=new ArrayList();
  ArrayList keepByPackage=new ArrayList();

  /**
   * Transient, so Java serialization skips it; the ConfigSection named "config" reads and writes
   * this object's fields.
   */
  private transient ConfigSection myXStream=new ConfigSection("config",this,true);
  private transient KeepOptions.ChangeFacade myFacade;

  {
    // The instance initializer runs after the field initializers, so the proxy is built over a
    // fully field-initialized object.
    myFacade=(KeepOptions.ChangeFacade) new UndoableProxy(this,KeepOptions.ChangeFacade.class).getProxy();
  }

  public boolean isKeepAllPublic() {
    return keepAllPublic;
  }

  public boolean isKeepAllProtected() {
    return keepAllProtected;
  }

  public boolean isToShrink() {
    return shrink;
  }

  public boolean isToOptimize() {
    return optimize;
  }

  public boolean isRepackageObfuscated() {
    return repackageObfuscated;
  }

  public String[] getKeepByExtends() {
    return get(keepByExtends);
  }

  public String[] getKeepByImplements() {
    return get(keepByImplements);
  }

  public String[] getKeepByPattern() {
    return get(keepByPackage);
  }

  public void setKeepAllPublic(boolean keepAllPublic) {
    this.keepAllPublic = keepAllPublic;
  }

  public void setKeepAllProtected(boolean keepAllProtected) {
    this.keepAllProtected = keepAllProtected;
  }

  public void setToShrink(boolean shrink) {
    this.shrink = shrink;
  }

  public void setToOptimize(boolean optimize) {
    this.optimize = optimize;
  }

  public void setRepackageObfuscated(boolean repackageObfuscated) {
    this.repackageObfuscated = repackageObfuscated;
  }


  public StringListEditor getKeepByExtendsList() {
    return new ListChangeImpl(keepByExtends) {
      @Override
      public void commit(ArrayList items) {
        keepByExtends=items;
      }
    };
  }

  public StringListEditor getKeepByImplementsList() {
    return new ListChangeImpl(keepByImplements) {
      @Override
      public void commit(ArrayList items) {
        keepByImplements=items;
      }
    };
  }

  public StringListEditor getKeepByPatternList() {
    return new ListChangeImpl(keepByPackage) {
      @Override
      public void commit(ArrayList items) {
        keepByPackage=items;
      }
    };
  }

  public KeepOptions.ChangeFacade getChangeFacade() {
    return myFacade;
  }

  /**
   * The cast works because every list write path stores Strings; an empty list yields an empty
   * array.
   */
  private String[] get(List list) {
    return (String[]) list.toArray(new String[list.size()]);
  }

  @Override
  public void write(Element parent) throws XmlPersistable.WriteError {
    myXStream.writeTo(parent);
  }

  @Override
  public void read(Element parent) throws XmlPersistable.ReadError {
    myXStream.readFrom(parent);
  }

  /**
   * Keeps the list it was constructed with and never updates it. Each operation starts from that
   * list, so successive calls on one editor do not see each other's committed results.
   */
  abstract class ListChangeImpl implements StringListEditor {
    private ArrayList items;

    public ListChangeImpl(ArrayList items) {
      this.items=items;
    }

    public abstract void commit(ArrayList items);

    public void setFromStrings(String[] items) {

      // Builds a fresh list from the given strings, and the old list is dropped by commit.
      ArrayList ns=new ArrayList();
      ns.addAll(Arrays.asList(items));
      commit(ns);
    }

    public void removeIndices(int[] deletedIndices) {
      // Indices refer to the original list, because values are looked up in items and not in the
      // shrinking clone. Indices at or past the size are ignored. Removal is by value, so with [a,
      // b, a] and index 2 the first a goes, leaving [b, a].
      ArrayList clone=(ArrayList) items.clone();
      for (int i=0;i<deletedIndices.length;i++) {
        if (deletedIndices[i]<items.size()) {
          clone.remove(items.get(deletedIndices[i]));
        }
      }
      commit(clone);
    }

    public int insertItem(int index, String item) {
      ArrayList clone=(ArrayList) items.clone();
      // An index of -1 appends; any other index inserts before that position.
      if (index==-1) clone.add(item);
      else {
        clone.add(index,item);
      }
      commit(clone);
      // Returns where the item landed: with three items and index -1 it is appended at position 3,
      // and 3 is returned.
      return index==-1?clone.size()-1:index;
    }
  }
}
