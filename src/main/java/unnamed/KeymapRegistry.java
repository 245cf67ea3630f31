/*
 * Holds the named keymaps and which one is active, creates new ones, and saves and restores them
 * as component state. Two built-in keymaps named "PC" and "Mac" are made on demand. A binding goes
 * to both, with "command" turned into "control" or "meta". It also goes to the active keymap when
 * that is a third one. When activeIndex is -1, getDefault activates the keymap for the current
 * platform.
 */
package unnamed;

import com.weldenex.platform.application.components.State;

import java.util.ArrayList;
import java.util.List;

import javax.swing.KeyStroke;

public class KeymapRegistry implements ActionRegistry, StateComponent
{
    private List keymaps = new ArrayList();

    /**
     * Index into keymaps of the active keymap, or -1 for none; any other value must be a valid
     * index.
     */
    private int activeIndex = -1;

    private ActionManager owner;

    public KeymapRegistry(ActionManager owner)
    {
        this.owner = owner;
    }

    public ActionItem getAction(boolean active)
    {
        KeymapImpl s = new KeymapImpl(
            newKeymapName(),
            owner,
            KeymapRegistry.this);
        // Added before addAction, so activating it finds it present and only records its index.
        keymaps.add(s);
        if (active)
            addAction(s);
        return s;
    }

    private String newKeymapName()
    {
        List keymapNames = keymapNames();
        String prefix = "New keymap ";
        int number = 1;
        String name;
        // The first unused number wins: with "New keymap 1" and "New keymap 3" taken, this returns
        // "New keymap 2".
        while (keymapNames.contains(name = prefix + number))
        {
            ++number;
        }
        return name;
    }

    public ActionItem insertAction(ActionItem parent, boolean active)
    {
        // The new keymap copies the active one through a KeymapState. getDefault may first create
        // and activate a built-in keymap.
        KeymapImpl item = (KeymapImpl)new KeymapState(
            getDefault()).createKeymap(
            owner,
            KeymapRegistry.this);
        item.setName(newKeymapName());
        keymaps.add(item);
        if (active)
            addAction(item);
        return item;
    }

    private List keymapNames()
    {
        ActionItem children[] = getActions();
        List names = new ArrayList();
        for (int i = 0; i < children.length; i++)
        {
            names.add(children[i].getName());
        }
        return names;
    }

    public ActionItem[] getActions()
    {
        return (ActionItem[])keymaps.toArray(new ActionItem[keymaps
            .size()]);
    }

    public ActionItem findAction(String name)
    {
        ActionItem children[] = getActions();
        for (int i = 0; i < children.length; i++)
        {
            ActionItem id = children[i];
            // name must not be null; with equal names the earliest keymap wins.
            if (name.equals(id.getName()))
                return id;
        }
        return null;
    }

    public ActionItem getDefault()
    {
        ActionItem item = activeIndex >= 0 ? (ActionItem)keymaps
            .get(activeIndex) : null;
        if (item == null)
        {
            item = addAction(EnvironmentFlags.isMac ? getMacKeymap()
                : getPcKeymap());
        }
        return item;
    }

    public ActionItem addAction(ActionItem holder)
    {
        if (holder == null)
        {
            activeIndex = -1;
            return holder;
        }
        if (keymaps.contains(holder) == false)
        {
            keymaps.add(holder);
        }
        // A keymap passed in twice keeps its first position, so its index stays stable.
        activeIndex = keymaps.indexOf(holder);
        return holder;
    }

    public String getComponentName()
    {
        return "keymap-registry";
    }

    private KeymapState[] toKeymapStates()
    {
        ActionItem items[] = getActions();
        KeymapState states[] = new KeymapState[items.length];
        for (int i = 0; i < items.length; i++)
        {
            states[i] = new KeymapState(items[i]);
        }
        return states;
    }

    private void fromKeymapStates(KeymapState states[])
    {
        keymaps.clear();
        for (int i = 0; i < states.length; i++)
        {
            keymaps.add(states[i].createKeymap(owner, this));
        }
    }

    /**
     * Writes the state despite its name: each keymap goes into its own sub-state, all under
     * "keymaps", followed by the active index.
     */
    public void readState(State.Read result)
    {
        KeymapState states[] = toKeymapStates();
        for (int i = 0; i < states.length; i++)
        {
            KeymapState state = states[i];
            State.Read childState = result.createSubState();
            state.readState(childState);
            result.put("keymaps", childState);
        }
        result.put("active", new Integer(activeIndex));
    }

    public void restoreState(State.Restore state)
    {
        State.Restore keymapStates[] = (State.Restore[])state.getObjects(
            "keymaps",
            State.Restore.class);
        KeymapState restoredStates[] = new KeymapState[keymapStates.length];
        for (int i = 0; i < keymapStates.length; i++)
        {
            State.Restore childState = keymapStates[i];
            restoredStates[i] = new KeymapState();
            restoredStates[i].restoreState(childState);
        }
        fromKeymapStates(restoredStates);
        // Runs before the active index is read back, so a stored index replaces the platform
        // keymap that initDefaults activates. Built-ins it appends come after the restored keymaps
        // and leave their indices unchanged.
        initDefaults();
        activeIndex = ((Integer)state.getObject(
            "active",
            new Integer(-1))).intValue();
    }

    public void loadDefaultState()
    {
        initDefaults();
    }

    private void initDefaults()
    {
        // PC is created before Mac, so in an empty registry they take indices 0 and 1.
        getPcKeymap();
        getMacKeymap();
        addAction(EnvironmentFlags.isMac ? getMacKeymap() : getPcKeymap());
    }

    private ActionItem getMacKeymap()
    {
        return getOrCreateKeymap("Mac");
    }

    private ActionItem getPcKeymap()
    {
        return getOrCreateKeymap("PC");
    }

    private ActionItem getOrCreateKeymap(String name)
    {
        ActionItem or = findAction(name);
        if (or == null)
        {
            // Created inactive under a "New keymap" name, which the next line replaces.
            or = getAction(false);
            or.setName(name);
        }
        return or;
    }

    public void bindKey(String actionName, KeyStroke keyStroke)
    {
        putProperty(actionName, KeyStrokes.format(keyStroke));
    }

    public void putProperty(String actionName, String keys)
    {
        // For example "command S" becomes "control S" here and "meta S" for the Mac keymap.
        String pcKeyString = keys.replaceAll(
            "command",
            "control");
        String macKeyString = keys.replaceAll("command", "meta");
        getPcKeymap().setKeys(actionName, pcKeyString);
        getMacKeymap().setKeys(actionName, macKeyString);
        if (getDefault() != getPcKeymap()
                && getDefault() != getMacKeymap())
        {
            String defaultKeystring = EnvironmentFlags.isMac ? macKeyString
                : pcKeyString;
            getDefault().setKeys(
                actionName,
                defaultKeystring);
        }
    }

    public void addMenuItem(String actionName,
            ActionBase action, String defaultKeys)
    {
        putProperty(actionName, defaultKeys);
        // The key binding is always updated, but an action already registered under that name is
        // kept.
        if (owner.getAction(actionName) == null)
        {
            owner.registerAction(actionName, action);
        }
    }
}
