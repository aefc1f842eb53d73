// Stand-in for Minecraft's ClientInformation: the options a player's client tells the server.
package net.minecraft.server.level;

/** The client's language code, such as {@code en_us}. */
public record ClientInformation(String language) {
    public static ClientInformation createDefault() { return new ClientInformation("en_us"); }
}
