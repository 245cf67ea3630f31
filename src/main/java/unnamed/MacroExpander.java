/*
 * Resolves a path string into a PathRef. setPath strips any URL prefix, then tries the registered
 * macro prefixes, then a dollar-prefixed macro found through the findMacro hook. As a last step it
 * falls back to an absolute ref, or to a ref relative to the given parent location. Callers read
 * the results with getPath and getRef, and subclasses observe which branch was taken through
 * onResolved and onUnresolved.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MacroExpander
{
    /**
     * Both maps are keyed by the same macro string and always filled together by registerMacro.
     */
    private Map handlers = new HashMap();
    private Map macroHandlers = new HashMap();

    private String rawPath;
    private String currentPath;
    private PathRef.Macroed currentRef;

    public MacroExpander()
    {
    }

    /**
     * Registering the same macro again replaces both its location and its handler.
     */
    public final void registerMacro(String macro, FileLocation startLoc, MacroHandler handler)
    {
        assert handler != null;
        handlers.put(macro, startLoc);
        macroHandlers.put(macro, handler);
    }

    public final void setPath(String path)
    {
        // With no parent location, a path that no macro resolves gives an absolute ref.
        setPath(path, null);
    }

    /**
     * All state is reset first. When stripping yields null, getPath and getRef both return null.
     */
    public final void setPath(String path, FileLocation parentLoc)
    {
        rawPath = path;
        currentPath = null;
        currentRef = null;

        currentPath = PathUtil.stripUrlPrefix(rawPath);
        if (currentPath == null)
        {
            return;
        }

        // check for registered macro
        final Set entries = handlers.keySet();
        Iterator it = entries.iterator();
        while (it.hasNext())
        {
            String key = (String)it.next();
            // The first registered key that prefixes the path is applied, and lookup stops there.
            if (currentPath.startsWith(key))
            {
                MacroHandler handler = (MacroHandler)macroHandlers.get(key);
                applyMacro(key, (FileLocation)handlers.get(key), handler);
                return;
            }
        }

        String unknownMacro = PathUtil.dollarPrefix(currentPath);
        if (unknownMacro != null)
        {
            // Runs only when no registered macro matches. The base findMacro returns null, so this
            // step matters only when a subclass overrides it.
            FileLocation.Macroed anyOtherMacro = findMacro(unknownMacro);
            if (anyOtherMacro != null)
            {
                // No handler is passed, so only the path and ref are updated and onResolved is
                // called.
                applyMacro(unknownMacro, anyOtherMacro, null);
                return;
            }
        }

        // ok, it's probably a canonical path

        final boolean absolute = new FilePath(currentPath).isAbsolute();
        // Absolute paths, or any path when no parent is given, become absolute refs and are
        // reported as unresolved.
        if (absolute || parentLoc == null)
        {
            currentRef = makeAbsoluteRef();
            onUnresolved(currentPath);
        }
        else
        {
            currentRef = makeRelativeRef(parentLoc, currentPath);
            onResolved(parentLoc, currentPath);
        }
    }

    /**
     * The macro prefix is removed first, so the ref, the handler and onResolved all see the
     * shortened path.
     */
    private void applyMacro(String macro, FileLocation loc, MacroHandler handler)
    {
        currentPath = PathUtil.removePrefix(currentPath, macro);
        // A null location leaves currentRef as it was, which is null after setPath's reset.
        updateRef(loc, currentPath);
        if (handler != null)
            handler.handle(this, loc, currentPath);

        onResolved(loc, currentPath);
    }

    /**
     * Hook for dollar-prefixed macros that were not registered. Returning null, as here, sends
     * such paths on to the plain-path fallback.
     */
    public FileLocation.Macroed findMacro(String onePathSegment)
    {
        return null;
    }

    /**
     * Receives the path after URL-prefix stripping. Empty here.
     */
    public void onUnresolved(String absolutePath)
    {
        // to override
    }

    /**
     * Called with the anchor and remaining path, both for macro matches and for parent-relative
     * paths.
     */
    public void onResolved(FileLocation parentAnchor, String shortenedRelativePath)
    {
    }

    private void updateRef(FileLocation loc, String currentPath)
    {
        if (loc != null)
            currentRef = makeRelativeRef(loc, currentPath);
    }

    private PathRef.Macroed makeRelativeRef(FileLocation loc, String currentPath)
    {
        return new PathRef.Relative(loc, currentPath);
    }

    private PathRef.Macroed makeAbsoluteRef()
    {
        return new PathRef.Absolute(currentPath);
    }

    public final PathRef.Macroed getRef()
    {
        return currentRef;
    }

    public final String getPath()
    {
        return currentPath;
    }

    //----------------------------------------------------------------------

    public interface MacroHandler
    {
        public void handle(MacroExpander expander, FileLocation loc, String currentPath);
    }

    //----------------------------------------------------------------------
}
