// Stand-in for NeoForge's NeoForge (host API; see README).
package net.neoforged.neoforge.common;

public class NeoForge {
}
