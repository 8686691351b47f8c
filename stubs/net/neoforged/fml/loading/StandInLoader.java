// Stand-in for NeoForge's mod loader (host; see README).
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.library.StandInJei;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

// Plays the mod loader: reads META-INF/neoforge.mods.toml, constructs the @Mod class with the mod bus, subscribes
// the @EventBusSubscriber classes, fires the registration and setup events and, as a client, the client
// registrations, then bakes layers and builds renderers as a resource load does and loads the JEI plugins.
// The mod's registries are static, so each part runs once per JVM; start(true) after start(false) adds the
// client part.
public final class StandInLoader {
    // RegisterEvent order: what a registry's suppliers read is registered before it (sounds and components
    // before armor materials and items, blocks before items, block entities and particles).
    private static final List<ResourceKey<? extends Registry<?>>> ORDER = List.of(Registries.SOUND_EVENT,
            Registries.DATA_COMPONENT_TYPE, Registries.ARMOR_MATERIAL, Registries.MOB_EFFECT, Registries.BLOCK,
            Registries.ENTITY_TYPE, Registries.ITEM, Registries.PARTICLE_TYPE, Registries.BLOCK_ENTITY_TYPE,
            Registries.MENU, Registries.RECIPE_TYPE, Registries.RECIPE_SERIALIZER, Registries.FEATURE,
            Registries.STRUCTURE_PIECE, Registries.STRUCTURE_TYPE, Registries.CREATIVE_MODE_TAB);
    /**
     * Filled once in common() from the scanned classes and read by subscribe for each Dist, so the
     * client pass can pick out the classes the server pass skipped.
     */
    private static final List<Class<?>> subscriberClasses = new ArrayList<>();
    private static final List<Class<?>> jeiPlugins = new ArrayList<>();
    /**
     * The one Result per JVM, written only inside the class-synchronized start(), which is also
     * what client() reads.
     */
    private static Result result;

    /**
     * Shared by both passes: common() fills the mod, registry, holder and tab fields, client()
     * sets client and fills the layer, renderer, JEI and failure fields.
     */
    public static final class Result {
        public String modId, version, displayName;
        public Object mod;
        public IEventBus modBus;
        public boolean client;
        public final Set<Class<?>> subscribers = new LinkedHashSet<>();
        /**
         * Registry path to the number of ids in the mod's namespace, put only when nonzero and in
         * the order the registries were fired; e.g. three ids under the mod's namespace in the
         * block registry give "block"=3.
         */
        public final Map<String, Integer> counts = new LinkedHashMap<>();
        /**
         * Counts every holder checked, bound or not; print shows holders minus unbound.size() as
         * the bound count.
         */
        public int holders;
        public final List<String> unbound = new ArrayList<>();
        /**
         * Tab key to its items in tab order, vanilla keys first; tabs that end up with no items
         * are left out.
         */
        public final Map<ResourceKey<CreativeModeTab>, List<Item>> tabs = new LinkedHashMap<>();
        // Every event the loader fired, by type (the last one for per-registry and per-tab events).
        public final Map<Class<?>, Event> events = new LinkedHashMap<>();
        /**
         * Only definitions whose bake succeeded, so this can be smaller than the registered
         * layers; print shows both counts.
         */
        public final Map<ModelLayerLocation, LayerDefinition> layers = new LinkedHashMap<>();
        /**
         * Filled only for providers whose create() returned; the same renderer objects go into the
         * dispatcher's map.
         */
        public final Map<EntityType<?>, EntityRenderer<?>> entityRenderers = new LinkedHashMap<>();
        public final Map<BlockEntityType<?>, BlockEntityRenderer<?>> blockEntityRenderers = new LinkedHashMap<>();
        public final Map<Item, BlockEntityWithoutLevelRenderer> itemRenderers = new LinkedHashMap<>();
        // JEI as loaded on the client's first world (the client start's stand-in server).
        public StandInJei jei;
        // Client build steps that threw (missing model part, ...), with the mod frame that asked.
        public final List<String> failures = new ArrayList<>();

