// Stand-in for NeoForge's PayloadRegistrar (host API; see README).
package net.neoforged.neoforge.network.registration;

public class PayloadRegistrar {
}
