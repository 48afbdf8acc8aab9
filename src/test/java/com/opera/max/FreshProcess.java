/*
 * Runs as a Robolectric lifecycle plugin before each Application is set up. It clears three maps
 * of the default EventBus if that class is already loaded, then walks the compiled classes
 * directory and, for each file whose class is already loaded, sets every static non-final field to
 * its type's default unless initializedFields, which reads the class's bytecode with ASM, shows
 * the static initializer storing something else there.
 */
package com.opera.max;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Android starts each app in a new process, but Robolectric keeps one class loader for all tests of a
 * class and builds a new Application per test. Before each Application is built this empties the event
 * bus and puts back to their default value the static fields of the app's loaded classes that their
 * static initializers leave at it (singletons, flags), as a fresh process would have them.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            ClassLoader loader = getClass().getClassLoader();
            // findLoadedClass is protected, so reflection reaches it; unlike Class.forName it
            // loads nothing, and a class never loaded has nothing to reset.
            Method findLoaded = ClassLoader.class.getDeclaredMethod("findLoadedClass", String.class);
            findLoaded.setAccessible(true);
            Class<?> busType = (Class<?>) findLoaded.invoke(loader, "de.greenrobot.event.EventBus");
            // When the bus class or its default instance is absent there is nothing to clear.
            Object bus = busType == null ? null : field(busType, "defaultInstance").get(null);
            for (String name : new String[] {"subscriptionsByEventType", "typesBySubscriber", "stickyEvents"}) {
                if (bus != null) {
                    ((Map<?, ?>) field(busType, name).get(bus)).clear();
                }
            }
            // Four getParentFile calls climb from com/opera/max/BoostApplication.class to the
            // directory holding com, the root of the compiled classes.
            File classes = new File(loader.getResource("com/opera/max/BoostApplication.class").toURI())
                    .getParentFile().getParentFile().getParentFile().getParentFile();
            reset(classes, classes, loader, findLoaded);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void reset(File root, File dir, ClassLoader loader, Method findLoaded) throws Exception {
        for (File file : dir.listFiles()) {
            // A relative path such as com/opera/max/web/VpnState.class becomes the binary name
            // com.opera.max.web.VpnState below.
            String path = root.toURI().relativize(file.toURI()).getPath();
            if (file.isDirectory()) {
                reset(root, file, loader, findLoaded);
                continue;
            }
            Class<?> type = path.endsWith(".class")
                    ? (Class<?>) findLoaded.invoke(loader, path.replace('/', '.').replace(".class", "")) : null;
            if (type == null) {
                continue;
            }
            Set<String> initialized = initializedFields(loader, path);
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static finals cannot be set through Field.set, and fields the initializer sets
                // must keep the values a fresh process would also have.
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !initialized.contains(field.getName())) {
                    field.setAccessible(true);
                    Class<?> kind = field.getType();
                    field.set(null, !kind.isPrimitive() ? null : kind == boolean.class ? (Object) false
                            : kind == long.class ? (Object) 0L : kind == int.class ? (Object) 0
                            : kind == float.class ? (Object) 0f : (Object) 0d);
                }
            }
        }
    }

    /** The static fields that the class's static initializer sets to other than their default value. */
    private static Set<String> initializedFields(ClassLoader loader, String path) throws Exception {
        Set<String> initialized = new HashSet<String>();
        ClassNode node = new ClassNode();
        try (InputStream in = loader.getResourceAsStream(path)) {
            new ClassReader(in).accept(node, 0);
        }
        for (MethodNode method : node.methods) {
            // Only <clinit>, the static initializer, is scanned; any other method yields no
            // instructions.
            for (AbstractInsnNode insn : method.name.equals("<clinit>") ? method.instructions.toArray() : new AbstractInsnNode[0]) {
                // The instruction just before PUTSTATIC pushed the stored value; -1 when there is
                // none.
                int value = insn.getPrevious() == null ? -1 : insn.getPrevious().getOpcode();
                // static Foo x = null compiles to ACONST_NULL then PUTSTATIC, so x is left out and
                // reset; static boolean on = true pushes ICONST_1, so on is listed and kept.
                if (insn.getOpcode() == Opcodes.PUTSTATIC && value != Opcodes.ACONST_NULL && value != Opcodes.ICONST_0
                        && value != Opcodes.LCONST_0 && value != Opcodes.FCONST_0 && value != Opcodes.DCONST_0) {
                    initialized.add(((FieldInsnNode) insn).name);
                }
            }
        }
        return initialized;
    }
}
