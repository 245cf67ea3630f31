/*
 * Saves a Serializable settings object under a named XML element and loads it back. When
 * useXStream is set, XStream marshals the object's own fields. Every non-null NamedItem field
 * found by reflection at construction then writes or reads itself against the same parent. writeTo
 * marshals first and then lifts the children of a wrapper element that has the parent's name, so
 * they sit directly under the parent. Aliases must be registered before writeTo or readFrom,
 * because every XStream instance is built from the alias map at the time of the call.
 */
package unnamed;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.core.JVM;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.JDomWriter;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;

public final class ConfigSection {
  private static final LogFactory log = LogFactory.getLogger("com.weldenex.platform.model.xml.XStreamRestore");

  private String rootName;
  private Serializable target;
  private boolean useXStream;
  private Map aliases = new HashMap();

  /**
   * Insertion order is kept, so components are written and read in the order the reflection scan
   * found them. A second item with the same name replaces the value but keeps the first item's
   * position.
   */
  private Map components = new LinkedHashMap();

  public ConfigSection(String rootName, Serializable target, boolean useXStream) {
    this.rootName = rootName;
    this.target = target;
    this.useXStream = useXStream;
    // Aliasing the root name to the target's class makes XStream name the marshalled root element
    // rootName, and map that element back to the class on reading.
    registerAlias(rootName, target.getClass());

    // Only fields declared on the target's own class are scanned, not inherited ones. Their values
    // are taken once, so a NamedItem assigned to a field later is never written or read.
    Field[] fields = target.getClass().getDeclaredFields();
    for (int i = 0; i < fields.length; i++) {
      Field field = fields[i];
      if (NamedItem.class.isAssignableFrom(field.getType())) {
        field.setAccessible(true);
        try {
          NamedItem node = (NamedItem) field.get(target);
          if (node != null)
            components.put(node.getName(), node);
        } catch (IllegalAccessException e) {
          log.error(e);
        }
      }
    }
  }

  public void writeTo(Element parent) throws XmlPersistable.WriteError {
    try {
      if (useXStream) {
        getXStream().marshal(target, new JDomWriter(parent));
        // Flattening happens only when the marshal left exactly one child and that child has the
        // parent's name. For example, parent <s> holding <s><a/><b/></s> becomes <s><a/><b/></s>.
        if (parent.getChildren().size() == 1) {
          Element rootElement = parent.getChild(parent.getName());
          if (rootElement != null) {
            List list = rootElement.getChildren();
            // The children are copied into an array before detaching, because detaching changes
            // the live list returned by getChildren.
            Element[] children = (Element[]) list.toArray(new Element[list.size()]);
            for (int i = 0; i < children.length; i++) {
              Element node = children[i];
              node.detach();
              parent.addContent(node);
            }
            rootElement.detach();
          }
        }
      }
      for (Iterator iterator = components.keySet().iterator(); iterator.hasNext();) {
        NamedItem child = (NamedItem) components.get(iterator.next());
        child.write(parent);
      }
    } catch (Exception e) {
      // A failure in the XStream step or in any component write is wrapped here, so components
      // after a failing one are not written.
      throw new XmlPersistable.WriteError(e);
    }
  }

  public void readFrom(Element parent) throws XmlPersistable.ReadError {
    // The given element may be the section itself or its parent. When the section is absent,
    // nothing is read, not even the components.
    Element section = rootName.equals(parent.getName()) ? parent : parent.getChild(rootName);
    if (section == null)
      return;

    if (useXStream) {
      try {
        String s = JDomConverter.toXmlString(section);
        // fromXML with a root object fills the existing target instead of creating a new one, so
        // references to target stay valid.
        getXStream().fromXML(s, target);
      } catch (ConversionException e) {
        // unable to load data to xtream.
        if (EnvironmentFlags.isReleaseMode())
          log.debug(e);
        else
          log.warn(e);
      } catch (Throwable e) {
        // A failure other than ConversionException ends the read before any component reads. A
        // ConversionException is only logged, and the components are still read.
        throw new XmlPersistable.ReadError(e);
      }
    }
    for (Iterator iterator = components.keySet().iterator(); iterator.hasNext();) {
      NamedItem child = (NamedItem) components.get(iterator.next());
      // Components receive the parent element, not the section, so each one finds its own child
      // element.
      child.read(parent);
    }
  }

  public void registerAlias(String name, Class cls) {
    aliases.put(name, cls);
  }

  private XStream getXStream() {
    ReflectionProvider provider = new JVM().bestReflectionProvider();
    // A new XStream is built on every call, so aliases registered after construction still take
    // effect.
    XStream stream = new XStream(provider, new DomDriver());
    // XStream 1.4 reads only the types it is allowed to: the models' own and the JDK types of its
    // default list.
    stream.allowTypesByWildcard(new String[] {"unnamed.**", "com.weldenex.**"});
    // The reflection converter gets priority -15, so XStream tries converters registered with a
    // higher priority first.
    stream.registerConverter(new ReflectionFieldConverter(stream.getMapper(), provider), -15);
    for (Iterator i = aliases.keySet().iterator(); i.hasNext();) {
      String key = (String) i.next();
      stream.alias(key, (Class) aliases.get(key));
    }
    return stream;
  }
}
