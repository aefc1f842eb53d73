// Stand-in for FML's IModBusEvent: marks events that go to a mod's own bus.
package net.neoforged.fml.event;

/** Events of this kind are posted on the mod bus, not on the game bus. */
public interface IModBusEvent {
}
