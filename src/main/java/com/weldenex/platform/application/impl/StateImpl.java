package com.weldenex.platform.application.impl;

import com.weldenex.platform.application.components.State;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * State kept as an ordered map from key to its list of values, written to and read from XML by
 * XStream; sub-states nest as "state" elements.
 */
public class StateImpl implements State.Read, State.Restore {
  /**
   * A LinkedHashMap keeps keys in first-put order, so the XML lists them in that order.
   */
  private Map values = new LinkedHashMap();

  public void put(String key, Object value) {
    List list = (List) values.get(key);
    if (list == null) {
      list = new ArrayList();
      values.put(key, list);
    }
    list.add(value);
  }

  public State.Read createSubState() {
    return new StateImpl();
  }

  public Object getObject(String key, Object defaultValue) {
    List list = (List) values.get(key);
    // The first value wins: after put("a", x) and put("a", y), getObject("a", d) gives x.
    return list == null || list.isEmpty() ? defaultValue : list.get(0);
  }

  public Object[] getObjects(String key, Class type) {
    List list = (List) values.get(key);
    List found = new ArrayList();
    for (int i = 0; list != null && i < list.size(); i++) {
      if (type.isInstance(list.get(i))) found.add(list.get(i));
    }
    // The array's runtime type is the given type, so getObjects("k", String.class) can be cast to
    // String[]. Values of other types are skipped.
    return found.toArray((Object[]) Array.newInstance(type, found.size()));
  }

  public String getXmlContent() {
    return createXStream().toXML(this);
  }

  /**
   * Reads a state written by getXmlContent; text that is no such state throws a RuntimeException.
   */
  public static StateImpl getState(String text) {
    return (StateImpl) createXStream().fromXML(text);
  }

  private static XStream createXStream() {
    XStream xstream = new XStream();
    xstream.addPermission(NullPermission.NULL);
    xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
    // Only null, primitives, these classes and the program's own packages may be read. Any other
    // class named in the XML makes fromXML throw.
    xstream.allowTypes(new Class[]{String.class, ArrayList.class, LinkedHashMap.class});
    xstream.allowTypesByWildcard(new String[]{"unnamed.**", "com.weldenex.**"});
    // Files already saved are read back by these aliases, so they must stay the same.
    xstream.alias("state", StateImpl.class);
    // Settings files name no program class (ApplicationContainer.writeSettingsFile checks it).
    xstream.alias("ui-state", com.weldenex.platform.application.components.UiState.class);
    return xstream;
  }
}
