// Stand-in for NeoForge's EnumProxy (host API; see README).
package net.neoforged.fml.common.asm.enumextension;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.util.Arrays;

// The real loader adds the constant from enumextensions.json; here getValue() builds it once through the
// enum's own constructor (the one taking the proxy's parameters), with the next free ordinal.
public class EnumProxy<E extends Enum<E>> {
    private static int extra;
    private final Class<E> enumClass;
    private final Object[] parameters;
    private E value;

    public EnumProxy(Class<E> enumClass, Object... parameters) {
        this.enumClass = enumClass;
        this.parameters = parameters;
    }

    public synchronized E getValue() {
        if (value == null) value = create();
        return value;
    }

    private E create() {
        // Unlike NeoForge, the constant is never added to values(), and extra is shared by all
        // enums, so ordinals can skip.
        int ordinal = enumClass.getEnumConstants().length + extra++;
        Object[] args = new Object[parameters.length + 2];
        args[0] = "EXTENDED_" + ordinal;
        args[1] = ordinal;
        System.arraycopy(parameters, 0, args, 2, parameters.length);
        for (Constructor<?> c : enumClass.getDeclaredConstructors()) {
            if (c.getParameterCount() != args.length) continue;
            try {
                var lookup = MethodHandles.privateLookupIn(enumClass, MethodHandles.lookup());
                return enumClass.cast(lookup.unreflectConstructor(c).invokeWithArguments(args));
            } catch (ClassCastException | IllegalArgumentException | java.lang.invoke.WrongMethodTypeException e) {
                // parameter types differ: try the next constructor
            } catch (Throwable t) {
                throw new IllegalStateException("cannot extend " + enumClass.getName(), t);
            }
        }
        throw new IllegalStateException("no constructor of " + enumClass.getName() + " takes " + Arrays.toString(parameters));
    }
}
