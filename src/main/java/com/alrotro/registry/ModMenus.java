/*
 * Creates a menu-type register in the hunters_almanac namespace and adds five menu types to it.
 * Each type holds the factory that builds the matching menu for a window id and player inventory.
 * The engineering table, fuel and oxygen station types use plain constructors. The ammo and
 * terrarium types read extra data sent with the open request.
 */
package com.alrotro.registry;

import com.alrotro.block.terrarium.TerrariumMenu;
import com.alrotro.diving.OxygenStationMenu;
import com.alrotro.vehicle.FuelMenu;
import com.alrotro.vehicle.craft.EngineeringTableMenu;
import com.alrotro.vehicle.sub.AmmoMenu;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModMenus {
    /**
     * Declared before the holders because their initializers call MENU_TYPES.register, and a
     * static field read earlier in order would still be null.
     */
    public static final DeferredRegister<MenuType<?>> MENU_TYPES =
            DeferredRegister.create(Registries.MENU, "hunters_almanac");

    /**
     * The vanilla MenuType constructor takes a two-argument factory (window id, inventory), so no
     * extra data reaches the engineering table menu.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<EngineeringTableMenu>> ENGINEERING_TABLE =
            MENU_TYPES.register("engineering_table",
                    () -> new MenuType<>(EngineeringTableMenu::new, FeatureFlags.DEFAULT_FLAGS));

    public static final DeferredHolder<MenuType<?>, MenuType<FuelMenu>> FUEL =
            MENU_TYPES.register("vehicle_fuel",
                    () -> new MenuType<>(FuelMenu::new, FeatureFlags.DEFAULT_FLAGS));

    /**
     * IMenuTypeExtension.create supplies a factory that also gets the opening packet's buffer, so
     * AmmoMenu's constructor takes (id, inventory, buffer) and reads its own data from it.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AmmoMenu>> SUB_AMMO =
            MENU_TYPES.register("sub_ammo", () -> IMenuTypeExtension.create(AmmoMenu::new));

    public static final DeferredHolder<MenuType<?>, MenuType<OxygenStationMenu>> OXYGEN_STATION =
            MENU_TYPES.register("oxygen_station",
                    () -> new MenuType<>(OxygenStationMenu::new, FeatureFlags.DEFAULT_FLAGS));

    // the open packet carries one int that is handed to the terrarium menu
    public static final DeferredHolder<MenuType<?>, MenuType<TerrariumMenu>> TERRARIUM =
            MENU_TYPES.register("terrarium",
                    () -> IMenuTypeExtension.create((id, inv, buf) -> new TerrariumMenu(id, inv, buf.readVarInt())));

    /**
     * No instances; only static registry handles live here.
     */
    private ModMenus() {}
}
