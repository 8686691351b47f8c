// Stand-in for NeoForge's IClientItemExtensions (host API; see README).
package net.neoforged.neoforge.client.extensions.common;

public interface IClientItemExtensions {
}
