// Stand-in for NeoForge's IPayloadHandler: the code that runs when a payload arrives.
package net.neoforged.neoforge.network.handling;

/** Handles one received payload. */
@FunctionalInterface
public interface IPayloadHandler<T> {
    void handle(T payload, IPayloadContext context);
}
