// Stand-in for NeoForge's RegisterEvent: posted on each mod bus so deferred entries are created.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Registration time: every DeferredRegister binds its holders. */
public class RegisterEvent extends Event implements IModBusEvent {
}
