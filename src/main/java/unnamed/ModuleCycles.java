package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Finds dependency cycles between modules and can merge each cycle into a new grouped module.
 */
public class ModuleCycles {

    /**
     * Attempts to collapse cycles in dependency graph, by adding new sub-modules and updating dependencies
     * accordingly.
     *
     * @param project project to update
     * @param graph   graph to use as reference
     * @return list of ModuleManager created to represent cycles in graph
     */
    public static List collapseCycles(BeeModel project, ModuleIndex graph) {
        // Asserts only run with assertions enabled; otherwise a null graph fails on the first use.
        assert graph != null;

        // Resetting this shared static counter makes cycle names start at ModuleCycle1 on each
        // call; calls running at the same time interfere.
        cycleCounter = 0;
        CycleFinder sd = new CycleFinder();
        ArrayList<ArrayList> cycles = sd.findCycles(graph.getVertices());
        List<Module> newModules = new ArrayList<Module>(cycles.size());
        ArrayList<ModuleManager> createdGroups = new ArrayList<ModuleManager>(cycles.size());
        for (int i = 0; i < cycles.size(); i++) {
            ArrayList<Vertex> list = cycles.get(i);

            // Only work on cycles
            if (list.size() > 1) {
                newModules.add(createCycleModule(project, createdGroups, list));
            }
        }

        // Map each cycle member to the cycle module that groups it.
        HashMap<Module, Module> existingModules = new HashMap<Module, Module>();
        for (int i = 0, n = 0; i < cycles.size(); i++) {
            ArrayList<Vertex> list = cycles.get(i);
            if (list.size() > 1) {
                Module newModule = newModules.get(n++);
                for (int j = 0; j < list.size(); j++) {
                    Module auxModule = (Module) list.get(j).getValue();
                    existingModules.put(auxModule, newModule);
                }
            }
        }

        // Second pass: point a cycle module at another cycle module instead of at a member of
        // that cycle. Changing the list while iterating relies on getDependencies returning a separate
        // copy.
        for (int target = 0; target < newModules.size(); target++) {
            Module cycleModule = newModules.get(target);
            List<Module> dependees = cycleModule.getDependenciesOfType(Module.class);
            for (int k = 0; k < dependees.size(); k++) {
                Module dependee = dependees.get(k);
                Module master = existingModules.get(dependee);

                // Dependency is a member of another cycle: depend on that cycle module instead
                if (master != null && master != cycleModule) {
                    cycleModule.removeDependency(dependee);
                    cycleModule.addDependency(master);
                }
            }
        }

        // Returns the group managers, not the new modules themselves.
        return createdGroups;
    }

    /**
     * Creates new module for collapsed cycle, by moving dependencies from included targets, or by creating new
     * dependencies in cases where cycle already had external dependencies.
     *
     * @param project       project the cycle module is created for
     * @param createdGroups list to which created module is added
     * @param list          targets belonging to a cycle
     * @return newly created cycle module
     */
    private static Module createCycleModule(BeeModel project,
                                            ArrayList<ModuleManager> createdGroups,
                                            ArrayList<Vertex> list) {
        // Increment before naming, so the first cycle is ModuleCycle1.
        cycleCounter++;
        ImplicitGroup newModule = new ImplicitGroup("ModuleCycle" + cycleCounter, project);
        ModuleManager fixedCyclesGroup = new ModuleManager(newModule);
        createdGroups.add(fixedCyclesGroup);

        // Every member maps to the same new group; it is used only as a membership set.
        HashMap<Module, ImplicitGroup> reverted = new HashMap<Module, ImplicitGroup>(list.size());
        Module[] moduleArray = new Module[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Module m = (Module) list.get(i).getValue();
            fixedCyclesGroup.addModule(m);
            reverted.put(m, newModule);
            moduleArray[i] = m;
        }

        // Update dependencies
        for (int i = 0; i < moduleArray.length; i++) {
            collectDependencies(newModule, reverted, moduleArray[i]);
        }
        return newModule;
    }

