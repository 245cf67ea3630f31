package unnamed;

import java.io.Reader;
import java.io.StringReader;

import org.xml.sax.InputSource;

public class EmptyInputSource extends InputSource
{
    public final JDomConverter$1 owner;
    
    public EmptyInputSource( JDomConverter$1 jdomconverter$1, String s)
    {
        super(s);
        owner = jdomconverter$1;
    }

    @Override
    public Reader getCharacterStream()
    {
        return new StringReader("");
    }
}
