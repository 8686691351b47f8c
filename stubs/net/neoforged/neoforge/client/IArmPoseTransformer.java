// Stand-in for NeoForge's IArmPoseTransformer (host API; see README).
package net.neoforged.neoforge.client;

public interface IArmPoseTransformer {
}
