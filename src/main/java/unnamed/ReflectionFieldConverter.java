/*
 * An XStream converter that writes any object field by field through reflection and rebuilds it
 * the same way. marshal applies writeReplace, records the replacement's class under "resolves-to"
 * when it differs, and writes each non-null field as a node, expanding implicit collections into
 * item nodes. unmarshal creates or reuses the target and copies each child node into its field. It
 * also gathers implicit collection items into new lists, skips nodes it cannot place, throws on a
 * repeated field and ends with readResolve.
 */
package unnamed;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.reflection.ReflectionProvider;
import com.thoughtworks.xstream.converters.reflection.SerializationMethodInvoker;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ReflectionFieldConverter implements Converter {
    private final Mapper      mapper;
    private final ReflectionProvider reflectionProvider;
    /**
     * Calls the optional writeReplace and readResolve methods of the objects being converted.
     */
    private final SerializationMethodInvoker methodInvoker;

    public ReflectionFieldConverter(Mapper mapper, ReflectionProvider reflectionProvider) {
        this.mapper = mapper;
        this.reflectionProvider = reflectionProvider;
        this.methodInvoker = new SerializationMethodInvoker();
    }

    public boolean canConvert(Class type) {
        // Accepts every class, so XStream may pick this converter for any type.
        return true;
    }

    public void marshal(final Object original, final HierarchicalStreamWriter writer, final MarshallingContext context) {
        final Object replaced = methodInvoker.callWriteReplace(original);
        // The attribute is written only when writeReplace returns an object of another class, and
        // unmarshal reads it to decide what to create.
        if (replaced.getClass() != original.getClass()) {
            writer.addAttribute(mapper.aliasForSystemAttribute("resolves-to"), mapper.serializedClass(replaced.getClass()));
        }
        // Holds the names of fields already written; a later field with the same name gets a
        // "defined-in" attribute so that it can be told apart on read.
        final Set classDefiningFields = new HashSet();
        reflectionProvider.visitSerializableFields(replaced, new ReflectionProvider.Visitor() {
            public void visit(String fieldName, Class type, Class definedIn, Object value) {
                // Null fields write no node, so on read they keep whatever value the new instance
                // has.
                if (value != null) {
                    Mapper.ImplicitCollectionMapping mapping = mapper.getImplicitCollectionDefForFieldName(replaced.getClass(), fieldName);
                    if (mapping != null) {
                        if (mapping.getItemFieldName() != null) {
                            // An implicit collection with an item name must be a Collection here.
                            // Each element is written as its own node under the item name.
                            Iterator iter = ((Collection)value).iterator();
                            while (iter.hasNext()) {
                                Object target = iter.next();
                                // Each element uses the item name and type from the mapping, and
                                // these names are not added to classDefiningFields.
                                writeField(mapping.getItemFieldName(), mapping.getItemType(), definedIn, target);
                            }
                        } else {
                            // With no item name, the whole value is converted in place, with no
                            // node of its own.
                            context.convertAnother(value);
                        }
                    } else {
                        writeField(fieldName, type, definedIn, value);
                        // The name is added after writeField, so the first field with this name
                        // has no "defined-in" and only later ones get it.
                        classDefiningFields.add(fieldName);
                    }
                }
            }

            private void writeField(String fieldName, Class type, Class definedIn, Object value) {
                writer.startNode(mapper.serializedMember(definedIn, fieldName));
                Class actualType = value.getClass();
                Class defaultType = mapper.defaultImplementationOf(type);
                // "class" is written only when the runtime class differs from the default
                // implementation of the declared type; a String field holding a String gets no
                // attribute.
                if (!actualType.equals(defaultType)) {
                    writer.addAttribute(mapper.aliasForSystemAttribute("class"), mapper.serializedClass(actualType));
                }
                if (classDefiningFields.contains(fieldName)) {
                    writer.addAttribute(mapper.aliasForSystemAttribute("defined-in"), mapper.serializedClass(definedIn));
                }
                context.convertAnother(value);
                writer.endNode();
            }
        });
    }

    public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        final Object target = instantiate(context, reader.getAttribute(mapper.aliasForSystemAttribute("resolves-to")));

        SeenFields seenFields = new SeenFields();
        Map implicitCollections = null;
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            // Maps the node name back to the member name of the target's class.
            String fieldName = mapper.realMember(target.getClass(), reader.getNodeName());
            Class definedIn = readClassDefiningField(reader);
            final boolean fieldExistsInClass = reflectionProvider.fieldDefinedInClass(fieldName, target.getClass());

            // Nodes that name neither a field of the target class nor an implicit collection item
            // are skipped rather than failing the read.
            if (!fieldExistsInClass && mapper.getItemTypeForItemFieldName(target.getClass(), fieldName) == null) {
                reader.moveUp();
                continue;
            }

            // The class comes from the node's "class" attribute if there is one, and otherwise
            // from the field or item type.
            Class type = readImplementationClass(reader, fieldExistsInClass, target, fieldName, definedIn);

            Object value = context.convertAnother(target, type);
            if (fieldExistsInClass) {
                reflectionProvider.writeField(target, fieldName, value, definedIn);
                // A second node for the same field and defining class throws
                // DuplicateFieldException, after the field has already been written again.
                seenFields.add(definedIn, fieldName);
            } else {
                // The map is created on the first item and is passed back in on later nodes so
                // that items with the same name go into the same list.
                implicitCollections = collectOrphan(context, value, implicitCollections, target, fieldName);
            }
            reader.moveUp();
        }
        // The object returned by readResolve is the result, and it may differ from target.
        return methodInvoker.callReadResolve(target);
    }

    /**
     * The value's class and node name are mapped to an implicit collection field; if none matches,
     * the value is dropped. The first time a field name appears, a new ArrayList is stored in that
     * field of the target, and later values for the same name are added to that list.
     */
    private Map collectOrphan(UnmarshallingContext context, Object value, Map implicitCollections, Object target, String fieldName) {
        String name = mapper.getFieldNameForItemTypeAndName(context.getRequiredType(), value.getClass(), fieldName);
        if (name != null) {
            if (implicitCollections == null) {
                implicitCollections = new HashMap();
            }
            Collection collection = (Collection)implicitCollections.get(name);
            if (collection == null) {
                collection = new ArrayList();
                reflectionProvider.writeField(target, name, collection, null);
                implicitCollections.put(name, collection);
            }
            collection.add(value);
        }
        return implicitCollections;
    }

    private Class readClassDefiningField(HierarchicalStreamReader reader) {
        String attributeName = reader.getAttribute(mapper.aliasForSystemAttribute("defined-in"));
        // Null when the node has no "defined-in" attribute, which is the case for every field that
        // has no earlier field of the same name.
        return (attributeName == null) ? null : mapper.realClass(attributeName);
    }

    /**
     * Prefers an object the context is already filling, then the class named in "resolves-to",
     * then the type the context requires.
     */
    private Object instantiate(UnmarshallingContext context, String attributeName) {
        Object result = context.currentObject();
        if (result != null) {
            return result;
        } else if (attributeName != null) {
            return reflectionProvider.newInstance(mapper.realClass(attributeName));
        } else {
            return reflectionProvider.newInstance(context.getRequiredType());
        }
    }

    /**
     * The order is the explicit "class" attribute, then the item type of an implicit collection,
     * then the node name read as a class alias, and last the default implementation of the field's
     * declared type.
     */
    private Class readImplementationClass(HierarchicalStreamReader reader, final boolean fieldExistsInClass, Object target, String fieldName, Class definedIn) {
        String attributeName = reader.getAttribute(mapper.aliasForSystemAttribute("class"));
        if (attributeName != null) {
            return mapper.realClass(attributeName);
        }
        if (!fieldExistsInClass) {
            Class itemType = mapper.getItemTypeForItemFieldName(target.getClass(), fieldName);
            if (itemType != null) {
                return itemType;
            } else {
                return mapper.realClass(reader.getNodeName());
            }
        }
        Class type = reflectionProvider.getFieldType(target, fieldName, definedIn);
        return mapper.defaultImplementationOf(type);
    }

    public static class DuplicateFieldException extends ConversionException {
        public DuplicateFieldException(String msg) {
            super(msg);
        }
    }

    private static class SeenFields {
        /**
         * The key is the field name plus the defining class when one is known, so "name" and "name
         * [a.B]" count as different fields.
         */
        private Set seen = new HashSet();

        public void add(Class definedIn, String fieldName) {
            String key = fieldName;
            if (definedIn != null) {
                key += " [" + definedIn.getName() + "]";
            }
            if (seen.contains(key)) {
                throw new DuplicateFieldException(key);
            }
            seen.add(key);
        }
    }

}
