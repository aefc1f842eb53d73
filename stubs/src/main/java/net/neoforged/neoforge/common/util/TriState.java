// Stand-in for NeoForge's TriState: yes, no, or leave it to the default.
package net.neoforged.neoforge.common.util;

/** A three-way answer. */
public enum TriState { TRUE, DEFAULT, FALSE }