    /**
     * Finds all modules in the list that are not included in the list of elements (also belonging to cycle),
     * and adds them as dependencies to a cycle module.
     *
     * @param newModule cycle module to update
     * @param reverted  reverted index of a module -> group showing what modules belong to which Module
     * @param t         target from which dependencies are copied
     */
    private static void collectDependencies(final ImplicitGroup newModule, HashMap reverted, Module t) {
        List<Module> dependencies = t.getDependenciesOfType(Module.class);

        // Sort by the index the target reports for each dependency
        final Module m = t;
        // Orders dependencies by the index the owning module reports, e.g. indexes 3 and 1 put the
        // second first. Subtraction is fine for small non-negative indexes.
        Collections.sort(dependencies, new Comparator() {
            public int compare(Object paramObject1, Object paramObject2) {
                Module mm1 = (Module) paramObject1;
                Module mm2 = (Module) paramObject2;
                return m.indexOf((Object) mm1) - m.indexOf((Object) mm2);
            }
        });

        for (int i = 0; i < dependencies.size(); i++) {
            Module moduleDep = dependencies.get(i);
            // Dependencies inside the cycle are skipped; outside ones become dependencies of the
            // group.
            if (!reverted.containsKey(moduleDep)) {
                newModule.addDependency(moduleDep);
            }
        }
        // Libraries and source roots of the module are added once.
        addDependencies(newModule, t);
    }

    /**
     * Shared static counter for cycle names; collapseCycles resets it.
     */
    public static int cycleCounter = 0;

    /**
     * Copies direct dependencies of a module to cycle module.
     *
     * @param newModule cycle module to update
     * @param t         target from which dependencies are copied
     */
    private static void addDependencies(ImplicitGroup newModule, Module t) {
        // The module's libraries become dependencies of the cycle module.
        List libraryEntries = t.getDependenciesOfType(LibraryEntry.class);
        for (int i = 0; i < libraryEntries.size(); i++) {
            LibraryEntry dependency = (LibraryEntry) libraryEntries.get(i);
            newModule.addDependency(dependency);
        }

        // Source roots are requested with the true flag and copied in order.
        List<SourceRoot> sources = t.getSourceList(true);
        for (int i = 0; i < sources.size(); i++) {
            SourceRoot sd = sources.get(i);
            newModule.addSource(sd);
        }
    }

    /**
     * Call to find list of cycles in project, based on the module dependencies in whole project.
     *
     * @param project project to analyze
     * @return list of lists, where each element of the list is a cycle (there will be more than 1 element in
     *         each cycle)
     */
    public static ArrayList findCyclesOf(BeeModel project) {
        return findCyclesInGraph(buildGraph(project));
    }

    /**
     * Call to find list of cycles in provided graph.
     *
     * @param graph module graph to use as basis
     * @return list of lists, where each element of the list is a cycle (there will be more than 1 element in
     *         each cycle)
     */
    public static ArrayList findCyclesInGraph(ModuleIndex graph) {
        // Same size-greater-than-one filter as collapseCycles, but returns the module values
        // instead of vertices.
        assert graph != null;

        // Calculate cycles
        CycleFinder stdStrategy = new CycleFinder();

        ArrayList<ArrayList<Vertex>> fullPaths = stdStrategy.findCycles(graph.getVertices());
        ArrayList<List<Object>> result = new ArrayList<List<Object>>(fullPaths.size());
        for (int i = 0; i < fullPaths.size(); i++) {
            ArrayList<Vertex> currentPath = fullPaths.get(i);
            if (currentPath.size() > 1) {
                List<Object> aux = new ArrayList<Object>(currentPath.size());
                for (int j = 0; j < currentPath.size(); j++) {
                    Object key = currentPath.get(j).getValue();
                    aux.add(key);
                }
                result.add(aux);
            }
        }
        return result;
    }

    public static List findCycleList(BeeModel project) {
        assert project != null;
        return findCyclesFromGraph(buildGraph(project));
    }

    public static List findCyclesFromGraph(ModuleIndex graph) {
        assert graph != null;

        return new ItemCollector().collectNames(graph.getVertices());
    }

    /**
     * A module and its dependency share one vertex per module, since getVertex is called with the
     * module as key.
     */
    public static ModuleIndex buildGraph(BeeModel project) {
        assert project != null;

        Module[] targets = project.getAllModules();
        ModuleIndex graph = new ModuleIndex();

        for (int i = 0; i < targets.length; i++) {
            Module t = targets[i];
            Vertex targetVertext = graph.getVertex(t);
            List<Module> dependencies = t.getDependenciesOfType(Module.class);
            for (int j = 0; j < dependencies.size(); j++) {
                Module tt = dependencies.get(j);
                Vertex dependency = graph.getVertex(tt);
                targetVertext.addEdge(dependency);
            }
        }
        return graph;
    }

}
