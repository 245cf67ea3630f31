package unnamed;

import com.weldenex.build.model.beetle.impl.BeetleGeneralOptionsImpl;

import java.util.LinkedHashSet;
import java.util.Set;

import org.jdom.Element;

public class JarSelection extends ProjectItemBase implements BeetleItem
{
    /**
     * Insertion order is kept, so getSelected and write list jars in the order they were chosen;
     * duplicates are dropped.
     */
    private Set selected = new LinkedHashSet();

    private BeetleGeneralOptionsImpl generalOptions;

    public static final String OBFUSCATION_CHANGE = "obfuscationChange";

    public JarSelection(BuildProject project)
    {
        attachTo(project);
        generalOptions = new BeetleGeneralOptionsImpl();
        generalOptions.attachTo(this);
    }

    public void setSelected(final BuildOptions jar,
            final boolean selected)
    {
        // Selecting a selected jar, or deselecting an unselected one, returns without running a
        // change. jar must be a ProjectItemBase or the cast below fails.
        if (selected == isSelected(jar))
            return;
        ((ProjectItemBase)jar).execute(new ModelElement.ChangeAction() {
            public void run()
            {
                if (selected)
                    selectedOf(JarSelection.this).add(jar);
                else
                    selectedOf(JarSelection.this).remove(jar);
            }
        }, OBFUSCATION_CHANGE);
    }

    public BuildOptions[] getSelected()
    {
        return (BuildOptions[])selected
            .toArray(new BuildOptions[selected.size()]);
    }

    public boolean isSelected(BuildOptions jar)
    {
        return selected.contains(jar);
    }

    @Override
    public void write(Element result) throws XmlPersistable.WriteError
    {
        TrackablePath.writeReferences(result, JARS, selected);
        generalOptions.write(result);
    }

    @Override
    public void read(Element state) throws XmlPersistable.ReadError
    {
        // Adds to the current selection rather than replacing it.
        selected.addAll(TrackablePath.readReferences(
            state,
            JARS,
            getBuildProject()));
        generalOptions.read(state);
    }

    public String getPathID()
    {
        return null;
    }

    public ChildrenInfo getChildrenInfo()
    {
        return null;
    }

    public KeepOptions getGeneralOptions()
    {
        return generalOptions;
    }

    @Override
    public void accept(Visitor visitor, boolean withChildren)
    {
        // A JarSelectionVisitor gets this node alone and withChildren is not used; other visitors
        // take the inherited path.
        if (visitor instanceof JarSelectionVisitor)
            ((JarSelectionVisitor)visitor).visit(this);
        else
            super.accept(visitor, withChildren);
    }

    public static Set selectedOf(JarSelection self)
    {
        return self.selected;
    }
}
