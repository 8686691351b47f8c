// Stand-in for NeoForge's EventBusSubscriber (host API; see README).
package net.neoforged.fml.common;

import net.neoforged.api.distmarker.Dist;

// No bus attribute: each @SubscribeEvent goes to the mod bus when its event is an IModBusEvent, else to the game bus.
@java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.RUNTIME)
@java.lang.annotation.Target(java.lang.annotation.ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid() default "";
    Dist[] value() default { Dist.CLIENT, Dist.DEDICATED_SERVER };
}
