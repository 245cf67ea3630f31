/*
 * Reads, by reflection, each field declared directly on the target's class whose declared type is
 * ConfigProperty or a subtype; inherited fields are not read. The values are captured once, in the
 * constructor, so later reassignments are not seen. They can then be applied to a ConfigVisitor or
 * registered under their names.
 */
package unnamed;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ElementFieldCollector
{
  private static final LogFactory LOG = LogFactory.getLogger("com.weldenex.build.model.project.elements.PrimitiveElementsContainer");

  private List elements = new ArrayList();

  public ElementFieldCollector(ModelElement target)
  {
    Field[] fields = target.getClass().getDeclaredFields();
    for (int i = 0; i < fields.length; i++)
    {
      Field field = fields[i];
      // The check is on the field's declared type, so a field declared as Object that holds a
      // ConfigProperty is not collected.
      if(ConfigProperty.class.isAssignableFrom(field.getType()))
      {
        try
        {
          field.setAccessible(true);
          elements.add(field.get(target));
        }
        catch (IllegalAccessException e)
        {
        }
      }
    }
  }

  public void applyAll(ConfigVisitor configTarget, boolean defaultOnly)
  {
    for (int i = 0; i < elements.size(); i++)
    {
      ConfigProperty property = (ConfigProperty) elements.get(i);
      property.applyTo(configTarget, defaultOnly);
    }
  }

  public List getElements()
  {
    return elements;
  }

  public void registerElements(ChildrenInfo registrar)
  {
    for (int i = 0; i < elements.size(); i++)
    {
      ConfigProperty property = (ConfigProperty) elements.get(i);
      registrar.addPath(property.getName(), property);
    }
  }
}
