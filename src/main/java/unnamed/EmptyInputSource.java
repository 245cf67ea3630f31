/*
 * Hands back a new empty reader on each call, so a parser that resolves an entity to this source
 * reads no content, while the system id s is kept.
 */
package unnamed;

import java.io.Reader;
import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class EmptyInputSource extends InputSource
{
    public final EntityResolver owner;
    
    public EmptyInputSource( EntityResolver jdomconverter$1, String s)
    {
        super(s);
        // Keeps the resolver that created this source so that callers can reach it.
        owner = jdomconverter$1;
    }

    @Override
    public Reader getCharacterStream()
    {
        return new StringReader("");
    }
}
