/*
 * Models one Ant build-file element as a name, attributes, text lines, an optional comment and
 * ordered children, and writes the tree into JDOM elements. writeTo creates the JDOM element,
 * fillElement adds the comment, text and attributes, and writeAttributes then calls each child's
 * writeTo. A disabled element writes nothing, and call-type children are written only when the
 * filter includes their target.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.jdom.Comment;
import org.jdom.Element;

public class AntElement
{
	private String elementName;
	/**
	 * Children are kept by PriorityList, and its getSorted order is the order in which they are
	 * written.
	 */
	private PriorityList children = new PriorityList(AntElement.class);
	private LinkedHashMap attributes = new LinkedHashMap(0);
	private ArrayList textLines = new ArrayList(0);
	private String comment;
	public BuildSettings filter;
	private boolean enabled;

	public AntElement(String name)
	{
		filter = BuildSettings.DEFAULT;
		enabled = true;
		assert name != null;
		elementName = name;
	}

	public void setEnabled(boolean flag)
	{
		enabled = flag;
	}

	public void setFilter(BuildSettings filter)
	{
		this.filter = filter;
	}

	public AntElement addChild(AntElement element)
	{
		// Passes Integer.MAX_VALUE as the index and never reuses an equal child.
		return addChildOrReuse(element, false, 0x7fffffff);
	}

	public AntElement add(AntElement element)
	{
		return addChild(element);
	}

	public AntElement addChildAt(AntElement element, int index)
	{
		return addChildOrReuse(element, false, index);
	}

	public AntElement addChildOrReuse(AntElement element, boolean reuse, int index)
	{
		assert element != null;
		// With reuse, an equal child already held is returned instead of the argument, and the
		// argument is not added. The child is taken from the sorted array at the index that
		// indexOf reports.
		if(reuse && children.contains(element))
			return (AntElement)children.getSorted()[children.indexOf(element)];
		children.add(element, index);
		return element;
	}

	public AntElement[] toChildArray()
	{
		return (AntElement[])children.getSorted();
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public AntElement putAttribute(String name, String value)
	{
		attributes.put(name, value);
		return this;
	}

	public String getAttribute(String name)
	{
		return (String)attributes.get(name);
	}

	public final void setName(String name)
	{
		assert name != null;
		elementName = name;
	}

	public final String getElementName()
	{
		return elementName;
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer((new StringBuilder()).append("AntElement: ").append(elementName).toString());
		for(Iterator iterator = attributes.entrySet().iterator(); iterator.hasNext();)
		{
			Map.Entry entry = (Map.Entry)iterator.next();
			String value = (String)entry.getValue();
			// Null and empty values are both skipped, so an element copy with file=a.txt and
			// todir="" prints as AntElement: copy file='a.txt'.
			if(value == null || value.length() == 0)
				continue;
			String key = (String)entry.getKey();
			buffer.append(" ");
			buffer.append(key);
			buffer.append("='");
			buffer.append(value);
			buffer.append("'");
		}

		return buffer.toString();
	}

	public Element writeTo(Element parent)
	{
		Element element = new Element(elementName);
		fillElement(element, parent);
		// The element is always built and returned, but it is attached to parent only when
		// enabled; a disabled element comes back empty.
		if(enabled)
			parent.addContent(element);
		return element;
	}

	public Element fillElement(Element element, Element parent)
	{
		if(!enabled)
			return element;
		// The comment is added to parent before writeTo attaches the element, so it lands just
		// above the element.
		if(comment != null)
			parent.addContent(new Comment(comment));
		writeText(element);
		Iterator iterator = attributes.entrySet().iterator();
		ArrayList keys = new ArrayList(attributes.size());
		do
		{
			if(!iterator.hasNext())
				break;
			java.util.Map.Entry entry = (java.util.Map.Entry)iterator.next();
			if((String)entry.getValue() == null)
				continue;
			String key = (String)entry.getKey();
			if(!"name".equals(key))
				keys.add(key);
		} while(true);
		// Attributes with null values are dropped, name is set first, and the rest follow in
		// alphabetical order; for example {value, name, dest} is written as name, dest, value.
		Collections.sort(keys);
		String name = (String)attributes.get("name");
		if(name != null)
			element.setAttribute("name", name);
		writeAttributes(keys, element);
		return element;
	}

	public void writeAttributes(ArrayList keys, Element parent)
	{
		for(int i = 0; i < keys.size(); i++)
		{
			String key = (String)keys.get(i);
			parent.setAttribute(key, (String)attributes.get(key));
		}

		for(int i = 0; i < children.getSorted().length; i++)
		{
			AntElement element = (AntElement)children.getSorted()[i];
			// AntCallTask and InnerCallAction children are written only when this element's filter
			// includes their target attribute; every other child is always written.
			if((!(element instanceof AntCallTask) && !(element instanceof InnerCallAction)) || filter.isIncluded(element.getAttribute("target")))
				element.writeTo(parent);
		}

	}

	private void writeText(Element element)
	{
		if(textLines.size() > 0)
		{
			// Each line gets a two-space indent and a trailing newline, so [a, b] becomes "  a\n
			// b\n". The pooled buffer is released once the text is set.
			StringBuffer buffer = bufferPool.obtain();
			for(int i = 0; i < textLines.size(); i++)
			{
				String line = (String)textLines.get(i);
				buffer.append("  ");
				buffer.append(line);
				buffer.append("\n");
			}

			element.setText(buffer.toString());
			bufferPool.release(buffer);
		}
	}

	public void addText(String text)
	{
		textLines.add(text);
	}

	public void addNameValueChild(String elementName, String name, String value)
	{
		AntElement el = new AntElement(elementName);
		el.putAttribute("name", name);
		el.putAttribute("value", value);
		addChild(el);
	}

	public PriorityList getChildren()
	{
		return children;
	}

	public static String toPropertyRef(String name)
	{
		// Wraps the name as an Ant property reference, so dir becomes ${dir}.
		return (new StringBuilder()).append("${").append(name).append("}").toString();
	}

	private static StringBufferPool bufferPool = StringBufferPool.create("AntElement stringBuffer ", 1);

}
