// Stand-in for FML's common setup event, fired once on the mod bus after the mod is constructed.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Common setup, on both sides. */
public class FMLCommonSetupEvent extends Event implements IModBusEvent {
}
