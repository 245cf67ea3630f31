/*
 * Parses an XML build file from a file, a string or a stream into a ProjectDef built from its root
 * element. A JDOMException during parsing leaves getRoot returning null, while I/O failures
 * propagate as IOException.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.tools.ant.filters.StringInputStream;
import org.jdom.JDOMException;

public class XmlReader
{

	public XmlReader(FilePath file)
		throws IOException
	{
		this(new FileInputStream(file.getFile()));
	}

	public XmlReader(String reader)
		throws IOException
	{
		this(new StringInputStream(reader));
	}

	public XmlReader(InputStream is)
		throws IOException
	{
		try
		{
			root = ProjectDef.fromElement(JDomConverter.parse(is).getDocument().getRootElement());
		}
		catch(JDOMException e)
		{
			root = null;
		}
	}

	public ProjectDef getRoot()
	{
		return root;
	}

	private ProjectDef root;
}