        /**
         * Unchecked cast is sound because events are keyed by their own class; gives null for a
         * type never posted, e.g. any client event before start(true).
         */
        @SuppressWarnings("unchecked")
        public <E extends Event> E event(Class<E> type) { return (E) events.get(type); }

        <E extends Event> E post(IEventBus bus, E event) {
            // Recorded before posting, so a listener that throws still leaves the event in the
            // map; bus.post hands back the same event so callers can chain its getters.
            events.put(event.getClass(), event);
            return bus.post(event);
        }
    }

    /**
     * Passing --client anywhere in the arguments starts the client part too; the exception comes
     * only after print, so the full report is still written.
     */
    public static void main(String[] args) {
        // The bus library logs through log4j-api; without a log4j backend its simple logger is quiet enough.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        Result r = start(Arrays.asList(args).contains("--client"));
        print(r);
        if (!r.unbound.isEmpty() || !r.failures.isEmpty()) throw new IllegalStateException("start failed, see above");
    }

    // The started client's registrations (null before start(true)), for what the client builds later (screens).
    public static synchronized Result client() { return result != null && result.client ? result : null; }

    /**
     * Calls are idempotent: common() runs only while result is null and client() only while
     * result.client is false, so start(false) after start(true) returns the client result
     * unchanged.
     */
    public static synchronized Result start(boolean client) {
        try {
            if (result == null) result = common();
            if (client && !result.client) client(result);
            return result;
        } catch (IOException e) {
            // IOException here comes from reading the toml or scanning the mod's classes.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Order matters: the mod is constructed with the bus before subscribers are added,
     * registrations are fired before holders are checked, and tabs are built last so every
     * registered item already exists.
     */
    private static Result common() throws IOException {
        Result r = new Result();
        URL toml = StandInLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
        // Only the first [[mods]] table is used; readMods throws instead of returning an empty
        // list, so get(0) always has an entry.
        Map<String, String> mod = readMods(toml).get(0);
        r.modId = mod.get("modId");
        r.version = mod.get("version");
        r.displayName = mod.get("displayName");
        List<Class<?>> classes = scan(toml);
        // The first scanned class whose @Mod value equals the toml modId; scan sorts by path, so
        // with two candidates the alphabetically first file wins.
        Class<?> modClass = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)
                && c.getAnnotation(Mod.class).value().equals(r.modId)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + r.modId + "\") class"));
        // The mod bus is built with IModBusEvent as its marker type, the same interface subscribe
        // and listen use to send listeners here.
        r.modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        try {
            // The mod class must have a public (IEventBus, ModContainer) constructor; without one
            // getConstructor throws NoSuchMethodException, which becomes an IllegalStateException.
            r.mod = modClass.getConstructor(IEventBus.class, ModContainer.class).newInstance(r.modBus, new ModContainer(r.modId));
        } catch (InvocationTargetException e) {
            // A failure inside the mod's constructor is rethrown as its own exception, not
            // wrapped, so its type and stack stay visible.
            throw sneaky(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        subscriberClasses.addAll(classes.stream().filter(c -> c.isAnnotationPresent(EventBusSubscriber.class)).toList());
        jeiPlugins.addAll(classes.stream().filter(c -> c.isAnnotationPresent(JeiPlugin.class)).toList());
        // Server-side subscribers are added before any registration event fires; classes marked
        // only for Dist.CLIENT wait for client().
        subscribe(r, Dist.DEDICATED_SERVER);

        List<Registry<?>> registries = new ArrayList<>();
        for (ResourceKey<? extends Registry<?>> key : ORDER) registries.add(BuiltInRegistries.REGISTRY.get(key.location()));
        // Registries not in ORDER follow in the built-in registry's iteration order; the contains
        // check keeps those already placed from being fired twice.
        for (Registry<?> reg : BuiltInRegistries.REGISTRY) if (!registries.contains(reg)) registries.add(reg);
        registries.add(NeoForgeRegistries.ATTACHMENT_TYPES);
        for (Registry<?> reg : registries) {
            r.post(r.modBus, new RegisterEvent(reg.key(), reg));
            // Counted right after that registry's event, so ids the mod added in its listener are
            // included.
            int n = (int) reg.keySet().stream().filter(id -> id.getNamespace().equals(r.modId)).count();
            if (n > 0) r.counts.put(reg.key().location().getPath(), n);
        }
        // Runs after every RegisterEvent has been posted, since a holder can only resolve once its
        // registry's event has run.
        checkHolders(r, modClass.getPackageName(), classes);

        // Attribute maps the mod supplied are copied into DefaultAttributes, where entity creation
        // later looks them up.
        r.post(r.modBus, new EntityAttributeCreationEvent()).getAttributes().forEach(DefaultAttributes::put);
        r.post(r.modBus, new RegisterSpawnPlacementsEvent());
        r.post(r.modBus, new RegisterPayloadHandlersEvent());
        buildTabs(r);
        return r;
    }

    // Every DeferredHolder of every DeferredRegister held in a static field of the mod's classes must be bound.
    private static void checkHolders(Result r, String pkg, List<Class<?>> classes) {
        for (Class<?> c : classes) {
            if (!c.getName().startsWith(pkg + ".")) continue;
            for (Field f : c.getDeclaredFields()) {
                // Only static fields whose declared type is DeferredRegister or a subtype are
                // read; instance fields are skipped.
                if (!Modifier.isStatic(f.getModifiers()) || !DeferredRegister.class.isAssignableFrom(f.getType())) continue;
                try {
                    f.setAccessible(true);
                    for (DeferredHolder<?, ?> h : ((DeferredRegister<?>) f.get(null)).getEntries()) {
                        r.holders++;
                        try {
                            // get() is used only as a probe: an IllegalStateException marks the
                            // holder unbound, and any other exception leaves checkHolders.
                            h.get();
                        } catch (IllegalStateException e) {
                            r.unbound.add(h.getKey().location() + " (" + c.getSimpleName() + "." + f.getName() + ")");
                        }
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    // Vanilla tabs the stand-in knows plus the registered ones; a registered tab runs its own generator first.
    private static void buildTabs(Result r) {
        Map<ResourceKey<CreativeModeTab>, CreativeModeTab> tabs = new LinkedHashMap<>();
        // Every public ResourceKey constant of CreativeModeTabs is re-keyed under
        // CREATIVE_MODE_TAB with a null tab, so vanilla tabs still get a contents event even
        // without a generator here.
        for (Field f : CreativeModeTabs.class.getFields()) {
            try {
                if (f.get(null) instanceof ResourceKey<?> key) tabs.put(ResourceKey.create(Registries.CREATIVE_MODE_TAB, key.location()), null);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet())
            tabs.put(ResourceKey.create(Registries.CREATIVE_MODE_TAB, id), BuiltInRegistries.CREATIVE_MODE_TAB.get(id));
        tabs.forEach((key, tab) -> {
            List<Item> items = new ArrayList<>();
            if (tab != null) {
                // Contents are built with an empty feature flag set and no operator permissions.
                tab.buildContents(new CreativeModeTab.ItemDisplayParameters(new FeatureFlagSet(), false));
                for (ItemStack stack : tab.getDisplayItems()) items.add(stack.getItem());
            }
            // Event entries are appended after the generator's items with no duplicate check: a
            // generator giving [a, b] plus an event adding b yields [a, b, b].
            r.post(r.modBus, new BuildCreativeModeTabContentsEvent(key)).getEntries().forEach(i -> items.add(i.asItem()));
            if (!items.isEmpty()) r.tabs.put(key, items);
        });
    }

    /**
     * Client-dist subscribers are added before any client event, so they and the earlier
     * server-side ones both receive these posts.
     */
    private static void client(Result r) {
        r.client = true;
        subscribe(r, Dist.CLIENT);
        IEventBus bus = r.modBus;
        r.post(bus, new RegisterClientExtensionsEvent());
        r.post(bus, new RegisterKeyMappingsEvent());
        r.post(bus, new RegisterColorHandlersEvent.Block());
        r.post(bus, new RegisterColorHandlersEvent.Item());
        r.post(bus, new RegisterParticleProvidersEvent());
        r.post(bus, new RegisterMenuScreensEvent());
        // The GUI layers go to Minecraft's gui in the order the listeners registered them.
        Minecraft.getInstance().gui.setLayers(r.post(bus, new RegisterGuiLayersEvent()).getLayers().stream().map(RegisterGuiLayersEvent.Entry::layer).toList());
        r.post(bus, new RegisterDimensionSpecialEffectsEvent());
        r.post(bus, new EntityRenderersEvent.RegisterLayerDefinitions());
        r.post(bus, new EntityRenderersEvent.RegisterRenderers());
        r.post(bus, new FMLClientSetupEvent());

        // Resource load: bake the layers, build the renderers over them, then let mods add render layers.
        r.event(EntityRenderersEvent.RegisterLayerDefinitions.class).getLayers().forEach((loc, def) -> attempt(r, "layer " + loc, () -> {
            // A layer whose supplier or bake throws is left out of r.layers, so a renderer that
            // needs it fails later and shows up in failures too.
            LayerDefinition layer = def.get();
            layer.bakeRoot();
            r.layers.put(loc, layer);
        }));
        Minecraft mc = Minecraft.getInstance();
        // The model set holds only the layers baked above and is installed in Minecraft before any
        // renderer is built from it.
        EntityModelSet models = new EntityModelSet(r.layers);
        mc.setEntityModels(models);
        EntityRendererProvider.Context ctx = new EntityRendererProvider.Context(models, mc.getItemRenderer());
        BlockEntityRendererProvider.Context beCtx = new BlockEntityRendererProvider.Context(models);
        EntityRenderDispatcher dispatcher = mc.getEntityRenderDispatcher();
        EntityRenderersEvent.RegisterRenderers renderers = r.event(EntityRenderersEvent.RegisterRenderers.class);
        renderers.getEntityRenderers().forEach((type, provider) -> attempt(r, "renderer of " + BuiltInRegistries.ENTITY_TYPE.getKey(type), () -> {
            EntityRenderer<?> renderer = provider.create(ctx);
            r.entityRenderers.put(type, renderer);
            // Also put in the dispatcher, so the AddLayers event below sees the mod's renderers
            // alongside the player renderers.
            dispatcher.renderers.put(type, renderer);
        }));
        // Player renderers come from the loader itself, one per skin model, with the slim arms
        // flag set only for SLIM.
        for (PlayerSkin.Model model : PlayerSkin.Model.values()) dispatcher.playerRenderers.put(model, new PlayerRenderer(ctx, model == PlayerSkin.Model.SLIM));
        renderers.getBlockEntityRenderers().forEach((type, provider) -> attempt(r, "renderer of " + BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type),
                () -> r.blockEntityRenderers.put(type, provider.create(beCtx))));
        // AddLayers gets copies of the dispatcher's maps, so listeners can't change which types
        // are mapped, though the renderer objects in them are shared.
        attempt(r, "AddLayers", () -> r.post(bus, new EntityRenderersEvent.AddLayers(new HashMap<>(dispatcher.renderers), new HashMap<>(dispatcher.playerRenderers))));
        r.event(RegisterClientExtensionsEvent.class).getItems().forEach((item, ext) -> attempt(r, "item renderer of " + BuiltInRegistries.ITEM.getKey(item), () -> {
            BlockEntityWithoutLevelRenderer renderer = ext.getCustomRenderer();
            // An item extension without a custom renderer still counts as an extension in print
            // but is not added here.
            if (renderer != null) r.itemRenderers.put(item, renderer);
        }));
        // JEI loads its plugins once the client is in a world: the level of a stand-in server, with the recipes
        // the client got from it. The client's level and the server its payloads reach are left as they were.
        attempt(r, "JEI", () -> {
            ClientLevel level = mc.level;
            MinecraftServer server = StandInServer.running();
            mc.level = StandInServer.clientLevel(StandInServer.start(0L));
            try {
                List<IModPlugin> plugins = new ArrayList<>();
                // A plugin without a public no-argument constructor ends in an
                // IllegalStateException, which attempt records under "JEI".
                for (Class<?> c : jeiPlugins) plugins.add((IModPlugin) c.getConstructor().newInstance());
                r.jei = StandInJei.load(plugins);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                // Restored in finally, so a plugin that throws still leaves the client's level and
                // server as they were.
                mc.level = level;
                StandInServer.running = server;
            }
        });
    }

    // A build step that throws is recorded with its cause and the first mod frame, and the load goes on.
    private static void attempt(Result r, String what, Runnable step) {
        // Catches RuntimeException and LinkageError only (a NoClassDefFoundError is caught), so
        // other Errors still end the start.
        try {
            step.run();
        } catch (RuntimeException | LinkageError e) {
            Throwable cause = e;
            while (cause.getCause() != null) cause = cause.getCause();
            String pkg = r.mod.getClass().getPackageName() + ".";
            // Picks the first root-cause frame in the mod's package: a frame in
            // a.b.client.FooRenderer at FooRenderer.java:42 gives " at
            // a.b.client.FooRenderer(FooRenderer.java:42)"; with no such frame the suffix is
            // empty.
            String at = Stream.of(cause.getStackTrace()).filter(f -> f.getClassName().startsWith(pkg)).findFirst()
                    .map(f -> " at " + f.getClassName() + "(" + f.getFileName() + ":" + f.getLineNumber() + ")").orElse("");
            r.failures.add(what + ": " + cause + at);
        }
    }

    // A @SubscribeEvent method goes to the mod bus when its event is an IModBusEvent, else to the game bus.
    private static void subscribe(Result r, Dist dist) {
        // The contains check keeps a class marked for both Dists from being subscribed again in
        // the client pass; an empty modid matches any mod, another mod's id is skipped.
        for (Class<?> c : subscriberClasses) {
            EventBusSubscriber s = c.getAnnotation(EventBusSubscriber.class);
            if (r.subscribers.contains(c) || !Arrays.asList(s.value()).contains(dist)
                    || !(s.modid().isEmpty() || s.modid().equals(r.modId))) continue;
            r.subscribers.add(c);
            for (Method m : c.getDeclaredMethods()) {
                SubscribeEvent sub = m.getAnnotation(SubscribeEvent.class);
                if (sub == null) continue;
                // Any annotated method that is non-static, has other than one parameter or takes a
                // non-Event stops the whole start with an exception.
                if (!Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    throw new IllegalStateException("Bad @SubscribeEvent method " + m);
                // Non-mod-bus events go to NeoForge.EVENT_BUS, the game bus.
                listen(IModBusEvent.class.isAssignableFrom(m.getParameterTypes()[0]) ? r.modBus : NeoForge.EVENT_BUS, sub, m);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <E extends Event> void listen(IEventBus bus, SubscribeEvent sub, Method m) {
        try {
            m.setAccessible(true);
            MethodHandle handle = MethodHandles.lookup().unreflect(m);
            bus.addListener(sub.priority(), sub.receiveCanceled(), (Class<E>) m.getParameterTypes()[0], e -> {
                try {
                    handle.invoke(e);
                } catch (Throwable t) {
                    // Whatever the subscriber throws leaves the listener unchanged instead of
                    // wrapped.
                    throw sneaky(t);
                }
            });
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneaky(Throwable t) throws T {
        throw (T) t;
    }

    // The [[mods]] tables of the toml, each as its key = "value" lines.
    private static List<Map<String, String>> readMods(URL toml) throws IOException {
        // A line parser, not a full toml reader: any line starting with [ ends the current table,
        // and only the exact header [[mods]] opens a new one, so keys under e.g.
        // [[dependencies.x]] are ignored.
        List<Map<String, String>> mods = new ArrayList<>();
        Map<String, String> current = null;
        try (InputStream in = toml.openStream()) {
            // Splitting on \n and trimming also handles \r\n line endings.
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n")) {
                line = line.trim();
                if (line.startsWith("[")) {
                    current = line.equals("[[mods]]") ? new LinkedHashMap<>() : null;
                    if (current != null) mods.add(current);
                } else if (current != null && line.contains("=") && !line.startsWith("#")) {
                    int eq = line.indexOf('=');
                    // Split at the first '=' and strip one leading and one trailing quote:
                    // displayName = "My Mod" gives displayName to My Mod.
                    current.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim().replaceAll("^\"|\"$", ""));
                }
            }
        }
        if (mods.isEmpty()) throw new IllegalStateException("No [[mods]] in " + toml);
        return mods;
    }

    /**
     * Searched as raw text in class files; the DeferredRegister descriptor has no ';', so nested
     * types such as DeferredRegister$Items also match, and the JeiPlugin descriptor finds plugin
     * classes.
     */
    private static final String[] MARKERS = {"Lnet/neoforged/fml/common/Mod;", "Lnet/neoforged/fml/common/EventBusSubscriber;",
            "Lnet/neoforged/neoforge/registries/DeferredRegister", "Lmezz/jei/api/JeiPlugin;"};

    // The classes of the mod file (the directory or jar holding the toml) that name @Mod, @EventBusSubscriber or a
    // DeferredRegister (found by their descriptors, as a scan of the file's classes does), loaded uninitialised.
    private static List<Class<?>> scan(URL toml) throws IOException {
        Path root;
        try {
            String s = toml.toURI().toString();
            // For jar:file:/x/mod.jar!/META-INF/neoforge.mods.toml the text between "jar:" and
            // "!/" is opened as a zip file system; in a directory, two parents up from the toml is
            // the classes root.
            root = s.startsWith("jar:") ? FileSystems.newFileSystem(Path.of(URI.create(s.substring(4, s.indexOf("!/"))))).getPath("/")
                    : Path.of(toml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            // Sorted so the class order, and with it the @Mod choice and subscription order, is
            // the same on every run.
            for (Path p : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                // ISO_8859_1 maps each byte to one char, so the ASCII descriptors in the constant
                // pool can be found with contains.
                String bytes = new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1);
                if (Stream.of(MARKERS).noneMatch(bytes::contains)) continue;
                // com/x/Foo$Bar.class becomes com.x.Foo$Bar; the backslash replace covers Windows
                // path separators.
                String name = root.relativize(p).toString().replace('\\', '/').replaceAll("\\.class$", "").replace('/', '.');
                try {
                    // Loaded without initialising, so static initialisers run only when the mod
                    // constructor or a field read first touches the class.
                    found.add(Class.forName(name, false, StandInLoader.class.getClassLoader()));
                } catch (ClassNotFoundException e) {
                    throw new IOException(e);
                }
            }
        }
        return found;
    }

    /**
     * One line per plugin and per category, each category followed by its recipes, then the click
     * areas and the transfer handlers.
     */
    private static void printJei(StandInJei jei) {
        for (IModPlugin p : jei.plugins) System.out.println("jei: plugin " + p.getPluginUid() + " (" + p.getClass().getName() + ")");
        for (IRecipeCategory<?> c : jei.categories) {
            // A category with no recipes prints a count of 0 and no recipe lines.
            List<Object> recipes = jei.recipes.getOrDefault(c.getRecipeType(), List.of());
            System.out.println("jei: category " + c.getRecipeType().getUid() + " \"" + c.getTitle().getString() + "\" " + c.getWidth() + "x" + c.getHeight()
                    + ", " + recipes.size() + " recipes, catalysts " + jei.catalysts.getOrDefault(c.getRecipeType(), List.of()).stream()
                    .map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).toString()).toList());
            for (Object recipe : recipes) System.out.println("  " + describe(c, recipe));
        }
        for (StandInJei.ClickArea a : jei.clickAreas) System.out.println("jei: click area " + a.screen().getSimpleName() + " at " + a.x() + "," + a.y()
                + " " + a.width() + "x" + a.height() + " -> " + a.types().stream().map(t -> t.getUid().toString()).toList());
        for (StandInJei.Transfer t : jei.transfers) System.out.println("jei: transfer " + t.menu().getSimpleName() + " (" + BuiltInRegistries.MENU.getKey(t.menuType())
                + ") -> " + t.type().getUid() + ": recipe slots " + t.recipeSlotStart() + "+" + t.recipeSlotCount() + ", inventory " + t.inventorySlotStart() + "+" + t.inventorySlotCount());
    }

    // A recipe as the category lays it out: its id, the filled input slots of its grid, and the output.
    @SuppressWarnings("unchecked")
    private static <T> String describe(IRecipeCategory<T> category, Object recipe) {
        // For a 3x3 grid with five filled slots the inputs read "5/9 inputs", then the distinct
        // item paths across all input stacks, then each output stack as count and item id.
        List<StandInJei.Slot> slots = StandInJei.layout(category, (T) recipe);
        List<StandInJei.Slot> in = slots.stream().filter(s -> s.role() == RecipeIngredientRole.INPUT).toList();
        return category.getRegistryName((T) recipe) + ": " + in.stream().filter(s -> !s.stacks().isEmpty()).count() + "/" + in.size() + " inputs "
                + in.stream().flatMap(s -> s.stacks().stream()).map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).distinct().toList()
                + " -> " + slots.stream().filter(s -> s.role() == RecipeIngredientRole.OUTPUT).flatMap(s -> s.stacks().stream())
                .map(s -> s.getCount() + " " + BuiltInRegistries.ITEM.getKey(s.getItem())).toList();
    }

    /**
     * Holders read as bound/total, e.g. 40 holders with 2 unbound print "38/40 bound" followed by
     * the unbound list.
     */
    public static void print(Result r) {
        System.out.println(r.displayName + " (" + r.modId + " " + r.version + "): " + r.mod.getClass().getName()
                + " constructed, " + r.subscribers.size() + " @EventBusSubscriber classes" + (r.client ? " (client)" : ""));
        System.out.println("registered: " + r.counts);
        System.out.println("holders: " + (r.holders - r.unbound.size()) + "/" + r.holders + " bound" + (r.unbound.isEmpty() ? "" : ", unbound: " + r.unbound));
        // These events are always posted by common(), so event() is non-null here whichever start
        // ran.
        System.out.println("attribute maps: " + r.event(EntityAttributeCreationEvent.class).getAttributes().size()
                + ", spawn placements: " + r.event(RegisterSpawnPlacementsEvent.class).getPlacements().size()
                + ", payloads: " + PayloadRegistrar.all().size());
        r.tabs.forEach((key, items) -> System.out.println("creative tab " + key.location() + " (" + items.size() + "): "
                + items.stream().map(i -> BuiltInRegistries.ITEM.getKey(i).getPath()).toList()));
        // The remaining lines need the client events and renderers, which only a client start has.
        if (!r.client) return;
        EntityRenderersEvent.RegisterRenderers renderers = r.event(EntityRenderersEvent.RegisterRenderers.class);
        // Each pair is built/registered, so a gap between them matches entries in failures.
        System.out.println("client: layers " + r.layers.size() + "/" + r.event(EntityRenderersEvent.RegisterLayerDefinitions.class).getLayers().size()
                + " baked, entity renderers " + r.entityRenderers.size() + "/" + renderers.getEntityRenderers().size()
                + ", block entity renderers " + r.blockEntityRenderers.size() + "/" + renderers.getBlockEntityRenderers().size()
                + ", item extensions " + r.event(RegisterClientExtensionsEvent.class).getItems().size()
                + " (custom renderers " + r.itemRenderers.size() + ")");
        System.out.println("client: screens " + r.event(RegisterMenuScreensEvent.class).getScreens().size()
                + ", key mappings " + r.event(RegisterKeyMappingsEvent.class).getKeys().size()
                + ", gui layers " + r.event(RegisterGuiLayersEvent.class).getLayers().size()
                + ", item colors " + r.event(RegisterColorHandlersEvent.Item.class).getColors().size()
                + ", block colors " + r.event(RegisterColorHandlersEvent.Block.class).getColors().size()
                + ", particle providers " + r.event(RegisterParticleProvidersEvent.class).getProviders().size()
                + ", dimension effects " + r.event(RegisterDimensionSpecialEffectsEvent.class).getEffects().size());
        // jei stays null when the JEI step failed; that failure is listed below instead.
        if (r.jei != null) printJei(r.jei);
        System.out.println("failures: " + (r.failures.isEmpty() ? "none" : r.failures.size()));
        r.failures.forEach(f -> System.out.println("  " + f));
    }
}
