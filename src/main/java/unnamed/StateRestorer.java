package unnamed;

import com.weldenex.platform.application.impl.StateImpl;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Set;

import org.jdom.Element;

/**
 Facility class to manage settings saving and loading. Supposed to be very simple to use!
 */
public abstract class StateRestorer implements XmlPersistable
{
  private static final LogFactory log = LogFactory.getLogger("com.weldenex.platform.application.impl.StateRestorer");
  /**
   Current configuration
   */
  private StateConfig config;
  private String elementName;
  /**
   * registerState is called from the constructor, so subclasses see it before their own fields are
   * set.
   */
  public StateRestorer(Serializable state, String elementName)
  {
    config = new StateConfig(state);
    this.elementName = elementName;
    registerState(config);
  }
  /**
   Here concrete state accessor implementation should add all needed fields that
   should be saved and loaded
   */
  public abstract void registerState(StateConfig config);
  public void write(Element element) throws WriteError
  {
    try
    {
      Element theElement = element;
      // When the given element has another name, a child with the expected name is made and
      // written into instead.
      if(!element.getName().equals(elementName))
      {
        // the element must be exact like expected
        theElement = new Element(elementName);
        element.addContent(theElement);
      }
      BiMap map = config.getAliasMap();
      Serializable res = config.getState();
      Set keys = map.keys();
      // The state values are gathered into a state object, whose XML becomes the element's text.
      StateImpl state = new StateImpl();
      for(Iterator ki = keys.iterator(); ki.hasNext();)
      {
        String alias = (String) ki.next();
        Field fd = (Field) map.getForward(alias);
        // Access checks are turned off so private fields of the state object can be read.
        fd.setAccessible(true);
        state.put(alias, (Serializable)fd.get(res));
      }
      theElement.setText(state.getXmlContent());
    }
    catch(IllegalAccessException e)
    {
      log.error(e);
    }
  }
  public void read(Element element) throws ReadError
  {
  }
  public static class StateConfig
  {
    /**
      Alias map. Keys are String aliases, values are Field objects
     */
    private BiMap aliasMap = new BiMap();
    /**
     Field map. Keys are names, values are Field instances.
     */
    private BiMap fieldMap = new BiMap();
    private Serializable state;
    public StateConfig(Serializable state)
    {
      this.state = state;
      // Only fields declared on the state's own class are found; inherited ones cannot be aliased.
      Field[] fields = state.getClass().getDeclaredFields();
      for(int i = 0; i < fields.length; i++)
      {
        fieldMap.bind(fields[i].getName(), fields[i]);
      }
    }
    /**
     Add a new property from the state object field given accessor
     @param fieldName the field name to map
     @param name accessor name
     */
    public void addAlias(String fieldName, String name)
    {
      Field fd = (Field) fieldMap.getForward(fieldName);
      if(fd == null)throw new IllegalArgumentException("No such field: " + fieldName);
      // Primitives are accepted because they are boxed into serializable wrappers when read.
      if(!fd.getType().isPrimitive() && !Serializable.class.isAssignableFrom(fd.getType()))
      {
        throw new IllegalArgumentException("Not a serializable class: " + fd.getType());
      }
      // Binding an alias again replaces or conflicts according to BiMap; each alias should map to
      // one field.
      aliasMap.bind(name, fd);
    }
    public void addField(String name)
    {
      addAlias(name, name);
    }
    public Serializable getState()
    {
      return state;
    }
    public BiMap getAliasMap()
    {
      return aliasMap;
    }
  }
}
