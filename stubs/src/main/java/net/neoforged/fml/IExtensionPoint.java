// Stand-in for FML's IExtensionPoint: marker for what a mod hands its container.
package net.neoforged.fml;

/** An extension a mod registers on its container. */
public interface IExtensionPoint {
}
